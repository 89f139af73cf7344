/*
 * Reports a device deletion with command byte 0x11 by extending the slave-add result and adding a
 * deleteall flag. Result and status live in the parent's private fields and are reached through
 * its setters and getters. Its own getBytes and fromBytes carry the extra flag through the
 * three-argument DeviceResult.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

public class CMD11_ServerDelDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {

	/**
	 * This constant hides the parent's Command of 0x0f. Each constructor assigns it after the
	 * implicit super() call has already set CMDByte to 0x0f.
	 */
	public static final byte Command = (byte) 0x11;

	private boolean deleteall;
	
	public CMD11_ServerDelDeviceResult() {
		CMDByte = Command;
	}

	public CMD11_ServerDelDeviceResult(boolean result, Device status) {
		CMDByte = Command;
		setResult(result);
		setStatus(status);
	}

    public CMD11_ServerDelDeviceResult(boolean result, Device status, boolean deleteall) {
        CMDByte = Command;
        setResult(result);
        setStatus(status);
        this.deleteall = deleteall;
    }

    public boolean isDeleteall() {
        return deleteall;
    }

    public void setDeleteall(boolean deleteall) {
        this.deleteall = deleteall;
    }

    @Override
	public byte[] getBytes() {
		DeviceResult rd = new DeviceResult(isResult(), getStatus(), deleteall);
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
		String json = new String(array, 1, array.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		
		DeviceResult rd = ProtocolUtils.getGson().fromJson(json, DeviceResult.class);
		setResult(rd.result);
		setStatus(rd.info);
        // Only this class's fromBytes copies deleteall back; parsing the same bytes with the
        // parent's fromBytes keeps result and status but not the flag.
        deleteall = rd.deleteall;
		return this;
	}

	/**
	 * Reuses the parent's text, which covers result and status only.
	 */
	public String toString() {
        return super.toString();
	}
}
