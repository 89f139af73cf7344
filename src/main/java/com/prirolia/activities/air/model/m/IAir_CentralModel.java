/*
 * Declares a central air-conditioner model: mode and wind-speed option lists, setpoint bounds,
 * setters for power, temperature, mode and speed, and binding a device id to a view.
 */
package com.prirolia.activities.air.model.m;

import com.prirolia.activities.air.view.IAir_CentralView;

import java.util.List;

import org.json.JSONObject;

public interface IAir_CentralModel {
	/**获取模式控制*/
	List<JSONObject> getMode();
	/**获取风速控制*/
	List<JSONObject> getWind_speed();
	/**获取最低温度*/
	int getMIN_setTemp();
	/**获取最高温度*/
	int getMAX_setTemp();
	/**空调开关*/
	void setSwitch(boolean sw);
	/**更改设置温度*/
	void setTemp(int setTemp);
	/**更改模式*/
	void setMode(String mode);
	/**更改风速*/
	void setWind_speed(String wind_speed);

	void setDiviceId(String device_id,IAir_CentralView iAir_CentralView);
}
