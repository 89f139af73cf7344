/*
 * Shows devices as rows of place and name so the user can pick one. The selection mark is hidden
 * on every bind. A tap requests a refresh of all rows and then passes the tapped Device to the
 * listener, which must be set before any row is tapped. setDatas replaces the list without
 * refreshing.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.List;

public class CheckDeviceControlAdapter extends RecyclerView.Adapter<CheckDeviceControlAdapter.ViewHolder> {

    /**
     * Kept by the constructor; the inflater takes the parent's context instead.
     */
    Context context;
    List<Device> datas;
    public CallBackListener callBackListener;

    public CheckDeviceControlAdapter(Context context, List<Device> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.device_control_center_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so the click listener hands over this row's own Device object.
        final Device data = datas.get(position);
        holder.txt_room_name.setText(data.getPlace());
        holder.txt_control_center_name.setText(data.getName());
        // Hidden on every bind, so no row shows as chosen.
        holder.img_isChoosed.setVisibility(View.GONE);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a rebind of every row before the Device is handed to the listener.
                notifyDataSetChanged();
                callBackListener.CallBack(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binds don't repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView txt_room_name;
        TextView txt_control_center_name;
        ImageView img_isChoosed;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.rel_device_control_center_item);
            txt_room_name = (TextView) itemView.findViewById(R.id.tv_device_control_center_roomName);
            txt_control_center_name = (TextView) itemView.findViewById(R.id.tv_device_control_center_name);
            img_isChoosed = (ImageView) itemView.findViewById(R.id.iv_device_control_center_ischoosed);
        }


    }

    /**
     * Receives the Device of the tapped row.
     */
    public interface CallBackListener {
        void CallBack(Device device);
    }

    public List<Device> getDatas() {
        return datas;
    }

    /**
     * Does not call notifyDataSetChanged; callers refresh the view after swapping the list.
     */
    public void setDatas(List<Device> datas) {
        this.datas = datas;
    }

    public CallBackListener getCallBackListener() {
        return callBackListener;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }
}
