/*
 * Returns the list of timers with command byte 0x25 as a bare JSON array of TimerInfo objects.
 * getBytes serializes timerList directly with the shared Gson before ProtocolUtils.buildPacket.
 * fromBytes parses the bytes after byte 0 back into a list.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerInfo;

import java.util.ArrayList;
import java.util.List;

public class CMD25_ServerQueryTimerResult extends ServerCommand {

	public static final byte Command = (byte) 0x25;

	private List<TimerInfo> timerList;

	public CMD25_ServerQueryTimerResult() {
		CMDByte = Command;
		// An empty starting list makes getBytes emit [] when no timers have been set. The list
		// constructor can still pass null, which serializes as null.
		timerList = new ArrayList<TimerInfo>();
	}

	public List<TimerInfo> getTimerList() {
		return timerList;
	}

	public void setTimerList(List<TimerInfo> timerList) {
		this.timerList = timerList;
	}

	public CMD25_ServerQueryTimerResult(List<TimerInfo> timerList) {
		CMDByte = Command;
		this.timerList = timerList;
	}

	@Override
	public byte[] getBytes() {
		String json = ProtocolUtils.getGson().toJson(timerList);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] array) {
		if(array == null) return null;

		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// The anonymous TypeToken subclass carries List<TimerInfo>, so Gson can build TimerInfo
		// elements.
		timerList = ProtocolUtils.getGson().fromJson(json, new TypeToken<List<TimerInfo>>() {}.getType());
		return this;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("timerList:").append(timerList);
		return sb.toString();
	}
}
