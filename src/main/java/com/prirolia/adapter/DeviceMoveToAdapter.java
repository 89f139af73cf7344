/*
 * Lists rooms as rows with a name and a radio button, checking only the row whose position equals
 * the stored index. Tapping a row passes its Room and position to the registered
 * CheckRoomListener. The adapter does not move the check itself, so the listener's owner changes
 * it through setCurrenIndex.
 */
package com.prirolia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.bean.Room;
import com.prirolia.system.R;

import java.util.List;

public class DeviceMoveToAdapter extends RecyclerView.Adapter<DeviceMoveToAdapter.ViewHolder> {
    private List<Room> datas;
    public CheckRoomListener checkRoomListener;
    /**
     * Position of the checked row. It starts at 0, so the first room is marked until another index
     * is set, and a value outside 0..size-1 leaves no row checked.
     */
    private int currenIndex = 0;


    public DeviceMoveToAdapter() {
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_move_to_room, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Room data = datas.get(position);
        holder.txt_room_name.setText(data.getRoomName());
        // Both branches set the state because holders are recycled; without the else, a reused row
        // could keep an old check.
        if (currenIndex == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed along with the room.
                checkRoomListener.CallBack(data, position);
            }
        });
    }


    public List<Room> getDatas() {
        return datas;
    }

    public void setDatas(List<Room> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Stores the index only; the radio buttons reflect it as rows are rebound, for example after
     * setDatas.
     */
    public void setCurrenIndex(int currenIndex) {
        this.currenIndex = currenIndex;
    }

    public void setCheckRoomListener(CheckRoomListener checkRoomListener) {
        this.checkRoomListener = checkRoomListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView txt_room_name;
        RadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            txt_room_name = (TextView) itemView.findViewById(R.id.txt_room_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radioButton);
        }
    }

    public interface CheckRoomListener {
        public void CallBack(Room data, int position);
    }
}
