/*
 * Lists switch channels for a scene, and each row has an open and a closed button, one of which is
 * selected. For a new scene every row starts as open; otherwise the selection mirrors each Power's
 * isOn state. A button tap flips the pair in place and reports the row index and chosen state to
 * the listener without touching the Power, so a rebind shows isOn again unless the listener
 * updates the Power.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.prirolia.protocol.object.Power;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.List;

/**
 * 多路开关
 */

public class CheckMultiplexSenceAdapter extends BaseAdapter {

    Context context;
    List<Power> datas;
    public CallBackListener callBackListener;
    /**
     * When true, every row shows open regardless of the Power's state.
     */
    boolean isNew;

    public CheckMultiplexSenceAdapter(Context context, List<Power> datas, boolean isNew) {
        this.context = context;
        this.datas = datas;
        this.isNew = isNew;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Power.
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
            // Inflated without a parent, so the row root's layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_multipex_item3, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // holder is assigned in two branches, so this final copy lets the click listeners capture
        // it.
        final ViewHolder final_holder = holder;

        holder.txt_title.setText(Util.TextWay(context, power.getWay()));

        if (isNew) {
            holder.btn_closed.setSelected(false);
            holder.btn_open.setSelected(true);
        } else {
            if (power.isOn()) {
                holder.btn_closed.setSelected(false);
                holder.btn_open.setSelected(true);
            } else {
                holder.btn_closed.setSelected(true);
                holder.btn_open.setSelected(false);
            }
        }

        holder.btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates this row's buttons directly instead of refreshing the list, so other
                // rows keep their state.
                final_holder.btn_open.setSelected(true);
                final_holder.btn_closed.setSelected(false);
                // true means open; the closed button below reports false.
                callBackListener.CallBack(position, true);
            }
        });

        holder.btn_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final_holder.btn_open.setSelected(false);
                final_holder.btn_closed.setSelected(true);
                callBackListener.CallBack(position, false);
            }
        });


        return convertView;
    }

    public static class ViewHolder {

        TextView txt_title;
        Button btn_open;
        Button btn_closed;

        public ViewHolder(View itemView) {
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            btn_open = (Button) itemView.findViewById(R.id.btn_open);
            btn_closed = (Button) itemView.findViewById(R.id.btn_closed);
        }


    }

    /**
     * Receives the row index and the chosen state, true for open.
     */
    public interface CallBackListener {
        void CallBack(int index, boolean switchStatus);
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }


    public List<Power> getDatas() {
        return datas;
    }

    /**
     * Does not refresh the list; callers call notifyDataSetChanged after swapping it.
     */
    public void setDatas(List<Power> datas) {
        this.datas = datas;
    }
}
