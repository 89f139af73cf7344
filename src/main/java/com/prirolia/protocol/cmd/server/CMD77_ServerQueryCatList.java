/*
 * Carries a list of ChildCat categories as a JSON body behind command byte 0x77. getBytes
 * serializes catlist with the shared Gson and passes it with CMDByte to ProtocolUtils.buildPacket.
 * fromBytes reads byte 0 as the command and the rest as that JSON, then refills catlist on this
 * instance and returns it.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.ChildCat;

import java.util.List;

/**
 * 获取分类列表服务端反馈包
 *
 */
public class CMD77_ServerQueryCatList extends ServerCommand {

    public static final byte Command = 0x77;

    private List<ChildCat> catlist; // 分类列表

    public List<ChildCat> getCatlist() {
        return catlist;
    }

    public CMD77_ServerQueryCatList() {
        CMDByte = Command;
    }
    
    /**
     * Create A CMD77_ServerQueryCatList
     *
     * @param catlist 分类列表
     */
    public CMD77_ServerQueryCatList(List<ChildCat> catlist) {
        CMDByte = Command;
        this.catlist = catlist;
    }

    @Override
    public byte[] getBytes() {
        String json = ProtocolUtils.getGson().toJson(catlist);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
        return ProtocolUtils.buildPacket(CMDByte, json);
    }
    
    @Override
    public ServerCommand fromBytes(byte[] data) {
        if (null == data)
            return null;
        // Overwrites CMDByte with the byte actually received; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        CMDByte = data[0];
        String json = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
        // The anonymous TypeToken keeps the List<ChildCat> element type at runtime, so Gson builds
        // ChildCat objects rather than generic maps.
        catlist = ProtocolUtils.getGson().fromJson(json, new TypeToken<List<ChildCat>>(){}.getType());
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", catlist:").append(catlist);
        return sb.toString();
    }
}
