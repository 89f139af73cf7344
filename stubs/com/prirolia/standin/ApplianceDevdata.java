package com.prirolia.standin;

/**
 * Part of the stand-in cloud server: what the hex-devdata appliances do with a devdata command
 * (CMD08) - the wall heater (23), clothes airer (28), floor heating (36), bath heater (39) and
 * sweeper robot (40). {@link #apply} takes the stored state and the command the app sent and gives
 * the state to store and the state the device reports back (they differ only for a one-time
 * "factory reset done" flag). Byte layouts as the app's screens read them.
 */
final class ApplianceDevdata {

	private ApplianceDevdata() {
	}

	/**
	 * @return {stored state, reported state}, or null when the type is not one of these or the
	 *         stored state is missing (the command is then stored as sent).
	 */
	static String[] apply(int type, String state, String command) {
		if (state == null || command == null) {
			return null;
		}
		switch (type) {
		case 23:
			return heater(state, command);
		case 28:
			return same(airer(state, command));
		case 36:
			return same(floorHeat(state, command));
		case 39:
			return bathHeater(state, command);
		case 40:
			return same(sweeper(state, command));
		default:
			return null;
		}
	}

	/**
	 * Wall heater, 44 characters: 8-10 room temperature, 12-14 on/off ("80" on), 20-28 energy,
	 * 28-40 power, voltage and current (little-endian), 40-42 device temperature, 42-44 its upper
	 * limit. A command is the same frame with its code at 8-10: 67 on/off, 66 read, 64 clear the
	 * energy, 6B set the limit, 6A factory reset (reported once as 6C at 8-10), 68 send an infrared
	 * key (key at 10-12; key 0 is the power key), 69 learn a key.
	 */
	private static String[] heater(String state, String command) {
		if (state.length() < 44 || command.length() < 40) {
			return same(state);
		}
		StringBuilder s = new StringBuilder(state);
		String code = command.substring(8, 10).toUpperCase();
		if ("67".equals(code)) {
			s.replace(12, 14, "80".equals(command.substring(12, 14)) ? "80" : "00");
		} else if ("64".equals(code)) {
			s.replace(20, 28, "00000000");
		} else if ("6B".equals(code) && command.length() >= 44) {
			s.replace(42, 44, hex(Integer.parseInt(command.substring(42, 44), 16)));
		} else if ("68".equals(code) && "00".equals(command.substring(10, 12))) {
			s.replace(12, 14, "80".equals(s.substring(12, 14)) ? "00" : "80");
		} else if ("6A".equals(code)) {
			s.replace(12, 14, "00");
			s.replace(42, 44, "50");
			StringBuilder report = new StringBuilder(s);
			report.replace(8, 10, "6C");
			return new String[] { s.toString(), report.toString() };
		}
		return same(s.toString());
	}

	/**
	 * Clothes airer, 20 characters: 10-12 status bits (motion 2 bits: 01 rise, 10 drop, 00 stop;
	 * voice, disinfection, anion, bake dry, wind dry, light), 12-14 wind-dry, 14-16 bake-dry and
	 * 16-18 disinfection minutes, 18-20 position (01 top, 02 bottom). Command 01 at 8-10 sets the
	 * status byte; a minute field of 0 keeps a running timer, a mode switched off clears it; 02
	 * reads. The airer reaches the end it is sent to.
	 */
	private static String airer(String state, String command) {
		if (state.length() < 20 || command.length() < 20 || !"01".equals(command.substring(8, 10))) {
			return state;
		}
		int bits = Integer.parseInt(command.substring(10, 12), 16);
		boolean disinfection = (bits & 0x10) != 0;
		boolean bake = (bits & 0x04) != 0;
		boolean wind = (bits & 0x02) != 0;
		String position = state.substring(18, 20);
		int motion = bits >> 6;
		if (motion == 1) {
			position = "01";
		} else if (motion == 2) {
			position = "02";
		}
		StringBuilder s = new StringBuilder(state);
		s.replace(10, 12, hex(bits));
		s.replace(12, 14, minutes(state, command, 12, wind && !bake));
		s.replace(14, 16, minutes(state, command, 14, wind && bake));
		s.replace(16, 18, minutes(state, command, 16, disinfection));
		s.replace(18, 20, position);
		return s.toString();
	}

	private static String minutes(String state, String command, int at, boolean on) {
		if (!on) {
			return "00";
		}
		int sent = Integer.parseInt(command.substring(at, at + 2), 16);
		return sent == 0 ? state.substring(at, at + 2) : hex(sent);
	}

	/**
	 * Floor heating, 34 characters: 0-4 child type, 4-8 flags (bit 0 on, 1 heating, 2 anti-freeze,
	 * 3 lock, 11 over-temperature alarm), then one signed byte each: 8 lower range, 10 surface upper
	 * range, 12 start/stop difference, 14 relay time, 16 protection temperature, 18 deviation, 20
	 * gear range, 22 indoor set, 24 indoor temperature, 26 surface set, 28 surface temperature, 30
	 * gear, 32 work mode (0 floor surface, 1 indoor, 3 timed gear). Commands: 80 read, 81/82/92 +
	 * 80|00 on, lock, anti-freeze, 83 + 01|02|03 start indoor, floor surface or timed mode, 88-91 +
	 * value byte the settings in that order (skipping the two temperatures), 93 80 factory reset. It
	 * heats while on and the temperature of its mode is below the set one (always in timed mode).
	 */
	private static String floorHeat(String state, String command) {
		if (state.length() < 34 || command.length() < 4) {
			return state;
		}
		StringBuilder s = new StringBuilder(state);
		int code = Integer.parseInt(command.substring(0, 2), 16);
		String value = command.substring(2, 4);
		int flags = Integer.parseInt(state.substring(4, 8), 16);
		boolean on = "80".equals(value);
		if (code == 0x81) {
			flags = on ? flags | 1 : flags & ~1;
		} else if (code == 0x82) {
			flags = on ? flags | 8 : flags & ~8;
		} else if (code == 0x92) {
			flags = on ? flags | 4 : flags & ~4;
		} else if (code == 0x83) {
			int mode = Integer.parseInt(value, 16);
			s.replace(32, 34, mode == 2 ? "00" : mode == 1 ? "01" : "03");
		} else if (code >= 0x88 && code <= 0x91) {
			int at = 8 + (code - 0x88) * 2;
			if (at >= 24) {
				at += 2; // indoor temperature
			}
			if (at >= 28) {
				at += 2; // surface temperature
			}
			s.replace(at, at + 2, value.toUpperCase());
		} else if (code == 0x93 && on) {
			flags = 0;
			s.replace(8, 24, "0528020A46000014");
			s.replace(26, 28, "1E");
			s.replace(30, 34, "0101");
		}
		int mode = signed(s, 32);
		boolean heating = (flags & 1) != 0
				&& (mode == 3 || (mode == 1 ? signed(s, 24) < signed(s, 22) : signed(s, 28) < signed(s, 26)));
		flags = heating ? flags | 2 : flags & ~2;
		s.replace(4, 8, String.format("%04X", flags));
		return s.toString();
	}

	/**
	 * Bath heater, 16 characters: 6-8 outputs (bits 7 warm one, 6 warm two, 5 blow, 4 ventilation,
	 * 3 light), 8-10 flags (bit 7 over-heat protection on, bit 6 factory reset done, reported
	 * once), 10-12 room temperature (7F none), 12-14 device temperature, 14-16 over-heat limit.
	 * Commands: 80 + mask + value switches the outputs of the mask, 81 + 01|00 the protection, 82 +
	 * hex the limit, 83 factory reset, 84 reads.
	 */
	private static String[] bathHeater(String state, String command) {
		if (state.length() < 16 || command.length() < 2) {
			return same(state);
		}
		StringBuilder s = new StringBuilder(state);
		String code = command.substring(0, 2);
		int flags = Integer.parseInt(state.substring(8, 10), 16);
		if ("80".equals(code) && command.length() >= 6) {
			int mask = Integer.parseInt(command.substring(2, 4), 16);
			int value = Integer.parseInt(command.substring(4, 6), 16);
			int outputs = Integer.parseInt(state.substring(6, 8), 16);
			s.replace(6, 8, hex((outputs & ~mask) | (value & mask)));
		} else if ("81".equals(code) && command.length() >= 4) {
			flags = "01".equals(command.substring(2, 4)) ? flags | 0x80 : flags & ~0x80;
		} else if ("82".equals(code) && command.length() > 2) {
			s.replace(14, 16, hex(Integer.parseInt(command.substring(2), 16)));
		} else if ("83".equals(code)) {
			s.replace(6, 8, "00");
			s.replace(14, 16, "2D");
			flags = 0x80;
			s.replace(8, 10, hex(flags));
			StringBuilder report = new StringBuilder(s);
			report.replace(8, 10, hex(flags | 0x40));
			return new String[] { s.toString(), report.toString() };
		}
		s.replace(8, 10, hex(flags & ~0x40));
		return same(s.toString());
	}

	/**
	 * Sweeper, 16 characters: 8-10 work mode (0 standby, 1 cleaning, 2 spot, 3 remote, 4 going to
	 * recharge, 5 charging, 6 sleep, 7 fault, 8 setting the clock, 9 edge), 10-12 fault bits, 12-14
	 * bit 7 voice and bit 6 fan, 14-16 battery. Commands: 80 read, 81 power (sleep and back to
	 * standby), 82 clean, 83 spot, 84 edge, 85 recharge, 86-89 remote moves, 8A/8B + 01|00 voice and
	 * fan, 8C clock and 8D schedule (kept by the robot). Leaving the fault mode clears the faults.
	 */
	private static String sweeper(String state, String command) {
		if (state.length() < 16 || command.length() < 2) {
			return state;
		}
		StringBuilder s = new StringBuilder(state);
		int code = Integer.parseInt(command.substring(0, 2), 16);
		int mode = Integer.parseInt(state.substring(8, 10), 16);
		int options = Integer.parseInt(state.substring(12, 14), 16);
		boolean on = command.length() >= 4 && "01".equals(command.substring(2, 4));
		switch (code) {
		case 0x81:
			mode = mode == 6 ? 0 : 6;
			break;
		case 0x82:
			mode = 1;
			break;
		case 0x83:
			mode = 2;
			break;
		case 0x84:
			mode = 9;
			break;
		case 0x85:
			mode = 4;
			break;
		case 0x86:
		case 0x87:
		case 0x88:
		case 0x89:
			mode = 3;
			break;
		case 0x8A:
			options = on ? options | 0x80 : options & ~0x80;
			break;
		case 0x8B:
			options = on ? options | 0x40 : options & ~0x40;
			break;
		default:
			break;
		}
		if (mode != 7) {
			s.replace(10, 12, "00");
		}
		s.replace(8, 10, hex(mode));
		s.replace(12, 14, hex(options));
		return s.toString();
	}

	private static int signed(CharSequence s, int at) {
		int value = Integer.parseInt(s.subSequence(at, at + 2).toString(), 16);
		return value > 127 ? value - 256 : value;
	}

	private static String hex(int value) {
		return String.format("%02X", value & 0xFF);
	}

	private static String[] same(String state) {
		return new String[] { state, state };
	}
}
