/*
 * Shows the brands with a check mark on the chosen one. A tap rewrites the shared isChoose array
 * so that only the tapped index is true, sets the activity's result and redraws.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * List of air-conditioner brands with one chosen at a time (isChoose holds one flag per brand).
 * Tapping a brand chooses it and hands it back to the calling screen as the result ("brand",
 * "position").
 */
public class AirBrandAdapter extends BaseAdapter {

	private final String[] brands;
	private final Activity activity;
	/**
	 * Held by reference and written on each tap, so the caller's array reflects the choice. It
	 * must be at least as long as brands.
	 */
	private final boolean[] isChoose;

	public AirBrandAdapter(String[] brands, Activity activity, boolean[] isChoose) {
		this.brands = brands;
		this.activity = activity;
		this.isChoose = isChoose;
	}

	@Override
	public int getCount() {
		// A null brand array gives an empty list.
		return brands == null ? 0 : brands.length;
	}

	@Override
	public Object getItem(int position) {
		return brands[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_air_brand, parent, false);
		}
		TextView tv_brand = (TextView) convertView.findViewById(R.id.tv_brand);
		ImageView img_check = (ImageView) convertView.findViewById(R.id.img_check);
		tv_brand.setText(brands[position]);
		img_check.setVisibility(isChoose[position] ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < isChoose.length; i++) {
					isChoose[i] = i == position;
				}
				// Only sets the result; the activity stays open. Example: tapping row 2 returns
				// that brand with position 2.
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra("brand", brands[position]).putExtra("position", position));
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
