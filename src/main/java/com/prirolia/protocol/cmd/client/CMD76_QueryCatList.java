/*
 * Builds and parses command 0x76, a category-list query with no fields of its own. getBytes writes
 * this object as JSON with the shared Gson and frames it with the command byte, and fromBytes
 * parses the body back into a new CMD76_QueryCatList.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

/**
 * 命令码：76
 * 查询分组列表 
 */
public class CMD76_QueryCatList extends ClientCommand {

	public static final byte Command = 0x76;

    public CMD76_QueryCatList() {
        this.CMDByte = Command;
    }

	/**
	 * 用于打包发给客户端的数据
	 */
	@Override
	public byte[] getBytes() {
		String jsonData = ProtocolUtils.getGson().toJson(this);
        if (LogUtil.debug(0))
            LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + jsonData, 0);
        byte[] data = ProtocolUtils.buildPacket(CMDByte, jsonData);
		return data;
	}

    /**
     * 用于解析客户端发回的数据
     */
    @Override
    public ClientCommand fromBytes(byte[] data) {
    	CMD76_QueryCatList obj;
        if (data == null) {
            return null;
        }
        CMDByte = data[0];
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        // The object Gson creates is returned instead of this, so the command byte read above
        // stays only on this instance.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD76_QueryCatList.class);
        return obj;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // With no fields to show, the text is always {}.
        builder.append("{}");
        return builder.toString();
    }
}
