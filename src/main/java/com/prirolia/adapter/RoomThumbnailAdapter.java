/*
 * Fills a grid with one cell per room, showing the room's own bitmap or else its picture resource,
 * plus its name. A tap on a cell reports its position to upDataListener, if one is set. The rooms
 * list is shared with the owner, so changes to it appear once the owner notifies the adapter.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.system.R;

import java.util.List;

/**
 * The room thumbnails grid: each room's picture and name; a tap reports the grid position.
 */
public class RoomThumbnailAdapter extends BaseAdapter {
	private final Context context;
	private final List<Room> rooms;
	private upDataListener listener;

	public RoomThumbnailAdapter(Context context, List<Room> rooms) {
		this.context = context;
		this.rooms = rooms;
	}

	public void setUpdatalistener(upDataListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Every room gets a cell; the rooms list must not be null.
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_room_thumbnail, parent, false);
		}
		Room room = rooms.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.img_room);
		// Both branches set the image, so a recycled cell never keeps the previous room's picture.
		if (room.getRoomBitmap() != null) {
			image.setImageBitmap(room.getRoomBitmap());
		} else {
			image.setImageResource(room.getResId());
		}
		((TextView) convertView.findViewById(R.id.tv_room_name)).setText(room.getRoomName());
		// A new listener is set on every bind, because a recycled cell may now show another
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The grid position equals the room's index in rooms.
					listener.CallBack(position);
				}
			}
		});
		return convertView;
	}

	public interface upDataListener {
		void CallBack(int position);
	}
}
