/*
 * Builds one pager page per entry of roomList from a shared layout. Every page but the last shows
 * add-device and edit buttons; the last hides them. Taps on those buttons and on the picture go to
 * ButtonClickListener; the handlers call it directly, so it must be set before any page is tapped.
 * getItemPosition makes every notifyDataSetChanged rebuild all pages, so edits to roomList appear
 * after a refresh.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.system.R;

import java.util.List;

/**
 * The home tab's room pages: the room's picture and name with its add-device and edit buttons;
 * the last page is the add-room page, whose picture adds a room. The page view is
 * AddRoomPageAdapter's (view_room_add) with the buttons shown.
 */
public class RoomPageAdapter extends PagerAdapter {
	/**
	 * Shared with the owner, who edits this list and then notifies the adapter.
	 */
	private final List<Room> roomList;
	private final Context context;
	private ButtonClickListener buttonClickListener;

	public RoomPageAdapter(List<Room> roomList, Context context) {
		this.roomList = roomList;
		this.context = context;
	}

	public void setItemClickEvent(ButtonClickListener buttonClickListener) {
		this.buttonClickListener = buttonClickListener;
	}

	@Override
	public int getCount() {
		// Includes the add-room entry, which is the last element of roomList.
		return roomList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells ViewPager that every page is gone, so it destroys and
		// re-instantiates the pages on each notifyDataSetChanged; otherwise pages already built
		// would keep their old room.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pairs with instantiateItem, which adds the view to the container and returns that same
		// view as the page key.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_room_add, container, false);
		Room room = roomList.get(position);
		// With 3 entries, pages 0 and 1 are rooms and page 2 is the add-room page.
		boolean addPage = position == roomList.size() - 1;
		((TextView) view.findViewById(R.id.tv_room_name)).setText(room.getRoomName());
		ImageView image = (ImageView) view.findViewById(R.id.iv_room1);
		// A room's own bitmap takes precedence over its picture resource.
		if (room.getRoomBitmap() != null) {
			image.setImageBitmap(room.getRoomBitmap());
		} else {
			// The resource is decoded through AddRoomPageAdapter's helper rather than set by
			// resource id.
			image.setImageBitmap(AddRoomPageAdapter.readBitMap(context, room.getResId()));
		}
		Button add = (Button) view.findViewById(R.id.btn_add_device);
		Button modify = (Button) view.findViewById(R.id.btn_modify);
		add.setVisibility(addPage ? View.GONE : View.VISIBLE);
		modify.setVisibility(addPage ? View.GONE : View.VISIBLE);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClickListener.dwClickAdd();
			}
		});
		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClickListener.dwClickModify();
			}
		});
		// The picture's click handler is set on every page, the room pages included.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buttonClickListener.dwClickImg();
			}
		});
		container.addView(view);
		// The view itself is the key object, matching isViewFromObject's identity check.
		return view;
	}

	public interface ButtonClickListener {
		void dwClickAdd();

		void dwClickModify();

		void dwClickImg();
	}
}
