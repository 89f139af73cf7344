/*
 * Single-choice list of switch channels, where each row shows a channel label and a selection mark
 * taken from the isChoose array. A tap clears every flag, sets the tapped one, tells the listener
 * the index and redraws all rows, so exactly one row is marked afterwards. isChoose is the
 * caller's own array, so the caller sees these changes directly.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.Power;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.List;

/**
 * 多路开关
 */

public class CheckMultiplexAdapter extends BaseAdapter {

    Context context;
    List<Power> datas;
    /**
     * Parallel to datas and at least as long; the field holds the caller's array reference, not a
     * copy.
     */
    boolean[] isChoose;
    public CallBackListener callBackListener;

    public CheckMultiplexAdapter(Context context, List<Power> datas, boolean[] isChoose) {
        this.context = context;
        this.datas = datas;
        this.isChoose = isChoose;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Power at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Power power = datas.get(position);

        ViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so layout params from the row's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_multipex_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_name.setText(Util.TextWay(context, power.getWay()));
        // Reset on every bind so a recycled row starts from a white background.
        holder.layout_root.setBackgroundResource(R.color.color_white);


        if (isChoose[position]) {
            holder.img_ischoosed.setSelected(true);
        } else {
            holder.img_ischoosed.setSelected(false);
        }

        holder.layout_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags first keeps the choice single, and the listener runs after
                // the array is updated, so it can read the new state.
                for (int i = 0; i < isChoose.length; i++) {
                    isChoose[i] = false;
                }
                isChoose[position] = true;
                callBackListener.CallBack(position);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    public static class ViewHolder {

        LinearLayout layout_root;
        TextView txt_name;
        ImageView img_ischoosed;

        public ViewHolder(View itemView) {
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            img_ischoosed = (ImageView) itemView.findViewById(R.id.img_ischoosed);
        }


    }

    /**
     * Receives the index of the tapped row.
     */
    public interface CallBackListener {
        void CallBack(int index);
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
