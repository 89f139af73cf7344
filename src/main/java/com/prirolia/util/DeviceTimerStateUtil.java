/*
 * Turns a device's current state into a list of short "label:value" display strings, plus a power
 * flag, wrapped in a DeviceStateBean. The single entry point state(Device) switches on the device
 * type code. Some types read their Power list or isPower(). Types 5 and 10 read air-conditioner
 * fields. Types 20, 23, 30, 35, 39 and 40 parse fixed character positions of the TranDevice
 * devdata hex string. Each call resets and reuses the instance's fields, so calls on one instance
 * must not overlap.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.bean.DeviceStateBean;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateful helper. The fields below are scratch state overwritten by every state() call, so one
 * instance can be reused but not shared across threads.
 */
public class DeviceTimerStateUtil {
    /**
     * Used only to look up localized resource strings for labels and on/off words.
     */
    Context context;
    DeviceStateBean deviceStateBean;
    Device device;
    /**
     * Single working list, cleared at the start of each call and then handed to the returned bean.
     */
    List<String> list = new ArrayList<>();

    public DeviceTimerStateUtil(Context context) {
        this.context = context;
    }

    /**
     * Builds a fresh DeviceStateBean for the given device. It fills the shared list according to
     * the type code and attaches the list at the end. Types that no case matches produce a bean
     * with an empty list.
     */
    public DeviceStateBean state(Device device) {
        // A null device yields a bare new bean whose list is never set, unlike every other path.
        if (device == null) {
            return new DeviceStateBean();
        }
        this.deviceStateBean = new DeviceStateBean();
        this.device = device;
        // Clearing here keeps lines from the previous call out of this result.
        this.list.clear();
        if (this.device == null) {
            return this.deviceStateBean;
        }
        // Dispatch on the numeric type code. Several cases cast the device to a concrete subclass,
        // so a device whose type code doesn't match its class throws ClassCastException.
        switch (device.getType()) {
            case 1:
            case 2:
            case 3:
                // Types 1-3 add nothing when the Power list is null.
                if (this.device.getPower() != null) {
                    if (this.device.getPower().size() > 1) {
                        for (Power power : this.device.getPower()) {
                            // With more than one way, one line per way: the way's text from
                            // Util.TextWay followed directly by on/off, with no colon.
                            this.list.add(Util.TextWay(this.context, power.getWay()) + (power.isOn() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                        }
                        break;
                    }
                    // A list of zero or one entries falls back to the device-level isPower() flag
                    // as a single "device:" line.
                    this.list.add(this.context.getResources().getString(R.string.device) + ":" + (this.device.isPower() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                    break;
                }
                break;
            case 4:
                // Type 4 reports only the device-level power flag.
                this.list.add(this.context.getResources().getString(R.string.device) + ":" + (this.device.isPower() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                break;
            case 5:
                // Type 5 is read as an AirType5Device. When it is off, only the "air:off" line is
                // produced; when it is on, up to four lines follow.
                AirType5Device airType5Device = (AirType5Device) this.device;
                if (airType5Device.isPower()) {
                    this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.on));
                    // The stored temperature is an offset from 16, e.g. a stored 10 is shown as
                    // 26℃.
                    this.list.add(this.context.getResources().getString(R.string.temperature) + ":" + (airType5Device.getTemp() + 16) + "℃");
                    // Modes 0-4 map to auto, cold, dry, fan and heat labels; any other mode value
                    // adds no mode line.
                    if (airType5Device.getMode() == 0) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_auto));
                    } else if (airType5Device.getMode() == 1) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_make_cold));
                    } else if (airType5Device.getMode() == 2) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_remove_wet));
                    } else if (airType5Device.getMode() == 3) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_song_wind));
                    } else if (airType5Device.getMode() == 4) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_make_hot));
                    }
                    // Speeds 0-3 map to auto, low, middle and high; any other value adds no speed
                    // line, leaving three lines.
                    if (airType5Device.getSpeed() == 0) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_model_auto));
                        break;
                    } else if (airType5Device.getSpeed() == 1) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_low));
                        break;
                    } else if (airType5Device.getSpeed() == 2) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_middle));
                        break;
                    } else if (airType5Device.getSpeed() == 3) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_high));
                        break;
                    }
                    break;
                }
                this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.off));
                break;
            case 6:
            case 11:
                // Types 6 and 11 need exactly two Power entries, index 0 for the warm-white
                // channel and index 1 for the colour channel; any other size adds nothing.
                if (this.device.getPower() != null && this.device.getPower().size() == 2) {
                    List<Power> allPower = this.device.getPower();
                    // Only the colour channel on (1 on, 0 off) gives a single "colour lamp on"
                    // line.
                    if (allPower.get(1).isOn() && !allPower.get(0).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.color_lamp) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    } else if (allPower.get(1).isOn() || !allPower.get(0).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.color_lamp) + ":" + this.context.getResources().getString(R.string.off));
                        this.list.add(this.context.getResources().getString(R.string.warm_white) + ":" + this.context.getResources().getString(R.string.off));
                        break;
                    } else {
                        // Remaining case, 0 on and 1 off, gives a single "warm white on" line.
                        this.list.add(this.context.getResources().getString(R.string.warm_white) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    }
                }
                break;
            case 7:
                // Type 7 needs at least two Power entries: index 0 is the device switch and index
                // 1 the lock; fewer entries add nothing.
                if (this.device.getPower() != null && this.device.getPower().size() > 1) {
                    this.list.add(this.context.getResources().getString(R.string.device) + ":" + (this.device.getPower().get(0).isOn() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                    this.list.add(this.context.getResources().getString(R.string.lock) + ":" + (this.device.getPower().get(1).isOn() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                    break;
                }
                break;
            case 10:
                // Type 10 uses the same layout and mappings as type 5, read from an
                // AirTypeADevice.
                AirTypeADevice airTypeADevice = (AirTypeADevice) this.device;
                if (airTypeADevice.isPower()) {
                    this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.on));
                    // Same +16 offset as type 5, e.g. stored 8 shows 24℃.
                    this.list.add(this.context.getResources().getString(R.string.temperature) + ":" + (airTypeADevice.getTemp() + 16) + "℃");
                    if (airTypeADevice.getMode() == 0) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_auto));
                    } else if (airTypeADevice.getMode() == 1) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_make_cold));
                    } else if (airTypeADevice.getMode() == 2) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_remove_wet));
                    } else if (airTypeADevice.getMode() == 3) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_song_wind));
                    } else if (airTypeADevice.getMode() == 4) {
                        this.list.add(this.context.getResources().getString(R.string.air_model) + ":" + this.context.getResources().getString(R.string.air_model_make_hot));
                    }
                    if (airTypeADevice.getSpeed() == 0) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_model_auto));
                        break;
                    } else if (airTypeADevice.getSpeed() == 1) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_low));
                        break;
                    } else if (airTypeADevice.getSpeed() == 2) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_middle));
                        break;
                    } else if (airTypeADevice.getSpeed() == 3) {
                        this.list.add(this.context.getResources().getString(R.string.air_wind_speed) + ":" + this.context.getResources().getString(R.string.air_wind_speed_high));
                        break;
                    }
                    break;
                }
                this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.off));
                break;
            case 12:
                // Type 12 repeats the two-channel rules of types 6/11, with white_light2 in place
                // of warm_white.
                if (this.device.getPower() != null && this.device.getPower().size() == 2) {
                    List<Power> allPower2 = this.device.getPower();
                    if (allPower2.get(1).isOn() && !allPower2.get(0).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.color_lamp) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    } else if (allPower2.get(1).isOn() || !allPower2.get(0).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.color_lamp) + ":" + this.context.getResources().getString(R.string.off));
                        this.list.add(this.context.getResources().getString(R.string.white_light2) + ":" + this.context.getResources().getString(R.string.off));
                        break;
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.white_light2) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    }
                }
                break;
            case 13:
                // Type 13 reads only the first Power entry.
                this.list.add(this.context.getResources().getString(R.string.device) + ":" + (this.device.getPower().get(0).isOn() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                break;
            case 15:
                // Type 15 reports only the device-level power flag.
                this.list.add(this.context.getResources().getString(R.string.device) + ":" + (this.device.isPower() ? this.context.getResources().getString(R.string.on) : this.context.getResources().getString(R.string.off)));
                break;
            case 16:
                // Type 16 needs at least two entries. Index 0 on means on; otherwise index 1 on
                // means closed; both off adds no line.
                List<Power> allPower3 = this.device.getPower();
                if (allPower3 != null && allPower3.size() >= 2) {
                    if (allPower3.get(0).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    } else if (allPower3.get(1).isOn()) {
                        this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.close));
                        break;
                    }
                }
                break;
            case 20:
                // Type 20: characters 10-11 of devdata equal to "A1" mean the air unit is on; any
                // other pair means off.
                StringBuffer ReceiveBuffer = new StringBuffer(((TranDevice) this.device).getDevdata());
                if (ReceiveBuffer.substring(10, 12).equals("A1")) {
                    this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.on));
                    break;
                } else {
                    this.list.add(this.context.getResources().getString(R.string.air) + ":" + this.context.getResources().getString(R.string.off));
                    break;
                }
            case 23:
                StringBuffer ReceiveBuffer2 = new StringBuffer(((TranDevice) this.device).getDevdata());
                // Type 23: characters 12-13 equal to "80" mean on; anything else means off.
                if (ReceiveBuffer2.substring(12, 14).equals("80")) {
                    this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on));
                    break;
                } else {
                    this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.off));
                    break;
                }
            case 30:
                // Type 30 reads a 4-character status code from devdata characters 8-11, and its
                // meaning depends on the subtype.
                TranDevice curtainDevice = (TranDevice) this.device;
                String str = curtainDevice.getDevdata().substring(8, 12);
                switch (device.getSubtype()) {
                    case 2:
                        // Subtype 2: E080/8080 mean on and E040/4040 mean closed. 0101/E001 mean
                        // partially open with a percentage. Any other code adds no line.
                        switch (str) {
                            case "E080":
                            case "8080":
                                this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on));
                                break;
                            case "E040":
                            case "4040":
                                this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.close));
                                break;
                            case "0101":
                            case "E001":
                                // The percentage is characters 12-13 parsed as hex, e.g. "32"
                                // gives 50, shown as on followed by "50%".
                                String progress = curtainDevice.getDevdata().substring(12, 14);
                                this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on) + Integer.parseInt(String.valueOf(progress), 16) + "%");
                                break;
                        }
                        break;
                    // All other subtypes use the same codes but read the position byte in reverse.
                    default:
                        if (str.equals("E080") || str.equals("8080")) {
                            this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on));
                            break;
                        } else if (str.equals("E040") || str.equals("4040")) {
                            this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.close));
                            break;
                        } else if (str.equals("0101") || str.equals("E001")) {
                            // The two hex digits give 0-255. They are capped at 10 so the
                            // displayed value stays between 0 and 100.
                            int j = Integer.parseInt(String.valueOf(curtainDevice.getDevdata().substring(12, 14)), 16);
                            if (j > 10) {
                                j = 10;
                            }
                            // Shown as (10 - j) * 10 after the "%" sign, e.g. j = 3 gives 70 and j
                            // = 0x0F is capped to 10 and gives 0.
                            this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on) + "%" + ((-j) + 10) * 10);
                            break;
                        }
                }
                break;
            case 35:
                TranDevice FreshAir = (TranDevice) this.device;
                // Type 35 only reports when devdata has at least 62 characters; shorter data adds
                // nothing.
                if (FreshAir != null && FreshAir.getDevdata().length() >= 62) {
                    // Characters 8-11 are converted to a binary string, and its first character
                    // decides on or off.
                    String state = Tool_TypeTranslated.hexString2binaryString(FreshAir.getDevdata().substring(8, 12));
                    if (state.substring(0, 1).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.device) + ":" + this.context.getResources().getString(R.string.off));
                        break;
                    }
                }
                break;
            case 39:
                // Type 39 has two layouts. Data of at least 10 characters uses the byte at
                // characters 6-7. Shorter data starting with "80" uses the byte at characters 4-5.
                TranDevice deviceHot = (TranDevice) this.device;
                if (deviceHot != null && deviceHot.getDevdata().length() >= 10) {
                    // In the binary form, characters 0-4 are the flags for heater one, heater two,
                    // blow, ventilation and light.
                    String state2 = Tool_TypeTranslated.hexString2binaryString(deviceHot.getDevdata().substring(6, 8));
                    if (state2.substring(0, 1).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.warmone) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.warmone) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state2.substring(1, 2).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.warmtwo) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.warmtwo) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    // Ventilation (character 3) is added before blow (character 2), so list order
                    // differs from bit order.
                    if (state2.substring(3, 4).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.ventilation) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.ventilation) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state2.substring(2, 3).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.blow) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.blow) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state2.substring(4, 5).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.lighted) + ":" + this.context.getResources().getString(R.string.on));
                        break;
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.lighted) + ":" + this.context.getResources().getString(R.string.off));
                        break;
                    }
                } else if (deviceHot.getDevdata().substring(0, 2).equals("80")) {
                    String state3 = Tool_TypeTranslated.hexString2binaryString(deviceHot.getDevdata().substring(4, 6));
                    if (state3.substring(0, 1).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.warmone) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.warmone) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state3.substring(1, 2).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.warmtwo) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.warmtwo) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state3.substring(3, 4).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.ventilation) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.ventilation) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state3.substring(2, 3).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.blow) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.blow) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    if (state3.substring(4, 5).equals("1")) {
                        this.list.add(this.context.getResources().getString(R.string.lighted) + ":" + this.context.getResources().getString(R.string.on));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.lighted) + ":" + this.context.getResources().getString(R.string.off));
                    }
                    // Only this short-frame branch marks the bean as powered; the long-frame
                    // branch leaves the power flag untouched.
                    this.deviceStateBean.setPower(true);
                    break;
                }
                break;
            case 40:
                TranDevice sweepingRobot = (TranDevice) this.device;
                // Type 40 needs non-empty devdata. The whole string is matched: "82" means auto
                // clean, "84" means edge clean, and any other value means recharging.
                if (sweepingRobot != null && sweepingRobot.getDevdata().length() > 0) {
                    String state4 = sweepingRobot.getDevdata();
                    if (state4.equals("82")) {
                        this.list.add(this.context.getResources().getString(R.string.auto_clean));
                    } else if (state4.equals("84")) {
                        this.list.add(this.context.getResources().getString(R.string.edge_clean));
                    } else {
                        this.list.add(this.context.getResources().getString(R.string.auto_recharge));
                    }
                    // Any non-empty robot status counts as powered.
                    this.deviceStateBean.setPower(true);
                    break;
                }
                break;
        }
        // Every path that reaches here attaches the shared list, even when it is still empty.
        this.deviceStateBean.setList(this.list);
        return this.deviceStateBean;
    }
}
