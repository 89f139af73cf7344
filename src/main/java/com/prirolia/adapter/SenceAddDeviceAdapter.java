/*
 * Builds one ViewPager page for each entry in names, each a ListView of the device names the map
 * holds under that entry, and turns a picked device into an add-device command for the given
 * scene. The one SceneUtil is initialised in the constructor and shared by every page. Its
 * callback receives the edited copy, whose id and the scene's id fill a SceneDevice sent with
 * CMD36.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD36_AddSceneDevice;
import com.prirolia.protocol.codec.ProtocolUtils;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.system.R;
import com.prirolia.util.SceneUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One page per room (by room name) listing the room's devices that can join the scene. A tap
 * opens the device's scene dialog (SceneUtil) on a copy of the device; the state picked there is
 * added to the scene with CMD36.
 */
public class SenceAddDeviceAdapter extends PagerAdapter {

	private Context context;
	private List<String> names;
	private Map<String, List<Device>> map;
	private SceneMode scene;
	private SceneUtil sceneUtil = new SceneUtil();

	public SenceAddDeviceAdapter(Context context, List<String> names, Map<String, List<Device>> map, SceneMode scene) {
		this.context = context;
		// A null names list becomes empty, so getCount returns 0 and no pages are built.
		this.names = names == null ? new ArrayList<String>() : names;
		this.map = map;
		this.scene = scene;
		sceneUtil.init(context);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A name with no entry in the map gives an empty page instead of failing; names [Kitchen]
		// with no Kitchen key shows an empty list.
		final List<Device> devices = map.get(names.get(position)) == null ? new ArrayList<Device>() : map.get(names.get(position));
		View page = LayoutInflater.from(context).inflate(R.layout.view_listview, container, false);
		ListView listView = (ListView) page.findViewById(R.id.listView);
		List<String> labels = new ArrayList<String>();
		for (Device device : devices) {
			// Labels keep the device list's order, so a clicked row's position indexes devices
			// directly in the click handler.
			labels.add(device.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog edits a copy, so the device as the room list holds it stays unchanged.
				Device copy = ProtocolUtils.getGson().fromJson(
						ProtocolUtils.getGson().toJson(devices.get(position), Device.class), Device.class);
				sceneUtil.show(copy, true, new SceneUtil.CallBackListener() {
					@Override
					public void CallBack(Device device) {
						// Only the scene id and device id go into the SceneDevice; the chosen
						// state travels in the device passed alongside it.
						SceneDevice sceneDevice = new SceneDevice();
						sceneDevice.setSceneid(scene.getId());
						sceneDevice.setDevid(device.getId());
						PublicCmdHelper.getInstance().sendCmd(new CMD36_AddSceneDevice(sceneDevice, device));
					}
				});
			}
		});
		// PagerAdapter expects instantiateItem to add the page itself; the page view is also the
		// key object that isViewFromObject matches by identity and destroyItem removes.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
