/*
 * Builds the concrete Device subclass named by the numeric "type" field of a JSON object, and
 * serializes devices back with plain reflective Gson. deserialize and serialize only delegate to
 * the two public methods. Listed subclass codes are parsed with the adapter-aware Gson from
 * ProtocolUtils. A missing type, any code below 4, and the codes 9 and 16 give a plain Device from
 * the adapter-free Gson. Every other unlisted code falls through to TranDevice.
 */
package com.prirolia.protocol.codec;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SafeDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.object.device.WaterHeaterDevice;

import java.lang.reflect.Type;

/**
 * 设备对象工厂，用将Json数据转换为具体的设备对象
 * 
 */
public class DeviceAdapter implements JsonDeserializer<Object>, JsonSerializer<Object> {
	
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeDevice(json, typeOfT, context);
	}

	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		return serializeDevice((Device) src, typeOfSrc, context);
	}

	public Device deserializeDevice(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		Gson gson = ProtocolUtils.getGson();
		Gson plainGson = ProtocolUtils.getPlainGson();
		// A missing "type" key returns null here and selects the plain Device branch.
		JsonElement typeJSON = json.getAsJsonObject().get("type");
		if (typeJSON == null) {
			return plainGson.fromJson(json, Device.class);
		} else {
			int type = gson.fromJson(typeJSON, Integer.class);
			// This range test runs first, so a negative code or a code from 0 to 3 becomes a plain
			// Device before any specific check is reached.
			if (type < 4) {
				return plainGson.fromJson(json, Device.class);
			} else if (type == 4) {
				return gson.fromJson(json, LightCDevice.class);
			} else if (type == 16) {
				return plainGson.fromJson(json, Device.class);
			} else if (type == 6 || type == 11 || type == 12 || type == 15) {
				return gson.fromJson(json, LightRGBDevice.class);
			} else if (type == 13) {
				return gson.fromJson(json, LightCWDevice.class);
			} else if (type == 254 || type == 20) {
				return gson.fromJson(json, TranDevice.class);
			} else if (type == 9) {
				return plainGson.fromJson(json, Device.class);
			} else if (type == 5) {
				return gson.fromJson(json, AirType5Device.class);
			} else if (type == 10) {
				return gson.fromJson(json, AirTypeADevice.class);
			}else if (type == 21) {
				return gson.fromJson(json, LockDoorDevice.class);
			} else if (type == 22) {
				return gson.fromJson(json, SecurityDevice.class);
			} else if (type == 26) {
				return gson.fromJson(json, SafeDevice.class);
			} else if (type == 23) {
				return gson.fromJson(json, WaterHeaterDevice.class);
			} else if (type == 255){
				return gson.fromJson(json, CameraDevice.class);
			} else if (type == 25) {
				return gson.fromJson(json, GateLockDevice.class);
			} else {
				return gson.fromJson(json, TranDevice.class);
			}
		}
	}

	public JsonElement serializeDevice(Device src, Type typeOfSrc, JsonSerializationContext context) {
		// The adapter-free Gson serializes reflectively from the runtime class, so subclass fields
		// are kept and this adapter is not called again.
		Gson plainGson = ProtocolUtils.getPlainGson();
		return plainGson.toJsonTree(src);
	}

}
