/*
 * Adapts an Air_CentralModel for one screen. Each getter and setter passes straight through to the
 * model. Each view callback it implements is forwarded unchanged to the view given at
 * construction.
 */
package com.prirolia.activities.air.presenter;

import com.prirolia.activities.air.model.Air_CentralModel;
import com.prirolia.activities.air.view.IAir_CentralView;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.List;

import org.json.JSONObject;

public class Air_CentralPresenter implements IAir_CentralView{

	private final Air_CentralModel iAir_CentralModel;
	
	private IAir_CentralView view;
	
	public Air_CentralPresenter(IAir_CentralView view) {
		this.view = view;
		// The model is created here rather than passed in, so each presenter holds its own
		// instance.
		iAir_CentralModel = new Air_CentralModel();
	}
	

	@Override
	public void device_null() {
		view.device_null();
	}


	@Override
	public void device_id_null() {
		view.device_id_null();
	}


	@Override
	public void obtainData(TranDevice tranDevice, int childType, int version, int roomTemp,
			boolean aSwitch, String mode_str, String windSpeed_str, int setTemp) {
		
		view.obtainData(tranDevice, childType, version, roomTemp, aSwitch, mode_str, windSpeed_str, setTemp);
	}

	@Override
	public void sendDevice(TranDevice tranDevice) {
		view.sendDevice(tranDevice);
	}


	public List<JSONObject> getMode() {
		return iAir_CentralModel.getMode();
	}


	public List<JSONObject> getWind_speed() {
		return iAir_CentralModel.getWind_speed();
	}


	public int getMIN_setTemp() {
		return iAir_CentralModel.getMIN_setTemp();
	}


	public int getMAX_setTemp() {
		return iAir_CentralModel.getMAX_setTemp();
	}


	public void setTemp(int setTemp) {
		iAir_CentralModel.setTemp(setTemp);
	}


	public void setMode(String mode) {
		iAir_CentralModel.setMode(mode);
	}


	public void setWind_speed(String wind_speed) {
		iAir_CentralModel.setWind_speed(wind_speed);
	}


	public void setSwitch(boolean sw) {
		iAir_CentralModel.setSwitch(sw);
	}
	
	/**
	 * Passes this presenter, not the view, as the callback target, so any callbacks the model
	 * makes on it go through the forwarding methods above before reaching the view.
	 */
	public void setDiviceId(String device_id){
		iAir_CentralModel.setDiviceId(device_id, this);
	}
}
