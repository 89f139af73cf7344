/*
 * Collects what the access-point setup needs: the current router name, its password and a room.
 * The password field is prefilled from a Router saved for the current SSID, and the room from
 * GlobalData, with a picker dialog to change it. On btn_config the typed password is saved and
 * AP_ConfigActivity is started for result 0; a RESULT_OK from it closes this screen too.
 */
package com.prirolia.activities.apconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AP_ConfigInfoActivity extends ParActivity implements View.OnClickListener
{
	Context context = this;

	TextView txt_routerName;
	
	EditText edit_routerPwd;
	
	TextView txt_room_name;
	
	ImageView iv_display_pwd;
	
	ImageView img_config_wifi_icon;
	
	Button btn_config;
	
	RelativeLayout layout_room;
	
	/**
	 * The picker's choices, built by initRoom from the entries of GlobalData.rooms that have a
	 * non-null id.
	 */
	List<Room> roomList = new ArrayList<Room>();
	
	/**
	 * The chosen room: roomId starts from the intent extra, the picker overwrites both values, and
	 * both are sent on to AP_ConfigActivity.
	 */
	String roomId, roomName = null, mac = null;
	
	
	String wifiName; 
	
	String wifiPwd;
	
	/**
	 * True means the next tap on iv_display_pwd switches the field to a visible password and shows
	 * the selected icon.
	 */
	boolean isPlayPwd = true;
	
	/**
	 * The Router for the current SSID, loaded or newly built in initConfigWifi; btn_config stores
	 * the typed password in it and saves it.
	 */
	Router router;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ap_config_info);
		
		//关闭屏幕自动关闭功能
		getWindow().setFlags(128, 128);
		
		roomId = getIntent().getStringExtra("roomId");
		
		findView();
		
		init();
	}
	
	public void findView()
	{
		txt_routerName=(TextView) findViewById(R.id.txt_routerName);
		
		edit_routerPwd=(EditText) findViewById(R.id.et_my_edittext);
		
		txt_room_name=(TextView) findViewById(R.id.txt_room_name);
		
		iv_display_pwd=(ImageView) findViewById(R.id.iv_display_pwd);
		
		img_config_wifi_icon=(ImageView) findViewById(R.id.img_config_wifi_icon);
		
		btn_config=(Button) findViewById(R.id.btn_config);
		
		
		layout_room=(RelativeLayout) findViewById(R.id.layout_room);
		iv_display_pwd.setOnClickListener(this);
		btn_config.setOnClickListener(this);
		
		layout_room.setOnClickListener(this);
	}
	
	public void init()
	{
		// Uses the name of the room under roomId if the map has one with a non-null name.
		if (roomId!=null && GlobalData.roomInfoMap != null && GlobalData.roomInfoMap.get(roomId) != null && GlobalData.roomInfoMap.get(roomId).getName() != null) 
		{
			roomName = GlobalData.roomInfoMap.get(roomId).getName();
		}
		else
		{
			// Otherwise falls back to the entry under key 0, and leaves the screen if there is
			// none; the return skips initRoom and initConfigWifi, and roomId keeps the value from
			// the intent.
			if(GlobalData.roomInfoMap == null || GlobalData.roomInfoMap.get(0) == null)
			{
				onBackPressed();
				return;
			}
			
			roomName = GlobalData.roomInfoMap.get(0).getName();
		}
		
		initRoom();
		
		initConfigWifi();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.img_return:
				onBackPressed();
				break;
				
			case R.id.iv_display_pwd:
				showPwd();
				break;
				
			case R.id.btn_config:
				
				// An empty name shows wifinamenotnull; a name whose trimmed text starts with
				// "Gateway_AP_" shows tip94; only other names go on.
				if(txt_routerName.getText().toString().length()==0)
				{
					Util.showToast(context, context.getResources().getString(R.string.wifinamenotnull));
				}
				else if(txt_routerName.getText().toString().trim().startsWith("Gateway_AP_"))
				{
					Util.showToast(context, context.getResources().getString(R.string.tip94));
				}
				else
				{
					// The password is saved under this router before the next screen starts, so a
					// later visit with the same SSID prefills it.
					router.routerPas=edit_routerPwd.getText().toString();
					dbHelper.saveRouter(router);
					
					Intent intent = new Intent(context, AP_ConfigActivity.class);
					
					intent.putExtra("wifiname", txt_routerName.getText().toString());
					
					intent.putExtra("wifipassword", edit_routerPwd.getText().toString());
					
					intent.putExtra("roomId", roomId);
					
					intent.putExtra("roomName", roomName);
					
					// Request code 0 is the one onActivityResult checks.
					startActivityForResult(intent, 0);
				}
				break;
				
			case R.id.layout_room:
				
				// The picked room replaces roomId and roomName and updates the label; the dialog
				// lists only roomList.
				new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room),roomList, new DialogWithCheckRoom.CallBackListener() {
					@Override
					public void CallBack(Room room)
					{
						roomId = room.getId();
						roomName = room.getRoomName();
						txt_room_name.setText(roomName);
					}
				}).show();
				break;
		}
	}

	public void showPwd()
	{
		if (isPlayPwd)
		{
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
			
			// The cursor is moved to the end of the text after each input-type change.
			Editable etable = edit_routerPwd.getText();
			Selection.setSelection(etable, etable.length());
			
			isPlayPwd = false;
		} 
		else
		{
			edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
			
			Editable etable = edit_routerPwd.getText();
			
			Selection.setSelection(etable, etable.length());
			
			isPlayPwd = true;
		}
	}

	private void initRoom()
	{
		// Without a room list the screen shows a toast and finishes; otherwise the rooms that have
		// an id are copied once into roomList.
		if(GlobalData.rooms == null)
		{
			Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
			
			finish();
		}
		else 
		{
			for (int i = 0; i < GlobalData.rooms.size(); i++) 
			{
				if (GlobalData.rooms.get(i).getId() != null)
				{
					roomList.add(GlobalData.rooms.get(i));
				}
			}
			
			txt_room_name.setText(roomName);
		}
	}

	private void initConfigWifi() 
	{
		wifiName=getSSid();	
		// Looks up a saved Router by the current SSID; with none, a new one with Id -1, that SSID
		// and an empty password is used, so the field starts empty.
		router=dbHelper.getRouterPas(wifiName);
		if(router==null)
		{
			router=new Router();
			router.Id = -1;
			router.routerName = getSSid();
			router.routerPas = "";
			wifiName=getSSid();	
		}
		wifiPwd=router.routerPas;

		txt_routerName.setText(wifiName);
		edit_routerPwd.setText(wifiPwd);
		
		if(roomName != null)
		{
			txt_room_name.setText(roomName);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK for request 0 closes this screen, which AP_ConfigActivity sets both on
		// success and when Retry sends the user back to the guide.
		if(requestCode==0&&resultCode==RESULT_OK)
		{
			finish();
		}
	}
}
