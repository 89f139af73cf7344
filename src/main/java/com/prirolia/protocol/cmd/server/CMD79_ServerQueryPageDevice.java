/*
 * Pairs a PageDevice query with a list of Device entries and moves them as JSON behind command
 * byte 0x79. getBytes serializes a fresh instance built from query and dev_list. fromBytes decodes
 * the body through CMD78_Object and copies its query and dev_list back into this instance. Writing
 * and reading use different classes, so their JSON field names must stay in step for a round trip
 * to restore both fields.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;

import java.util.List;

/**
 * 获取设备列表服务端反馈包
 *
 */
public class CMD79_ServerQueryPageDevice extends ServerCommand {
	
    public static final byte Command = 0x79;
    
    private PageDevice query;
    
    private List<Device> dev_list;

	public PageDevice getQuery() {
		return query;
	}

	public void setQuery(PageDevice query) {
		this.query = query;
	}

	public List<Device> getDev_list() {
		return dev_list;
	}

	public void setDev_list(List<Device> dev_list) {
		this.dev_list = dev_list;
	}

	public CMD79_ServerQueryPageDevice() {
        CMDByte = Command;
    }
    
	public CMD79_ServerQueryPageDevice(PageDevice query,List<Device> dev_list){
		CMDByte = Command;
		this.query = query;
		this.dev_list = dev_list;
	}
	
	@Override
	public byte[] getBytes() {
        // Serializes a new instance rather than this one, built from the current query and
        // dev_list through the two-argument constructor.
        String json = ProtocolUtils.getGson().toJson(new CMD79_ServerQueryPageDevice(query, dev_list));
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
        return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
        // A null array returns null, not this, so callers must check the result before using it.
        if (null == data)
            return null;
        CMDByte = data[0];
        CMDByte = data[0];
        // The bytes after the command byte are decoded with the platform default charset.
        String json = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
        CMD78_Object gatewayDeviceList = ProtocolUtils.getGson().fromJson(json, CMD78_Object.class);
        query = gatewayDeviceList.getQuery();
        dev_list = gatewayDeviceList.getDev_list();
		return this;
	}
	
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", query:").append(query);
        sb.append(", dev_list:").append(dev_list);
        return sb.toString();
    }
}
