/*
 * Checks the LAN path's encodings. The app's FrameBuilder must produce the same frame as the
 * server's PacketCodec for the same body and checksum seed. DeviceCodec must turn switch and light
 * devices into data bytes and back. Both sides are given SEED, so their check bytes can be
 * compared directly.
 */
package com.prirolia.protocol.lan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirolia.protocol.lan.frame.DeviceCodec;
import com.prirolia.protocol.lan.frame.FrameBuilder;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.server.protocol.PacketCodec;
import com.prirolia.server.protocol.packet.Packet;

import org.junit.Test;

import java.util.Arrays;

/**
 * The LAN frame's check bytes and the device data encodings that the LAN path rests on.
 */
public class LanFrameTest {

	private static final byte[] SEED = { 0x12, (byte) 0xA4, 0x7F, (byte) 0x80 };

	@Test
	public void appFrameChecksAgreeWithTheDeviceCodec() {
		FrameBuilder builder = new FrameBuilder();
		// The builder's seed array is filled in place rather than replaced.
		System.arraycopy(SEED, 0, builder.checksumSeed, 0, 4);
		byte[] data = { 0x00, 0x12, 0x4B, 0x00, 0x01, 0x0D, 0x01, 0x04, (byte) 0x80, 30, 40, 0 };
		byte[] frame = builder.buildFrame(0x09, data);

		// Byte 3 holds the length of the whole frame.
		assertEquals(frame.length, frame[3]);
		byte[] body = Arrays.copyOfRange(frame, 10, frame.length);
		// Repacks the body from byte 10 on with two zero bytes and the same seed; equal arrays
		// mean the header and check bytes agree.
		byte[] packed = PacketCodec.getInstance().pack(packet(body), new byte[2], SEED);
		assertArrayEquals(frame, packed);

		data[9] = 31;
		byte[] changed = builder.buildFrame(0x09, data);
		// Changing the byte at index 9 from 30 to 31 must change the check bytes at 6 to 9.
		assertFalse(Arrays.equals(Arrays.copyOfRange(frame, 6, 10), Arrays.copyOfRange(changed, 6, 10)));
	}

	@Test
	public void switchWaysAreBitsFromTheTop() {
		Device wallSwitch = new Device("00124B00010301", "", "", "", true,
				Arrays.asList(power(0, true), power(1, false), power(2, true)));
		wallSwitch.setType(3);
		byte[] encoded = DeviceCodec.encodeDevice(wallSwitch);
		// 0xA0 is 1010 0000, so ways 0, 1 and 2 read on, off, on from the highest bit; the leading
		// 2 counts the two bytes after it, which the decode call skips.
		assertArrayEquals(new byte[] { 2, (byte) 0xE0, (byte) 0xA0 }, encoded);

		Device back = DeviceCodec.decodeDevice(3, Arrays.copyOfRange(encoded, 1, 3), wallSwitch.getId(), 1);
		assertEquals(3, back.getPower().size());
		assertTrue(back.getPower().get(0).isOn());
		assertFalse(back.getPower().get(1).isOn());
		assertTrue(back.getPower().get(2).isOn());
		// Decoding no data bytes with a last argument of 0 gives an offline device.
		assertFalse(DeviceCodec.decodeDevice(3, new byte[0], wallSwitch.getId(), 0).isOnline());
	}

	@Test
	public void lightsRoundTripAndRgbNeedsElevenBytes() {
		LightCWDevice lamp = new LightCWDevice("00124B00010D01", "", "", "");
		lamp.setType(13);
		lamp.setPower(true);
		lamp.setBrightness(200);
		lamp.setColortemp(40);
		byte[] encoded = DeviceCodec.encodeDevice(lamp);
		// The leading byte is skipped here as for the switch.
		LightCWDevice back = (LightCWDevice) DeviceCodec.decodeDevice(13, Arrays.copyOfRange(encoded, 1, encoded.length), lamp.getId(), 1);
		assertTrue(back.isPower());
		assertEquals(200, back.getBrightness());
		assertEquals(40, back.getColortemp());

		LightRGBDevice strip = (LightRGBDevice) DeviceCodec.decodeDevice(6, new byte[10], "00124B00010601", 1);
		// Ten bytes are too few for an RGB light, so its power stays null.
		assertNull(strip.getPower());
	}

	private static Power power(int way, boolean on) {
		Power power = new Power();
		power.setWay(way);
		power.setOn(on);
		return power;
	}

	private static Packet packet(final byte[] body) {
		return new Packet() {
			@Override
			public byte[] toBytes() {
				return body;
			}
		};
	}
}
