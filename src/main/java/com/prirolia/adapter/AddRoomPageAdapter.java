/*
 * Pages through a list of rooms, one page per room, showing each room's name and picture with both
 * of its buttons hidden. Pages the pager destroys go into a pool, and instantiateItem takes them
 * back out, so a layout is inflated only while the pool is empty. A room's own bitmap is shown
 * when it has one; otherwise its resource id is decoded through readBitMap.
 */
package com.prirolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.system.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 房间页Adapter
 */
@SuppressLint("NewApi")
public class AddRoomPageAdapter extends PagerAdapter {

    /**
     * Pool of page views handed back by destroyItem; instantiateItem takes from its front before
     * inflating a new one.
     */
    List<View> viewList = new ArrayList<View>();

    List<Room> roomList;
    Context context;

    /**
     * Leaves roomList null, so getCount and instantiateItem need a list supplied through the
     * two-argument constructor.
     */
    public AddRoomPageAdapter() {

    }

    public AddRoomPageAdapter(List<Room> roomList, Context context) {
        this.roomList = roomList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return roomList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View v = (View) object;
        container.removeView(v);
        // The view is kept rather than dropped, and its ViewHolder tag stays attached so the next
        // instantiateItem can rebind it.
        viewList.add(v);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        ViewHolder holder;
        if (viewList.isEmpty()) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.view_room_add, null);
            holder = new ViewHolder();

            holder.tv_room = (TextView) view.findViewById(R.id.tv_room_name);
            holder.iv_room = (ImageView) view.findViewById(R.id.iv_room1);

            holder.btn_add_device = (Button) view
                    .findViewById(R.id.btn_add_device);
            holder.btn_modify = (Button) view.findViewById(R.id.btn_modify);

            view.setTag(holder);
        } else {
            view = viewList.remove(0);
            holder = (ViewHolder) view.getTag();
        }

        // Reset on every bind, recycled views included, so no earlier visibility carries over.
        holder.btn_add_device.setVisibility(View.GONE);
        holder.btn_modify.setVisibility(View.GONE);

        Room room = roomList.get(position);

        holder.tv_room.setText(room.getRoomName());
        if (room.getRoomBitmap() == null) {
            holder.iv_room.setImageBitmap(readBitMap(context, room.getResId()));
        } else {
            holder.iv_room.setImageBitmap(room.getRoomBitmap());
        }


        container.addView(view, 0);
        return view;
    }

    /**
     * Decodes a raw resource as RGB_565, which uses two bytes per pixel instead of four for
     * ARGB_8888. It returns null when the stream can't be decoded, and it closes the stream in
     * every case, ignoring a failing close.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }

    private static class ViewHolder {
        TextView tv_room;
        ImageView iv_room;
        Button btn_add_device;
        Button btn_modify;
    }

}
