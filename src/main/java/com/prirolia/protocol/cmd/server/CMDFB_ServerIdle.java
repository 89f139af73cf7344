/*
 * Represents command byte 0xFB as a one-byte packet with no JSON body: getBytes returns only
 * CMDByte and fromBytes just copies data[0] into it.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 *服务端停止发送空闲 包
 */
public class CMDFB_ServerIdle extends ServerCommand {

    public static final byte Command = (byte) 0xFB;

    public CMDFB_ServerIdle() {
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
