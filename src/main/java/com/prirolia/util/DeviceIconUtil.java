/*
 * Maps a device to a drawable resource id for its icon, choosing online or offline variants for
 * some types. Icons come from the GlobalData.resIds, resIds_off and resIds_no_state arrays,
 * indexed by type, subtype or a fixed position, plus a few fixed drawables. A null device yields
 * 0.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;

/**
 * 设备图标获取工具类  主要关联设备是否在线的图片显示顺序
 */

public class DeviceIconUtil
{

    Context context;
    Device device;
    /**
     * Keeps the last chosen id between calls; image() returns it after a switch branch sets it.
     */
    int resId;

    /**
     * @param context 上下文对象
     */
    public DeviceIconUtil(Context context)
    {
        this.context = context;
    }

    /**
     * 设备图标获取
     * 
     * @param d 设备的对象    根据此设备的TYPE 和  ID 来获取相应的图标
     * @param isOnline 判断设备是否在线
     * @return 根据Device Type的类型   返回公用类中 ResID 相应的设备图标
     */
    public int image(Device d, Boolean isOnline)
    {
    	int result = 0;
        if (d != null)
        {
            device = d;
            // Types at or past the end of resIds are rewritten to 0 on the passed device itself,
            // while 254 and 255 are kept. For example, with 40 icons, type 45 becomes 0 but 254
            // stays.
            if (device.getType() < 254 && device.getType() >= GlobalData.resIds.length)
            {
                device.setType(0);
            }

            switch (device.getType())
            {
            	case 0: // 未知
            		resId = GlobalData.resIds[0];
            		break;
                case 1:
                	
                	// Center devices of type 1 use the fixed wifi icons instead of the
                	// type-indexed arrays.
                	if (device.isIscenter()) {
                		if (isOnline) {
                			resId = R.drawable.img_wifi_icon;
    					} else {
    						resId = R.drawable.img_wifi_icon_off;
    					}
					}else {
						if (isOnline) {
	                		resId = GlobalData.resIds[device.getType()];
	    				} else {
	    					resId = GlobalData.resIds_off[device.getType()];
	    				}
					}
                    
                    break;
                case 8:
                	// Ids starting with this exact seven-character prefix use the no-state icon at
                	// index 8. getId() must return at least seven characters here.
                	if ("085553F".equals(device.getId().substring(0, 7))) {
                		resId = GlobalData.resIds_no_state[8];
                		break;
					}else {
						resId = GlobalData.resIds[device.getType()];
					}
                	break;
                // Types 21 and 22 ignore isOnline and always use the online array.
                case 21: // 无 ON OFF
                case 22:
                	resId = GlobalData.resIds[device.getType()];
                	break;
                case 26: // 根据SUBTYPE显示
                    TranDevice tran_4 = (TranDevice) device;
                    resId = GlobalData.resIds[0];
                    // Null or empty devdata keeps the unknown icon, whatever the subtype is.
                    if (tran_4.getDevdata() == null || "".equals(tran_4.getDevdata()))
                    {
                        break;
                    }
                    // Subtypes 1–7 map to fixed entries, with 4 and 6 taking resIds 22 and 21; any
                    // other subtype keeps resIds[0].
                    if (tran_4.getSubtype() == 1)
                    {
                        resId = GlobalData.resIds_no_state[1];
                    }
                    else if (tran_4.getSubtype() == 2)
                    {
                        resId = GlobalData.resIds_no_state[2];
                    }
                    else if (tran_4.getSubtype() == 3)
                    {
                        resId = GlobalData.resIds_no_state[3];
                    }
                    else if (tran_4.getSubtype() == 4)
                    {
                        resId = GlobalData.resIds[22];
                    }
                    else if (tran_4.getSubtype() == 5)
                    {
                        resId = GlobalData.resIds_no_state[5];
                    }
                    else if (tran_4.getSubtype() == 6)
                    {
                        resId = GlobalData.resIds[21];
                    }
                    else if (tran_4.getSubtype() == 7)
                    {
                        resId = GlobalData.resIds_no_state[6];
                    }

                    break;
                case 254:
                    if (isOnline)
                    {
                        resId = GlobalData.resIds_no_state[7];
                    }
                    else
                    {
                        resId = R.drawable.ic_music_icon_off;
                    }
                    break;
                case 255:
                    resId = GlobalData.resIds_no_state[0];
                    break;
                default:
                	
                	// isOnline is unboxed only in case 1, case 254 and here, so a null flag
                	// matters only for those types.
                	if (isOnline) {
                		resId = GlobalData.resIds[device.getType()];
    				} else {
    					resId = GlobalData.resIds_off[device.getType()];
    				}
                	break;
            }
            result = resId;
        }
		return result;
    }
}
