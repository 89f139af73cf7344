/*
 * Edits a device's character-coded state string according to a voice command and returns the same
 * device. The state is read from devdata and seeded with a subtype-specific default when empty. At
 * most one field is then overwritten, chosen by the first branch whose keywords match: power at
 * characters 10-11, mode at 12-13, fan speed at 14-15, or set temperature at 16-17 (18-19 for
 * subtype 3). Mode codes differ per subtype and some modes are ignored for some subtypes; the
 * edited string is written back with setDevdata.
 */
package com.prirolia.voice.categoryControlCmd;

import android.text.TextUtils;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

public class Air_CentralUtil
{
	public  Device getDevice(String key,Device device) {
		// The cast requires a TranDevice; ControlUtil sends type code 20 here.
		TranDevice traDevice=(TranDevice)device;
		StringBuffer devData=new StringBuffer(traDevice.getDevdata());
		int Subtype=traDevice.getSubtype();
		// Only an empty state is seeded; an existing string is edited as it is, so the field
		// positions below assume it is at least as long as the default for its subtype.
		if(TextUtils.isEmpty(devData)) {
			// Subtypes 0 and 2 and unknown subtypes get 18 characters, while subtype 3 gets 20,
			// which leaves room for its temperature field at 18-19.
			switch (Subtype) {
                case 0:
                    devData.append("000100010000000000");
                    break;
                case 2:
                    devData.append("000200010000000000");
                    break;
                case 3:
                    devData.append("00030001000000000000");
                    break;
                default:
                    devData.append("000000000000000000");
                    break;
            }
		}
		// Branch order decides conflicts: a key containing both 开 and 关 counts as open, and any
		// power or mode word wins over speed and temperature, so "制冷26度" changes only the mode.
		if (key.contains("开")||key.contains("Open"))
		{
			 devData.replace(10,12,"A1");
		}else if (key.contains("关")||key.contains("Close"))
		{
			devData.replace(10,12,"A0");
		}else if (key.contains("模式自动")||key.contains("自动模式"))
		{
			// Auto mode, like dehumidify below, is written only for subtype 0; other subtypes
			// leave the mode field unchanged.
			switch (Subtype) {
                case 0:
                    devData.replace(12, 14, "B0");
                    break;
                default:
                    break;
            }
		}else if (key.contains("制冷"))
		{
			// The same spoken mode maps to different codes per subtype: cooling is B1 for subtypes
			// 0 and 3 but B2 for subtype 2, and heating is B3, B1 and B0 respectively.
			switch (Subtype) {
                case 0:
                    devData.replace(12, 14, "B1");
                    break;
                case 2:
                    devData.replace(12, 14, "B2");
                    break;
                case 3:
                    devData.replace(12, 14, "B1");
                    break;
                default:
                    break;
            }
		}else if (key.contains("制热"))
		{
			switch (Subtype) {
                case 0:
                    devData.replace(12, 14, "B3");
                    break;
                case 2:
                    devData.replace(12, 14, "B1");
                    break;
                case 3:
                    devData.replace(12, 14, "B0");
                    break;
                default:
                    break;
            }
		}else if (key.contains("除湿"))
		{
			switch (Subtype) {
                case 0:
                    devData.replace(12, 14, "B2");
                    break;
                default:
                    break;
            }
		}else if (key.contains("送风"))
		{
			switch (Subtype) {
                case 0:
                    devData.replace(12, 14, "B4");
                    break;
                case 2:
                    devData.replace(12, 14, "B4");
                    break;
                case 3:
                    devData.replace(12, 14, "B2");
                    break;
                default:
                    break;
            }

		}else if (key.contains("高")&&!key.contains("度"))
		{
			// The 度 exclusion sends phrases that mention 度 past the three fan-speed branches to
			// the temperature branch instead.
			devData.replace(14,16,"A1");
		}else if (key.contains("中")&&!key.contains("度"))
		{
			devData.replace(14,16,"A2");
		}else if (key.contains("低")&&!key.contains("度"))
		{
			devData.replace(14, 16, "A3");
		}else if (key.contains("风速自动")||key.contains("自动风速"))
		{
			devData.replace(14, 16, "A0");
		}else if(key.contains("度"))
		{
			// Splitting on runs of non-digits leaves the digit groups, e.g. "空调26度" gives "" and
			// "26"; only a group directly followed by 度 is used.
			String []value=key.split("\\D+");
            // Every qualifying group is applied in turn, so "16度到30度" ends with 30 written.
            for (String s : value) {
                if (key.contains(s + "度")) {
                    try {
                        Integer mClick = Integer.valueOf(s);
                        switch (Subtype) {
                            case 0:
                                // For "26" the value is in range, Integer.toHexString gives "1a",
                                // and it is written as "1A"; values outside 16-30, and subtypes
                                // other than 0, 2 and 3, leave the field unchanged.
                                if (mClick >= 16 && mClick <= 30)
                                    devData.replace(16, 18, get16Stringto2(Integer.toHexString(mClick)));
                                break;
                            case 2:
                                if (mClick >= 16 && mClick <= 30)
                                    devData.replace(16, 18, get16Stringto2(Integer.toHexString(mClick)));
                                break;
                            case 3:
                                // Subtype 3 keeps the set temperature at index 18 to 19.
                                if (mClick >= 16 && mClick <= 30)
                                    devData.replace(18, 20, get16Stringto2(Integer.toHexString(mClick)));
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // fragments that are not a number are skipped
                    }
                }
            }
	
		}
		
		// The same object that was passed in is modified and returned, so the caller's own
		// reference also sees the new state.
		traDevice.setDevdata(devData.toString());
		return traDevice;
	}
	
	
	/**
	 * Returns exactly two upper-case characters: one hex digit gets a leading zero, two pass
	 * through, and any other length becomes "00"; temperatures 16-30 always give two digits ("10"
	 * to "1e").
	 */
	private String get16Stringto2(String value) {
		String CMD = "00";
		if (value.length() == 2) {
			CMD = value.toUpperCase();
		} else if (value.length() == 1) {
			StringBuffer sb = new StringBuffer();
			sb.append("0").append(value);
			CMD = sb.toString().toUpperCase();
		}
		return CMD;

	}
}
