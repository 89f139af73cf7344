/*
 * Reports the outcome of adding a timer with command byte 0x19: a result flag, the TimerTask
 * schedule and the Device it controls. getBytes packs them into a TimerOperationResult, serializes
 * it with the shared Gson and frames it with ProtocolUtils.buildPacket. fromBytes parses the text
 * after byte 0 into that wrapper and copies its three fields back.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.TimerOperationResult;

public class CMD19_ServerAddTimerResult extends ServerCommand {

	public static final byte Command = (byte) 0x19;

	private boolean result;
	private TimerTask schedinfo;
	private Device ctrlinfo;

	public CMD19_ServerAddTimerResult() {
		CMDByte = Command;
	}
	
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public CMD19_ServerAddTimerResult(boolean result, TimerTask schedinfo, Device ctrlinfo) {
		CMDByte = Command;
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public byte[] getBytes() {
		// The order here follows the wrapper's constructor: the result, then the schedule, then
		// the controlled device.
		TimerOperationResult rd = new TimerOperationResult(result, schedinfo, ctrlinfo);
		String json = ProtocolUtils.getGson().toJson(rd);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		CMDByte = array[0];
		// Bytes 1 to the end form the JSON body, decoded with the platform default charset. A
		// 1-byte array leaves an empty string, for which Gson returns null, and the field reads
		// below then throw NullPointerException.
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		TimerOperationResult rd = ProtocolUtils.getGson().fromJson(json, TimerOperationResult.class);
		result = rd.result;
		ctrlinfo = rd.ctrlinfo;
		schedinfo = rd.schedinfo;
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", ctrlinfo:").append(ctrlinfo).append(", schedinfo:").append(schedinfo);
		return sb.toString();
	}
}
