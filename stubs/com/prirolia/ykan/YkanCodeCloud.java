package com.prirolia.ykan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirolia.ykan.model.Brand;
import com.prirolia.ykan.model.BrandResult;
import com.prirolia.ykan.model.KeyCode;
import com.prirolia.ykan.model.MatchRemoteControl;
import com.prirolia.ykan.model.MatchRemoteControlResult;
import com.prirolia.ykan.model.RemoteControl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the IR-code cloud ("ykan") the universal remote's matching screen asks for brands
 * and code sets. It serves them from a small data file (system property ykan.data, default
 * stubs/ykan-codes.json): brands per appliance type, and per brand its remotes with their keys.
 * A caller registers first and passes the id it gets to every look-up; an unknown id gets null.
 */
public class YkanCodeCloud {

	private static YkanCodeCloud instance;

	/** The data file's form. */
	private static class Data {
		List<Brand> brands = new ArrayList<Brand>();
		List<Remote> remotes = new ArrayList<Remote>();
	}

	private static class Remote {
		int bid;
		String rid;
		String rmodel;
		int version;
		int zip;
		int orderNo;
		LinkedHashMap<String, String> keys = new LinkedHashMap<String, String>();
	}

	private final Data data;
	private final Set<String> registered = new HashSet<String>();

	private YkanCodeCloud(Data data) {
		this.data = data;
	}

	public static synchronized YkanCodeCloud getInstance() {
		if (instance == null) {
			String path = System.getProperty("ykan.data", "stubs/ykan-codes.json");
			try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
				instance = new YkanCodeCloud(new Gson().fromJson(reader, Data.class));
			} catch (IOException e) {
				instance = new YkanCodeCloud(new Data());
			}
		}
		return instance;
	}

	/** Registers the phone with the code cloud; the id it returns opens the look-ups. */
	public synchronized String registerDevice(String appliance) {
		String id = appliance + "-" + (registered.size() + 1);
		registered.add(id);
		return id;
	}

	/** The brands that have code sets for the appliance type. */
	public synchronized BrandResult getBrandsByType(String deviceId, int type) {
		if (!registered.contains(deviceId)) {
			return null;
		}
		List<Brand> brands = new ArrayList<Brand>();
		for (Brand brand : data.brands) {
			if (brand.getType() == type) {
				brands.add(brand);
			}
		}
		return new BrandResult(brands);
	}

	/** The brand's candidate remotes, each with all its keys. */
	public synchronized MatchRemoteControlResult getRemoteMatched(String deviceId, int bid) {
		if (!registered.contains(deviceId)) {
			return null;
		}
		List<MatchRemoteControl> list = new ArrayList<MatchRemoteControl>();
		for (Remote remote : data.remotes) {
			if (remote.bid == bid) {
				HashMap<String, KeyCode> keys = new HashMap<String, KeyCode>();
				for (Map.Entry<String, String> key : remote.keys.entrySet()) {
					keys.put(key.getKey(), new KeyCode(key.getValue()));
				}
				list.add(new MatchRemoteControl(remote.rid, remote.version, remote.rmodel, remote.zip, remote.orderNo, keys));
			}
		}
		return new MatchRemoteControlResult(list);
	}

	/** The complete code set of one remote: {"key":{"src":"hex"}, ...}; empty for an unknown rid. */
	public synchronized List<RemoteControl> getRemoteDetails(String deviceId, String rid) {
		if (!registered.contains(deviceId)) {
			return null;
		}
		List<RemoteControl> list = new ArrayList<RemoteControl>();
		for (Remote remote : data.remotes) {
			if (remote.rid.equals(rid)) {
				JsonObject command = new JsonObject();
				for (Map.Entry<String, String> key : remote.keys.entrySet()) {
					JsonObject code = new JsonObject();
					code.addProperty("src", key.getValue());
					command.add(key.getKey(), code);
				}
				list.add(new RemoteControl(command.toString()));
			}
		}
		return list;
	}
}
