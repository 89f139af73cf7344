/*
 * Binds alarm time windows to rows that each hold an enable switch and a "start to end" label,
 * building SafeAlertAdapter's ViewHolder for the layout. Row taps and switch changes are passed
 * out with the row position through two listener interfaces. Both listeners must be set before the
 * user interacts, since they are called without a check. setList swaps the list and refreshes
 * every row.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

import java.util.Date;
import java.util.List;

/**
 * 报警设置列表
 */

public class AlertSetAdapter extends RecyclerView.Adapter<SafeAlertAdapter.ViewHolder> {

    private List<AlarmConfig> datas;
    private Context context;
    private String device_id;
    public CallBackListenr callBackListenr;
    public CallBackOnClickListenr callBackOnClickListenr;

    public AlertSetAdapter(Context context, String device_id, List<AlarmConfig> datas) {
        this.context = context;
        this.device_id = device_id;
        this.datas = datas;
    }

    @Override
    public SafeAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alert, parent, false);
        return new SafeAlertAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SafeAlertAdapter.ViewHolder holder, final int position) {
        final AlarmConfig data = datas.get(position);
        holder.wiperSwitch.setChecked(data.isEnabled());
        // Each end of the window is converted through getTime before display, with the localized
        // "to" string between them.
        holder.txt_time.setText(getTime(data.getStart()) + " " + context.getResources().getString(R.string.to) + " " + getTime(data.getEnd()));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw start and end strings, not the converted text shown in the row.
                callBackOnClickListenr.CallBack(data.getStart(), data.getEnd(), position);
            }
        });
        holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                // Reports only the new switch state; the AlarmConfig's enabled flag is not changed
                // here.
                callBackListenr.CallBack(position, CheckState);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    public void setList(List<AlarmConfig> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Expects "H:m" text with two integer parts, and other input throws. The parsed hour and
     * minute go through Utils.getTimeZone, the hour and minute of the returned Date are read back,
     * and each is padded to two digits, so a read-back hour 7 and minute 5 give "07:05".
     */
    private String getTime(String time) {
        String[] starts = time.split(":");
        int hour = Integer.parseInt(starts[0]);
        int minute = Integer.parseInt(starts[1]);
        Date date = Utils.getTimeZone(hour, minute, true);
        hour = date.getHours();
        minute = date.getMinutes();
        String hourS;
        String minuteS;
        if (hour < 10) {
            hourS = "0" + hour;
        } else {
            hourS = hour + "";
        }
        if (minute < 10) {
            minuteS = "0" + minute;
        } else {
            minuteS = minute + "";
        }
        return hourS + ":" + minuteS;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView txt_time;
        WiperSwitch wiperSwitch;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.wiperSwitch);
        }
    }

    /**
     * Receives the row position and the new switch state on each switch change.
     */
    public interface CallBackListenr {
        void CallBack(int position, boolean isCheck);
    }

    public void setCallBackListenr(CallBackListenr callBackListenr) {
        this.callBackListenr = callBackListenr;
    }

    /**
     * Receives the row's raw start and end times and its position when the row is tapped.
     */
    public interface CallBackOnClickListenr {
        void CallBack(String start, String end, int position);
    }

    public void setOnItemClickListner(CallBackOnClickListenr callBackOnClickListenr) {
        this.callBackOnClickListenr = callBackOnClickListenr;
    }
}
