/*
 * Wraps a device payload in a frame with an 11-byte header that holds a total-length byte, the
 * device type and a four-byte checksum over the whole frame mixed with this instance's
 * checksumSeed. The static hex helpers convert bytes to uppercase hex strings and back for
 * DeviceCodec's pass-through devices.
 */
package com.prirolia.protocol.lan.frame;

import java.io.Serializable;

public class FrameBuilder implements Serializable
{
	/**
	 * Per-instance bytes added into checksum bytes 6 to 9, one each; the field is public and
	 * mutable.
	 */
	public byte checksumSeed[] =
	{ (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	public byte[] buildFrame(int _devicetype, byte[] data)
	{
		// An 11-byte header precedes the payload, and frame[3] stores the total length cast to a
		// byte, e.g. a 3-byte payload gives 14.
		int length = 11 + data.length;
		byte deviceType = (byte) _devicetype;
		byte[] frame = new byte[length];

		frame[0] = (byte) 0xff;
		frame[1] = (byte) 0xff;
		frame[2] = (byte) 0x00;
		frame[3] = (byte) length;
		frame[4] = (byte) 0x00;
		frame[5] = (byte) 0x00;
		frame[10] = deviceType;

		for (int i = 0; i < data.length; i++)
		{
			frame[i + 11] = data[i];
		}
		// 填充验证码
		frame[6] = (byte) 0x00;
		// The checksum bytes are zeroed while summing, so they add nothing to sum.
		frame[7] = (byte) 0x00;
		frame[8] = (byte) 0x00;
		frame[9] = (byte) 0x00;
		// 计算验证码
		byte[] sum =
		{ (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		// sum[j] adds every fourth frame byte from index j, wrapping as a byte. Each checksum byte
		// then adds frame[5], its seed byte and, from frame[7] on, the checksum byte before it, so
		// the four must be computed in order.
		for (int j = 0; j < 4; j++)
		{
			for (int k = j; k < frame.length; k += 4)
				sum[j] += frame[k];
		}
		frame[6] = (byte) (sum[0] + frame[5] + checksumSeed[0]);
		frame[7] = (byte) (sum[1] + frame[5] + checksumSeed[1] + frame[6]);
		frame[8] = (byte) (sum[2] + frame[5] + checksumSeed[2] + frame[7]);
		frame[9] = (byte) (sum[3] + frame[5] + checksumSeed[3] + frame[8]);

		return frame;
	}

	/**
	 * 将字节数组转换为16进制字符串
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder("");
		// Returns null, not an empty string, for null or empty input.
		if (bytes == null || bytes.length <= 0)
		{
			return null;
		}
		for (int i = 0; i < bytes.length; i++)
		{
			// Masking with 0xFF keeps negative bytes positive, e.g. (byte)0xF0 gives "f0". Single
			// digits get a leading 0, e.g. 0x0A gives "0A".
			String hexstr = Integer.toHexString(bytes[i] & 0xFF);
			if (hexstr.length() < 2)
			{
				hex.append(0);
			}
			hex.append(hexstr);
		}
		return hex.toString().toUpperCase();
	}

	/**
	 * 将16进制字符串转换为字节数组
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hexToBytes(String hex)
	{
		if (hex == null || hex.equals(""))
		{
			return null;
		}
		hex = hex.toLowerCase();
		// Two characters make one byte, e.g. "03a1" gives {0x03, 0xA1}; a trailing odd character
		// is not read.
		byte[] bytes = new byte[hex.length() / 2];
		char[] hex2char = hex.toCharArray();
		for (int i = 0; i < bytes.length; i++)
		{
			byte temp = (byte) (charToByte(hex2char[2 * i]) << 4);
			byte temp1 = charToByte(hex2char[2 * i + 1]);
			bytes[i] = (byte) (temp | temp1);
		}
		return bytes;
	}

	private static byte charToByte(char c)
	{
		// Looks up the digit in lowercase only; hexToBytes lowercases its input before calling
		// this.
		return (byte) ("0123456789abcdef".indexOf(c));
	}
}
