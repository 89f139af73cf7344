package com.prirolia.standin;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.prirolia.protocol.cmd.client.CMD10_DelDevice;
import com.prirolia.protocol.cmd.client.CMD26_AddNormalDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.cmd.server.CMD11_ServerDelDeviceResult;
import com.prirolia.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2B_ServerSortNormalDeviceResult;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's requests on a home's devices: adding a device under a center by its code
 * (0E→0F), deleting one (10→11), and the common-devices list (26→27, 28→29, 2A→2B).
 */
class Homes {

	/** The reply to one of these requests of the logged-in account, or null when it is none. */
	static List<ServerCommand> handle(CloudState.Account account, ClientCommand request) {
		if (request instanceof CMD0E_AddSlaveDevice) {
			CMD0E_AddSlaveDevice add = (CMD0E_AddSlaveDevice) request;
			String sn = add.getSn() == null ? "" : add.getSn();
			String id = sn.length() >= 14 ? sn.substring(0, 14).toUpperCase() : "";
			if (id.isEmpty() || CloudState.find(account, id) != null || CloudState.find(account, add.getPid()) == null) {
				return CloudState.reply(new CMD0F_ServerAddSlaveDeviceResult(false, null));
			}
			// The code's first byte is the device type, as DeviceSNorUIDAnalysis reads it.
			Map<String, Object> json = new LinkedHashMap<String, Object>();
			json.put("id", id);
			json.put("pid", add.getPid());
			json.put("name", add.getName());
			json.put("place", add.getPlace());
			json.put("groupid", add.getGroupid());
			json.put("type", Integer.parseInt(id.substring(0, 2), 16));
			json.put("online", true);
			json.put("devdata", "00");
			Device device = ProtocolUtils.getGson().fromJson(ProtocolUtils.getGson().toJson(json), Device.class);
			device.setPid(add.getPid());
			device.setName(add.getName());
			device.setPlace(add.getPlace());
			device.setGroupid(add.getGroupid());
			account.devices.add(device);
			return CloudState.reply(new CMD0F_ServerAddSlaveDeviceResult(true, device));
		}
		if (request instanceof CMD10_DelDevice) {
			Device device = CloudState.find(account, ((CMD10_DelDevice) request).getDevid());
			if (device == null) {
				return CloudState.reply(new CMD11_ServerDelDeviceResult(false, null));
			}
			account.devices.remove(device);
			for (Iterator<NormalDevice> it = account.normals.iterator(); it.hasNext();) {
				if (device.getId().equals(it.next().getDevid())) {
					it.remove();
				}
			}
			return CloudState.reply(new CMD11_ServerDelDeviceResult(true, device));
		}
		if (request instanceof CMD26_AddNormalDevice) {
			NormalDevice normal = ((CMD26_AddNormalDevice) request).getInfo();
			boolean ok = normal != null && CloudState.find(account, normal.getDevid()) != null && normal(account, normal.getDevid()) == null;
			if (ok) {
				normal.setOrder(account.normals.size());
				account.normals.add(normal);
			}
			return CloudState.reply(new CMD27_ServerAddNormalDeviceResult(ok, normal));
		}
		if (request instanceof CMD28_DelNormalDevice) {
			NormalDevice normal = ((CMD28_DelNormalDevice) request).getInfo();
			NormalDevice stored = normal == null ? null : normal(account, normal.getDevid());
			if (stored != null) {
				account.normals.remove(stored);
			}
			return CloudState.reply(new CMD29_ServerDelNormalDeviceResult(stored != null, normal));
		}
		if (request instanceof CMD2A_SortNormalDevice) {
			List<NormalDevice> sorted = ((CMD2A_SortNormalDevice) request).getDevices();
			List<NormalDevice> order = new ArrayList<NormalDevice>();
			for (NormalDevice wanted : sorted) {
				NormalDevice stored = normal(account, wanted.getDevid());
				if (stored != null && !order.contains(stored)) {
					order.add(stored);
				}
			}
			for (NormalDevice stored : account.normals) {
				if (!order.contains(stored)) {
					order.add(stored);
				}
			}
			account.normals.clear();
			account.normals.addAll(order);
			for (int i = 0; i < order.size(); i++) {
				order.get(i).setOrder(i);
			}
			return CloudState.reply(new CMD2B_ServerSortNormalDeviceResult(true, new ArrayList<NormalDevice>(order)));
		}
		return null;
	}

	private static NormalDevice normal(CloudState.Account account, String devid) {
		for (NormalDevice normal : account.normals) {
			if (normal.getDevid().equals(devid)) {
				return normal;
			}
		}
		return null;
	}
}
