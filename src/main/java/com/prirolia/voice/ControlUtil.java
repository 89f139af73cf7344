/*
 * Routes a spoken or typed command to the helper that matches the device's type code, lets that
 * helper rewrite the device's state, and reports the result through the listener. Each call builds
 * a fresh helper instance, so no helper state carries over between commands. Every path ends in
 * exactly one callback: "Device" with the possibly updated device for a listed type code, or
 * "Errer" with null for any other code. Type codes 1 to 3 are further split on how many power
 * entries the device has.
 */
package com.prirolia.voice;

import com.prirolia.activities.voice.VoiceCallBackListener;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.voice.categoryControlCmd.AirUtil;
import com.prirolia.voice.categoryControlCmd.Air_CentralUtil;
import com.prirolia.voice.categoryControlCmd.AirerUtil;
import com.prirolia.voice.categoryControlCmd.BathHeaterUtil;
import com.prirolia.voice.categoryControlCmd.CUtil;
import com.prirolia.voice.categoryControlCmd.CWUtil;
import com.prirolia.voice.categoryControlCmd.CurtainPercentUtil;
import com.prirolia.voice.categoryControlCmd.CurtainUtil;
import com.prirolia.voice.categoryControlCmd.HeaterUtil;
import com.prirolia.voice.categoryControlCmd.ManyRoadUtil;
import com.prirolia.voice.categoryControlCmd.RGBCUtil;
import com.prirolia.voice.categoryControlCmd.RGBCWUtil;
import com.prirolia.voice.categoryControlCmd.RGBUtil;
import com.prirolia.voice.categoryControlCmd.SingleRoadUtil;
import com.prirolia.voice.categoryControlCmd.TimerPlugUtil;

public class ControlUtil {

    /**
     * The result arrives only through mCallBackListener, never as a return value, and the callback
     * runs on the calling thread before this method returns; the passed device is replaced by
     * whatever the helper returns.
     */
    public void getDevice(String key, Device device, VoiceCallBackListener mCallBackListener) {
        switch (device.getType()) {
            case 1:
            case 2:
            case 3:
                // A device with no power list skips both helpers and is reported back unchanged
                // under "Device".
                if (device.getPower() != null) {
                    // Exactly one power entry goes to SingleRoadUtil; two or more entries, and
                    // also an empty list, go to ManyRoadUtil.
                    if (device.getPower().size() == 1) {
                        device = new SingleRoadUtil().getDevice(key, device);
                    } else {
                        device = new ManyRoadUtil().getDevice(key, device);
                    }
                }
                mCallBackListener.CallBack("Device", device);
                break;
            case 4:
                device = new CUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 5:
            // Codes 5 and 10 share the same helper.
            case 10:
                device = new AirUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 11:
                device = new RGBCWUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 12:
                device = new RGBCUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 15:
                device = new RGBUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 13:
                device = new CWUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 16:
                device = new CurtainUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 30:
                device = new CurtainPercentUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 20:
                device = new Air_CentralUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 35:
                device = new TimerPlugUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 23:
                device = new HeaterUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 39:
                device = new BathHeaterUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;
            case 28:
                device = new AirerUtil().getDevice(key, device);
                mCallBackListener.CallBack("Device", device);
                break;

            // Any code not listed above, such as 6 to 9 or 14, gets the error callback with a null
            // device, so listeners must handle a null payload.
            default:
                mCallBackListener.CallBack("Errer", null);
                break;
        }
    }

}
