/*
 * Represents command byte 0xFD as a one-byte packet with no body; fromBytes reads only data[0] and
 * ignores any further bytes.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/** 当前长连接建立成功后，服务器不再发送空闲包 
 *
 */
public class CMDFD_ServerIdleSucc extends ServerCommand{

    public static final byte Command = (byte) 0xFD;

    /**
     * This is the only constructor, so every construction compiles with a deprecation warning.
     */
    @Deprecated
    public CMDFD_ServerIdleSucc() {
        CMDByte = Command;
    }

    @Override
    public byte[] getBytes() {
        return new byte[]{CMDByte};
    }

    @Override
    public ServerCommand fromBytes(byte[] data) {
        if (null == data)
            return null;
        CMDByte = data[0];
        return this;
    }

    @Override
    public String toString() {
        return "";
    }
}
