/*
 * Picks the RowData subclass for a JSON object by which keys it contains, and serializes records
 * back with the adapter-free Gson. deserialize and serialize only delegate to the two public
 * methods. Key presence is tested in a fixed order. An object with "seq" and "status" is therefore
 * a SafeHistory even if "typeString" and "devdata" are also present. Subclasses are parsed with
 * the adapter-aware Gson, and unmatched objects become a plain RowData.
 */
package com.prirolia.protocol.codec;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.prirolia.protocol.history.object.AirDetectorHistory;
import com.prirolia.protocol.history.object.GateHistory;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.history.object.SafeHistory;

import java.lang.reflect.Type;

/**
 * 返回状态对象生成器，用将Json数据转换为具体的返回状态对象
 * 
 */
public class RowDataAdapter implements JsonDeserializer<Object>, JsonSerializer<Object> {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeRowData(json, typeOfT, context);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		return serializeRowData((RowData) src, typeOfSrc, context);
	}

	public JsonElement serializeRowData(RowData src, Type typeOfSrc, JsonSerializationContext context) {
		// The adapter-free Gson writes the runtime class's fields and does not call this adapter
		// again.
		Gson plainGson = ProtocolUtils.getPlainGson();
		return plainGson.toJsonTree(src);
	}

	public RowData deserializeRowData(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		Gson gson = ProtocolUtils.getGson();
		Gson plainGson = ProtocolUtils.getPlainGson();
		JsonObject root = json.getAsJsonObject();
		// JsonObject.get returns null only when a key is absent. A key present with a JSON null
		// value counts as present in every test below.
		JsonElement seq = root.get("seq");
		JsonElement status = root.get("status");
		JsonElement typeString = root.get("typeString");
		JsonElement devData = root.get("devdata");
		JsonElement humidity = root.get("humidity");

		if (seq != null && status != null) {// seq,status存在，为安防查询记录
			return gson.fromJson(json, SafeHistory.class);
		} else if (humidity == null && typeString != null && devData != null) {// 类型和数据存在，湿度不存在，为门锁查询记录
			return gson.fromJson(json, GateHistory.class);
		} else if (humidity != null && typeString != null && devData != null) {// 类型，数据和湿度存在，为空气检测仪查询记录
			return gson.fromJson(json, AirDetectorHistory.class);
		} else {
			return plainGson.fromJson(json, RowData.class);
		}

	}

}
