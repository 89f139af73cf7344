/*
 * Lists the snapshot or recording files of one camera stored on the phone, selected by the "uid"
 * extra. showFiles refills the shared files list from the picture or video folder and refreshes
 * the adapter. The click handlers, the long-press handler and the adapter all index into that same
 * list. Deleting a file goes through a confirm dialog and then lists the current tab again.
 */
package com.prirolia.activities.camera2;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A camera's snapshots and recordings kept on the phone (the live view saves them as
 * <uid>_<time> in the picture and video folders). Two tabs; a tap shows a snapshot, a long press
 * deletes the file.
 */
public class Camera_HistoryActivity extends ParActivity implements View.OnClickListener {

	private String uid;
	private boolean isVideo;
	/**
	 * The adapter's rows and both list listeners use positions in this list, so it is refilled in
	 * place rather than replaced.
	 */
	private final List<File> files = new ArrayList<File>();

	private TextView txt_picture, txt_video, txt_empty;
	private ListView listView;
	private ImageView img_preview;
	private HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_history);
		uid = getIntent().getStringExtra("uid");

		((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("deviceName"));
		txt_picture = (TextView) findViewById(R.id.txt_picture);
		txt_video = (TextView) findViewById(R.id.txt_video);
		txt_empty = (TextView) findViewById(R.id.txt_empty);
		img_preview = (ImageView) findViewById(R.id.img_preview);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new HistoryAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isVideo) {
					// Only pictures get a full preview; a tap on a video row does nothing.
					img_preview.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getPath()));
					img_preview.setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the normal tap does not fire as well.
				delete(files.get(position));
				return true;
			}
		});
		// The screen opens on the pictures tab.
		showFiles(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.txt_picture:
			showFiles(false);
			break;
		case R.id.txt_video:
			showFiles(true);
			break;
		case R.id.img_preview:
			// Tapping the open preview hides it again.
			img_preview.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** Lists this camera's files of one kind, newest first. */
	private void showFiles(boolean video) {
		isVideo = video;
		txt_picture.setSelected(!video);
		txt_video.setSelected(video);
		files.clear();
		// The same folders the live view saves into, under GlobalData.path_name on external
		// storage.
		File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + (video ? "/video" : "/picture"));
		File[] all = dir.listFiles();
		// listFiles returns null when the folder is missing or unreadable, and the list then stays
		// empty. A null uid also lists nothing.
		if (all != null && uid != null) {
			for (File file : all) {
				// The underscore is part of the prefix, so camera "AB" does not match the file
				// "ABC_123.jpg".
				if (file.getName().startsWith(uid + "_")) {
					files.add(file);
				}
			}
		}
		// Sorts by path and then reverses. Because every name shares the "uid_" prefix and has a
		// millisecond time, this gives newest first as long as the times have the same number of
		// digits.
		Collections.sort(files);
		Collections.reverse(files);
		adapter.notifyDataSetChanged();
		txt_empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void delete(final File file) {
		new DialogWithOkAndCancel(this, getString(R.string.tip), getString(R.string.camera_delete_file),
				getString(R.string.str_cancel), getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
					@Override
					public void Callback() {
						// After the delete the current tab is listed again, so the row disappears
						// and the empty text updates.
						file.delete();
						showFiles(isVideo);
					}
				}).show();
	}

	/** The time a file was taken, from the <uid>_<millis> in its name. */
	private static String takenAt(File file) {
		String name = file.getName();
		try {
			// Takes the digits between the last '_' and the last '.'; "abc_123.jpg" gives 123. A
			// name without '.' makes substring throw.
			long time = Long.parseLong(name.substring(name.lastIndexOf('_') + 1, name.lastIndexOf('.')));
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
		} catch (RuntimeException e) {
			return name;
		}
	}

	private class HistoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no ids of their own, so the position is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Camera_HistoryActivity.this).inflate(R.layout.item_camera_history, parent, false);
			}
			File file = files.get(position);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
			if (isVideo) {
				img.setImageResource(R.drawable.ic_video_normal);
			} else {
				// Pictures are decoded from the file for their row icon; videos get a fixed icon.
				img.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			}
			((TextView) convertView.findViewById(R.id.txt_time)).setText(takenAt(file));
			((TextView) convertView.findViewById(R.id.txt_size)).setText(file.length() / 1024 + " KB");
			return convertView;
		}
	}
}
