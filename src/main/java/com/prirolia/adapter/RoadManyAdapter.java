/*
 * Shows each way of a multi-way switch with its name and on/off state, and lets the user toggle a
 * way or rename it. Names come from nameList by position, falling back to Util.TextWay's default
 * label. A toggle flips the shared Power object in place, writes the whole list back to the device
 * and hands the device to CallBackListener_Device. A rename opens a dialog and passes a non-blank
 * name to CallBackListener. Neither action changes nameList here, so the owner updates the names
 * and refreshes.
 */
package com.prirolia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The ways (gangs) of a multi-way switch, one row each: its name and an on/off switch. A tap on
 * the switch flips that way and hands the device to CallBackListener_Device; a tap on the name
 * asks for a new name and hands it to CallBackListener.
 */
public class RoadManyAdapter extends RecyclerView.Adapter<RoadManyAdapter.ViewHolder> {

	public interface CallBackListener {
		void CallBack(int position, String name);
	}

	public interface CallBackListener_Device {
		void CallBack(Device device);
	}

	private final Context context;
	/**
	 * The device whose ways are listed; toggles change its power list, and its online flag decides
	 * whether they are allowed.
	 */
	private final Device device;
	private List<Power> list;
	/**
	 * Starts empty, so every way uses its default label until names are set.
	 */
	private List<String> nameList = new ArrayList<String>();
	private CallBackListener callBackListener;
	private CallBackListener_Device callBackListener_device;

	public RoadManyAdapter(Context context, List<Power> list, Device device) {
		this.context = context;
		this.list = list;
		this.device = device;
	}

	public void setList(List<Power> list) {
		// Only the reference changes; the owner notifies the adapter to redraw.
		this.list = list;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	public void setCallBackListener_device(CallBackListener_Device callBackListener_device) {
		this.callBackListener_device = callBackListener_device;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_road_many, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final Power power = list.get(position);
		// A null name list, or one shorter than the ways, falls back row by row: with 2 names and
		// 3 ways, the third row gets Util.TextWay's label for its way.
		final String name = nameList != null && position < nameList.size() ? nameList.get(position)
				: Util.TextWay(context, power.getWay());
		holder.txt_name.setText(name);
		holder.img_switch.setSelected(power.isOn());
		holder.img_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing or offline device turns the tap into the er105 toast, and the switch
				// keeps its state.
				if (device == null || !device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					return;
				}
				// The Power object belongs to list, so flipping it changes the list that setPower
				// hands to the device.
				power.setOn(!power.isOn());
				// The tapped view is updated at once, without rebinding the row.
				v.setSelected(power.isOn());
				// The whole list is given to the device, not only the way that was flipped.
				device.setPower(list);
				if (callBackListener_device != null) {
					callBackListener_device.CallBack(device);
				}
			}
		});
		holder.txt_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// name is the text bound for this row, so the dialog opens with what the row
				// shows.
				rename(position, name);
			}
		});
	}

	private void rename(final int position, String name) {
		final EditText editText = new EditText(context);
		// Android saves and restores a view's state by its id, so the EditText gets a fixed id.
		editText.setId(R.id.edit_name);
		editText.setText(name);
		new AlertDialog.Builder(context).setTitle(R.string.modify_way_name).setView(editText)
				.setNegativeButton(R.string.str_cancel, null)
				.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newName = editText.getText().toString().trim();
						// trim turns blank or whitespace-only input into an empty string, which is
						// ignored; cancel does nothing.
						if (newName.length() != 0 && callBackListener != null) {
							callBackListener.CallBack(position, newName);
						}
					}
				}).show();
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView txt_name;
		ImageView img_switch;

		ViewHolder(View itemView) {
			super(itemView);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
			img_switch = (ImageView) itemView.findViewById(R.id.img_switch);
		}
	}
}
