package com.prirolia.standin;

import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD7A_QueryLinkageInformation;
import com.prirolia.protocol.cmd.client.CMD7C_EditTriggerAction;
import com.prirolia.protocol.cmd.server.CMD7B_ServerQueryLinkageInformation;
import com.prirolia.protocol.cmd.server.CMD7D_ServerEditTriggerAction;
import com.prirolia.protocol.cmd.server.CMDFA_ServerQueryNotification;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.object.ActionLinkage;
import com.prirolia.protocol.object.Row;
import com.prirolia.protocol.object.SafeCondition;
import com.prirolia.protocol.object.TriggerLinkageInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The stand-in server's security requests, applied to the account's stored state: a sensor's
 * alarm (a history row, which 5E→5F shows, and FA to the user), the security gateway's arm state
 * (its part of 08→09) and its linkages (7A→7B, 7C→7D followed by the new list as 7B).
 */
class Security {

	/** A gateway's sensors and linkages, as the seed file holds them. */
	static class Linkages {
		ArrayList<SafeCondition> devicelist = new ArrayList<SafeCondition>();
		ArrayList<TriggerLinkageInfo> triggerlist = new ArrayList<TriggerLinkageInfo>();
	}

	/** History keys: the local time of the event. */
	private static final String KEY_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final CloudState state;

	Security(CloudState state) {
		this.state = state;
	}

	/** The replies to a security request, or null when the request is not one of them. */
	List<ServerCommand> handle(CloudState.Account account, ClientCommand request) {
		if (request instanceof CMD7A_QueryLinkageInformation) {
			return linkage(account, (CMD7A_QueryLinkageInformation) request);
		}
		if (request instanceof CMD7C_EditTriggerAction) {
			return action(account, ((CMD7C_EditTriggerAction) request).getCommandhex());
		}
		return null;
	}

	/**
	 * A gateway (type 29) commanded with "A2" + its id + the new state byte: the byte takes the
	 * place of the state byte (hex characters 4-5) of the stored data, as the gateway reports it
	 * back. Other data is not a gateway state and is stored as sent.
	 */
	static String gatewayData(Device stored, String sent) {
		String prefix = "A2" + stored.getId();
		String old = ((TranDevice) stored).getDevdata();
		if (sent == null || !sent.startsWith(prefix) || sent.length() != prefix.length() + 2 || old == null || old.length() < 6) {
			return sent;
		}
		return old.substring(0, 4) + sent.substring(prefix.length()) + old.substring(6);
	}

	/**
	 * A sensor reports an alarm: a history row of now is stored for the device and every session
	 * of the user hears of it (FA).
	 */
	void alarm(CloudState.Account account, String devid, RowData data, String message) {
		String logid = addRow(rows(account, devid), data);
		CMDFA_ServerQueryNotification ntf = new CMDFA_ServerQueryNotification();
		ntf.setNtfid(logid);
		ntf.setUid(account.userid);
		ntf.setDevid(devid);
		ntf.setEmglevel("1");
		ntf.setMessage(message);
		ntf.setNtftime(new SimpleDateFormat(KEY_FORMAT).format(new Date()));
		state.pushToAccount(account, ntf);
	}

	private static String addRow(List<Row> rows, RowData data) {
		String logid = UUID.randomUUID().toString();
		rows.add(new Row(logid, new SimpleDateFormat(KEY_FORMAT).format(new Date()), 1, data, "alarm"));
		return logid;
	}

	static List<Row> rows(CloudState.Account account, String devid) {
		List<Row> rows = account.history.get(devid);
		if (rows == null) {
			rows = new ArrayList<Row>();
			account.history.put(devid, rows);
		}
		return rows;
	}

	static Linkages linkages(CloudState.Account account, String gateway) {
		Linkages linkages = account.linkages.get(gateway);
		if (linkages == null) {
			linkages = new Linkages();
			account.linkages.put(gateway, linkages);
		}
		return linkages;
	}

	/**
	 * list; add_trigger (a free keycode 1..32, no actions yet); edit (names); edit_trigger
	 * (condition); del_trigger. The reply carries the act and the gateway's whole lists.
	 */
	private List<ServerCommand> linkage(CloudState.Account account, CMD7A_QueryLinkageInformation request) {
		String act = request.getAct();
		Linkages stored = linkages(account, request.getGatewaysn());
		List<TriggerLinkageInfo> sent = request.getTriggerlist() == null ? new ArrayList<TriggerLinkageInfo>() : request.getTriggerlist();
		for (TriggerLinkageInfo info : sent) {
			TriggerLinkageInfo old = trigger(stored, info.getKeycode());
			if ("add_trigger".equals(act)) {
				if (old != null || info.getKeycode() < 1 || info.getKeycode() > 32) {
					return CloudState.reply(new CMDFF_ServerException(10, "keycode in use"));
				}
				stored.triggerlist.add(new TriggerLinkageInfo(info.getKeycode(), info.getName(), info.getCondition(), new ArrayList<ActionLinkage>()));
			} else if (old == null) {
				if (!"list".equals(act)) {
					return CloudState.reply(new CMDFF_ServerException(10, "no such linkage"));
				}
			} else if ("edit".equals(act)) {
				old.setName(info.getName());
			} else if ("edit_trigger".equals(act)) {
				old.setCondition(info.getCondition());
			} else if ("del_trigger".equals(act)) {
				stored.triggerlist.remove(old);
			}
		}
		return CloudState.reply(list(act, request.getGatewaysn(), stored));
	}

	/**
	 * commandhex: action device id (14) + "80" add or "40" remove + gateway id (14) + linkage key
	 * mask (8, bit 31 = keycode 1) + reverse flags (8) + control code. The action is added to or
	 * removed from every linkage of the mask; the new list follows the reply.
	 */
	private List<ServerCommand> action(CloudState.Account account, String hex) {
		if (hex == null || hex.length() < 46) {
			return CloudState.reply(new CMDFF_ServerException(10, "bad command"));
		}
		String sn = hex.substring(0, 14);
		String op = hex.substring(14, 16);
		String gateway = hex.substring(16, 30);
		long keys = Long.parseLong(hex.substring(30, 38), 16);
		long flags = Long.parseLong(hex.substring(38, 46), 16);
		String controlcode = hex.substring(46);
		Linkages stored = linkages(account, gateway);
		for (TriggerLinkageInfo info : stored.triggerlist) {
			long bit = 1L << (32 - info.getKeycode());
			if ((keys & bit) == 0) {
				continue;
			}
			for (int i = info.getActionlist().size() - 1; i >= 0; i--) {
				if (info.getActionlist().get(i).getSn().equals(sn)) {
					info.getActionlist().remove(i);
				}
			}
			if ("80".equals(op)) {
				info.getActionlist().add(new ActionLinkage(sn, controlcode, (flags & bit) != 0 ? 1 : 0));
			}
		}
		return new ArrayList<ServerCommand>(Arrays.asList(new CMD7D_ServerEditTriggerAction(hex), list("list", gateway, stored)));
	}

	private static CMD7B_ServerQueryLinkageInformation list(String act, String gateway, Linkages stored) {
		return new CMD7B_ServerQueryLinkageInformation(act, gateway, new ArrayList<SafeCondition>(stored.devicelist),
				new ArrayList<TriggerLinkageInfo>(stored.triggerlist));
	}

	private static TriggerLinkageInfo trigger(Linkages stored, int keycode) {
		for (TriggerLinkageInfo info : stored.triggerlist) {
			if (info.getKeycode() == keycode) {
				return info;
			}
		}
		return null;
	}
}
