/*
 * Adapts a list of User records to item_user rows, with both row actions sent to one
 * CallBackListener. getView reuses convertView when given and sets the name and both click
 * listeners again on every call, so a reused row always acts on the user now at its position. The
 * list is held by reference, and neither the constructor nor setDatas replaces null, so it must be
 * non-null before the view calls getCount.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.User;
import com.prirolia.system.R;

import java.util.List;

/**
 * The saved users under the login field: a tap picks one, the cross deletes it.
 */
public class UserAdapter extends BaseAdapter {
	private final Context context;
	private List<User> datas;
	private CallBackListener callBackListener;

	public UserAdapter(Context context, List<User> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setDatas(List<User> datas) {
		// No notifyDataSetChanged is called here; the caller has to notify the adapter for the
		// view to show the new list.
		this.datas = datas;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
		}
		final User user = datas.get(position);
		((TextView) convertView.findViewById(R.id.txt_user)).setText(user.getUsername());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, taps on the row and on the cross do nothing.
				if (callBackListener != null) {
					callBackListener.CallBack(user);
				}
			}
		});
		((ImageView) convertView.findViewById(R.id.img_delete)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					// Only the user id is passed, leaving removal from the list to the listener.
					callBackListener.DelCallBack(user.getUserId());
				}
			}
		});
		return convertView;
	}

	public interface CallBackListener {
		void CallBack(User user);

		void DelCallBack(String user_id);
	}
}
