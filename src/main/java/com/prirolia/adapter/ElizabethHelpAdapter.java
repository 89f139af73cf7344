/*
 * Renders help rows made of a numbered command line, up to two responses, two remarks, and a
 * divider under every row but the last. Each optional text is shown only when it is non-empty.
 * Every field's visibility is set on each bind, so recycled rows never keep earlier content.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.bean.ElizabethBean;
import com.prirolia.system.R;

import java.util.List;

public class ElizabethHelpAdapter extends RecyclerView.Adapter<ElizabethHelpAdapter.ViewHolder> {
    Context context;
    List<ElizabethBean> datas;

    public ElizabethHelpAdapter(Context context, List<ElizabethBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_elizabet_help, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ElizabethBean data = datas.get(position);
        // Numbering is 1-based: for position 2 the line is the command0 string, then 3, a colon
        // and the command.
        holder.txt_command.setText(context.getResources().getString(R.string.command0) + (position + 1) + ":" + data.getCommand());
        // Null and empty responses or remarks hide their view; both branches set visibility so
        // that a reused holder is reset.
        if (data.getRespondOne() == null || data.getRespondOne().equals("")) {
            holder.txt_respondOne.setVisibility(View.GONE);
        } else {
            // A special entry shows its first response without the "1." prefix; the second
            // response always gets "2.".
            if (data.isSpecial()) {
                holder.txt_respondOne.setText(data.getRespondOne());
            } else {
                holder.txt_respondOne.setText("1." + data.getRespondOne());
            }
            holder.txt_respondOne.setVisibility(View.VISIBLE);
        }
        if (data.getRemarksOne() == null || data.getRemarksOne().equals("")) {
            holder.txt_remarksOne.setVisibility(View.GONE);
        } else {
            // Remarks are wrapped in parentheses, so "note" becomes "(note)".
            holder.txt_remarksOne.setText("(" + data.getRemarksOne() + ")");
            holder.txt_remarksOne.setVisibility(View.VISIBLE);
        }
        if (data.getRespondTwo() == null || data.getRespondTwo().equals("")) {
            holder.txt_respondTwo.setVisibility(View.GONE);
        } else {
            holder.txt_respondTwo.setText("2." + data.getRespondTwo());
            holder.txt_respondTwo.setVisibility(View.VISIBLE);
        }
        if (data.getRemarksTwo() == null || data.getRemarksTwo().equals("")) {
            holder.txt_remarksTwo.setVisibility(View.GONE);
        } else {
            holder.txt_remarksTwo.setText("(" + data.getRemarksTwo() + ")");
            holder.txt_remarksTwo.setVisibility(View.VISIBLE);
        }
        // Hides the separator view on the final row only; with five entries that is position 4.
        if (position == datas.size() - 1) {
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the constructor and setData must receive a non-null list.
        return datas.size();
    }

    public void setData(List<ElizabethBean> datas) {
        this.datas = datas;
    }

    /**
     * Caches the row's text views and the separator view, each looked up once from the item
     * layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_command;
        TextView txt_respondOne;
        TextView txt_respondTwo;
    TextView txt_remarksOne;
        TextView txt_remarksTwo;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_command = (TextView) itemView.findViewById(R.id.txt_command);
            txt_respondOne = (TextView) itemView.findViewById(R.id.txt_respondOne);
            txt_respondTwo = (TextView) itemView.findViewById(R.id.txt_respondTwo);
            txt_remarksOne= (TextView) itemView.findViewById(R.id.txt_remarksOne);
            txt_remarksTwo= (TextView) itemView.findViewById(R.id.txt_remarksTwo);
            view = itemView.findViewById(R.id.view);
        }
    }
}
