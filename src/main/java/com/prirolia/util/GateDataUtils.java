package com.prirolia.util;

/**
 * Builds the door lock's (type 25) command frames that travel in a GateLockDevice's devdata.
 * Every frame starts with its command byte and the lock's 4-byte serial:
 * <ul>
 * <li>0xA1 one-shot open: A1 sn[4] phone-id</li>
 * <li>0xA2 open with the keypad password: A2 sn[4] n password[n] phone-id</li>
 * <li>0xA3 set a shared one-time password: A3 sn[4] n password[n] phone-id</li>
 * <li>0xAA unlock methods: AA sn[4] bits (0x80, 0x40, 0x20, 0x10, 0x08)</li>
 * </ul>
 * Password digits go as ASCII; phone-id is the phone's id (IMEI) as ASCII, left out when unknown.
 */
public class GateDataUtils {

	public static byte[] oneShotOpenGate(byte[] sn, String imei) {
		return concat(head((byte) 0xA1, sn), ascii(imei));
	}

	public static byte[] remotePasOpenGate(byte[] sn, String pas, String imei) {
		return concat(concat(head((byte) 0xA2, sn), password(pas)), ascii(imei));
	}

	public static byte[] setChangePas(byte[] sn, String pas, String imei) {
		return concat(concat(head((byte) 0xA3, sn), password(pas)), ascii(imei));
	}

	public static byte[] canOpenGate(byte cmd, byte[] sn) {
		return concat(head((byte) 0xAA, sn), new byte[] { cmd });
	}

	private static byte[] head(byte command, byte[] sn) {
		return new byte[] { command, sn[0], sn[1], sn[2], sn[3] };
	}

	private static byte[] password(String pas) {
		byte[] digits = ascii(pas);
		return concat(new byte[] { (byte) digits.length }, digits);
	}

	private static byte[] ascii(String text) {
		if (text == null) {
			return new byte[0];
		}
		byte[] out = new byte[text.length()];
		for (int i = 0; i < out.length; i++) {
			out[i] = (byte) text.charAt(i);
		}
		return out;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] out = new byte[a.length + b.length];
		System.arraycopy(a, 0, out, 0, a.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}
}
