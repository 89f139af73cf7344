package com.prirolia.util;

/**
 * Conversions between hex text, binary text and numbers used to read and write device data.
 */
public class Tool_TypeTranslated {

	/**
	 * Hex text to binary text, four bits per hex digit, leading zeros kept ("0A" gives "00001010").
	 */
	public static String hexString2binaryString(String hexString) {
		if (hexString == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hexString.length(); i++) {
			String bits = Integer.toBinaryString(Integer.parseInt(hexString.substring(i, i + 1), 16));
			for (int j = bits.length(); j < 4; j++) {
				sb.append('0');
			}
			sb.append(bits);
		}
		return sb.toString();
	}

	/**
	 * Binary text to upper-case hex text, one hex digit per four bits; a length that is not a
	 * multiple of four is padded with leading zeros ("00001010" gives "0A").
	 */
	public static String binaryString2hexString(String bString) {
		if (bString == null) {
			return null;
		}
		StringBuilder bits = new StringBuilder(bString);
		while (bits.length() % 4 != 0) {
			bits.insert(0, '0');
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bits.length(); i += 4) {
			sb.append(Integer.toHexString(Integer.parseInt(bits.substring(i, i + 4), 2)).toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * A number whose decimal digits are binary digits (101) to its value (5).
	 */
	public static int BinaryToDecimal(int binaryNumber) {
		int decimal = 0;
		int p = 0;
		while (binaryNumber != 0) {
			decimal += (binaryNumber % 10) * (1 << p);
			binaryNumber = binaryNumber / 10;
			p++;
		}
		return decimal;
	}
}
