/*
 * Adds a camera to the account by its UID. Pressing Add checks the input and the cloud session,
 * then starts the camera SDK connection with the password. When onStatus reports the camera
 * online, a CMD0C add command is sent, and the CMD0D answer closes the screen or reports that the
 * camera already exists. The adding flag links these steps and stops late or unrelated answers
 * from acting. The SDK listener added in onCreate is removed in onDestroy.
 */
package com.prirolia.activities.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.List;

import vstc2.nativecaller.NativeCaller;

/**
 * Adds a camera by its UID (extras camera_uid and roomId, from the add-device screen): the camera
 * is first reached with the password the user gives, then added to the account in the room
 * (CMD0C; the server answers with CMD0D and the device list is loaded again).
 */
public class Camera_ConfigActivity extends ParActivity implements View.OnClickListener, NativeCaller.Listener {

	/**
	 * SDK status callbacks are posted through this handler so that dialogs and toasts run on the
	 * main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String uid, roomId, roomName;
	private EditText edit_name, edit_pwd;
	/**
	 * True from the Add press until a failure status, the CMD0D answer or a CMDFF message.
	 */
	private boolean adding;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_config);
		uid = getIntent().getStringExtra("camera_uid");
		roomId = getIntent().getStringExtra("roomId");
		if (roomId != null && GlobalData.roomInfoMap.get(roomId) != null) {
			roomName = GlobalData.roomInfoMap.get(roomId).getName();
		}

		((TextView) findViewById(R.id.txt_uid)).setText(uid);
		((TextView) findViewById(R.id.txt_room)).setText(roomName);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		// The default name ends with the last three characters of the UID; a UID ending in "12345"
		// gives "...-345".
		edit_name.setText(getString(R.string.camera_default_name) + "-" + uid.substring(uid.length() - 3));
		NativeCaller.addListener(this);
	}

	@Override
	protected void onDestroy() {
		NativeCaller.removeListener(this);
		// The camera connection started for the password check is always closed when the screen
		// goes.
		NativeCaller.StopPPPP(uid);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_add:
			// The password must not be empty as typed; the name must not be empty after trimming.
			if (edit_pwd.getText().toString().length() == 0 || edit_name.getText().toString().trim().length() == 0) {
				Util.showToast(this, getString(R.string.camera_input_pwd));
			} else if (!PublicCmdHelper.getInstance().isConnected()) {
				Util.showToast(this, getString(R.string.er0));
			} else {
				adding = true;
				Util.showProgressDialog(this, getString(R.string.camera_connecting));
				// The camera user is fixed as "admin"; only the password comes from the user.
				NativeCaller.StartPPPP(uid, "admin", edit_pwd.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/** The camera answered the password: add it to the account, or say why not. */
	@Override
	public void onStatus(String did, final int status) {
		// Intermediate connecting states and statuses of other cameras are ignored.
		if (!did.equals(uid) || status == NativeCaller.STATUS_CONNECTING) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				// The check runs on the main thread, so a status that arrives after adding was
				// cleared is dropped.
				if (!adding) {
					return;
				}
				if (status == NativeCaller.STATUS_ONLINE) {
					// Online means the password was accepted. The camera is added with the same
					// password, the trimmed name and the room.
					PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice(edit_pwd.getText().toString(), uid,
							edit_name.getText().toString().trim(), roomName, roomId));
				} else {
					adding = false;
					Util.cancelProgressDialog(Camera_ConfigActivity.this);
					// A wrong password gets its own message; any other failure status is reported
					// as offline.
					Util.showToast(Camera_ConfigActivity.this, getString(status == NativeCaller.STATUS_WRONG_PWD
							? R.string.camera_wrong_pwd : R.string.camera_offline));
				}
			}
		});
	}

	@Override
	public void receive0D_Send04_GetAllDevice(Message msg) {
		super.receive0D_Send04_GetAllDevice(msg);
		// A CMD0D that does not answer this screen's add only gets the base handling.
		if (!adding) {
			return;
		}
		adding = false;
		Util.cancelProgressDialog(this);
		CMD0D_ServerAddMasterDeviceResult result = (CMD0D_ServerAddMasterDeviceResult) msg.obj;
		// A false result is reported as the camera already being in the account.
		if (result.isResult()) {
			Util.showToast(this, getString(R.string.camera_added));
			finish();
		} else {
			Util.showToast(this, getString(R.string.camera_add_exists));
		}
	}

	@Override
	public void receiveCMDFF(Message msg) {
		// Cleared before the base handling, so a later status or CMD0D is not taken as the answer
		// to this add.
		adding = false;
		super.receiveCMDFF(msg);
	}

	/**
	 * The remaining listener callbacks carry data this screen does not use.
	 */
	@Override
	public void onCameraParams(String did, int resolution, int brightness, int contrast, boolean ir, int flip) {
	}

	@Override
	public void onAlarmParams(String did, boolean motion, int sensitivity, List<Integer> plans) {
	}

	@Override
	public void onVideo(String did, byte[] yuv, int width, int height, int frameNum) {
	}

	@Override
	public void onAudio(String did, byte[] pcm, int length) {
	}
}
