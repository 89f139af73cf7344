/*
 * Lists the air-conditioner brands passed in the intent, with the room name from the "name" extra
 * as the title. Only the first brand starts marked as chosen.
 */
package com.prirolia.activities.air;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.AirBrandAdapter;
import com.prirolia.system.R;

/**
 * 空调品牌
 *
 */
public class Air_SelectBrandActivity extends ParActivity{
	
	Context context = this;

	/**
	 * Static fields are overwritten by each onCreate and shared by every instance of this screen.
	 */
	public static String[] str;
	
	
	private TextView tv_room;
	private ListView lv_air_list;
	
	private AirBrandAdapter adapter;
	
	private boolean[] isChoose;
	private ImageView img_return;
	public static String str_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_name_list);

		str = getIntent().getStringArrayExtra("brands");
		str_name=getIntent().getStringExtra("name");
		
		initView();
		initData();
		
		// isChoose must be filled before the adapter gets it, which is why initData runs first.
		adapter = new AirBrandAdapter(str, this, isChoose);
		lv_air_list.setAdapter(adapter);
		tv_room.setText(str_name);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择空调品牌");
		MobclickAgent.onResume(context);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择空调品牌");
	    MobclickAgent.onPause( context);
	}
	
	private void initView(){
		tv_room=(TextView) findViewById(R.id.tv_room);
		lv_air_list=(ListView) findViewById(R.id.lv_air_list);
		
		img_return = (ImageView) findViewById(R.id.img_return);
		
		//设置返回按钮
		img_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
		
	
	private void initData(){
		// At least one brand is required: an empty array throws on index 0, and a missing extra
		// fails on str.length.
		isChoose = new boolean[str.length];
		
		isChoose[0] = true;
		
	}
}
