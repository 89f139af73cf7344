/*
 * Sends an action string with a list of GroupInfo under command byte 0x68. getBytes wraps both in
 * a CMD68_Object, serializes it with the shared Gson and frames it with buildPacket. fromBytes
 * takes the first byte as the command and parses the rest back into act and groups.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.other.CMD68_Object;

import java.util.List;

public class CMD68_EditGroup extends ClientCommand{
    /**
     * 命令字 - 104 - 编辑分组
     */
    public static final byte Command = 0x68; //104

    private String act;

    private List<GroupInfo> groups;
    
    public CMD68_EditGroup(){
        CMDByte = Command;
    }

    /**
     * @return the act
     */
    public String getAct() {
        return act;
    }

    /**
     * @param act the act to set
     */
    public void setAct(String act) {
        this.act = act;
    }

    /**
     * @return the groups
     */
    public List<GroupInfo> getGroups() {
        return groups;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    public CMD68_EditGroup(String act, List<GroupInfo> groups) {
        super();
        CMDByte = Command;
        this.act = act;
        this.groups = groups;
    }
    
    @Override
    public byte[] getBytes() {
        // Both values go through CMD68_Object, so the JSON keys are that class's field names and
        // the list is written as a JSON array.
        String jstr = ProtocolUtils.getGson()
                .toJson(new CMD68_Object(act, groups));
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
                    + jstr, 0);
        }
        return ProtocolUtils.buildPacket(CMDByte, jstr);
    }

    @Override
    public ClientCommand fromBytes(byte[] buf) {
        if (buf == null) {
            return null;
        }
        // The command byte is stored from the packet without comparison to Command.
        CMDByte = buf[0];
        // The payload is the rest of the array, decoded with the platform default charset.
        String jstr = new String(buf, 1, buf.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr,
                0);
        }
        CMD68_Object objobj = ProtocolUtils.getGson().fromJson(jstr,
            CMD68_Object.class);
        this.act = objobj.act;
        // groups is replaced by the list Gson built while parsing, not merged with any list held
        // before.
        this.groups = objobj.groups;
        return this;
    }
    

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", act:").append(act)
                .append(", groups:").append(groups);
        return builder.toString();
    }
}
