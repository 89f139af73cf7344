package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the lzy image picker library's picker screen (not served by any registry): a grid
 * of the images (jpg, jpeg, png) in the external storage's Pictures folder, shown through the
 * app's ImageLoader; a tap returns that image as the result (RESULT_CODE_ITEMS with one
 * ImageItem). No camera or crop.
 */
public class ImageGridActivity extends Activity {

	private final List<File> images = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only files directly in the public Pictures folder are listed, chosen by extension, while
		// the library's picker queries the device's media store for images in every folder.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName().toLowerCase();
				if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
					images.add(file);
				}
			}
		}
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(ImageGridActivity.this) : (ImageView) convertView;
				image.setLayoutParams(new GridView.LayoutParams(240, 240));
				if (ImagePicker.getInstance().getImageLoader() != null) {
					ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this,
							images.get(position).getPath(), image, 240, 240);
				}
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// One tap returns exactly one image, even in multi mode, where the library lets
				// the user select several and confirm.
				ImageItem item = new ImageItem();
				item.name = images.get(position).getName();
				item.path = images.get(position).getPath();
				ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
				picked.add(item);
				setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
				finish();
			}
		});
		setContentView(grid);
	}
}
