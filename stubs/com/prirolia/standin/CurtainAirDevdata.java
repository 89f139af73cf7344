package com.prirolia.standin;

import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * Part of the stand-in cloud server: what curtains (30), air conditioners (5, 10, 20) and the air
 * detector (18) do with a control command (CMD08). {@link #apply} turns the commanded device into
 * the state to store, keeping what only the device itself measures, and gives the state it
 * reports back. Byte layouts as the app's screens read them.
 */
final class CurtainAirDevdata {

	private CurtainAirDevdata() {
	}

	/**
	 * Changes wanted (the device as the app sent it) into the new stored state.
	 *
	 * @return the device to report: wanted, or a copy of it carrying a one-time flag
	 */
	static Device apply(Device stored, Device wanted) {
		switch (stored.getType()) {
		case 5:
		case 10:
			return air((AirDevice) stored, (AirDevice) wanted);
		case 18:
			airDetector((TranDevice) stored, (TranDevice) wanted);
			return wanted;
		case 20:
			centralAir((TranDevice) stored, (TranDevice) wanted);
			return wanted;
		case 30:
			return curtain((TranDevice) stored, (TranDevice) wanted);
		default:
			return wanted;
		}
	}

	/**
	 * Air conditioner: the room temperature and (type 10) the energy readings are the unit's own.
	 * Type 10 uses the room temperature field as a command: 102 reads, 100 clears the energy count.
	 */
	private static Device air(AirDevice stored, AirDevice wanted) {
		int command = wanted.getRoomtemp();
		wanted.setRoomtemp(stored.getRoomtemp());
		if (stored instanceof AirTypeADevice && wanted instanceof AirTypeADevice) {
			AirTypeADevice s = (AirTypeADevice) stored;
			AirTypeADevice w = (AirTypeADevice) wanted;
			w.setTtpower(command == 100 ? 0 : s.getTtpower());
			w.setKw(s.getKw());
			w.setVoltage(s.getVoltage());
			w.setCurrent(s.getCurrent());
			w.setCoeff(s.getCoeff());
		}
		return wanted;
	}

	/**
	 * Air detector, 42 characters: 0-4 child type, 4-6 temperature, 6-8 humidity, 8-12 PM2.5,
	 * 12-16 formaldehyde, 16-20 VOC, 20-24 CO2, 24-28 cycle minutes, 28-42 clock. A command is the
	 * same frame with its key at 4-6: 64 read, 65 set the clock, 66 set the cycle; the readings stay
	 * the device's own.
	 */
	private static void airDetector(TranDevice stored, TranDevice wanted) {
		String state = stored.getDevdata();
		String command = wanted.getDevdata();
		if (state == null || state.length() < 42 || command == null || command.length() < 42) {
			wanted.setDevdata(state);
			return;
		}
		StringBuilder s = new StringBuilder(state);
		String key = command.substring(4, 6);
		if ("65".equals(key)) {
			s.replace(28, 42, command.substring(28, 42));
		} else if ("66".equals(key)) {
			s.replace(24, 28, command.substring(24, 28));
		}
		wanted.setDevdata(s.toString());
	}

	/**
	 * Central air conditioner: the commanded frame (switch, mode, speed, set temperature) is taken,
	 * the room temperature at 8-10 is the unit's own.
	 */
	private static void centralAir(TranDevice stored, TranDevice wanted) {
		String state = stored.getDevdata();
		String command = wanted.getDevdata();
		if (state == null || state.length() < 10 || command == null || command.length() < 10) {
			return;
		}
		wanted.setDevdata(command.substring(0, 8) + state.substring(8, 10) + command.substring(10));
	}

	/**
	 * Curtain: 0-8 header, 8-12 state ("E0" + the command byte: E080 open, E040 closed, E020
	 * stopped, E001 at a position), 12-14 position. Subtype 2 (BS motor): the position is the
	 * percent open, 14-18 the last command, 18-20 status bits (bit 7 motor reversed, bit 6 factory
	 * reset done, reported once); its commands are header + 8080 / 4040 / 2020 / 0101 + percent /
	 * A101 reverse the motor / A201 factory reset. Other subtypes: the position counts tenths closed
	 * (10 - tenths open), commands are the frame with 8080 / 4040 / 2020 / 0101 at 8-12.
	 */
	private static Device curtain(TranDevice stored, TranDevice wanted) {
		String state = stored.getDevdata();
		String command = wanted.getDevdata();
		if (command == null || command.length() < 12) {
			wanted.setDevdata(state);
			return wanted;
		}
		boolean bs = stored.getSubtype() == 2;
		StringBuilder s = new StringBuilder(state == null ? "" : state);
		while (s.length() < (bs ? 20 : 14)) {
			s.append("0");
		}
		String code = command.substring(8, 12).toUpperCase();
		String position = command.length() >= 14 ? command.substring(12, 14) : "00";
		int bits = bs ? Integer.parseInt(s.substring(18, 20), 16) & 0x80 : 0;
		boolean reset = false;
		if ("8080".equals(code) || "4040".equals(code) || "2020".equals(code) || "0101".equals(code)) {
			s.replace(8, 12, "E0" + code.substring(2));
			if ("8080".equals(code)) {
				s.replace(12, 14, bs ? "64" : "00");
			} else if ("4040".equals(code)) {
				s.replace(12, 14, bs ? "00" : "0A");
			} else if ("0101".equals(code)) {
				s.replace(12, 14, position.toUpperCase());
			}
		} else if (bs && "A101".equals(code)) {
			bits ^= 0x80;
		} else if (bs && "A201".equals(code)) {
			bits = 0;
			s.replace(8, 14, "E02000");
			reset = true;
		}
		if (bs) {
			s.replace(14, 18, code);
			s.replace(18, 20, String.format("%02X", bits));
		}
		wanted.setDevdata(s.toString());
		if (!reset) {
			return wanted;
		}
		TranDevice reported = ProtocolUtils.getPlainGson().fromJson(ProtocolUtils.getPlainGson().toJson(wanted), TranDevice.class);
		reported.setDevdata(s.substring(0, 18) + String.format("%02X", bits | 0x40));
		return reported;
	}
}
