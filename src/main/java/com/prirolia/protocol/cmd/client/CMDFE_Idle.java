/*
 * Represents command 0xFE. Its packet is the command byte alone, with no JSON body and no
 * buildPacket framing, so fromBytes reads only the first byte and toString returns an empty
 * string.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

public class CMDFE_Idle extends ClientCommand
{
    public static final byte Command = (byte) 0xFE;

    public CMDFE_Idle()
    {
        this.CMDByte = Command;
    }

    /**
     * 用于打包发给客户端的数据
     */
    @Override
    public byte[] getBytes()
    {
        return new byte[] { CMDByte };
    }

    /**
     * 用于解析客户端发回的数据
     */
    @Override
    public ClientCommand fromBytes(byte[] data)
    {
        if (data == null)
        {
            return null;
        }
        CMDByte = data[0];
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        return builder.toString();
    }

}
