/*
 * Shows a three-option resolution picker over the root layout and highlights the current choice.
 * Picking an option stores the new selection, reports the option name, true and a type code, then
 * closes. Tapping the background closes without reporting a choice.
 */
package com.prirolia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.system.R;

public class ResolutionView implements View.OnClickListener {
	
	public  interface CallBaclListener{
		public void CallBack(String name,boolean ischecked,int Type);
		
		public void Close();
	}
	Context context;
	/**
	 * At most one option is highlighted, checked in the order max, middle, vga1; when none is
	 * true, no option is highlighted.
	 */
	boolean ismax,ismiddle,isvga1;         //当前选中的清晰度
	RelativeLayout layout_root;
	public CallBaclListener callBaclListener;
	String strDID = "";
	View view;
	
	public ResolutionView(Context Context,RelativeLayout Layout_root,boolean Ismax,boolean Ismiddle,boolean Isvga,String StrDID,CallBaclListener listener){
		
		context = Context;
		layout_root = Layout_root;
		ismax = Ismax;
		ismiddle = Ismiddle;
		isvga1 = Isvga;
		strDID = StrDID;
		callBaclListener = listener;
	}
	
	public void show(){
		view = LayoutInflater.from(context).inflate(
				R.layout.ptz_resolution_h264, null);
		RelativeLayout layout_main = (RelativeLayout) view
				.findViewById(R.id.layout_main);
		TextView vga1 = (TextView) view
				.findViewById(R.id.ptz_resolution_h264_vga);
		TextView middle  = (TextView) view
				.findViewById(R.id.ptz_resolution_h264_middle);
		TextView max = (TextView) view
				.findViewById(R.id.ptz_resolution_h264_max);
		if(ismax){
			max.setBackgroundResource(R.drawable.shape_definition);
		}else if(ismiddle){
			middle.setBackgroundResource(R.drawable.shape_definition);
		}else if (isvga1) {
			vga1.setBackgroundResource(R.drawable.shape_definition);
		}
		
		layout_main.setOnClickListener(this);
		
		vga1.setOnClickListener(this);
		middle.setOnClickListener(this);
		max.setOnClickListener(this);
		layout_root.addView(view);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_main:
			close();
			break;
		// The type codes are 4 for vga1, 2 for middle and 0 for max. The boolean passed is always
		// true, since it was set just before.
		case R.id.ptz_resolution_h264_vga:
			ismax = false;
			ismiddle = false;
			isvga1 = true;
			callBaclListener.CallBack("vga1",isvga1,4);
			close();
			break;
		case R.id.ptz_resolution_h264_middle:
			ismax = false;
			ismiddle = true;
			isvga1 = false;
			callBaclListener.CallBack("middle",ismiddle,2);
			close();
			break;
		case R.id.ptz_resolution_h264_max:
			ismax = true;
			ismiddle = false;
			isvga1 = false;
			callBaclListener.CallBack("max",ismax,0);
			close();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every child of the root is removed, then Close runs, so a selection triggers CallBack
	 * followed by Close.
	 */
	public void close(){
		if(layout_root!=null){
			layout_root.removeAllViews();
		}
		callBaclListener.Close();
	}

	public CallBaclListener getCallBaclListener() {
		return callBaclListener;
	}

	public void setCallBaclListener(CallBaclListener callBaclListener) {
		this.callBaclListener = callBaclListener;
	}
}
