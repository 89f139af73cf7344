/*
 * Carries six string fields (ntfid, uid, devid, emglevel, message, ntftime) as JSON behind command
 * byte 0xFA. The only constructor takes no arguments, so callers fill the fields through setters
 * before calling getBytes. getBytes packs the fields into a CMDFA_Object. fromBytes decodes one
 * from the body and reads its fields directly back into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMDFA_Object;

public class CMDFA_ServerQueryNotification extends ServerCommand {

    /**
     * The cast is needed because 0xFA is 250, above the byte maximum of 127; the stored value is
     * -6.
     */
    public static final byte Command = (byte) 0xFA;
    private String ntfid;
    private String uid;
    private String devid;
    private String emglevel;
    private String message;
    private String ntftime;

    public CMDFA_ServerQueryNotification() {
        CMDByte = Command;
    }
    
	public String getNtfid() {
		return ntfid;
	}

	public void setNtfid(String ntfid) {
		this.ntfid = ntfid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getEmglevel() {
		return emglevel;
	}

	public void setEmglevel(String emglevel) {
		this.emglevel = emglevel;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNtftime() {
		return ntftime;
	}

	public void setNtftime(String ntftime) {
		this.ntftime = ntftime;
	}

    @Override
    public byte[] getBytes() {
        // Arguments go to the CMDFA_Object constructor by position, so their order must match its
        // parameter order or values land under the wrong JSON names.
        String json = ProtocolUtils.getGson().toJson(new CMDFA_Object(ntfid,uid,devid,emglevel,message,ntftime));
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
        return ProtocolUtils.buildPacket(CMDByte, json);
    }

    @Override
    public ServerCommand fromBytes(byte[] data) {
        if (null == data)
            return null;
        CMDByte = data[0];
        String json = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
        CMDFA_Object object = ProtocolUtils.getGson().fromJson(json, CMDFA_Object.class);
        // Each field is overwritten from the decoded object, replacing anything set earlier
        // through the setters.
        ntfid = object.ntfid;
        uid = object.uid;
        devid = object.devid;
        emglevel = object.emglevel;
        message = object.message;
        ntftime = object.ntftime;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output looks like ntfid:..., uid:..., with every value printed as text and unset ones
        // shown as null.
        sb.append("ntfid").append(":").append(ntfid);
        sb.append(", uid:").append(uid);
        sb.append(", devid:").append(devid);
        sb.append(", emglevel:").append(emglevel);
        sb.append(", message:").append(message);
        sb.append(", ntftime:").append(ntftime);
        return sb.toString();
    }
}
