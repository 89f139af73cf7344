/*
 * Shows a filter list with an extra leading "all" row above the given entries and keeps two public
 * selection lists, one for entries whose resId is -1 and one for the rest. Each tap on a check
 * icon adds or removes entries in the matching list and then rebinds every row. Icon states are
 * recomputed from the lists on each bind, so the "all" row turns on once every entry has been
 * picked one by one.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

public class DialogFilterAdapter extends RecyclerView.Adapter<DialogFilterAdapter.ViewHolder> {

    private List<Room> data;
    private Context context;

    /**
     * Selections for entries whose resId is not -1; the click handlers fill and empty it, and
     * callers read it.
     */
    public List<Room> selectRoomList = new ArrayList<>();
    /**
     * Selections for entries whose resId is -1.
     */
    public List<Room> selectTypeList = new ArrayList<>();

    public DialogFilterAdapter() {
    }

    public void setData(List<Room> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public DialogFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for string lookups in onBindViewHolder, which runs only after a holder has been
        // created.
        context = parent.getContext();
        View localView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_filter, parent, false);
        DialogFilterAdapter.ViewHolder viewHolder = new DialogFilterAdapter.ViewHolder(localView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DialogFilterAdapter.ViewHolder holder, int position) {
        // Row 0 is the synthetic "all" row; which selection list it drives is decided from the
        // first entry's resId alone.
        if (position == 0) {
            holder.txt_content.setText(context.getResources().getString(R.string.all));
            final Room room = data.get(0);
            if (room.getResId() == -1) {
                holder.iv_check.setSelected(selectTypeList.containsAll(data));
                holder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { //全选，不选
                        if (!v.isSelected()) {
                            // Removing first keeps addAll from adding duplicates of entries that
                            // were already picked.
                            selectTypeList.removeAll(data);
                            selectTypeList.addAll(data);
                        } else {
                            // Clears the whole list, including any entries that are not in the
                            // current data.
                            selectTypeList.clear();
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.iv_check.setSelected(selectRoomList.containsAll(data));
                holder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//全选，不选
                        if (!v.isSelected()) {
                            selectRoomList.removeAll(data);
                            selectRoomList.addAll(data);
                        } else {
                            selectRoomList.clear();
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        } else {
            // Other rows are shifted by one for the header: with three entries there are four
            // rows, and row 2 shows data.get(1).
            final Room room = data.get(position - 1);
            if (room.getResId() == -1) {
                String roomName = room.getRoomName();
                holder.iv_check.setSelected(selectTypeList.contains(room));
                // Only one combined name string gets a label here; any other type name leaves the
                // text as the holder last had it.
                switch (roomName) {
                    case "4,6,11,12,13,15":
                        holder.txt_content.setText(context.getResources().getString(R.string.lamp));
                        break;
                }
                holder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icon's selected state was set from the list during bind, so it tells
                        // whether this tap adds or removes; contains and remove rely on Room
                        // equality.
                        if (!v.isSelected()) {
                            selectTypeList.add(room);
                        } else {
                            selectTypeList.remove(room);
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                holder.txt_content.setText(room.getRoomName());
                holder.iv_check.setSelected(selectRoomList.contains(room));
                holder.iv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!v.isSelected()) {
                            selectRoomList.add(room);
                        } else {
                            selectRoomList.remove(room);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // One extra row for the "all" header; a null list gives zero rows, so the header is not
        // shown either.
        return data == null ? 0 : data.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_content;
        public ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_content = (TextView) itemView.findViewById(R.id.txt_content);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }


    }

}
