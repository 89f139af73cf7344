/*
 * Lists detection plans, each packed into one int, and ends the list with an extra "add" row.
 * Existing rows unpack a start time, an end time (both in minutes) and weekday bits into text.
 * Taps on either kind of row go to one listener with an index, the raw value and an add flag.
 * setDatas copies the given list without its -1 entries and does not refresh the rows, so callers
 * must notify afterwards.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.system.R;

import java.util.ArrayList;

/**
 * 侦测计划
 */

public class CameraDetectionPlanAdapter extends RecyclerView.Adapter<CameraDetectionPlanAdapter.ViewHolder> {

    Context context;
    /**
     * May be null, in which case only the add row is shown.
     */
    ArrayList<Integer> datas;
    public CallBcakLisenter callBcakLisenter;

    public CameraDetectionPlanAdapter(Context context, ArrayList<Integer> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detection_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The row one past the last plan, or the only row when the list is null, is the add row.
        if (datas == null || position == datas.size()) {
            holder.layout_back.setVisibility(View.GONE);
            holder.layout_add.setVisibility(View.VISIBLE);
            holder.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new plan is reported with index datas.size() (0 when null), time -1 and isADD true.
                    callBcakLisenter.CallBack(datas == null ? 0 : datas.size(), -1, true);
                }
            });
        } else {
            holder.layout_back.setVisibility(View.VISIBLE);
            holder.layout_add.setVisibility(View.GONE);
            // Bits 0–10 hold the start and bits 12–22 hold the end, each in minutes from midnight.
            // For a value with 480 in the low bits and 1020 shifted left by 12, the row reads
            // "08:00-17:00".
            int bStarttime = datas.get(position) & 0x7ff;
            int bEndTime = (datas.get(position) >> 12) & 0x7ff;
            holder.txt_time.setText(getTime(bStarttime) + "-" + getTime(bEndTime));
            holder.txt_cycle.setText(getWeekPlan(datas.get(position)));
            holder.layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the packed value as stored, so the listener gets the start, end and
                    // weekday bits together.
                    callBcakLisenter.CallBack(position, datas.get(position), false);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // One more than the plan count, for the trailing add row.
        return datas == null ? 1 : datas.size() + 1;
    }

    /**
     * Scans bits 24 to 30: bit 24 maps to week_seven and bits 25 to 30 map to week_one through
     * week_six, so a set bit 24 is listed first. Each name is followed by a space, and a value
     * with none of these bits set gives an empty string.
     */
    private String getWeekPlan(int time) {

        String weekdays = "";
        for (int i = 24; i < 31; i++) {
            if (((time >> i) & 1) == 1) {
                switch (i) {
                    case 25:
                        weekdays += context.getResources().getString(R.string.week_one) + " ";
                        break;
                    case 26:
                        weekdays += context.getResources().getString(R.string.week_two) + " ";
                        break;
                    case 27:
                        weekdays += context.getResources().getString(R.string.week_three) + " ";
                        break;
                    case 28:
                        weekdays += context.getResources().getString(R.string.week_four) + " ";
                        break;
                    case 29:
                        weekdays += context.getResources().getString(R.string.week_fiv) + " ";
                        break;
                    case 30:
                        weekdays += context.getResources().getString(R.string.week_six) + " ";
                        break;
                    case 24:
                        weekdays += context.getResources().getString(R.string.week_seven) + " ";
                        break;

                    default:
                        break;
                }
            }
        }

        return weekdays;
    }

    /**
     * Formats minutes as two-digit hours and minutes: 5 gives "00:05", and 75 gives h 1 and m 15,
     * so "01:15". The four branches below cover every pairing of h and m at or above 10 and below
     * 10.
     */
    private String getTime(int time) {
        String s = "";
        if (time < 60) {
            if (time < 10) {
                s = "00:" + "0" + time;
            } else {
                s = "00:" + time;
            }
        } else {
            int h = time / 60;
            int m = time - (h * 60);

            if (h < 10 && m < 10) {
                s = "0" + h + ":" + "0" + m;
            } else if (h > 9 && m < 10) {
                s = h + ":" + "0" + m;
            } else if (h < 10 && m > 9) {
                s = "0" + h + ":" + m;
            } else if (h > 9 && m > 9) {
                s = h + ":" + m;
            }

        }
        return s;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout_add;
        LinearLayout layout_back;
        ImageView img_add;
        TextView txt_time;
        TextView txt_cycle;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_add = (RelativeLayout) itemView.findViewById(R.id.layout_add);
            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            img_add = (ImageView) itemView.findViewById(R.id.img_add);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_cycle = (TextView) itemView.findViewById(R.id.txt_cycle);
        }
    }

    /**
     * isADD is true only for the add row, whose time is -1.
     */
    public interface CallBcakLisenter {
        void CallBack(int index, int time, boolean isADD);
    }

    public ArrayList<Integer> getDatas() {
        return datas;
    }

    /**
     * Builds a new list and leaves the caller's list untouched; a null argument throws.
     */
    public void setDatas(ArrayList<Integer> datas) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (Integer i : datas) {
            if (i != -1) {
                arrayList.add(i);
            }
        }
        this.datas = arrayList;
    }

    public void setCallBcakLisenter(CallBcakLisenter callBcakLisenter) {
        this.callBcakLisenter = callBcakLisenter;
    }
}
