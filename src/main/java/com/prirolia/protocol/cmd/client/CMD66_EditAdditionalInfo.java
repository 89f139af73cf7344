/*
 * Sends an id, an action and a string-to-string map under command byte 0x66, building and reading
 * the JSON by hand instead of through a body class. getBytes serializes id and act as a map with a
 * locally built pretty-printing Gson, splices the info map into that text and frames it with
 * buildPacket. fromBytes parses the payload with org.json, reads id and act as strings and passes
 * the value of any other key to Gson as a Map<String, String>.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CMD66_EditAdditionalInfo extends ClientCommand {
    /**
     * 命令字 - 102 - 编辑附加信息
     */
    public static final byte Command = 0x66; //102

    private String id;

    private String act;

    private Map<String, String> info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public CMD66_EditAdditionalInfo(){
        CMDByte = Command;
    }

    public CMD66_EditAdditionalInfo(String id, String act, Map<String, String> info){
        super();
        CMDByte = Command;
        this.id = id;
        this.act = act;
        this.info = info;
    }

    @Override
    public byte[] getBytes() {
        // Pretty printing makes the object end in a newline followed by "}", which the splice
        // below depends on.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
                .setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        // The raw HashMap holds only id and act, and its key order in the output is not fixed.
        Map cmd66_object_json = new HashMap();
        cmd66_object_json.put("id",id);
        cmd66_object_json.put("act",act);
        String jstr = gson.toJson(cmd66_object_json);
        // info is appended into the pretty-printed object before its closing brace
        if (info != null) {
            String toJson = gson.toJson(info);
            // Every "\n}" becomes a comma, then "info:", the map JSON and a closing brace are
            // appended, so "{\n  \"act\": \"b\"\n}" turns into "{\n  \"act\": \"b\",info:"
            // followed by the map text and "\n}".
            jstr = jstr.replace("\n}", ",") + "info:" + toJson + "\n}";
        }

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
        CMDByte = buf[0];
        String jstr = new String(buf, 1, buf.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr,
                    0);
        }

        JSONObject jsonObject = null;
        //主要处理info参数的数据格式，用gson自身解析，而json其他格式则用json解析。
        try {
            jsonObject = new JSONObject(jstr);
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
                    .setPrettyPrinting().setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            // 遍历json
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext();) {
                String key = iterator.next().toString();
                if (key.equals("id")) {
                    id = jsonObject.getString(key);
                }
                else if (key.equals("act")) {
                    act = jsonObject.getString(key);
                }
                else {
                    Type type_info = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // The value is read as a string and parsed a second time by Gson into the
                    // Map<String, String>.
                    final String str = jsonObject.getString(key);
                    if (str != null) {
                        info = gson.fromJson(str, type_info);
                    }
                }
            }
        }
        catch (JSONException e) {
            // A JSONException is only printed; this is still returned, holding whatever fields
            // were set before the failure.
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id:").append(id)
                .append(", act:").append(act)
                .append(", info:");
        if (info != null) {
            Iterator entries = info.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Each entry adds "key:value, ", so a map {k=v} produces "info:k:v, " with a
                // trailing separator.
                builder.append(key + ":" + value + ", ");
            }
        } else {
            builder.append(info);
        }
        return builder.toString();
    }
}
