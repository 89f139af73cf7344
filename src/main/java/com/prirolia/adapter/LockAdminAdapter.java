/*
 * Binds a list of lock users to list rows. Each row shows the user's name, the user's id and an
 * unlock-method label, and carries the lock's device id as its view tag. The owner sets the list
 * and the device id; typeName turns the user's type code into a localized label through string
 * resources.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolia.bean.LockAdmin;
import com.prirolia.system.R;

import java.util.List;

/**
 * Rows of a lock's user list: name, the user's id on the lock and how the user unlocks.
 */
public class LockAdminAdapter extends BaseAdapter {

	private Context context;
	private List<LockAdmin> list;
	/**
	 * Set on every row view as its tag in getView, so a row's click handler can read which lock
	 * the row belongs to; null until setDevice_id is called.
	 */
	private String device_id;

	public LockAdminAdapter(Context context, List<LockAdmin> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(List<LockAdmin> list) {
		// Only the reference changes here; rows redraw once the owner notifies the adapter.
		this.list = list;
	}

	/** The lock whose users are listed. */
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused as they are, because all three texts and the tag are
		// overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lock_admin, parent, false);
		}
		LockAdmin admin = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(admin.getName());
		((TextView) convertView.findViewById(R.id.txt_id)).setText(admin.getID());
		((TextView) convertView.findViewById(R.id.txt_type)).setText(typeName(admin.getType()));
		convertView.setTag(device_id);
		return convertView;
	}

	/** The unlock method of a user type byte (hex), as the lock's history names it. */
	private String typeName(String type) {
		int id;
		// The face code is compared ignoring case, so "a0" also maps to the face label.
		if ("A0".equalsIgnoreCase(type)) {
			id = R.string.face_recognition;
		} else if ("80".equals(type)) {
			id = R.string.fingerprint_unlock;
		} else if ("40".equals(type)) {
			id = R.string.password_unlocked;
		} else if ("20".equals(type)) {
			id = R.string.ic_unlock;
		} else if ("04".equals(type)) {
			id = R.string.remote_control;
		} else {
			// An unmatched code is shown as its raw text, e.g. "10" displays as "10".
			return type;
		}
		// The resource is looked up only when one of the codes above matched.
		return context.getResources().getString(id);
	}
}
