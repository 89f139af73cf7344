/*
 * Lets the user pick devices to add to a scene mode, one room per page, with a scrolling row of
 * room tabs above. onCreate reads the scene and the ids already in it from the intent. initData
 * then groups each room's scene-capable devices by room name, leaving out those ids, and init
 * builds the tabs and the pager adapter from that map. Tab i and page i match: tapping a tab moves
 * the pager, and scrolling the pager highlights and reveals the tab. A successful add reply shows
 * a toast and closes the screen.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.SenceAddDeviceAdapter;
import com.prirolia.bean.Room;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加模式设备
 */
public class SenceAddDeviceActivity extends ParActivity implements View.OnClickListener{

	private Context context = this;
	/**
	 * Maps a room name to its candidate devices. initData builds it and the pager adapter reads
	 * it.
	 */
	private Map<String, List<Device>> map=null;
	private ArrayList<String> array_room_name=new ArrayList<String>();
	private ArrayList<Room> array_room=new ArrayList<Room>();
	/**
	 * Ids already in the scene. This stays the empty default if reading the extra throws, and
	 * becomes null if the key is absent.
	 */
	private ArrayList<String> array_deviceId=new ArrayList<String>();
	private HorizontalScrollView scrollView_h;
	private LinearLayout layout_room;
	private ViewPager viewPager;
	private TextView txt_name;
	private SenceAddDeviceAdapter adapter;
	/**
	 * Tabs are kept in the same order as array_room_name, so tab i matches page i.
	 */
	private ArrayList<TextView> array_txt=new ArrayList<TextView>();
	private ImageView img_return;
	private SceneMode senceMode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sence_add_device);
		senceMode = (SceneMode)getIntent().getExtras().get("scene");
		try {
			array_deviceId=getIntent().getExtras().getStringArrayList("scene_device_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: init needs both the views from findView and the map from initData.
		findView();
		initData();
		init();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 55:
					CMD37_ServerAddSceneDeviceResult cmd37=(CMD37_ServerAddSceneDeviceResult)msg.obj;
					// On failure the screen stays open and no message is shown.
					if (cmd37.isResult()) {
						Util.showToast(context, context.getResources().getString(R.string.add_sence_dev_success));
						finish();
					}
					break;
				default:
					break;
				}
				
			}
		});
	}

	public void findView(){
		scrollView_h=(HorizontalScrollView)findViewById(R.id.scrollView_h);
		layout_room=(LinearLayout)findViewById(R.id.layout_room);
		viewPager=(ViewPager)findViewById(R.id.viewPager);
		txt_name=(TextView)findViewById(R.id.txt_name);
		img_return=(ImageView)findViewById(R.id.img_return);
		
		txt_name.setText(senceMode.getName()+" "+context.getResources().getString(R.string.device_G));
		img_return.setOnClickListener(this);
	}
	
	public void initData(){
		array_room_name=new ArrayList<String>();
		map=new HashMap<String, List<Device>>();
		if (GlobalData.rooms.size()!=0) {
			// The loop stops at size()-1, so the last global room gets no tab. For example, with 4
			// rooms only indexes 0 to 2 are listed.
			for (int i = 0; i < GlobalData.rooms.size()-1; i++) {
				array_room.add(GlobalData.rooms.get(i));
				array_room_name.add(GlobalData.rooms.get(i).getRoomName());
			}
			
			for (int i = 0; i < array_room.size(); i++) {
				List<Device> devicelist=new ArrayList<Device>();
				// Reading GlobalData.rooms at index i is consistent with array_room, because
				// array_room copied the rooms in the same order.
				for (int j = 0; j < GlobalData.rooms.get(i).getDeviceList().size(); j++) {
					// A device is kept only if it is a scene device and its id is not already in
					// the scene. A null or empty id list excludes nothing.
					if (Util.isSceneDevice(GlobalData.rooms.get(i).getDeviceList().get(j))
							&&(array_deviceId==null||array_deviceId.size()<=0||(!array_deviceId.contains(GlobalData.rooms.get(i).getDeviceList().get(j).getId())))) {
						devicelist.add(GlobalData.rooms.get(i).getDeviceList().get(j));
					}
				}
				
				map.put(array_room_name.get(i), devicelist);
			}
		}

	}
	
	public void init(){
		// Tabs are built, and tab 0 highlighted, only when rooms exist, because tagChangeBack
		// indexes array_txt directly.
		if (array_room_name!=null&&array_room_name.size()>0) {
			for (int i = 0; i < array_room_name.size(); i++) {
				final String name=array_room_name.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.view_text, null);
				RelativeLayout layout=(RelativeLayout)view.findViewById(R.id.layout_root);
				final TextView txt=(TextView)view.findViewById(R.id.txt);
				
				ViewGroup.LayoutParams params = layout.getLayoutParams();  
				// Each tab is one third of the screen width, so three tabs fit across.
				params.width = Utils.getScreenWidth((Activity)context)/3;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT; 
				layout.setLayoutParams(params);
				
				txt.setText(name);
				// The tag stores the tab index, which the click handler parses back to pick the
				// page.
				txt.setTag(i);
				txt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int i=Integer.parseInt(v.getTag().toString());
						viewPager.setCurrentItem(i);
					}
				});
				
				array_txt.add(txt);
				layout_room.addView(view);
			}
			tagChangeBack(0);
		}
	
		
		adapter=new SenceAddDeviceAdapter(context, array_room_name, map,senceMode);
		viewPager.setAdapter(adapter);
		
		viewPager.setCurrentItem(0);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// onPageScrolled fires during drags with the position of the leftmost visible
				// page, so the highlight follows the finger instead of waiting for the page to
				// settle.
				tagChangeBack(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets every tab to a transparent background and white text, then highlights tab number. It
	 * scrolls the tab row by the summed widths of earlier tabs; for example, tabs 120 px wide and
	 * number 2 give a scroll of 240. Before layout the widths are 0, so early calls scroll to 0.
	 * number must be a valid tab index.
	 */
	public void tagChangeBack(int number){
		for (int i = 0; i < array_txt.size(); i++) {
			array_txt.get(i).setBackgroundColor(0);
			array_txt.get(i).setTextColor(0xffffffff);
		}
		
		array_txt.get(number).setBackgroundResource(R.drawable.shape_round_50_white);
		array_txt.get(number).setTextColor(getResources().getColor(R.color.bg_title));
		int move_distance=0;
		for (int j = 0; j < number; j++) {
			move_distance+=array_txt.get(j).getWidth();
		}
		scrollView_h.scrollTo(move_distance, 0);
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加模式设备");
		MobclickAgent.onResume(context);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加模式设备");
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
