/*
 * Reports the outcome of deleting a timer with command byte 0x23: a result flag and the TimerTask
 * concerned. getBytes wraps them in a DelTimerResult for the shared Gson and
 * ProtocolUtils.buildPacket. fromBytes parses the bytes after the command byte back into that
 * wrapper before copying result and schedinfo out.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.other.DelTimerResult;

public class CMD23_ServerDelTimerResult extends ServerCommand {

	public static final byte Command = (byte) 0x23;

	private boolean result;
	private TimerTask schedinfo;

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

	public CMD23_ServerDelTimerResult() {
		CMDByte = Command;
	}

	public CMD23_ServerDelTimerResult(boolean result, TimerTask schedinfo) {
		CMDByte = Command;
		this.result = result;
		this.schedinfo = schedinfo;
	}

	@Override
	public byte[] getBytes() {
		DelTimerResult rd = new DelTimerResult(result, schedinfo);
		String json = ProtocolUtils.getGson().toJson(rd);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		// 根据字段拼出实体类
		CMDByte = array[0];
		// For an array of length n, bytes 1 to n-1 are taken as text; for example, 20 bytes yield
		// a 19-byte JSON body.
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// An empty body makes Gson return null here, so rd.result then throws
		// NullPointerException. A JSON body without a schedinfo member leaves schedinfo null.
		DelTimerResult rd = ProtocolUtils.getGson().fromJson(json, DelTimerResult.class);
		result = rd.result;
		schedinfo = rd.schedinfo;
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("result:").append(result).append(", schedinfo:").append(schedinfo);
		return sb.toString();
	}
}
