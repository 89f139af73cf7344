/*
 * Carries an int code and an info string as JSON behind command byte 0xFF. getBytes wraps both in
 * a ProtocolException and serializes it. fromBytes decodes a ProtocolException from the body and
 * copies its code and info back, so the same class is used in both directions.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.ProtocolException;

/**
 * 服务器端异常包
 *
 */
public class CMDFF_ServerException extends ServerCommand {

    /**
     * 0xFF needs the cast because 255 exceeds the byte range; it is stored as -1.
     */
    public static final byte Command = (byte) 0xFF;
    /**
     * Stays 0 when the no-argument constructor is used and no value is set.
     */
    private int code;
    private String info;

    public CMDFF_ServerException() {
        CMDByte = Command;
    }
    
	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public CMDFF_ServerException(int code,String info){
		CMDByte = Command;
		this.code = code;
		this.info = info;
	}
	
	@Override
	public byte[] getBytes() {
        String json = ProtocolUtils.getGson().toJson(new ProtocolException(code,info));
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
        ProtocolException protocolException = ProtocolUtils.getGson().fromJson(json, ProtocolException.class);
        // Both fields are overwritten, so values set earlier through the setters do not survive
        // decoding.
        code = protocolException.getCode();
        info = protocolException.getInfo();
		return this;
	}

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("code:").append(code);
        builder.append(", info:").append(info);
        return builder.toString();
    }
}
