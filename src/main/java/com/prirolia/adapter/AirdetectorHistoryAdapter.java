/*
 * Lists history readings as rows of value and date, with the newest date drawn last. setData and
 * setDate supply two parallel arrays that must be the same length, because the row count comes
 * from data while the index into both comes from the length of weekDate. Values go through a
 * DecimalFormat that is built once on first use, and formaldehyde mode pads a zero reading to two
 * decimals.
 */
package com.prirolia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolia.system.R;

import java.text.DecimalFormat;

public class AirdetectorHistoryAdapter extends BaseAdapter {

    private float[] data;
    private String[] weekDate;
    private DecimalFormat format;
    /**
     * Set through isFormaldehyde(boolean); it only changes how a formatted "0" is shown.
     */
    private boolean isFormaldehyde;

    public void setDate(String[] weekDate) {
        this.weekDate = weekDate;
    }

    public void setData(float[] data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_airdetector_history, parent, false);
            holder = new ViewHolder();
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (weekDate != null && data != null) {
            // 这里是为了将最新的日期的数据放到最后面绘制
            int index = weekDate.length - 1 - position;

            // Position is reversed: with seven dates, position 0 reads index 6 and position 6
            // reads index 0.
            String date = weekDate[index];

            String[] dateArray = date.split("/");

            // A "month/day" string such as "3/15" becomes "3月15日"; a string without a slash is
            // shown as it is.
            if (dateArray.length > 1) {

                String month = dateArray[0];
                String day = dateArray[1];

                StringBuffer buffer = new StringBuffer();
                buffer.append(month).append("月").append(day).append("日");

                holder.tv_date.setText(buffer.toString());
            } else {
                holder.tv_date.setText(date);
            }

            float datum = data[index];

            // A reading of exactly -404 is shown as 0 instead of being formatted.
            if (-404 == datum) {
                holder.tv_data.setText("0");
            } else {
                if (format == null) {
                    format = new DecimalFormat();
                    // Keeps at most two decimals and drops trailing zeros, so 12.50 shows "12.5"
                    // and 0.004 shows "0".
                    format.applyPattern("####.##");
                }

                String new_datum = format.format(datum);

                holder.tv_data.setText(new_datum);

                if (isFormaldehyde && "0".equals(new_datum)) {
                    holder.tv_data.setText("0.00");
                }


            }

        }

        return convertView;
    }

    private static class ViewHolder {
        TextView tv_data;
        TextView tv_date;
    }

    public void isFormaldehyde(boolean isFormaldehyde) {
        this.isFormaldehyde = isFormaldehyde;
    }
}
