/*
 * Carries a single commandhex string as JSON behind command byte 0x7D. getBytes serializes a new
 * instance holding only commandhex. fromBytes decodes the body through CMD7C_Object and copies its
 * commandhex back, so the two classes must agree on that JSON name.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD7C_Object;

/**
 * 服务端反馈编辑联动信息
 *
 */
public class CMD7D_ServerEditTriggerAction extends com.prirolia.protocol.cmd.ServerCommand {

	public static final byte Command = 0x7D;
	
	private String commandhex;

	public String getCommandhex() {
		return commandhex;
	}

	public void setCommandhex(String commandhex) {
		this.commandhex = commandhex;
	}

    public CMD7D_ServerEditTriggerAction() {
        CMDByte = Command;
    }

    /** 
     * 服务端反馈编辑联动信息
     *
     */
    public CMD7D_ServerEditTriggerAction(String commandhex) {
        CMDByte = Command;
        this.commandhex = commandhex;
    }

    @Override
    public byte[] getBytes() {
        // A fresh instance is serialized, built through the one-argument constructor from the
        // current commandhex.
        String json = ProtocolUtils.getGson().toJson(new CMD7D_ServerEditTriggerAction(commandhex));
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
        return ProtocolUtils.buildPacket(CMDByte, json);
    }

    @Override
    public ServerCommand fromBytes(byte[] data) {
        if (null == data)
            return null;
        CMDByte = data[0];
        CMDByte = data[0];
        String json = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
        CMD7C_Object body = ProtocolUtils.getGson().fromJson(json, CMD7C_Object.class);
        // Only commandhex is taken from the decoded object.
        commandhex=body.getCommandhex();
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Unlike the other commands' toString output, there is no leading comma here; before any
        // value is set it gives commandhex:null.
        sb.append("commandhex:").append(commandhex);
        return sb.toString();
    }
}
