/*
 * Classifies a scanned code string into one of the device kind constants and fills an SBUIDBean
 * with its serial, MAC or UID. Lengths 17, 18 and 23 are checked by prefix and by the parts split
 * on dashes, and any other length is parsed as a JSON camera description. When no rule matches,
 * the result keeps the ERROR type. The input and its split parts are kept in instance fields for
 * the duration of the call.
 */
package com.prirolia.util;

import com.google.gson.Gson;
import com.prirolia.bean.CameraBean;
import com.prirolia.bean.SBUIDBean;
import com.prirolia.global.GlobalData;

public class DeviceSNorUIDAnalysis {
	
	public static final int ERROR = 0;
	public static final int DEVICE_WIFI = 1;
	public static final int DEVICE_24G = 2;
	public static final int DEVICE_MUSIX = 3;
	public static final int DEVICE_CAMERA = 4;
	public static final int DEVICE_SAFE2 = 5;
	public static final int DEVICE_WAN_WIFI = 6;
	String[] sns;
	String str;
	
	/**
	 * A null str throws at str.length(), because nothing checks it first.
	 */
	public SBUIDBean analysis(String str){
		
		SBUIDBean bean = new SBUIDBean();
		this.str = str;
		sns = new String[]{};
		bean.setType(ERROR);
		switch (str.length()) {
		// Three dash-separated parts are joined without dashes, so "AAAAA-BBBBB-CCCCC" gives the
		// UID "AAAAABBBBBCCCCC".
		case 17:
			//camera
			sns = this.str.split("-");
			if(sns!=null && sns.length == 3){
				bean.setType(DEVICE_CAMERA);
				bean.setUid(sns[0]+sns[1]+sns[2]);
			}
			
			break;
		case 18:
			// A 14-character first part plus a dash leaves a 3-character second part in 18
			// characters; the "00" and "09" prefixes skip that split check and store the whole
			// string as a MAC.
			if(this.str.substring(0,  2).equals("FE")){
				//musix
				sns = this.str.split("-");
				if(sns!=null && sns.length == 2 && sns[0].length()==14){
					bean.setSn(this.str);
					bean.setType(DEVICE_MUSIX);
				}
			}else if("0E".equals(this.str.substring(0, 2))){
				//wan
				sns = this.str.split("-");
				if(sns!=null && sns.length == 2 && sns[0].length()==14){
					bean.setSn(this.str);
					bean.setType(DEVICE_WAN_WIFI);
				}
			}else if(this.str.substring(0, 2).equals("00")||this.str.substring(0, 2).equals("09")){
				//wifi
				bean.setMac(this.str);
				bean.setType(DEVICE_WIFI);
			}else{
				sns = this.str.split("-");
				if(sns!=null && sns.length == 2 && sns[0].length()==14){
					// The first two chars are read as hex, so "1A" gives 26; non-hex input leaves
					// the type ERROR.
					try{
						// The prefix value is accepted only when it is no greater than the length
						// of resIds.
						if(Integer.parseInt(this.str.substring(0, 2), 16) <= GlobalData.resIds.length){
							bean.setSn(this.str);
							bean.setType(DEVICE_24G);
						}
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
				}
			}
			break;
		case 23:
			//safe
			sns = this.str.split("-");
			// 14 + 1 + 3 + 1 + 4 = 23 characters, and the hex prefix must equal 26.
			if(sns!=null && sns.length == 3 && sns[0].length()==14 && sns[1].length()==3 && sns[2].length()==4){
				try{
					if(Integer.parseInt(this.str.substring(0, 2), 16) == 26){
						bean.setSn(this.str);
						bean.setType(DEVICE_SAFE2);
					}
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
			}
			break;
		default:
			// Any parse failure is caught, and only a 15-character ID marks the result as a
			// camera.
			try{
				Gson gson = new Gson();
				CameraBean camera = gson.fromJson(this.str, CameraBean.class);
				if(camera!=null&&camera.getID()!=null&&camera.getID().length()==15){
					bean.setUid(camera.getID());
					bean.setType(DEVICE_CAMERA);
				}
			}catch(Exception e){
				e.printStackTrace();
			
			}
			break;
		}
		
		return bean;
	}
	
}
