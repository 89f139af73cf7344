/*
 * Carries a timer change as command byte 0x20. getBytes wraps the schedule and the device state in
 * one TimerInfo, turns it into JSON with the shared Gson and hands the byte and the JSON to
 * buildPacket; fromBytes reads such a body back into the same two fields.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

/**
 * Changes an existing timer. Like CMD18_AddTimerTask, the schedule and the device state travel in
 * one TimerInfo JSON object; the server finds the timer by the schedule's id.
 */
public class CMD20_ModifyTimer extends ClientCommand{
	public final static byte Command = (byte)0x20;
	private TimerTask schedinfo;
	private Device ctrlinfo;
	
	public TimerTask getSchedinfo() {
		return schedinfo;
	}
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	/**
	 * The empty constructor serves fromBytes, which fills the fields afterwards.
	 */
	public CMD20_ModifyTimer(){
		CMDByte = Command;
	}
	public CMD20_ModifyTimer(TimerTask schedinfo, Device ctrlinfo){
		CMDByte = Command;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
	@Override
	public byte[] getBytes() {
		TimerInfo timerinfo = new TimerInfo(this.schedinfo, this.ctrlinfo);
		String json = ProtocolUtils.getGson().toJson(timerinfo);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}
	@Override
	public ClientCommand fromBytes(byte[] b) {
		if(b == null)
			return null;

		// b holds the command byte followed by the JSON text; the JSON is decoded with the
		// platform's default charset.
		CMDByte = b[0];
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// JSON from the wire replaces both fields; Gson leaves any missing part null.
		TimerInfo timerinfo = ProtocolUtils.getGson().fromJson(json, TimerInfo.class);
		this.ctrlinfo = timerinfo.getCtrlinfo();
		this.schedinfo = timerinfo.getSchedinfo();
				
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlinfo:").append(ctrlinfo);
		sb.append(", schedinfo:").append(schedinfo);
		return sb.toString();
	}

}
