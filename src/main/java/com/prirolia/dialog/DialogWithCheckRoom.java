/*
 * Shows the given rooms as a vertical RecyclerView inside an AlertDialog that is built anew on
 * each show call. The adapter reports the tapped room; the dialog closes first, then the room goes
 * to the CallBackListener given to the constructor, which must not be null.
 */
package com.prirolia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prirolia.adapter.CheckRoomAdapter;
import com.prirolia.bean.Room;

import java.util.List;

/**
 * Lets the user pick one of the rooms (in CheckRoomAdapter's rows); the picked room goes to the
 * listener and the dialog closes.
 */
public class DialogWithCheckRoom {
	private final Context context;
	private final String title;
	private final List<Room> rooms;
	private final CallBackListener callBackListener;

	public DialogWithCheckRoom(Context context, String title, List<Room> rooms, CallBackListener callBackListener) {
		this.context = context;
		this.title = title;
		this.rooms = rooms;
		this.callBackListener = callBackListener;
	}

	public void show() {
		RecyclerView list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		CheckRoomAdapter adapter = new CheckRoomAdapter(context, rooms);
		list.setAdapter(adapter);
		// Final so the adapter's listener, which is set after create, can close this same dialog
		// when a row is tapped.
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(list).create();
		adapter.setCheckRoomListener(new CheckRoomAdapter.CheckRoomListener() {
			@Override
			public void CallBack(Room data) {
				dialog.dismiss();
				callBackListener.CallBack(data);
			}
		});
		// The listener is already attached here, so every tap after showing reaches it.
		dialog.show();
	}

	public interface CallBackListener {
		void CallBack(Room room);
	}
}
