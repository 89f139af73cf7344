/*
 * Converts command 0x78, a paged device query that holds a PageDevice query and the matching
 * device list, between fields and packet bytes. getBytes writes a fresh copy of this command as
 * JSON with the shared Gson and frames it with the command byte. fromBytes takes the first byte as
 * the command byte, parses the rest into a CMD78_Object, and copies query and dev_list back
 * through its getters.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;

import java.util.List;

public class CMD78_QueryPageDevice extends ClientCommand {
    public static final byte Command = (byte)0x78;

    public PageDevice getQuery()
    {
        return query;
    }
    public void setQuery(PageDevice value)
    {
        query = value;
    }
    private PageDevice query;
    public List<Device> getDev_list()
    {
        return dev_list;
    }
    public void setDev_list(List<Device> value)
    {
        dev_list = value;
    }
    private List<Device> dev_list;
    public CMD78_QueryPageDevice()
    {
        CMDByte = Command;
    }

    public CMD78_QueryPageDevice(PageDevice query,List<Device> dev_list)
    {
        CMDByte = Command;
        this.query = query;
        this.dev_list=dev_list;
    }

    /**
     * 用于打包发给客户端的数据
     */
    @Override
    public byte[] getBytes()
    {
 
        // The key names come from this class's fields query and dev_list, while fromBytes reads
        // CMD78_Object, so both types must keep those names for a round trip.
        String jsonData = ProtocolUtils.getGson().toJson(new CMD78_QueryPageDevice(query,dev_list));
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

        CMD78_Object obj;
        if (data == null)
        {
            return null;
        }
        // The byte is taken as received with no check against 0x78, and an empty array throws
        // here.
        CMDByte = data[0];
        CMDByte = data[0];
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
        {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        
        // Gson returns null for an empty body, which makes the getter calls below throw
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD78_Object.class);
        query=obj.getQuery();
        dev_list=obj.getDev_list();
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(", query:").append(query);
        builder.append(", dev_list:").append(dev_list);
        return builder.toString();
    }
}
