/*
 * Reply packet 0x21 with three values: a success flag, a TimerTask schedule and a Device. getBytes
 * packs them into a TimerOperationResult, serializes it with getGson and frames it via
 * ProtocolUtils.buildPacket. fromBytes reads the first byte as the command and the rest as
 * TimerOperationResult JSON, then copies the three fields back out.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.TimerOperationResult;

/**
 * Server packet 0x21 is the reply to CMD20_ModifyTimer: the outcome, the schedule and the device,
 * wrapped in TimerOperationResult like the add-timer reply.
 */
public class CMD21_ServerModifyTimerResult extends ServerCommand {

	public static final byte Command = (byte) 0x21;

	private boolean result;
	private TimerTask schedinfo;
	private Device ctrlinfo;

	public CMD21_ServerModifyTimerResult() {
		CMDByte = Command;
	}

	/**
	 * The argument order is the schedule before the device, unlike toString, which prints ctrlinfo
	 * before schedinfo.
	 */
	public CMD21_ServerModifyTimerResult(boolean result, TimerTask schedinfo, Device ctrlinfo) {
		CMDByte = Command;
		this.result = result;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	public boolean isResult() {
		return result;
	}

	public TimerTask getSchedinfo() {
		return schedinfo;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	@Override
	public byte[] getBytes() {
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

		// CMDByte takes the arriving first byte unchecked; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		CMDByte = array[0];
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		// Gson builds a new wrapper. With an empty body it returns null, and the field reads below
		// throw NullPointerException.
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
