/*
 * onCreate reads the order, wires the picture grid and the two buttons, and registers the
 * server-result callback. onClick checks the name and the connection, then shows a progress dialog
 * and sends the scene. The callback closes that dialog. On success it opens SaveSenceActivity with
 * the returned scene; on failure it shows a toast and leaves this screen open. imageno is shared:
 * the grid click sets it, and both the adapter highlight and the saved scene read it.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD2E_AddScene;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.system.R;
import com.prirolia.util.Util;

/**
 * Adds a scene: a name and one of the scene pictures (GlobalData.senceIds). The scene gets the
 * order passed as extra "order" (the number of scenes so far, so it goes last) and is sent as
 * CMD2E. When the server confirms (CMD2F, arg1 47) the scene's device list opens so that devices
 * can be added to it.
 */
public class Add_SenceActivity extends ParActivity implements View.OnClickListener {

	private EditText edt_sence_name;
	private GridView grid_sence_icon;
	private int order;
	/**
	 * Starts at 0, so the first picture is saved if the user never taps one.
	 */
	private int imageno = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sence);
		// Without the extra, the order is 0.
		order = getIntent().getIntExtra("order", 0);
		edt_sence_name = (EditText) findViewById(R.id.edt_sence_name);
		grid_sence_icon = (GridView) findViewById(R.id.grid_sence_icon);
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		grid_sence_icon.setAdapter(new IconAdapter());
		grid_sence_icon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// notifyDataSetChanged redraws the grid so that the full-opacity highlight moves
				// to the new picture.
				imageno = position;
				((BaseAdapter) grid_sence_icon.getAdapter()).notifyDataSetChanged();
			}
		});
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// Messages with any other arg1 are ignored, and the progress dialog stays open for
				// them.
				if (msg.arg1 == 47) {
					CMD2F_ServerAddSceneResult cmd2f = (CMD2F_ServerAddSceneResult) msg.obj;
					Util.cancelProgressDialog(context);
					// A true result without a scene counts as a failure, so the user can edit and
					// save again.
					if (cmd2f.isResult() && cmd2f.getScene() != null) {
						Util.showToast(context, getResources().getString(R.string.scene_added));
						Intent intent = new Intent(context, SaveSenceActivity.class);
						// The extra carries the scene object returned by the server, not the typed
						// name.
						intent.putExtra("sence_name", cmd2f.getScene());
						startActivity(intent);
						finish();
					} else {
						Util.showToast(context, getResources().getString(R.string.scene_add_failed));
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_save:
			// Trimming makes a name of only spaces count as empty.
			String name = edt_sence_name.getText().toString().trim();
			if (name.length() == 0) {
				Util.showToast(context, getResources().getString(R.string.input_sence_name));
				return;
			}
			// Checked before the dialog is shown, so an offline tap leaves no dialog open.
			if (!PublicCmdHelper.getInstance().isConnected()) {
				Util.showToast(context, getResources().getString(R.string.er0));
				return;
			}
			SceneMode scene = new SceneMode();
			scene.setName(name);
			scene.setImageno(imageno);
			scene.setOrder(order);
			Util.showProgressDialog(context, getResources().getString(R.string.save));
			PublicCmdHelper.getInstance().sendCmd(new CMD2E_AddScene(scene));
			break;
		default:
			break;
		}
	}

	/** The scene pictures; the picked one is shown selected. */
	private class IconAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return GlobalData.senceIds.length;
		}

		@Override
		public Object getItem(int position) {
			return GlobalData.senceIds[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only when it is an ImageView.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
			image.setImageResource(GlobalData.senceIds[position]);
			// With imageno 2, position 2 draws at alpha 1 and every other picture at 0.4.
			image.setAlpha(position == imageno ? 1f : 0.4f);
			return image;
		}
	}
}
