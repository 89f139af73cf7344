/*
 * Converts device state objects to and from the compact byte payloads carried in LAN frames,
 * choosing the layout by the numeric device type. encodeDevice turns a Device into a payload whose
 * first byte is the number of bytes that follow it. decodeDevice reads a payload without that
 * count byte and builds the matching Device subclass from the type code, id and len. Pass-through
 * types travel as uppercase hex strings through FrameBuilder's hex helpers. A zero len in decoding
 * returns a device with no state before any byte of data is read.
 */
package com.prirolia.protocol.lan.frame;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.LockDoorDevice;
import com.prirolia.protocol.object.device.SecurityDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.object.device.WaterHeaterDevice;

import java.util.ArrayList;
import java.util.List;

public class DeviceCodec
{
	/**
	 * Picks the payload layout from getType(); any type not matched by an earlier branch is cast
	 * to TranDevice. The cast branches need the matching subclass, or a ClassCastException is
	 * thrown.
	 */
	public static byte[] encodeDevice(Device device)
	{
		byte[] msg=null;
		if (device.getType() < 4)
		{
			// Way i maps to bit 7-i, so way 0 is the top bit. Example: three ways with only way 1
			// on give way=0xE0 and onoff=0x40.
			int way = 0;
			int onoff = 0;
			for (int i = 0; i < device.getPower().size(); i++)
			{
				way |= 1 << (7 - i);
				if (device.getPower().get(i).isOn())
					onoff |= 1 << (7 - i);
			}
			msg = new byte[]
			{ 0x02, (byte) way, (byte) onoff };
		}
		else if (device.getType() == 7)
		{
			// Type 7 uses the same one-bit-per-way layout as types below 4.
			int way = 0;
			int onoff = 0;
			for (int i = 0; i < device.getPower().size(); i++)
			{
				way |= 1 << (7 - i);
				if (device.getPower().get(i).isOn())
					onoff |= 1 << (7 - i);
			}
			msg = new byte[]
			{ 0x02, (byte) way, (byte) onoff };
		}
		else if (device.getType() == 4)
		{
			// Only the first power entry is encoded, as 0x80 for on or 0 for off, followed by the
			// light level.
			LightCDevice ld = (LightCDevice) device;
			msg = new byte[]
			{ 0x02, (byte) ((device.getPower().get(0).isOn() ? 1 : 0) << 7), (byte) ld.getLight() };
		}
		else if (device.getType() == 13)
		{
			// Same power byte as type 4, followed by brightness, colour temperature and mode, with
			// 0x04 counting those four bytes.
			LightCWDevice ld = (LightCWDevice) device;
			msg = new byte[]
			{ 0x04, (byte) ((device.getPower().get(0).isOn() ? 1 : 0) << 7), (byte) ld.getBrightness(),
					(byte) ld.getColortemp(), (byte) ld.getMode() };
		}
		else if ((device.getType() == 0x06) || (device.getType() == 0x0B) || (device.getType() == 0x0C)
				|| (device.getType() == 0xF))
		{
			// Only one way reaches the payload. The first list entry that is on with way 0 or way
			// 1 decides: 0x80 for way 0, 0x40 for way 1. If both are on, the earlier entry wins;
			// if none is on, the value stays 0.
			int power = 0;
			for(int i=0; i<device.getPower().size(); i++)
			{
				Power temp = device.getPower().get(i);
				if(temp.getWay() == 0)
				{
					if(temp.isOn() == true)
					{
						power = 0x80;
						break;
					}
				}
				else if(temp.getWay() == 1)
				{
					if(temp.isOn() == true)
					{
						power = 0x40;
						break;
					}
				}
			}
			LightRGBDevice ld = (LightRGBDevice) device;
			// Twelve bytes: 0x0b counts the eleven that follow, 0x03 is a fixed second byte, and
			// each field is truncated to its low 8 bits.
			msg = new byte[]
			{ (byte) 0xb, (byte) 0x3, (byte) power, (byte) ld.getBrightness1(),
					(byte) ld.getColortemp(), (byte) ld.getBrightness2(),
					(byte) ld.getR(), (byte) ld.getG(), (byte) ld.getB(),
					(byte) ld.getMode(), (byte) ld.getFreq(),
					(byte) ld.getReserve() };
		}
		else if(device.getType() == 16)
		{
			// Only ways that are on set a bit, and they set it in both masks, so way and onoff
			// always come out equal for type 16.
			int way = 0;
			int onoff = 0;
			for (int i = 0; i < device.getPower().size(); i++)
			{
				if (device.getPower().get(i).isOn() == true)
				{
					way |= 1 << (7 - i);
					onoff |= 1 << (7 - i);

				}
			}
			msg = new byte[]
			{ 0x02, (byte) way, (byte) onoff };
		}
		else if (device.getType() == 10)
		{
			AirTypeADevice d = (AirTypeADevice) device;
			// The power byte is 32, plus 1 when on: 33 for on, 32 for off.
			int power = (d.isPower() == true) ? 32 + 1 : 32;
			// 0x1c counts 28 following bytes: 17 field bytes, with the group split low byte first,
			// then 11 zero bytes. These are the same offsets decodeDevice reads for type 10.
			msg = new byte[]
			{ 0x1c, (byte) d.getRoomtemp(), (byte) (d.getGroup() & 0xff), (byte) ((d.getGroup() >> 8) & 0xff),
					(byte) d.getMode(), (byte) d.getTemp(), (byte) d.getSpeed(), (byte) d.getDirect(),
					(byte) d.getAdirect(), (byte) d.getMdirect(), (byte) d.getCkhour(), (byte) d.getTimeon(),
					(byte) d.getTimeoff(), (byte) d.getKeyval(), (byte) power, (byte) d.getTmstate7(),
					(byte) d.getTmstate3(), (byte) d.getCkminute(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		}
		else if (device.getType() == 5)
		{
			AirType5Device d = (AirType5Device) device;
			int power = (d.isPower() == true) ? 32 + 1 : 32;
			// Same 17 field bytes as type 10, with 0x11 as the count and no trailing zeros.
			msg = new byte[]
			{ 0x11, (byte) d.getRoomtemp(), (byte) (d.getGroup() & 0xff), (byte) ((d.getGroup() >> 8) & 0xff),
					(byte) d.getMode(), (byte) d.getTemp(), (byte) d.getSpeed(), (byte) d.getDirect(),
					(byte) d.getAdirect(), (byte) d.getMdirect(), (byte) d.getCkhour(), (byte) d.getTimeon(),
					(byte) d.getTimeoff(), (byte) d.getKeyval(), (byte) power, (byte) d.getTmstate7(),
					(byte) d.getTmstate3(), (byte) d.getCkminute() };
		}
		else
		{
			TranDevice ld = (TranDevice) device;
			// devdata is a hex string, so its byte count is half its length. The count is
			// prepended as two hex digits, e.g. "A1B2C3" gives "03A1B2C3" and then the bytes 03 A1
			// B2 C3. Case does not matter because hexToBytes lowercases its input.
			int length = ld.getDevdata().length() / 2;
			String frame_length;
			if (length < 16)
			{
				frame_length = "0" + Integer.toHexString(length).toUpperCase() + ld.getDevdata();
			}
			else
			{
				frame_length = Integer.toHexString(length) + ld.getDevdata();

			}
			msg = FrameBuilder.hexToBytes(frame_length);
		}
		return msg;
	}

	/**
	 * len is only tested for zero; parsing reads data, and some types also check data.length.
	 * Every returned device has its type set to the given type.
	 */
	public static Device decodeDevice(int type, byte[] data, String id, int len)
	{
		int power_way = 0;
		Device device = null;
		List<Power> list = new ArrayList<Power>();
		if (type == 1 || type == 2 || type == 3)
		{
			if (len == 0)
			{
				device = new Device(id, "", "", "", false, null);
				device.setType(type);
				return device;
			}
			// The way count comes from the lowest set bit of data[0]. Bit i set means ways 0 to
			// 7-i exist, e.g. data[0]=0xE0 has lowest bit 5, so power_way=3. A zero data[0]
			// creates no ways.
			for (int i = 0; i < 8; i++)
			{
				if ((data[0] & (1 << i)) >= 1)
				{
					power_way = 8 - i;
					break;
				}
			}
			for (int i = 0; i < power_way; i++)
			{
				Power p = new Power();
				p.setWay(i);
				// Way i reads bit 7-i of data[1], mirroring the packing in encodeDevice.
				p.setOn((data[0x01] & (1 << (7 - i))) >= 1);
				list.add(p);
			}
			device = new Device(id, "", "", "", true, list);
		}
		else if (type == 4)
		{
			if (len == 0)
			{
				device = new LightCDevice(id, "", "", "", false, null, 0);
				device.setType(type);
				return device;
			}
			Power p = new Power();
			p.setWay(0);
			// Any nonzero data[0] counts as on; data[1] is the light level.
			p.setOn(data[0] != 0x00);
			list.add(p);
			device = new LightCDevice(id, "", "", "", true, list, data[1]);
		}
		else if (type == 13)
		{
			if (len == 0)
			{
				device = new LightCWDevice(id, "", "", "");
				device.setType(type);
				return device;
			}
			device = new LightCWDevice(id, "", "", "");
			// Brightness and colour temperature are masked to 0..255. Power is on for any nonzero
			// data[0], which covers the 0x80 written by encodeDevice.
			device.setOnline(true);
			((LightCWDevice) device).setPower(data[0] != 00);
			((LightCWDevice) device).setBrightness(data[1] & 0xff);
			((LightCWDevice) device).setColortemp(data[2] & 0xff);
			((LightCWDevice) device).setMode(data[3]);
		}
		else if ((type == 0x06) || (type == 0x0B) || (type == 0x0C))
		{
			if (len == 0)
			{
				device = new LightRGBDevice(id, "", "", "", type);
				device.setType(type);
				return device;
			}
			device = new LightRGBDevice(id, "", "", "", type);
			device.setOnline(true);
			LightRGBDevice d = (LightRGBDevice) device;
			// Fields are parsed only for an 11-byte payload; otherwise the device is online with
			// its defaults. The offsets are the encoded layout without the 0x0b count byte:
			// data[0] is the fixed 0x03, data[1] is power, and data[10] is not read.
			if((data != null) &&(data.length == 11))
			{
				// 两路: 0x80 第一路开, 0x40 第二路开
				Power p = new Power();
				p.setWay(0);
				p.setOn(false);
				Power p1 = new Power();
				p1.setWay(1);
				p1.setOn(false);
				// Only an exact 0x80 or 0x40 turns a way on; any other value, such as 0xC0, leaves
				// both ways off.
				if((data[1]&0xff) == 0x80)
				{
					p.setOn(true);
					p1.setOn(false);
				}
				else if((data[1]&0xff) == 0x40)
				{
					p.setOn(false);
					p1.setOn(true);
				}
				d.setBrightness1(data[2] & 0xff);
				d.setColortemp(data[3] & 0xff);
				d.setBrightness2(data[4] & 0xff);
				d.setR(data[5] & 0xff);
				d.setG(data[6] & 0xff);
				d.setB(data[7] & 0xff);
				d.setMode(data[8] & 0xff);
				d.setFreq(data[9] & 0xff);
				list.add(p);
				list.add(p1);
				device.setPower(list);
			}

		}
		else if(type == 15)
		{
			if (len == 0)
			{
				device = new LightRGBDevice(id, "", "", "", type);
				device.setType(type);
				return device;
			}
			device = new LightRGBDevice(id, "", "", "", type);
			device.setOnline(true);
			LightRGBDevice d = (LightRGBDevice) device;
			if((data != null) &&(data.length == 11))
			{
				Power p = new Power();
				p.setWay(0);
				// Type 15 has a single way, which is on only when data[1] is exactly 0x80; the
				// other fields use the type 0x06 offsets.
				if((data[1]&0xff) == 0x80)
				{
					p.setOn(true);
				}
				else
				{
					p.setOn(false);
				}
				list.add(p);
				d.setBrightness1(data[2] & 0xff);
				d.setColortemp(data[3] & 0xff);
				d.setBrightness2(data[4] & 0xff);
				d.setR(data[5] & 0xff);
				d.setG(data[6] & 0xff);
				d.setB(data[7] & 0xff);
				d.setMode(data[8] & 0xff);
				d.setFreq(data[9] & 0xff);
				device.setPower(list);
			}
		}
		else if((type == 9) || (type == 24))
		{
			if (len == 0)
			{
				device = new Device(id, "", "", "", false, null);
				device.setType(type);
				return device;
			}
			// Types 9 and 24 carry no parsed state: the device is online with an empty power list,
			// and data is unused.
			device = new Device(id, "", "", "", true, list);
		}
		else if (type == 16)
		{
			if (len == 0)
			{
				device = new Device(id, "", "", "", false, null);
				device.setType(type);
				return device;
			}
			// Same way-count and on-bit decoding as types 1 to 3.
			for (int i = 0; i < 8; i++)
			{
				if ((data[0] & (1 << i)) >= 1)
				{
					power_way = 8 - i;
					break;
				}
			}
			for (int i = 0; i < power_way; i++)
			{
				Power p = new Power();
				p.setWay(i);
				p.setOn((data[0x01] & (1 << (7 - i))) >= 1);
				list.add(p);
			}
			device = new Device(id, "", "", "", true, list);
		}
		else if (type == 10)
		{
			if (len == 0)
			{
				device = new AirTypeADevice();
				device.setId(id);
				device.setType(type);
				device.setOnline(false);
				return device;
			}
			device = new AirTypeADevice();
			device.setId(id);
			AirTypeADevice d = (AirTypeADevice) device;
			// The state is parsed only for exactly 28 bytes; otherwise only the id is set and
			// setOnline is never called. data[13] sets both the on flag (when nonzero) and
			// sysflag.
			if ((data != null) && (data.length == 28))
			{
				device.setOnline(true);
				d.setRoomtemp(data[0] & 0xff);
				// The group is little-endian: data[1] is the low byte and data[2] the high byte.
				d.setGroup((data[1] & 0xff) + (data[2] << 8));
				Power p = new Power();
				p.setWay(0);
				p.setOn((data[13] & 0xff) != 00);
				list.add(p);
				d.setPower(list);
				d.setMode(data[3] & 0xff);
				d.setTemp(data[4] & 0xff);
				d.setSpeed(data[5] & 0xff);
				d.setDirect(data[6] & 0xff);
				d.setAdirect(data[7] & 0xff);
				d.setMdirect(data[8] & 0xff);
				d.setCkhour(data[9] & 0xff);
				d.setTimeon(data[10] & 0xff);
				d.setTimeoff(data[11] & 0xff);
				d.setKeyval(data[12] & 0xff);
				d.setSysflag(data[13] & 0xff);
				d.setTmstate7(data[14] & 0xff);
				d.setTmstate3(data[15] & 0xff);
				d.setCkminute(data[16] & 0xff);
				// data[17..20] form a little-endian 32-bit value in hundredths, e.g. bytes 10 27
				// 00 00 give 10000, which becomes 100.0.
				d.setTtpower(((((data[20] & 0xff)) << 24) + (((data[19] & 0xff)) << 16) + (((data[18] & 0xff)) << 8)
						+ (data[17] & 0xff))/100.0f);
				// A 16-bit little-endian value in ten-thousandths, e.g. bytes 10 27 give 10000,
				// which becomes 1.0.
				d.setKw(((((data[22] & 0xff)) << 8) + (data[21] & 0xff))/10000.0f);
				// Tenths, e.g. bytes 98 08 give 0x0898 = 2200, which becomes 220.0.
				d.setVoltage(((((data[24] & 0xff)) << 8) + (data[23] & 0xff))/10.0f);
				// Thousandths in 16-bit little-endian; the next line reads a single byte in
				// hundredths.
				d.setCoeff(((((data[26] & 0xff)) << 8) + (data[25] & 0xff))/1000.0f);
				d.setCurrent((data[27] & 0xff)/100.0f);
			}

		}
		else if (type == 5)
		{
			if (len == 0)
			{
				device = new AirType5Device();
				device.setId(id);
				device.setType(type);
				device.setOnline(false);
				return device;
			}
			device = new AirType5Device();
			device.setId(id);
			AirType5Device d = (AirType5Device) device;
			// 17 bytes at the same offsets as the first 17 of type 10, with no metering fields.
			if ((data != null) && (data.length == 17))
			{
				device.setOnline(true);
				d.setRoomtemp(data[0] & 0xff);
				d.setGroup((data[1] & 0xff) + (data[2] << 8));
				Power p = new Power();
				p.setWay(0);
				p.setOn((data[13] & 0xff) != 00);
				list.add(p);
				d.setPower(list);
				d.setMode(data[3] & 0xff);
				d.setTemp(data[4] & 0xff);
				d.setSpeed(data[5] & 0xff);
				d.setDirect(data[6] & 0xff);
				d.setAdirect(data[7] & 0xff);
				d.setMdirect(data[8] & 0xff);
				d.setCkhour(data[9] & 0xff);
				d.setTimeon(data[10] & 0xff);
				d.setTimeoff(data[11] & 0xff);
				d.setKeyval(data[12] & 0xff);
				d.setSysflag(data[13] & 0xff);
				d.setTmstate7(data[14] & 0xff);
				d.setTmstate3(data[15] & 0xff);
				d.setCkminute(data[16] & 0xff);
			}

		}
		else if (type == 20)
		{
			if (len == 0)
			{
				device = new TranDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			// Pass-through payloads are stored as an uppercase hex string; bytesToHex gives null
			// for an empty array.
			device = new TranDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		else if(type == 21)
		{
			if (len == 0)
			{
				device = new LockDoorDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			device = new LockDoorDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		else if ((type == 22) || (type == 26))
		{
			if (len == 0)
			{
				device = new SecurityDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			device = new SecurityDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		else if(type == 23)
		{
			if (len == 0)
			{
				device = new WaterHeaterDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			device = new WaterHeaterDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		else if(type == 25)
		{
			if (len == 0)
			{
				device = new GateLockDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			device = new GateLockDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		else
		{
			if (len == 0)
			{
				device = new TranDevice(id, "", "", "", false, "");
				device.setType(type);
				return device;
			}
			// Any unlisted type decodes as TranDevice, which matches the fallback in encodeDevice.
			device = new TranDevice(id, "", "", "", true, FrameBuilder.bytesToHex(data));
		}
		// Sets the type for every branch that reaches this point, including those whose
		// constructors do not take it.
		device.setType(type);
		return device;
	}
}
