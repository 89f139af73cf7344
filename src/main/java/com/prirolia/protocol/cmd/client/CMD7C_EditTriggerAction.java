/*
 * Converts command 0x7C, whose only payload is the commandhex string, between fields and packet
 * bytes. getBytes writes a fresh copy of this command as JSON with the shared Gson and frames it
 * with the command byte. fromBytes reads the first byte as the command byte, parses the rest into
 * a CMD7C_Object, and copies commandhex back onto this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7C_Object;

public class CMD7C_EditTriggerAction extends ClientCommand {
    public static final byte Command = (byte)0x7C;

    public String getCommandhex()
    {
        return commandhex;
    }
    public void setCommandhex(String value)
    {
        commandhex = value;
    }
    /**
     * The value is held and sent as text, and nothing here checks or converts its contents.
     */
    private String commandhex;

    public CMD7C_EditTriggerAction() {
        CMDByte = Command;
    }

    public CMD7C_EditTriggerAction(String commandhex)
    {
        CMDByte = Command;
        this.commandhex = commandhex;
    }

    /**
     * 用于打包发给客户端的数据
     */
    @Override
    public byte[] getBytes()
    {
 
        String jsonData = ProtocolUtils.getGson().toJson(new CMD7C_EditTriggerAction(commandhex));
        if (LogUtil.debug(0))
            LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonData, 0);
        byte[] data = ProtocolUtils.buildPacket(CMDByte, jsonData);
        return data;
    }

    /**
     * 用于解析客户端发回的数据
     */
    @Override
    public ClientCommand fromBytes(byte[] data)
    {

        CMD7C_Object obj;
        if (data == null)
        {
            return null;
        }
        // The byte is taken as received with no check against 0x7C, and an empty array throws
        // here.
        CMDByte = data[0];
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
        {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        
        // An empty body makes Gson return null, so the getter call below throws
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD7C_Object.class);
        commandhex = obj.getCommandhex();
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("commandhex:").append(commandhex);
        return builder.toString();
    }

}
