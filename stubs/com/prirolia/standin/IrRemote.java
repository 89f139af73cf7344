package com.prirolia.standin;

import com.prirolia.protocol.object.device.TranDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The universal IR remote (type 32) as the stand-in server keeps it. Its devdata is hex text: an
 * 8-character header, then one record per remote, led by its length byte: id (1 byte), type (1),
 * code sign (2), code version (1), state (4). A control request carries one frame in devdata,
 * which changes the stored records:
 * <ul>
 * <li>A0 id type 000000: adds the remote (sign 0000, version 00), or resets the one with that id;</li>
 * <li>A2 id type sign version key 000000: a key press; the remote's state becomes key 000000;</li>
 * <li>A3 ...: a test code sent to the appliance; nothing is stored;</li>
 * <li>A4 id type sign version count index code8 length code: one uploaded key; after the last one
 * (index = count - 1) the remote's sign becomes the key count and its version the frame's.</li>
 * </ul>
 * The device answers in upper-case hex, whatever case the frame came in.
 */
class IrRemote {

	static final int TYPE = 32;

	private static final String HEADER = "00000000";

	/** Applies the requested frame to the stored records: wanted then carries the whole devdata. */
	static void apply(CloudState.Account account, TranDevice stored, TranDevice wanted) {
		String frame = wanted.getDevdata() == null ? "" : wanted.getDevdata().toUpperCase();
		List<String> frames = account.irframes.get(stored.getId());
		if (frames == null) {
			frames = new ArrayList<String>();
			account.irframes.put(stored.getId(), frames);
		}
		frames.add(frame);

		String devdata = stored.getDevdata() == null || stored.getDevdata().length() < 8 ? HEADER : stored.getDevdata().toUpperCase();
		List<String> records = new ArrayList<String>();
		for (int i = 8; i + 2 <= devdata.length();) {
			int end = i + 2 + Integer.parseInt(devdata.substring(i, i + 2), 16) * 2;
			if (end > devdata.length()) {
				break;
			}
			records.add(devdata.substring(i + 2, end));
			i = end;
		}

		if (frame.startsWith("A0") && frame.length() >= 6) {
			String record = frame.substring(2, 6) + "0000" + "00" + "00000000";
			int at = find(records, frame.substring(2, 4), null);
			if (at < 0) {
				records.add(record);
			} else {
				records.set(at, record);
			}
		} else if (frame.startsWith("A2") && frame.length() >= 14) {
			int at = find(records, frame.substring(2, 4), frame.substring(4, 6));
			if (at >= 0) {
				records.set(at, records.get(at).substring(0, 10) + frame.substring(12, 14) + "000000");
			}
		} else if (frame.startsWith("A4") && frame.length() >= 20) {
			int at = find(records, frame.substring(2, 4), frame.substring(4, 6));
			int count = Integer.parseInt(frame.substring(12, 16), 16);
			int index = Integer.parseInt(frame.substring(16, 20), 16);
			if (at >= 0 && index == count - 1) {
				String record = records.get(at);
				records.set(at, record.substring(0, 4) + frame.substring(12, 16) + frame.substring(10, 12) + record.substring(10));
			}
		}

		StringBuilder out = new StringBuilder(devdata.substring(0, 8));
		for (String record : records) {
			out.append(String.format("%02X", record.length() / 2)).append(record);
		}
		wanted.setDevdata(out.toString());
	}

	private static int find(List<String> records, String id, String type) {
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).startsWith(id) && (type == null || records.get(i).startsWith(type, 2))) {
				return i;
			}
		}
		return -1;
	}
}
