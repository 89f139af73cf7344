/*
 * Lists device categories, one row per type code. Each row shows that type's icon, how many
 * devices have the type and a label, plus a control button that hands the type and its devices to
 * a listener. setData supplies a map from type code to devices and an ordered list of type codes.
 * A row's position indexes the list, and the type found there is looked up in the map, so every
 * listed type needs a map entry. Until setData is called the list is empty.
 */
package com.prirolia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;

import java.util.List;
import java.util.Map;

public class ClassifyControlAdapter extends RecyclerView.Adapter<ClassifyControlAdapter.ViewHolder> {

	
	private Map<Integer, List<Device>> data;
	private List<Integer> types;
	private OnItemClickListener listener;
	
	public void setData(Map<Integer, List<Device>> data,List<Integer> types){
		this.data = data;
		this.types = types;
		notifyDataSetChanged();
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_control_view, parent, false);
		final ViewHolder holder = new ViewHolder(view);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder,
			int position) {
		// Position selects the type from the ordered list, and the map gives that type's devices;
		// with types [4, 15], the type-4 group is row 0.
		final Integer type = types.get(position);
		final List<Device> devices = data.get(type);
		// The type code is also used as an index into GlobalData.resIds, so it must fall inside
		// that array.
		holder.iv_icon.setBackgroundResource(GlobalData.resIds[type]);
		// The count text wraps the size, so three devices show 共3个.
		holder.tv_num.setText("共" + devices.size() + "个");
		// Types 6 and 11 share a label. A type not listed here keeps whatever label the recycled
		// row showed before.
		switch(type){
		case 4:
			holder.tv_name.setText("C灯");
			break;
		case 13:
			holder.tv_name.setText("CW灯");
			break;
		case 15:
			holder.tv_name.setText("RGB灯");
			break;
		case 6:
		case 11:
			holder.tv_name.setText("RGB+CW灯");
			break;
		case 12:
			holder.tv_name.setText("RGB+C灯");
			break;
		}
		
		holder.tv_control.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until setOnItemClickListener has been called.
				if(listener!=null){
					listener.onClick(holder.itemView, type, devices);
				}
			}
		});
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports the same id, 0.
		return 0;
	}
	
	@Override
	public int getItemCount() {
		// The row count is the map's size, which equals the number of rows bound only when types
		// holds each map key exactly once.
		return data == null ? 0 : data.size();
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	public interface OnItemClickListener{
		void onClick(View v, int type, List<Device> devices);
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_num, tv_name, tv_control;
		public ImageView iv_icon;
		public ViewHolder(View itemView) {
			super(itemView);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
			tv_control = (TextView) itemView.findViewById(R.id.tv_control);
		}
	}
}
