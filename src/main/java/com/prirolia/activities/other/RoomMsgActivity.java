/*
 * Shows one room's name and picture, taken from GlobalData.roomHashMap using the "roomId" intent
 * extra. The user can rename the room through Modify_NameActivity, pick and crop a new picture
 * through ImagePicker, save the name, or delete the room. Saving and deleting send a
 * CMD68_EditGroup request. receiveCMD69 reacts to the reply by updating the database on a worker
 * thread and then signals newHandler. newHandler shows a toast and returns to MainActivity_v2 with
 * CLEAR_TOP. roomName and bitmap hold the pending edits until a "modify" reply copies them into
 * room.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.bean.Room;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.popwindow.SelectPicPopupWindow;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.system.R;
import com.prirolia.util.GlideImageLoader;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Tool_Bitmap;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RoomMsgActivity extends ParActivity implements View.OnClickListener {
	
	private ImageView iv_room;
	private Uri imageUri;
	private String roomId;
	private TextView tv_roomName;
	
	private LinearLayout modify_roomName;
	private LinearLayout modify_roomPic;
	
	private String roomName;
	private LinkedHashMap<String, Room> roomHashMap = null;
	private Room room;
	/**
	 * These are request codes for startActivityForResult. Both picker options in itemsOnClick use
	 * SELECT_PHOTO.
	 */
	private static final int TAKE_PHOTO = 1, SELECT_PHOTO = 2, CROP_BIG_PICTURE = 3;
	private SelectPicPopupWindow menuWindow;
	private File tempFile;
	private GlobalData.ChoosePicOrCon choosePicOrCon = GlobalData.ChoosePicOrCon.PIC;
	private ImageView iv_room_arrow;
	private HashMap<String, GroupInfo> roomInfoMap;
	Context context = this;
	private Bitmap bitmap;
	/**
	 * width and height are the crop frame and output size given to ImagePicker, at a 2:1 ratio.
	 * They are set in findView from the screen width.
	 */
	private int width;
	private int height;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_msg);
		findView();
		initData();
	}
	
	private void findView() {
		iv_room = (ImageView) findViewById(R.id.iv_room);
		tv_roomName = (TextView) findViewById(R.id.tv_roomName);
		modify_roomName = (LinearLayout) findViewById(R.id.modify_room_name);
		modify_roomPic = (LinearLayout) findViewById(R.id.modify_room_pic);
		iv_room_arrow = (ImageView) findViewById(R.id.iv_room_arrow);
		ViewGroup.LayoutParams params = iv_room.getLayoutParams();
		// The preview is 45% by 22.5% of the screen width. On a 1080 px wide screen that is 486 by
		// 243, and the crop output is 90% by 45%, or 972 by 486, which is also 2:1.
		params.width = (int) (Utils.getScreenWidth((Activity) context) * 0.45);
		params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.225);
		iv_room.setLayoutParams(params);
		width = (int) (Utils.getScreenWidth((Activity) context) * 0.90);
		height = (int) (Utils.getScreenWidth((Activity) context) * 0.45);
		iv_room.setOnClickListener(this);
		modify_roomName.setOnClickListener(this);
		modify_roomPic.setOnClickListener(this);
		iv_room_arrow.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("房间信息");
		MobclickAgent.onResume(context);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("房间信息");
		MobclickAgent.onPause(context);
	}
	
	private void initData() {
		Intent intent = getIntent();
		roomHashMap = GlobalData.roomHashMap;
		roomInfoMap = GlobalData.roomInfoMap;
		// An empty room map ends the main activity and shows a toast. In that case roomId, room
		// and tempFile stay unset.
		if ((roomHashMap.size() == 0)) {
			Util.showToast(context, context.getResources().getString(R.string.insufficient_memory));
			MainActivity_v2.mainActivity.finish();
		}
		else {
			roomId = intent.getStringExtra("roomId");
			room = roomHashMap.get(roomId);
			if (room != null) {
				roomName = room.getRoomName();
				tv_roomName.setText(roomName);
				// A room with no custom bitmap falls back to its drawable resource. In both cases
				// the shown image is also kept in the bitmap field, so a later "modify" reply
				// writes back the same picture if no new one was picked.
				if (room.getRoomBitmap() == null) {
					BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(room.getResId());
					bitmap = bd.getBitmap();
					iv_room.setImageBitmap(bitmap);
					
				}
				else {
					bitmap = room.getRoomBitmap();
					iv_room.setImageBitmap(bitmap);
				}
			}
			// This file is named after roomId under GlobalData.path_name on external storage. It
			// is removed when the room is deleted.
			tempFile = new File(Environment.getExternalStorageDirectory() + "/" + GlobalData.path_name, roomId + ".jpeg");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_delete_room:
				// Deletion is refused while GlobalData.rooms holds fewer than 3 entries. For
				// example, with 2 rooms only the room_cannot_be_deleted toast is shown.
				if (GlobalData.rooms.size() < 3) {
					Util.showToast(context, context.getResources().getString(R.string.room_cannot_be_deleted));
					
				}
				else {
					new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del_room),
							context.getResources().getString(R.string.str_cancel),
							context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
						@Override
						public void Callback() {
							// The delete request is sent only after the user confirms and only if
							// the room has no devices. It carries a single GroupInfo with sort
							// index 0.
							if (room.getDeviceList().isEmpty()) {
								List<GroupInfo> groupList = new ArrayList<>();
								groupList.add(new GroupInfo(room.getId(), room.getRoomName(), 0));
								PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("delete", groupList));
								
							}
							else {
								Util.showToast(context, context.getResources().getString(R.string.if_del_room_please_del_dev));
							}
						}
					}).show();
					
				}
				break;
			case R.id.img_return:
				onBackPressed();
				break;
			case R.id.iv_room:
				menuWindow = new SelectPicPopupWindow(this, choosePicOrCon, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			
			case R.id.iv_room_arrow:
				menuWindow = new SelectPicPopupWindow(this, choosePicOrCon, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.tv_save:
				// The request is sent only when room exists, both names are non-null, and the
				// edited name differs from the stored one. The `|` evaluates both null tests,
				// which is harmless here. A new picture alone does not pass this check.
				if (room != null && !((room.getRoomName() == null) | (roomName == null)) && !room.getRoomName().equals(roomName)) {
					// 修改房间名字
					List<GroupInfo> groupList = new ArrayList<>();
					// The existing sort index is read from roomInfoMap, so a room missing from
					// that map sends nothing and shows no progress dialog.
					if (roomInfoMap.get(roomId) != null) {
						Util.showProgressDialog(context, getResources().getString(R.string.save) + getResources().getString(R.string.air_wind_speed_middle) + "...");
						groupList.add(new GroupInfo(roomId, roomName, roomInfoMap.get(roomId).getSortidx()));
						PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("modify", groupList));
						
					}
					
				}
				break;
			case R.id.modify_room_name:
				// The current name is passed to the rename screen. It comes back in
				// onActivityResult under result code 11.
				startActivityForResult(new Intent(this, Modify_NameActivity.class).putExtra("roomName", roomName), 0);
				break;
			case R.id.modify_room_pic:
				menuWindow = new SelectPicPopupWindow(this, choosePicOrCon, itemsOnClick);
				menuWindow.showAtLocation((View) findViewById(R.id.room_msg), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	// 选取图片 拍照
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup is dismissed before the chosen option opens the picker.
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.tv_camera:
					// Both options set up the shared ImagePicker singleton the same way: one
					// image, rectangular crop, and a frame and output of width by height. The
					// camera option differs only in the "TAKE" extra.
					ImagePicker imagePicker1 = ImagePicker.getInstance();
					imagePicker1.setImageLoader(new GlideImageLoader());
					imagePicker1.setShowCamera(false);
					imagePicker1.setCrop(true);
					imagePicker1.setSaveRectangle(true);
					imagePicker1.setMultiMode(false);
					imagePicker1.setStyle(CropImageView.Style.RECTANGLE);
					imagePicker1.setFocusWidth(width);
					imagePicker1.setFocusHeight(height);
					imagePicker1.setOutPutX(width);
					imagePicker1.setOutPutY(height);
					
					Intent intent1 = new Intent(context, ImageGridActivity.class);
					intent1.putExtra("TAKE", true);
					
					startActivityForResult(intent1, SELECT_PHOTO);
					break;
				case R.id.tv_photo:
					ImagePicker imagePicker = ImagePicker.getInstance();
					imagePicker.setImageLoader(new GlideImageLoader());
					imagePicker.setShowCamera(false);
					imagePicker.setCrop(true);
					imagePicker.setSaveRectangle(true);
					imagePicker.setMultiMode(false);
					imagePicker.setStyle(CropImageView.Style.RECTANGLE);
					imagePicker.setFocusWidth(width);
					imagePicker.setFocusHeight(height);
					imagePicker.setOutPutX(width);
					imagePicker.setOutPutY(height);
					
					Intent intent = new Intent(context, ImageGridActivity.class);
					startActivityForResult(intent, SELECT_PHOTO);
					break;
				default:
					break;
			}
			
		}
		
	};
	
	public void receiveCMD69(Message msg) {
		// A "delete" reply removes the cached picture file and the database row on a worker
		// thread, then sends what 0 to newHandler. A "modify" reply sends what 2.
		if (((CMD69_ServerEditGroup) msg.obj).getAct().equals("delete")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (tempFile != null) {
						if (tempFile.exists()) {
							tempFile.delete();
						}
					}
					
					dbHelper.deleteRoom(room);
					newHandler.sendEmptyMessage(0);
					
				}
			}).start();
			
		}
		else if (((CMD69_ServerEditGroup) msg.obj).getAct().equals("modify")) {
			// The pending name and bitmap are copied into room on the calling thread before the
			// worker saves it. The save key is the phone number followed by GlobalData.FACTORY_ID.
			room.setRoomName(roomName);
			room.setRoomBitmap(bitmap);
			new Thread(new Runnable() {
				@Override
				public void run() {
					dbHelper.saveRoom(room, MyApplication.sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
					dbHelper.close();
					newHandler.sendEmptyMessage(2);
				}
			}).start();
		}
	}
	
	/**
	 * The Handler is created as the activity is constructed, so handleMessage runs on the main
	 * thread and can show toasts and start activities for the worker threads in receiveCMD69.
	 */
	Handler newHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					Util.showToast(context, context.getResources().getString(R.string.save_success));
					
					// After a save, the toast shows and the dialogs are dismissed and the screen
					// returns to MainActivity_v2 500 ms later. After a delete, the return happens
					// right away.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							Util.cancelAllDialog(context);
							startActivity(new Intent(RoomMsgActivity.this, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						}
					}, 500);
					
					break;
				case 0:
					Util.showToast(context, context.getResources().getString(R.string.del_success));
					startActivity(new Intent(RoomMsgActivity.this, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					break;
			}
			
		}
	};
	
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 11 is treated as a rename result and is checked before the picker result.
		// The new name is only shown here and is saved later through tv_save.
		if (resultCode == 11) {
			roomName = data.getExtras().getString("roomName");
			tv_roomName.setText(roomName);
		}
		else {
			if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
				if (requestCode == SELECT_PHOTO) {
					// 获取返回的图片列表
					ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
					// Only a result with exactly one image is used. The decoded bitmap replaces
					// the preview, is cached in GlobalData.roomBitMap under roomId, and is written
					// to disk on a worker thread under room.getId().
					if (images.size() == 1) {
						String path = images.get(0).path;
						try {
							final Bitmap bitmap = BitmapFactory.decodeFile(path);
							this.bitmap = bitmap;
							iv_room.setImageBitmap(bitmap);
							GlobalData.roomBitMap.put(roomId, bitmap);
							new Thread(new Runnable() {
								@Override
								public void run() {
									Tool_Bitmap.SaveBitmap(bitmap, room.getId());
								}
							}).start();
							
						} catch (Exception e) {}
						
					}
					
				}
				
			}
			
		}
		
	}
	
}
