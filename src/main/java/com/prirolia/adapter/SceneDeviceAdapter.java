/*
 * Keeps a never-null list of scene device entries, one row each, with the add row at index
 * list.size(). Device rows send scene edits and removals as commands through the shared
 * PublicCmdHelper instance. Neither command changes list here, so rows are added or removed only
 * when the owner passes a new list to setList. SceneUtil is initialized with the context in the
 * constructor, before any row can open its dialog.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.other.SenceAddDeviceActivity;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD38_DelSceneDevice;
import com.prirolia.protocol.cmd.client.CMD3A_ModifySceneDevice;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.system.R;
import com.prirolia.util.SceneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one scene (item_scene_device rows) and, last, a row that adds devices
 * (SenceAddDeviceActivity, extras "scene" and "scene_device_id" = the ids already in the scene).
 * A tap on a device opens its type's scene dialog (SceneUtil); the state picked there is stored
 * for the scene with CMD3A. The delete mark removes the device from the scene (CMD38).
 */
public class SceneDeviceAdapter extends BaseAdapter {

	private Context context;
	private List<SceneDeviceInfo> list;
	private SceneMode scene;
	/**
	 * One helper for the adapter, reused for every row's dialog.
	 */
	private SceneUtil sceneUtil = new SceneUtil();

	public SceneDeviceAdapter(Context context, List<SceneDeviceInfo> list, SceneMode scene) {
		this.context = context;
		this.list = list == null ? new ArrayList<SceneDeviceInfo>() : list;
		this.scene = scene;
		sceneUtil.init(context);
	}

	public void setList(List<SceneDeviceInfo> list) {
		this.list = list == null ? new ArrayList<SceneDeviceInfo>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for adding devices, so an empty scene still shows it.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add row has no item and returns null.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every row and convertView is ignored, so the add row's
		// hidden views never carry over into a device row.
		View view = LayoutInflater.from(context).inflate(R.layout.item_scene_device, parent, false);
		TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
		TextView txt_room = (TextView) view.findViewById(R.id.txt_room);
		ImageView img_delete = (ImageView) view.findViewById(R.id.img_delete);
		// With 2 devices, positions 0 and 1 are devices and position 2 is the add row.
		if (position == list.size()) {
			txt_name.setText(context.getResources().getString(R.string.add_sence_device));
			txt_room.setVisibility(View.GONE);
			img_delete.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ids are collected at tap time from the current list, so they match the
					// rows shown.
					ArrayList<String> ids = new ArrayList<String>();
					for (SceneDeviceInfo info : list) {
						ids.add(info.getCtrlinfo().getId());
					}
					Intent intent = new Intent(context, SenceAddDeviceActivity.class);
					intent.putExtra("scene", scene);
					intent.putStringArrayListExtra("scene_device_id", ids);
					context.startActivity(intent);
				}
			});
			return view;
		}
		final Device device = list.get(position).getCtrlinfo();
		txt_name.setText(device.getName());
		txt_room.setText(device.getPlace());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sceneUtil.show(device, false, new SceneUtil.CallBackListener() {
					@Override
					public void CallBack(Device edited) {
						// The SceneDevice names the scene and the device; the edited device
						// carries the new state.
						PublicCmdHelper.getInstance().sendCmd(new CMD3A_ModifySceneDevice(sceneDevice(edited), edited));
						// Rows are redrawn from list, which this call does not change.
						notifyDataSetChanged();
					}
				});
			}
		});
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the command is sent; the row stays until the owner supplies a new list.
				PublicCmdHelper.getInstance().sendCmd(new CMD38_DelSceneDevice(scene.getId(), device.getId()));
			}
		});
		return view;
	}

	/**
	 * Builds the key that names which scene and which device an edit applies to.
	 */
	private SceneDevice sceneDevice(Device device) {
		SceneDevice sceneDevice = new SceneDevice();
		sceneDevice.setSceneid(scene.getId());
		sceneDevice.setDevid(device.getId());
		return sceneDevice;
	}
}
