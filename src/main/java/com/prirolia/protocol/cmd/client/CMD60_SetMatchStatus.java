/*
 * Sends an integer mask and a string sn under command byte 0x60. getBytes wraps both in a
 * CMD60_Object, serializes it with the shared Gson and frames it with buildPacket. fromBytes takes
 * the first byte as the command and parses the remaining bytes back into mask and sn.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD60_Object;

public class CMD60_SetMatchStatus extends ClientCommand{
	
    /**
     * 命令字 - 96 - 设置配网状态
     */
	public static final byte Command = 0x60; // 96
	
	private int mask;

	private String sn;

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
	
	public CMD60_SetMatchStatus(){
		CMDByte = Command;
	}
	
	 public CMD60_SetMatchStatus(int mask, String sn) {
	        super();
	        CMDByte = Command;
	        this.mask = mask;
	        this.sn = sn;
	    }
	 
	 @Override
	 public byte[] getBytes() {
		String jstr = ProtocolUtils.getGson().toJson(new CMD60_Object(mask, sn));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + jstr, 0);
		return ProtocolUtils.buildPacket(CMDByte, jstr);
	}
	 
	 @Override
		public ClientCommand fromBytes(byte[] buf) {
			if(buf == null)
				return null;
			// The command byte is stored as received, not compared with Command.
			CMDByte = buf[0];
			String jstr = new String(buf, 1, buf.length -1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + jstr, 0);
			CMD60_Object obj  = ProtocolUtils.getGson().fromJson(jstr, CMD60_Object.class);
	        
			// Both fields are replaced from the parsed object, so a missing mask key gives
			// CMD60_Object's value for it rather than the previous mask.
			this.mask = obj.mask;
			this.sn = obj.sn;
			return this;
		}

		
	

	 @Override
	    public String toString() {
	        StringBuilder builder = new StringBuilder();
	        // mask is printed in decimal, so a mask of 0x0F shows as 15.
	        builder.append("mask:").append(mask).append(", sn:").append(sn);
	        return builder.toString();
	    }

}
