/*
 * Renders help entries whose row layout holds six alternative blocks, with the entry's type, 0 to
 * 5, picking the one block to show. Binding hides every block first, then reveals and fills only
 * the chosen one. Depending on the type, that block takes one, two or three content strings.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.bean.Elizabeth2Bean;
import com.prirolia.system.R;

import java.util.List;

public class Elizabeth2HelpAdapter extends RecyclerView.Adapter<Elizabeth2HelpAdapter.ViewHolder> {
    Context context;
    /**
     * Row source; the list passed in is used as is, and getItemCount reads its size, so it must
     * not be null.
     */
    List<Elizabeth2Bean> datas;

    public Elizabeth2HelpAdapter(Context context, List<Elizabeth2Bean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elizabet_help2, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly; this adapter has no header row.
        Elizabeth2Bean data = datas.get(position);
        // Every block is hidden before the switch because holders are recycled: a row that last
        // showed type 4 would otherwise keep layout_4 visible beside the new block. A type outside
        // 0 to 5 leaves the row blank.
        holder.textView_0.setVisibility(View.GONE);
        holder.layout_1.setVisibility(View.GONE);
        holder.textView_2.setVisibility(View.GONE);
        holder.textView_3.setVisibility(View.GONE);
        holder.layout_4.setVisibility(View.GONE);
        holder.layout_5.setVisibility(View.GONE);
        switch (data.getType()) {
            case 0:
                holder.textView_0.setVisibility(View.VISIBLE);
                holder.textView_0.setText(data.getContent());
                break;
            case 1:
                // For type 1 the container made visible is layout_1, while the text goes into
                // textView_1 inside it.
                holder.layout_1.setVisibility(View.VISIBLE);
                holder.textView_1.setText(data.getContent());
                break;
            case 2:
                holder.textView_2.setVisibility(View.VISIBLE);
                holder.textView_2.setText(data.getContent());
                break;
            case 3:
                holder.textView_3.setVisibility(View.VISIBLE);
                holder.textView_3.setText(data.getContent());
                break;
            case 4:
                // Types 4 and 5 fill several text views inside one container, taking content,
                // content2 and content3 in that order.
                holder.layout_4.setVisibility(View.VISIBLE);
                holder.textView_4_1.setText(data.getContent());
                holder.textView_4_2.setText(data.getContent2());
                break;
            case 5:
                holder.layout_5.setVisibility(View.VISIBLE);
                holder.textView_5_1.setText(data.getContent());
                holder.textView_5_2.setText(data.getContent2());
                holder.textView_5_3.setText(data.getContent3());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setData(List<Elizabeth2Bean> datas) {
        this.datas = datas;
    }

    /**
     * Holds one reference per block and per text view, so binding never searches the view tree;
     * each view's numeric suffix matches the type that uses it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_0;
        RelativeLayout layout_1;
        TextView textView_1;
        TextView textView_2;
        TextView textView_3;
        LinearLayout layout_4;
        TextView textView_4_1;
        TextView textView_4_2;
        LinearLayout layout_5;
        TextView textView_5_1;
        TextView textView_5_2;
        TextView textView_5_3;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_0 = (TextView) itemView.findViewById(R.id.textView_0);
            layout_1 = (RelativeLayout) itemView.findViewById(R.id.layout_1);
            textView_1 = (TextView) itemView.findViewById(R.id.textView_1);
            textView_2 = (TextView) itemView.findViewById(R.id.textView_2);
            textView_3 = (TextView) itemView.findViewById(R.id.textView_3);
            layout_4 = (LinearLayout) itemView.findViewById(R.id.layout_4);
            textView_4_1 = (TextView) itemView.findViewById(R.id.textView_4_1);
            textView_4_2 = (TextView) itemView.findViewById(R.id.textView_4_2);
            layout_5 = (LinearLayout) itemView.findViewById(R.id.layout_5);
            textView_5_1 = (TextView) itemView.findViewById(R.id.textView_5_1);
            textView_5_2 = (TextView) itemView.findViewById(R.id.textView_5_2);
            textView_5_3 = (TextView) itemView.findViewById(R.id.textView_5_3);
        }
    }
}
