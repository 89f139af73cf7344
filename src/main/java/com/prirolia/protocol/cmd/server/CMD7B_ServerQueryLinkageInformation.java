/*
 * Holds an act string, a gatewaysn string, a list of SafeCondition entries and a list of
 * TriggerLinkageInfo entries, carried as JSON behind command byte 0x7B. Setters or the
 * four-argument constructor fill the fields before getBytes serializes them. fromBytes decodes a
 * received body through CMD7A_Object and copies all four values back. That class's JSON names must
 * therefore match the ones written here.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.other.CMD7A_Object;

import java.util.ArrayList;

/**
 * 获取联动列表服务端反馈包
 *
 */
public class CMD7B_ServerQueryLinkageInformation extends ServerCommand {
	
    public static final byte Command = 0x7B;
    
	private String act;
	private String gatewaysn;
	/**
	 * Both lists are typed as ArrayList rather than List, so the setters and the constructor
	 * accept only that implementation.
	 */
	private ArrayList<SafeCondition> devicelist;
	private ArrayList<TriggerLinkageInfo> triggerlist;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}
	
	public String getGatewaysn() {
		return gatewaysn;
	}

	public void setGatewaysn(String gatewaysn) {
		this.gatewaysn = gatewaysn;
	}

	public ArrayList<SafeCondition> getDevicelist() {
		return devicelist;
	}

	public void setDevicelist(ArrayList<SafeCondition> devicelist) {
		this.devicelist = devicelist;
	}
	
	public ArrayList<TriggerLinkageInfo> getTriggerlist() {
		return triggerlist;
	}

	public void setTriggerlist(ArrayList<TriggerLinkageInfo> triggerlist) {
		this.triggerlist = triggerlist;
	}

	public CMD7B_ServerQueryLinkageInformation() {
        CMDByte = Command;
    }
    
	public CMD7B_ServerQueryLinkageInformation(String act,String gatewaysn,ArrayList<SafeCondition> devicelist,ArrayList<TriggerLinkageInfo> triggerlist){
		CMDByte = Command;
		this.act = act;
		this.gatewaysn = gatewaysn;
		this.devicelist = devicelist;
		this.triggerlist = triggerlist;
	}
	
	@Override
	public byte[] getBytes() {
		// Serializes a new instance built from the four current fields through the full
		// constructor.
		String json = ProtocolUtils.getGson().toJson(new CMD7B_ServerQueryLinkageInformation(act,gatewaysn,devicelist,triggerlist));
        // Prints the JSON to standard error on every call, independent of the LogUtil.debug(0)
        // check that follows.
        System.err.println("json:"+json);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
        return ProtocolUtils.buildPacket(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
        // A null array returns null instead of this; an empty one throws at data[0].
        if (null == data)
            return null;
        CMDByte = data[0];
        CMDByte = data[0];
        String json = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
        CMD7A_Object gatewayDeviceList = ProtocolUtils.getGson().fromJson(json, CMD7A_Object.class);
        // Every field is overwritten from the decoded object, so values set earlier on this
        // instance are discarded.
        act = gatewayDeviceList.getAct();
        gatewaysn = gatewayDeviceList.getGatewaysn();
        devicelist = gatewayDeviceList.getDevicelist();
        triggerlist = gatewayDeviceList.getTriggerlist();
		return this;
	}
	
	@Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", act:").append(act);
        sb.append(", gatewaysn:").append(gatewaysn);
        sb.append(", devicelist:").append(devicelist);
        sb.append(", triggerlist:").append(triggerlist);
        return sb.toString();
    }
}
