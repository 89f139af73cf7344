/*
 * Client command 0x18 carrying a timer schedule together with the device it controls. getBytes
 * wraps both fields in one TimerInfo, turns it into JSON with the shared Gson and passes the
 * command byte and that text to ProtocolUtils.buildPacket. fromBytes reverses this: byte 0 becomes
 * the command byte, and the remaining bytes are parsed as a TimerInfo whose two parts refill the
 * fields.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

public class CMD18_AddTimerTask extends ClientCommand{
	public final static byte Command = (byte)0x18;
	private TimerTask schedinfo;
	private Device ctrlinfo;
	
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
	public CMD18_AddTimerTask(){
		CMDByte = Command;
	}
	public CMD18_AddTimerTask(TimerTask schedinfo, Device ctrlinfo){
		CMDByte = Command;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
	@Override
	public byte[] getBytes() {
		// Both fields travel as one JSON object, so the receiving side must parse it as TimerInfo,
		// as fromBytes does.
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

		CMDByte = b[0];
		// Everything after the command byte is JSON, decoded with the platform default charset;
		// for an 11-byte array that is bytes 1 to 10, ten bytes of text.
		String json = new String(b, 1, (b.length - 1));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json, 0);
		}
		// Gson returns null for an empty payload, and the getter call on the next line would then
		// throw NullPointerException.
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
