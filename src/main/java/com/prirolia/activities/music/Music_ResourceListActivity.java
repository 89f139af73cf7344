package com.prirolia.activities.music;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.judian.support.jdplay.sdk.JdPlayManager;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

/**
 * The music of the speaker (type 254) picked in a device list: the row stores its id in
 * GlobalData.music_id and hands its JdPlay uuid to the music SDK; this screen shows which speaker
 * plays, by its name in the device list and its uuid in the SDK.
 */
public class Music_ResourceListActivity extends ParActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_resource_list);
		String name = "";
		for (Device device : GlobalData.getInfos()) {
			if (device.getId().equals(GlobalData.music_id)) {
				name = device.getName();
			}
		}
		((TextView) findViewById(R.id.txt_name)).setText(name);
		String uuid = JdPlayManager.getInstance().getSelected();
		((TextView) findViewById(R.id.txt_uuid)).setText(uuid == null ? getRes(R.string.music_no_speaker) : uuid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_return) {
			finish();
		}
	}
}
