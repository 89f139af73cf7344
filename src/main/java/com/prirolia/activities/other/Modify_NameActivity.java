/*
 * Edits a name passed in by the caller and hands it back as the activity result, with no network
 * call.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirolia.system.R;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

/**
 * Edits a room's name (extra "roomName"); save answers result code 11 with the new name under
 * "roomName", as RoomMsgActivity reads it.
 */
public class Modify_NameActivity extends ParActivity implements View.OnClickListener {
	private EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setText(getIntent().getStringExtra("roomName"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.tv_save:
			// An empty name is refused with a toast and the screen stays open.
			if (EditTextUtil.isEditEmpt(et_name)) {
				Util.showToast(context, getRes(R.string.room_name_empty));
			} else {
				// The result code is 11 rather than RESULT_OK; leaving by the back arrow finishes
				// with no result.
				setResult(11, new Intent().putExtra("roomName", et_name.getText().toString().trim()));
				finish();
			}
			break;
		default:
			break;
		}
	}
}
