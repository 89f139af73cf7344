/*
 * Edits extra key-value information for a table entry as command 0x67, carrying an ID, an action
 * code and a string map. getBytes turns the map into JSON with a separately built Gson, parses
 * that into an org.json JSONObject, and serializes a CMD66_Object of ID, action and that object
 * with the shared Gson. fromBytes does not use CMD66_Object. It walks the top-level keys of the
 * received JSON, taking id and act as strings and parsing the string value of any other key as the
 * map.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD66_Object;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑附加信息
 **/
public class CMD67_ServerEditAdditionalInfo extends ServerCommand {

	public static final byte Command = (byte) 0x67;// 103
	
	private String id; //表ID
	private String act; //操作代号
	private Map<String, String> info; //Key-Value内容，Json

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

	public CMD67_ServerEditAdditionalInfo() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		
		Gson gson = ProtocolUtils.getGson();
		String infoJson = null;
		// A null map leaves infoJson null, so no JSONObject is built and CMD66_Object receives
		// null for its third argument.
		if (info != null) {
			// Pretty printing and the date format only affect layout and how dates are written;
			// the text is parsed again just below, so only its content carries forward.
			infoJson = new GsonBuilder()
	        .enableComplexMapKeySerialization()
	        .setPrettyPrinting()
	        .setDateFormat("yyyy-MM-dd HH:mm:ss")
	        .create().toJson(info);
		}
		

		JSONObject json = null;
		try {
			if (infoJson != null) {
				json = new JSONObject(infoJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String jsonTemp = null;
		if (json == null) {
			jsonTemp = gson.toJson(new CMD66_Object(id, act, json));
		} else {
			jsonTemp = gson.toJson(new CMD66_Object(id, act, json));
		}
		
		
		
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Generate JSON string is :\n"+jsonTemp, 0);
		}
		byte[] buff = ProtocolUtils.buildPacket(CMDByte, jsonTemp);
		return buff;
	}

	@Override
	public ServerCommand fromBytes(byte[] buff) {
		if(buff==null){
			return null;
		}
		CMDByte = buff[0];
		String jsonTemp = new String(buff, 1, buff.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(this.getClass().getName()+"Read JSON string is :\n"+jsonTemp, 0);
		}
		try {
			JSONObject json = new JSONObject(jsonTemp);
			Gson gson = new GsonBuilder()
	        .enableComplexMapKeySerialization()
	        .setPrettyPrinting()
	        .setDateFormat("yyyy-MM-dd HH:mm:ss")
	        .create();
			
			// id and act are matched by name, so key order does not matter for them. Every other
			// key replaces info, so with two such keys only the one visited last survives.
			Iterator it = json.keys();
			while (it.hasNext()) {
				String key = it.next().toString();
				if (key.equals("id")) {
					id = json.getString(key);
				} else if (key.equals("act")) {
					act = json.getString(key);
				} else {
					// Each such value is read in its string form and parsed by Gson as a
					// Map<String, String>.
					Type mapType = new TypeToken<Map<String, String>>(){}.getType();
					String temp = json.getString(key);
					if (temp != null) {
						info = gson.fromJson(temp, mapType);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return this;
	}

	@Override
	public String toString() {
		
		StringBuilder sb = new StringBuilder();
		sb.append("id:").append(this.id);
		sb.append(", act:").append(this.act);
		sb.append(", info:");
		// Each entry is written as key:value followed by ", ". For example, {a=1} prints
		// "info:a:1, ", and a null map prints "info:null".
		if (this.info != null) {
			for (Map.Entry<String, String> entry : this.info.entrySet()) {
				sb.append(entry.getKey() + ":" + entry.getValue() + ", ");
			}
		} else {
			sb.append(this.info);
		}
		
		return sb.toString();
	}
}
