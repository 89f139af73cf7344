/*
 * Gives a pager one ImageView per drawable resource id. instantiateItem creates and adds the view,
 * destroyItem removes it, and the view itself is the page key.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * The settings tab's banner: one page per picture.
 */
public class BannerAdapter extends PagerAdapter {
	private final Context context;
	private final List<Integer> images;

	public BannerAdapter(Context context, List<Integer> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their view, which is why instantiateItem returns the view it added.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// CENTER_CROP fills the page, cropping edges rather than leaving empty bands.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(images.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
