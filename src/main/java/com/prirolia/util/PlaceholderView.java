/*
 * Builds an overlay panel over the given root layout showing five preset-position thumbnails, plus
 * horizontal and vertical scan toggles in landscape. Tapping a thumbnail sends a PTZ command
 * through NativeCaller, long-pressing one asks whether to delete it, and tapping the background
 * closes the panel. Results reach the caller through CallBackListener. The thumbnail list is
 * static, so the static setImage affects whichever panel show() built last, and show() must run
 * before setImage.
 */
package com.prirolia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.bean.PlaceholderBean;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.system.R;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

public class PlaceholderView implements View.OnClickListener,
		View.OnLongClickListener {

	private ArrayList<PlaceholderBean> placeholderBean = new ArrayList<PlaceholderBean>();
	/**
	 * Shared by all instances and refilled on every show(); positions 0 to 4 hold img_01 to
	 * img_05.
	 */
	private static ArrayList<ImageView>imageviewList = new ArrayList<ImageView>();
	private String strDID = "";
	/**
	 * Start values come from the constructor, and onClick toggles them.
	 */
	private boolean isLeftRight = false,isUpDown = false;
	
	private RelativeLayout layout_root;
	private Context context;
	private View view;
	private TextView tv_horizontal, tv_cruise,tv_vertical;

	public CallBackListener callbacklistener;

	/**
	 * h_vcruisecallback receives the vertical flag (isLeftRight) first and the horizontal flag
	 * (isUpDown) second, after every toggle.
	 */
	public interface CallBackListener {
		public void callback(int index, boolean isSet, String strDID, int num,
				String strNum);

		public void delcallback(int index);

		public void closecallback();
		
		public void h_vcruisecallback(boolean islsit,boolean isCruise);
	}

	public PlaceholderView(Context context,
			RelativeLayout layout_root, String strDID,boolean isleftright, boolean isupdow,
			ArrayList<PlaceholderBean> placeholderBean,
			CallBackListener callbacklistener) {
		this.context = context;
		this.layout_root = layout_root;
		this.strDID = strDID;
		this.callbacklistener = callbacklistener;
		this.placeholderBean = placeholderBean;
		this.isLeftRight=isleftright;//true垂直扫描为true,false为垂直扫描false
		this.isUpDown=isupdow;//true横向扫描为true,false为取消横向扫描
	}

	public void show() {

		// When the root is hidden, nothing is inflated or added, and the thumbnail list keeps its
		// old contents.
		if (layout_root.getVisibility() == View.VISIBLE) {
			view = LayoutInflater.from(context).inflate(
					R.layout.view_placeholder, null);
			RelativeLayout layout_main = (RelativeLayout) view
					.findViewById(R.id.layout_main);
			LinearLayout layout_cruise = (LinearLayout) view
					.findViewById(R.id.layout_cruise);
			ImageView img_01 = (ImageView) view.findViewById(R.id.img_01);
			ImageView img_02 = (ImageView) view.findViewById(R.id.img_02);
			ImageView img_03 = (ImageView) view.findViewById(R.id.img_03);
			ImageView img_04 = (ImageView) view.findViewById(R.id.img_04);
			ImageView img_05 = (ImageView) view.findViewById(R.id.img_05);
			
			tv_horizontal = (TextView) view.findViewById(R.id.tv_horizontal);
			tv_cruise = (TextView) view.findViewById(R.id.tv_cruise);
			tv_vertical = (TextView) view.findViewById(R.id.tv_vertical);
			
			
			ViewGroup.LayoutParams view_params = layout_main
					.getLayoutParams();
			
			// Clearing first makes positions 0 to 4 point at this panel's views and not at those
			// of an earlier panel.
			if(imageviewList.size()>0){
				
				imageviewList.clear();
			}
			
			imageviewList.add(0,img_01);
			imageviewList.add(1,img_02);
			imageviewList.add(2,img_03);
			imageviewList.add(3,img_04);
			imageviewList.add(4,img_05);

			if (placeholderBean != null) {

				// Only five image views exist, so a list with more than five beans throws
				// IndexOutOfBoundsException at get(i). Beans that are null or have a null or empty
				// image string get the default drawable.
				for (int i = 0; i < placeholderBean.size(); i++) {

					if (placeholderBean.get(i) != null
							&& placeholderBean.get(i).getImg_url() != null
							&& !(placeholderBean.get(i).getImg_url()
									.equals(""))
							&& placeholderBean.get(i).getImg_url().length() > 0) {

						imageviewList.get(i).setImageBitmap(Utils.stringtoBitmap(placeholderBean.get(i).getImg_url()));
					}else{
						imageviewList.get(i).setImageResource(R.drawable.ic_placeholder_default);
					}
				}
			}

			// Portrait hides the scan bar and sizes the panel to screen width by root height.
			// Landscape shows the bar and fills the whole screen.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				layout_cruise.setVisibility(View.GONE);
				// The context must be an Activity here, or the cast throws ClassCastException.
				view_params.width = Utils
						.getScreenWidth((Activity) context);
				view_params.height = layout_root.getHeight();
			} else {
				layout_cruise.setVisibility(View.VISIBLE);
				
				tv_horizontal.setOnClickListener(this);
				tv_cruise.setOnClickListener(this);
				tv_vertical.setOnClickListener(this);
				
				view_params.width = Utils
						.getScreenWidth((Activity) context);
				view_params.height = Utils
						.getScreenHeight((Activity) context);
				
				if (isLeftRight) {
					tv_vertical.setBackgroundResource(R.drawable.shape_definition);//垂直扫描
				} else {
					tv_vertical.setBackgroundColor(Color.TRANSPARENT);//取消垂直
				}
				if (isUpDown) {
					tv_horizontal.setBackgroundResource(R.drawable.shape_definition);//横向扫描
				} else {
					tv_horizontal.setBackgroundColor(Color.TRANSPARENT);//取消横向扫描
				}
			}

			layout_main.setLayoutParams(view_params);

			layout_main.setOnClickListener(this);
			img_01.setOnClickListener(this);
			img_02.setOnClickListener(this);
			img_03.setOnClickListener(this);
			img_04.setOnClickListener(this);
			img_05.setOnClickListener(this);
			
			img_01.setOnLongClickListener(this);
			img_02.setOnLongClickListener(this);
			img_03.setOnLongClickListener(this);
			img_04.setOnLongClickListener(this);
			img_05.setOnLongClickListener(this);
			
			// The panel is added as a child of the root, and close() removes it together with
			// every other child.
			layout_root.addView(view);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Thumbnail N maps to index N-1 and command 30+2*(N-1). For example, img_03 gives index 2
		// and command 34.
		case R.id.img_01:
			operating(0, 30);
			break;
		case R.id.img_02:
			operating(1, 32);
			break;
		case R.id.img_03:
			operating(2, 34);
			break;
		case R.id.img_04:
			operating(3, 36);
			break;
		case R.id.img_05:
			operating(4, 38);
			break;
		case R.id.layout_main:
			close();
			break;
		case R.id.tv_horizontal://横向扫描
			// When on, this turns off with command 29; when off, it turns on with command 28. Both
			// current flags are then reported.
			if(isUpDown){
				isUpDown=false;
				tv_horizontal.setBackgroundColor(Color.TRANSPARENT);//取消横向
				NativeCaller.PPPPPTZControl(strDID, 29);//横向扫描关闭
			}else{
				isUpDown=true;
				tv_horizontal.setBackgroundResource(R.drawable.shape_definition);//横向
				NativeCaller.PPPPPTZControl(strDID, 28);//横向扫描打开
			}
			callbacklistener.h_vcruisecallback(isLeftRight, isUpDown);
			break;
			
		case R.id.tv_vertical://垂直扫描
			// The vertical toggle uses command 27 to turn off and 26 to turn on.
			if(isLeftRight){
				isLeftRight=false;
				tv_vertical.setBackgroundColor(Color.TRANSPARENT);//取消垂直扫描
				NativeCaller.PPPPPTZControl(strDID, 27);//垂直扫描关闭
			}else{
				isLeftRight=true;
				tv_vertical.setBackgroundResource(R.drawable.shape_definition);//垂直扫描
				NativeCaller.PPPPPTZControl(strDID, 26);//垂直扫描打开
			}
			callbacklistener.h_vcruisecallback(isLeftRight, isUpDown);
			break;
			
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.img_01:
			dialogDelPplaceholder(0);
			break;
		case R.id.img_02:
			dialogDelPplaceholder(1);
			break;
		case R.id.img_03:
			dialogDelPplaceholder(2);
			break;
		case R.id.img_04:
			dialogDelPplaceholder(3);
			break;
		case R.id.img_05:
			dialogDelPplaceholder(4);
			break;
		default:
			break;
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
	/**
	 * When the preset at index is not yet set, this sends num and reports it with isSet true and
	 * an empty string; otherwise it sends num+1. For example, index 1 with num 32 sends 32 when
	 * unset and 33 when set. The bean list must have an entry at index, and the bean's flag is not
	 * changed here.
	 */
	public void operating(int index, int num) {
		if (placeholderBean != null) {
			if (!placeholderBean.get(index).isIsset()) {
				NativeCaller.PPPPPTZControl(strDID, num);
				callbacklistener.callback(index, true, strDID, num, "");
			} else {
				NativeCaller.PPPPPTZControl(strDID, num + 1);
			}
		}
	}

	/**
	 * The dialog's Callback resets the thumbnail at index to the default drawable and passes index
	 * to delcallback.
	 */
	public void dialogDelPplaceholder(final int index) {
		new DialogWithOkAndCancel(context, context.getResources()
				.getString(R.string.tip), context.getResources().getString(
				R.string.del_places), context.getResources().getString(
				R.string.str_cancel), context.getResources().getString(
				R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
			@Override
			public void Callback() {
				imageviewList.get(index).setImageResource(R.drawable.ic_placeholder_default);
				callbacklistener.delcallback(index);
			}
		}).show();
	}

	/**
	 * Every child of the root is removed, then closecallback runs, so callbacklistener must be
	 * non-null.
	 */
	public void close() {
		if (layout_root != null) {
			layout_root.removeAllViews();
		}
		callbacklistener.closecallback();
	}

	public CallBackListener getCallbacklistener() {
		return callbacklistener;
	}

	public void setCallbacklistener(CallBackListener callbacklistener) {
		this.callbacklistener = callbacklistener;
	}
	
	// 设置预置位图片
	public static void setImage(Context context,int index, boolean isSet,
			Bitmap bm) {

		// show() must have filled the static list and index must be 0 to 4, or get throws
		// IndexOutOfBoundsException.
		if (isSet) {
			imageviewList.get(index).setImageBitmap(bm);
		} else {
			imageviewList.get(index).setImageResource(R.drawable.ic_placeholder_default);
		}

	}
}
