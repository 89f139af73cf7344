/*
 * Shows a full-width dialog anchored to the bottom of the screen and filled at runtime with
 * icon-and-label rows. onCreate inflates the layout and looks up the title and the container.
 * Until then, setTitle does nothing and setView returns null. getLayout_contain exposes the
 * container so callers can reach the rows added to it.
 */
package com.prirolia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.system.R;
import com.prirolia.util.Utils;

public class DialogAir extends Dialog{

	
	private Context context;
	
	private TextView tv_title;
	
	private LinearLayout layout_contain;
	
	public DialogAir(Context context) {
		super(context,R.style.CustomDialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_air);
		initView();
		// Window attributes are set after the content view so the dialog spans the screen width,
		// wraps its height and sits at the bottom.
		Window dialogWindow = getWindow();  
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;  
        dialogWindow.setAttributes(lp);
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		layout_contain = (LinearLayout) findViewById(R.id.layout_contain);
	}
	
	public void setTitle(String title) {
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}
	
	/**
	 * Returns null and adds nothing when the icon is 0, the text is empty or the container has not
	 * been created yet. Otherwise it returns the new row, which is already attached to the
	 * container.
	 */
	public LinearLayout setView(int iconRes,String str) {
		LinearLayout layout = null;
		if (iconRes != 0 && !TextUtils.isEmpty(str) && layout_contain != null) {
			layout = new LinearLayout(context);
			layout.setGravity(Gravity.CENTER);
			ImageView img = new ImageView(context);
			TextView tv = new TextView(context);
			img.setImageResource(iconRes);
			img.setScaleType(ImageView.ScaleType.CENTER);
			tv.setText(str);
			// The size is converted from sp to pixels first, so it is applied in raw pixel units
			// to avoid scaling it twice.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.sp2px(7.5f));
			// A color state list, so the label color follows the view's state as the resource
			// defines.
			tv.setTextColor(context.getResources().getColorStateList(R.color.tv_air_black_to_bule));
			tv.setPadding(Utils.dip2px(10), Utils.dip2px(16), Utils.dip2px(10), Utils.dip2px(16));
			layout.addView(img);
			layout.addView(tv);
			layout_contain.addView(layout);
		}
		return layout;
	}
	
	public LinearLayout getLayout_contain() {
		return layout_contain;
	}
}
