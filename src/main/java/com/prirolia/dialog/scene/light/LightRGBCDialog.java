package com.prirolia.dialog.scene.light;

import android.content.Context;

import com.prirolia.protocol.object.device.Device;

/**
 * Scene editor for an RGB + plain white lamp (type 12): the RGB + CW editor without the colour
 * temperature row.
 */
public class LightRGBCDialog extends LightRGBCWDialog {

	public LightRGBCDialog(Context context, boolean isNew, Device device) {
		super(context, isNew, device, false);
	}
}
