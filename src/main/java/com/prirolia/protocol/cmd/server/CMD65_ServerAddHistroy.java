/*
 * Carries one history record to add, as command 0x65: a log ID, an action code, an extension
 * HistoryJson and the RowData content. Both directions go through CMD64_Object. getBytes builds
 * one from the four fields and serializes it with the shared Gson before ProtocolUtils.buildPacket
 * adds the command byte. fromBytes parses the bytes after index 0 into a CMD64_Object and copies
 * its four fields back.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.other.CMD64_Object;

public class CMD65_ServerAddHistroy extends ServerCommand {

	public static final byte Command = (byte) 0x65;// 101
	
	private String logid; //日志ID
	private String act; //操作代号
	private HistoryJson json;//JSON值（扩展）
	private RowData info; //记录内容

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

	public CMD65_ServerAddHistroy() {
		CMDByte = Command;
	}
	
	public CMD65_ServerAddHistroy(String logid, String act, HistoryJson json, 
			RowData info) {
		CMDByte = Command;
		this.logid = logid;
		this.act = act;
		this.json = json;
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		// The local String is also named json, so the HistoryJson field has to be written as
		// this.json here. Plain json would pass the local string instead.
		String json = ProtocolUtils.getGson().toJson(new CMD64_Object(logid, act, this.json, this.info));
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+json, 0);
		}
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, json);
		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		if(buff==null){
			return null;
		}
		// CMDByte takes whatever byte arrives first, so after this call it need not equal 0x65.
		CMDByte = buff[0];
		String json = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+json, 0);
		}
		// All four fields are replaced with what the parsed object holds. Earlier values are not
		// merged in.
		CMD64_Object obj = ProtocolUtils.getGson().fromJson(json, CMD64_Object.class);
        this.logid = obj.logid;
        this.json = obj.json;
        this.info = obj.info;
        this.act = obj.act;
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("logid:").append(this.logid);
		sb.append(", act:").append(this.act);
		sb.append(", json:").append(this.json);
		sb.append(", info:").append(this.info);
		return sb.toString();
	}
}
