/*
 * Round-trips server commands through CommandCodec. Each test packs a command the way the server
 * would, parses the bytes back, and checks the parsed type and fields. It also checks what parsing
 * changes and what it refuses. A login permit replaces the session key held by ClientCMDHelper,
 * and empty input parses as idle. An unknown command byte or a changed frame throws
 * ProtocolException2, each with its own code.
 */
package com.prirolia.protocol.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prirolia.protocol.ClientCMDHelper;
import com.prirolia.protocol.cmd.server.CMD01_ServerLoginPermit;
import com.prirolia.protocol.cmd.server.CMD03_ServerLoginRespond;
import com.prirolia.protocol.cmd.server.CMD05_ServerRespondAllDeviceList;
import com.prirolia.protocol.cmd.server.CMDFD_ServerIdleSucc;
import com.prirolia.protocol.cmd.server.CMD_Idle;
import com.prirolia.protocol.exception.ProtocolException2;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.object.other.Server;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommandCodecTest {

	/**
	 * The codec is a singleton, and the session key lives in ClientCMDHelper, so tests that depend
	 * on the key set it themselves first.
	 */
	private final CommandCodec codec = CommandCodec.getInstance();

	@Test
	public void deviceListIsParsedIntoTypedDevices() {
		Device plug = new Device("01020304050607", "", "Plug", "room1", true,
				new ArrayList<Power>(Arrays.asList(new Power(0, true), new Power(1, false))));
		plug.setType(2);
		LightCDevice lamp = new LightCDevice("01020304050608", "", "Lamp", "room1", true,
				new ArrayList<Power>(Arrays.asList(new Power(0, true))), 40);
		lamp.setType(4);
		LightRGBDevice strip = new LightRGBDevice("01020304050609", "", "Strip", "room2", 15);
		strip.setR(200);
		TranDevice airer = new TranDevice("0102030405060A", "", "", "", false, "0110");
		airer.setType(28);

		// Four devices of different classes; parsing has to rebuild each class from its type.
		List<Device> devices = Arrays.asList(plug, lamp, strip, airer);
		ServerCommand parsed = codec.parseCommand(codec.packCommand(new CMD05_ServerRespondAllDeviceList(devices)));

		assertEquals(5, parsed.CMDByte);
		List<Device> back = ((CMD05_ServerRespondAllDeviceList) parsed).getDeviceList();
		assertEquals(4, back.size());
		// Type 2 comes back as a plain Device and keeps both ways with their states.
		assertEquals(Device.class, back.get(0).getClass());
		assertEquals(2, back.get(0).getPower().size());
		assertTrue(back.get(0).getPower().get(0).isOn());
		assertFalse(back.get(0).getPower().get(1).isOn());
		assertEquals(40, ((LightCDevice) back.get(1)).getLight());
		assertEquals("Lamp", back.get(1).getName());
		assertEquals(200, ((LightRGBDevice) back.get(2)).getR());
		assertEquals("0110", ((TranDevice) back.get(3)).getDevdata());
		// The TranDevice's offline flag survives the round trip as well.
		assertFalse(back.get(3).isOnline());
	}

	@Test
	public void loginReplyCarriesTheUser() {
		UserInfo user = new UserInfo("Ann", "secret", "", "u-17", "13800000000", "ann@example.com", null, 8);
		// Parsing must turn the bytes back into a CMD03 with the user's fields.
		ServerCommand parsed = codec.parseCommand(codec.packCommand(new CMD03_ServerLoginRespond(true, false, user, null)));

		CMD03_ServerLoginRespond reply = (CMD03_ServerLoginRespond) parsed;
		assertTrue(reply.isResult());
		assertEquals("u-17", reply.getInfo().getUserid());
		assertEquals("13800000000", reply.getInfo().getPhone());
	}

	@Test
	public void loginPermitSwitchesTheSessionKey() {
		// Packing and parsing share the empty key; parsing the permit is what sets the key to k2.
		ClientCMDHelper.getInstance().setKey("");
		codec.parseCommand(codec.packCommand(new CMD01_ServerLoginPermit("k2", "127.0.0.1", true, new ArrayList<Server>())));
		assertEquals("k2", ClientCMDHelper.getInstance().getKey());

		ClientCMDHelper.getInstance().setKey("");
		byte[] oldKeyFrame = codec.packCommand(new CMDFD_ServerIdleSucc());
		ClientCMDHelper.getInstance().setKey("k2");
		// The frame's check was made under the empty key, so it no longer passes once the key is
		// k2.
		assertFalse(codec.isLegalData(oldKeyFrame));
	}

	@Test
	public void emptyDataIsIdleAndUnknownCommandIsRefused() {
		// Zero bytes parse to CMD_Idle rather than throwing.
		assertTrue(codec.parseCommand(new byte[0]) instanceof CMD_Idle);
		ServerCommand unknown = new ServerCommand();
		// No parser exists for 0x7F, so parsing fails with code -2.
		unknown.CMDByte = 0x7F;
		try {
			codec.parseCommand(codec.packCommand(unknown));
			fail("an unknown command byte must be refused");
		} catch (ProtocolException2 e) {
			assertEquals(-2, e.getCode());
		}
	}

	@Test
	public void tamperedFrameIsIllegal() {
		byte[] frame = codec.packCommand(new CMD05_ServerRespondAllDeviceList(new ArrayList<Device>()));
		// Flips one bit of byte 17, so the checksum no longer matches and parsing fails with code
		// -1.
		frame[17] ^= 0x40;
		try {
			codec.parseCommand(frame);
			fail("a frame whose checksum does not match must be refused");
		} catch (ProtocolException2 e) {
			assertEquals(-1, e.getCode());
		}
	}
}
