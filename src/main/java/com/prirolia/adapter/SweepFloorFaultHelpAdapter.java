/*
 * Shows each fault name with its help text as one RecyclerView row, pairing the two string arrays
 * by index.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.system.R;

/**
 * 扫地机故障帮助
 * The sweeper's faults and what to do about each, from the same arrays its fault dialog reads
 * (error_mode_type, error_mode_type_des).
 */
public class SweepFloorFaultHelpAdapter extends RecyclerView.Adapter<SweepFloorFaultHelpAdapter.ViewHolder> {

    private Context context;
    private String[] types;
    private String[] typesDes;

    public SweepFloorFaultHelpAdapter(Context context) {
        this.context = context;
        // Both arrays are read once here, so the rows use the resources of the configuration
        // current at construction.
        types = context.getResources().getStringArray(R.array.error_mode_type);
        typesDes = context.getResources().getStringArray(R.array.error_mode_type_des);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.view_sweepfloor_error_state, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(types[position]);
        holder.tv_content.setText(typesDes[position]);
    }

    @Override
    public int getItemCount() {
        // The shorter array sets the row count, so unequal lengths never index past either array;
        // 12 names and 11 texts give 11 rows.
        return Math.min(types.length, typesDes.length);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
