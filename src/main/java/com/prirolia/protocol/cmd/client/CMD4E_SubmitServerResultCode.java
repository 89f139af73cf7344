/*
 * Sends a code together with a token under command byte 0x4E, using CMD4E_Object as the JSON body.
 * getBytes serializes the pair through the shared Gson and frames it with buildPacket. fromBytes
 * takes the first byte as the command and parses the remaining bytes back into code and token.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD4E_Object;

public class CMD4E_SubmitServerResultCode extends ClientCommand 
{
    /**
     * 命令字 - 78 - submiServerCode
     */
	public static final byte Command = 0x4E;
	
	private String code;
	
	private String token;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}



	public CMD4E_SubmitServerResultCode(){
		CMDByte = Command;
	}
	
	   public CMD4E_SubmitServerResultCode(String code, String token) {
	        super();
	        CMDByte = Command;
	        this.code = code;
	        this.token = token;
	    }
	@Override
	public byte[] getBytes() {
		String jstr = ProtocolUtils.getGson()
				.toJson(new CMD4E_Object(code, token));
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
		// The first byte is stored as received, not compared with Command, so the instance reports
		// whatever command the packet carried.
		CMDByte = buf[0];
		// Everything after the command byte is the JSON text, decoded with the platform default
		// charset.
		String jstr = new String(buf, 1, buf.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr,
					0);
		}
		CMD4E_Object objobj = ProtocolUtils.getGson().fromJson(jstr,
				CMD4E_Object.class);
		this.code = objobj.code;
		this.token = objobj.token;
		return this;
	}
	

	

	
	 @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        builder.append("code:").append(code)
	               .append(", token:").append(token);
	        return builder.toString();
	    }
}
