/*
 * Picks the concrete command class for a JSON object from its "CMDByte" field, and writes any
 * command back out as plain reflective JSON. deserialize and serialize only delegate to the two
 * public methods. Known command codes are parsed with the adapter-aware Gson from ProtocolUtils. A
 * missing field or an unknown code uses the plain Gson, which has no adapters, so that call can
 * never come back into this class.
 */
package com.prirolia.protocol.codec;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.prirolia.protocol.object.other.CMD04_Object;
import com.prirolia.protocol.object.other.CMD05_Object;
import com.prirolia.protocol.object.other.CMD24_Object;
import com.prirolia.protocol.object.other.CMD25_Object;
import com.prirolia.protocol.object.other.CMD34_Object;
import com.prirolia.protocol.object.other.CMD35_Object;
import com.prirolia.protocol.object.other.CMD3C_Object;
import com.prirolia.protocol.object.other.CMD3D_Object;
import com.prirolia.protocol.object.other.CommandObject;

import java.lang.reflect.Type;

/**
 * 控制对象工厂，用将Json数据转换为具体的控制对象
 * 
 */
public class CommandObjectAdapter implements JsonDeserializer<Object>, JsonSerializer<Object> {

	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeCommand(json, typeOfT, context);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		return serializeCommand((CommandObject) src, typeOfSrc, context);
	}

	public CommandObject deserializeCommand(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		Gson gson = ProtocolUtils.getGson();
		Gson plainGson = ProtocolUtils.getPlainGson();
		// A missing "CMDByte" key makes this null, which selects the base-class parse below
		// instead of any subclass.
		JsonElement cmdByteJSON = json.getAsJsonObject().get("CMDByte");
		if (cmdByteJSON == null) {
			return plainGson.fromJson(json, CommandObject.class);
		} else {
			// The field is read as a byte and intToByte keeps its low 8 bits, so the value matched
			// against the cases is that same signed byte.
			byte cmd = ProtocolUtils.intToByte(gson.fromJson(cmdByteJSON, Byte.class).byteValue());
			switch (cmd) {
			case 0x04:
				return gson.fromJson(json, CMD04_Object.class);
			case 0x05:
				return gson.fromJson(json, CMD05_Object.class);
			case 0x24:
				return gson.fromJson(json, CMD24_Object.class);
			case 0x25:
				return gson.fromJson(json, CMD25_Object.class);
			case 0x34:
				return gson.fromJson(json, CMD34_Object.class);
			case 0x35:
				return gson.fromJson(json, CMD35_Object.class);
			case 0x3C:
				return gson.fromJson(json, CMD3C_Object.class);
			case 0x3D:
				return gson.fromJson(json, CMD3D_Object.class);
			// An unlisted code still yields a CommandObject, with only the base-class fields
			// filled.
			default:
				return plainGson.fromJson(json, CommandObject.class);
			}
		}
	}

	public JsonElement serializeCommand(CommandObject src, Type typeOfSrc, JsonSerializationContext context) {
		// The plain Gson has no adapters and serializes from the object's runtime class, so
		// subclass fields are written and this adapter is not re-entered.
		Gson plainGson = ProtocolUtils.getPlainGson();
		return plainGson.toJsonTree(src);
	}

}
