/*
 * Converts command 0x7A between fields and packet bytes; it is a linkage request for one gateway
 * that carries an act string, a list of SafeCondition entries and a list of TriggerLinkageInfo
 * entries. getBytes writes a fresh copy of this command as JSON with the shared Gson and frames it
 * with the command byte through buildPacket. fromBytes reads the first byte as the command byte,
 * parses the remaining bytes into a CMD7A_Object, and copies all four fields back through its
 * getters onto this instance, which it returns.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.other.CMD7A_Object;

import java.util.ArrayList;

public class CMD7A_QueryLinkageInformation extends ClientCommand {
    public static final byte Command = (byte)0x7A;

    public String getAct()
    {
        return act;
    }
    public void setAct(String value)
    {
        act = value;
    }
    private String act;
    
    public String getGatewaysn()
    {
        return gatewaysn;
    }
    public void setGatewaysn(String value)
    {
        gatewaysn = value;
    }
    private String gatewaysn;
    
    /**
     * The lists are typed as ArrayList, so the setters and the constructor accept only that class.
     */
    public ArrayList<SafeCondition> getDevicelist()
    {
        return devicelist;
    }
    public void setDevicelist(ArrayList<SafeCondition> value)
    {
        devicelist = value;
    }
    private ArrayList<SafeCondition> devicelist;
    
    public ArrayList<TriggerLinkageInfo> getTriggerlist()
    {
        return triggerlist;
    }
    public void setTriggerlist(ArrayList<TriggerLinkageInfo> value)
    {
        triggerlist = value;
    }
    private ArrayList<TriggerLinkageInfo> triggerlist;
    
    public CMD7A_QueryLinkageInformation() {
        CMDByte = Command;
    }

    public CMD7A_QueryLinkageInformation(String act, String gatewaysn,ArrayList<SafeCondition> devicelist,ArrayList<TriggerLinkageInfo> triggerlist)
    {
        CMDByte = Command;
        this.act = act;
        this.gatewaysn = gatewaysn;
        this.devicelist = devicelist;
        this.triggerlist = triggerlist;
    }

    /**
     * 用于打包发给客户端的数据
     */
    @Override
    public byte[] getBytes()
    {
        // The JSON keys come from this class's fields, while fromBytes reads CMD7A_Object, so the
        // names act, gatewaysn, devicelist and triggerlist must stay the same in both.
        String jsonData = ProtocolUtils.getGson().toJson(new CMD7A_QueryLinkageInformation(act, gatewaysn,devicelist, triggerlist));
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

        CMD7A_Object obj;
        if (data == null)
        {
            return null;
        }
        CMDByte = data[0];
        CMDByte = data[0];
        // The body starts after the command byte and is decoded with the platform default charset.
        String rev = new String(data, 1, data.length - 1);
        if (LogUtil.debug(0))
        {
            LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + rev, 0);
        }
        
        // An empty body makes Gson return null, so the getter calls below throw
        // NullPointerException.
        obj = ProtocolUtils.getGson().fromJson(rev, CMD7A_Object.class);
        act = obj.getAct();
        gatewaysn = obj.getGatewaysn();
        devicelist = obj.getDevicelist();
        triggerlist = obj.getTriggerlist();
        return this;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Unlike most of these commands, the text starts directly with act: and has no leading
        // comma.
        builder.append("act:").append(act);
        builder.append(", gatewaysn:").append(gatewaysn);
        builder.append(", devicelist:").append(devicelist);
        builder.append(", triggerlist:").append(triggerlist);
        return builder.toString();
    }

}
