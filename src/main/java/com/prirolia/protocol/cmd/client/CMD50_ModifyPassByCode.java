/*
 * Carries a password change backed by a code under command byte 0x50. getBytes packs token, name,
 * code and the new password into a CMD50_Object, serializes it with the shared Gson and frames it
 * with buildPacket. fromBytes reads the first byte as the command and parses the rest back into
 * the four fields. Neither the debug log nor toString prints the new password.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD50_Object;

public class CMD50_ModifyPassByCode extends ClientCommand {
    /**
     * 命令字 - 80 - 利用code修改密码
     */
    public static final byte Command = 0x50;

    private String token;

    private String name;

    private String code;

    private String newpass;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNewpass() {
        return newpass;
    }


    public void setNewpass(String newpass) {
        this.newpass = newpass;
    }



    public CMD50_ModifyPassByCode() {
        CMDByte = Command;
    }

    public CMD50_ModifyPassByCode(String token, String name, String code, String newpass) {
        super();
        CMDByte = Command;
        this.token = token;
        this.name = name;
        this.code = code;
        this.newpass = newpass;
    }
    @Override
    public byte[] getBytes() {
        // The argument order token, name, code, newpass must match CMD50_Object's constructor;
        // swapping two of these strings still compiles but sends the values under the wrong keys.
        String jstr = ProtocolUtils.getGson()
                .toJson(new CMD50_Object(token,name,code,newpass));
        // the JSON carries the new password, so only its length is logged
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Generate JSON string, length: "
                    + jstr.length(), 0);
        }
        return ProtocolUtils.buildPacket(CMDByte, jstr);
    }

    @Override
    public ClientCommand fromBytes(byte[] buf) {
        if (buf == null) {
            return null;
        }
        // As in the other commands, the command byte is taken from the packet rather than checked
        // against Command.
        CMDByte = buf[0];
        // The payload is the rest of the array, decoded with the platform default charset.
        String jstr = new String(buf, 1, buf.length - 1);
        if (LogUtil.debug(0)) {
            LogUtil.log(getClass().getName() + "Read JSON string, length: " + jstr.length(),
                    0);
        }
        CMD50_Object objobj = ProtocolUtils.getGson().fromJson(jstr,
                CMD50_Object.class);
        this.code = objobj.code;
        this.token = objobj.token;
        this.name = objobj.name;
        this.newpass = objobj.newpass;
        return this;
    }





    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("token:").append(token)
                .append(", name:").append(name)
                .append(", code:").append(code)
                .append(", newpass:").append(newpass == null ? null : "******");
        return builder.toString();
    }
}
