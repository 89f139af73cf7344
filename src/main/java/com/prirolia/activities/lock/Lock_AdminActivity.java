/*
 * Shows the lock's admin entries for one device and serial as a sorted list, built from cached or
 * stored serial-ID records. onCreate reads device_id and sn from the intent, then initData builds
 * list_admin before initView binds it to a new adapter. The refresh icon sends a "load" request.
 * When the CMD67 reply arrives, a background thread makes the database copy of the serial and
 * serial-ID records match the global caches, and the list is rebuilt from the cache and rebound.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.LockAdminAdapter;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.LockAdmin;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Lock_AdminActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	String device_id;
	String sn;
	ListView lock_adminList;
	ImageView lock_refresh;
	LockAdminAdapter adapter;
	List<LockAdmin> list_admin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_admin);
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		initData();
		initView();
	}

	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);
		final CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;

		// These cached lists for the reply's device id are treated below as the complete set.
		// Stored records not in them are deleted, and all of them are saved again.
		final List<DeviceSN> sns = GlobalData.SN.get(cmd67.getId());

		final List<DeviceSNID> snids = GlobalData.SNID.get(cmd67.getId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i;
				// Deletes each stored serial record whose id is absent from the cache. Example:
				// database holds A and B, cache holds B and C, so A is deleted and B and C are
				// saved by the later loop.
				List<DeviceSN> deviceSNs = dbHelper.getLockSN(cmd67.getId());
				for (i = 0; i < deviceSNs.size(); i++) {
					DeviceSN deviceSN = deviceSNs.get(i);
					boolean isIn = false;
					for (int j = 0; j < sns.size(); j++) {
						DeviceSN deviceSN1 = sns.get(j);
						if (deviceSN.getId().equals(deviceSN1.getId())) {
							isIn = true;
							break;
						}
					}
					if (!isIn) {
						dbHelper.delLockSN(deviceSN.getId());
					}
				}

				List<DeviceSNID> deviceSNIDs = dbHelper.getLockSNID(cmd67.getId());
				for (i = 0; i < deviceSNIDs.size(); i++) {
					DeviceSNID deviceSNIDS = deviceSNIDs.get(i);
					boolean isIn = false;
					for (int j = 0; j < snids.size(); j++) {
						DeviceSNID deviceSN1 = snids.get(j);
						if (deviceSNIDS.getId().equals(deviceSN1.getId())) {
							isIn = true;
							break;
						}
					}
					if (!isIn) {
						dbHelper.delLockSNID(deviceSNIDS.getId());
					}
				}

				for (i = 0; i < sns.size(); i++) {
					DeviceSN deviceSN = sns.get(i);
					dbHelper.savaLockSN(deviceSN);
				}

				for (i = 0; i < snids.size(); i++) {
					DeviceSNID deviceSN = snids.get(i);
					dbHelper.saveLockSNID(deviceSN);
				}

				// The helper is closed only after every delete and save on this thread has run.
				dbHelper.close();
			}
		}).start();

		// Runs on the UI thread without waiting for the database thread. It reads the cache first,
		// so the rebuilt list reflects the reply even while the sync is still writing.
		initData();

		if (list_admin != null) {
			adapter.setList(list_admin);
			adapter.notifyDataSetChanged();
		}
	}

	public void initData() {
		// Falls back to the database only when the cache has no entry for this device or an empty
		// list.
		List<DeviceSNID> list = GlobalData.SNID.get(device_id);
		if (list == null || list.size() == 0) {
			list = dbHelper.getLockSNID(device_id);
		}
		list_admin = new ArrayList<LockAdmin>();
		if (list != null && sn != null) {
			for (int i = 0; i < list.size(); i++) {
				// Keeps only records whose snId contains sn. Of the "_"-separated parts, index 3
				// becomes the ID and index 2 the type, so every matching snId must yield at least
				// four parts.
				if (list.get(i).getSnId().contains(sn)) {
					LockAdmin lockadmin = new LockAdmin();
					String[] str = Utils.stringAnalytical(list.get(i).getSnId(), "_");
					lockadmin.setID(str[3]);
					lockadmin.setName(list.get(i).getName());
					lockadmin.setType(str[2]);
					lockadmin.setDeviceSNID(list.get(i));
					list_admin.add(lockadmin);
				}
			}

			// Orders admins by their ID read as hexadecimal, using SortComparator.
			Comparator comp = new SortComparator();
			Collections.sort(list_admin, comp);
		}
	}

	public void initView() {
		lock_adminList = (ListView) findViewById(R.id.lock_adminList);
		lock_refresh = (ImageView) findViewById(R.id.lock_refresh);
		// The adapter starts empty. The list and device_id are given to it only when at least one
		// admin was found.
		adapter = new LockAdminAdapter(context, new ArrayList<LockAdmin>());
		lock_adminList.setAdapter(adapter);

		if (list_admin != null && list_admin.size() > 0) {
			adapter.setList(list_admin);
			adapter.setDevice_id(device_id);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only sends the request; the list changes when the reply reaches receiveCMD67.
	 */
	public void refresh() {
		CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
		cmd66.setAct("load");
		cmd66.setId(device_id);
		PublicCmdHelper.getInstance().sendCmd(cmd66);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.lock_refresh:
			refresh();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	public class SortComparator implements Comparator<LockAdmin> {
		@Override
		public int compare(LockAdmin lhs, LockAdmin rhs) {
			// IDs are parsed in base 16, so "0A" (10) sorts before "1F" (31). An ID that is not
			// valid hex throws NumberFormatException during the sort.
			int a = Integer.parseInt(lhs.getID(), 16);
			int b = Integer.parseInt(rhs.getID(), 16);
			return a - b;
		}
	}

}
