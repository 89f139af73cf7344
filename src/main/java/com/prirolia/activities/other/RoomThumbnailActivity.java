/*
 * Shows the user's rooms as a grid with an add-room tile in front, and sends the chosen room back
 * over the event bus. onCreate builds roomList in initData, then findView hands that list to the
 * adapter, so initData must run first. initData drops rooms flagged as initial and then puts the
 * add tile at index 0. Because of that tile, grid position p stands for room index p-1 among the
 * rooms shown, and that index is what the posted event carries. Tapping the add tile opens an
 * add-room screen, or shows a tip dialog to tenants.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.adapter.RoomThumbnailAdapter;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.event.RoomThumbnailEvent;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间缩略图
 */
public class RoomThumbnailActivity extends ParActivity implements View.OnClickListener{

	private GridView gridView;
	private ImageView img;
	private RoomThumbnailAdapter adapter;
	private Context context = this;
	private TextView tv_title;
	/**
	 * Filled once by initData. Index 0 always holds the add tile, and the remaining rooms follow
	 * in global order.
	 */
	private List<Room> roomList = new ArrayList<Room>();
	/**
	 * Created on the first tenant tap of the add tile and reused after that.
	 */
	private DialogWithCancel dialogWithCancel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_thumbnail);
		initData();
		findView();
	}
	
	public void findView(){
		
		gridView=(GridView)findViewById(R.id.gridView);
		img=(ImageView)findViewById(R.id.img);
		tv_title = (TextView)findViewById(R.id.tv_title);

		// The title wording depends on the app package name: one specific package id gets the shop
		// label and every other build gets the room label.
		if (context.getPackageName().equals("com.youtai.smart")) {
			tv_title.setText(context.getResources().getString(R.string.shop_thumbnail));
		}else {
			tv_title.setText(context.getResources().getString(R.string.room_thumbnail));
		}
		
		img.setOnClickListener(this);
		
		adapter=new RoomThumbnailAdapter(context, roomList);
		gridView.setAdapter(adapter);
		
		adapter.setUpdatalistener(new RoomThumbnailAdapter.upDataListener() {
			
			@Override
			public void CallBack(int position) {
				// Positions above 0 are real rooms. For example, tapping position 3 posts index 2
				// (the third shown room), then closes the screen with the slide-out animation.
				if (position > 0) {
					EventBus.getDefault().post(new RoomThumbnailEvent(position-1));
					RoomThumbnailActivity.this.finish();
					overridePendingTransition(0, R.anim.out_to_left);
				}else {
					// Position 0 is the add tile. Tenants get a message instead of the add-room
					// screen.
					if(MyApplication.sPreferenceUtil.getIsTenant()){
						if (dialogWithCancel == null) {
							dialogWithCancel = new DialogWithCancel(context);
						}
						dialogWithCancel.setMsg(context.getResources().getString(R.string.tip109));
						dialogWithCancel.show();
					}else{
						if (context.getPackageName().equals("com.youtai.smart")) {
							context.startActivity(new Intent(context,Add_RoomActivity_YouTai.class));
						}else {
							context.startActivity(new Intent(context,Add_RoomActivity.class));
						}
						
					}
				}

				
			}
		});
		
	}
	
	public void initData(){
		for (int i = 0; i < GlobalData.rooms.size(); i++) {
			Room room = GlobalData.rooms.get(i);
			// Initial rooms are skipped, so they neither appear in the grid nor count toward the
			// index sent in the event.
			if (!room.isInitialRoom()) {
				roomList.add(room);
			}
		}
		Room addRoom;
		if (context.getPackageName().equals("com.youtai.smart")) {
			addRoom = new Room(R.drawable.img_add_room, 0, null, context.getResources().getString(R.string.add_room2), new ArrayList(), true);
		}else {
			addRoom = new Room(R.drawable.img_add_room, 0, null, context.getResources().getString(R.string.add_room), new ArrayList(), true);
		}
		// Inserting the tile at the front shifts every room up by one, which the position-1 in the
		// callback undoes.
		roomList.add(0,addRoom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img:
			this.onBackPressed();
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// Applied after finish so the screen leaves with the slide-out animation, whether closed
		// by the back key or the back image.
		overridePendingTransition(0, R.anim.out_to_left);
	}
	
}
