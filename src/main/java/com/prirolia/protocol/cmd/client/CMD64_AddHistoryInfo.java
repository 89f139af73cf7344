/*
 * Carries a history entry made of a log id, an action string, a HistoryJson and a RowData under
 * command byte 0x64. getBytes puts the four values into a CMD64_Object, serializes it with the
 * shared Gson and frames the text with buildPacket. fromBytes reads the first byte as the command
 * and parses the rest back into the same four fields. HistoryJson and RowData go through the same
 * Gson in both directions.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.other.CMD64_Object;

public class CMD64_AddHistoryInfo extends ClientCommand {
    /**
     * 命令字 - 100 - 添加历史信息
     */
    public static final byte Command = 0x64; //100

    private String logid;

    private String act;

    private HistoryJson json;

    private RowData info;

    public String getLogid() {
        return logid;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public HistoryJson getJson() {
        return json;
    }

    public void setJson(HistoryJson json) {
        this.json = json;
    }

    public RowData getInfo() {
        return info;
    }

    public void setInfo(RowData info) {
        this.info = info;
    }

    public CMD64_AddHistoryInfo(){
        CMDByte = Command;
    }

    public CMD64_AddHistoryInfo(String logid, String act, HistoryJson json, RowData info){
        super();
        CMDByte = Command;
        this.logid = logid;
        this.act = act;
        this.json = json;
        this.info = info;
    }

    @Override
    public byte[] getBytes() {
        // CMD64_Object takes logid, act, json, info in that order; the two strings can be swapped
        // without a compile error, which would send them under each other's keys.
        String jstr = ProtocolUtils.getGson()
                .toJson(new CMD64_Object(logid, act, json, info));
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
        // The command byte comes from the packet as received; the payload is the rest of the
        // array, decoded with the platform default charset.
        CMDByte = buf[0];
        String jstr = new String(buf, 1, buf.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr,
                    0);
        }
        CMD64_Object obj = ProtocolUtils.getGson().fromJson(jstr,
                CMD64_Object.class);
        // All four fields are overwritten from the parsed object, so nothing from an earlier state
        // of this instance survives.
        this.logid = obj.logid;
        this.json = obj.json;
        this.info = obj.info;
        this.act = obj.act;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("logid:").append(logid)
                .append(", act:").append(act)
                .append(", json:").append(json)
                .append(", info:").append(info);
        return builder.toString();
    }

}
