/*
 * Shows a recording indicator by inflating a voice layout into a supplied container and changing
 * its level image. Call show first, because recording and updateVoiceLevel use the image views it
 * finds; remove empties the container and clears v so that show can add the view again.
 */
package com.prirolia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirolia.system.R;

public class VoiceView {
	Context context;
	View v;
    RelativeLayout layout;
    ImageView img_voice,img_icon;
    int resId;
	public VoiceView(Context context,RelativeLayout layout) {
		this.context = context;
		this.layout=layout;
	}

	public void show() {
		// The v check stops a second show from adding a duplicate view before remove has run.
		if (layout==null||v!=null ) {
			return;
		}
		v= LayoutInflater.from(context).inflate(R.layout.view_voice, null);
		img_icon=(ImageView)v.findViewById(R.id.img_icon);
		img_voice=(ImageView)v.findViewById(R.id.img_voice);
		layout.setVisibility(View.VISIBLE);
		layout.addView(v);
	}



	public void recording() {
		if (layout==null) {
			return;
		}
		img_icon.setVisibility(View.VISIBLE);
		img_voice.setVisibility(View.VISIBLE);
		img_icon .setImageResource(R.drawable.ic_recorder);
	}


	public void remove() {
		if (layout==null) {
			return;
		}
		layout.removeAllViews();
		v = null;
	}

	public void updateVoiceLevel(int grade) {
		if (layout==null) {
			return;
		}

		// The drawable is looked up by name, e.g. grade 3 gives ic_v3; getIdentifier returns 0
		// when no drawable has that name.
		resId = context.getResources().getIdentifier("ic_v" + grade, "drawable", context.getPackageName());

		// Posting to the main looper lets this be called from a recording thread; the task reads
		// the resId field when it runs, so it shows the latest level.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				img_voice.setImageResource(resId);
			}
		});
	}
}
