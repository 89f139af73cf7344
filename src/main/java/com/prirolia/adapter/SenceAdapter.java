/*
 * Binds a list of SceneMode objects to RecyclerView rows and sends each row's actions to the
 * server through the shared PublicCmdHelper. The isDrag field decides at bind time which control
 * shows, and at event time whether a tap or long press does anything. A confirmed delete reports
 * the row's current position to the UpdataListener and then sends the delete command. onItemMove
 * hands the reorder to the onStartDragListener before animating it, so that listener has to be set
 * whenever dragging is used.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirolia.activities.other.SaveSenceActivity;
import com.prirolia.custom_view.recyclerView.AdapterCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD30_DelScene;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The scene list (item_sence rows). A row's switch runs the scene: it asks the server for the
 * scene's devices (CMD3C), and the screen sends each device its state when CMD3D arrives. A tap on
 * the row opens the scene's devices (SaveSenceActivity); a long press offers to delete the scene
 * (CMD30) and tells the UpdataListener the position. In drag mode each row shows a handle that
 * starts a drag; moves go to the onStartDragListener.
 */
public class SenceAdapter extends RecyclerView.Adapter<SenceAdapter.MyHolder> implements AdapterCallBack {

	private Context context;
	private List<SceneMode> datas;
	private boolean isDrag;
	private final onStartDragListener listener;
	private UpdataListener updataListener;

	public SenceAdapter(Context context, List<SceneMode> datas, boolean isDrag, onStartDragListener listener) {
		this.context = context;
		// A null list becomes an empty one, so getItemCount and onBindViewHolder never dereference
		// null.
		this.datas = datas == null ? new ArrayList<SceneMode>() : datas;
		this.isDrag = isDrag;
		this.listener = listener;
	}

	public void setDatas(List<SceneMode> datas) {
		// Unlike setDrag, this does not notify the view, so the rows only change once the caller
		// notifies the adapter.
		this.datas = datas == null ? new ArrayList<SceneMode>() : datas;
	}

	public void setDrag(boolean isDrag) {
		this.isDrag = isDrag;
		// Rebinds every row because isDrag sets both control visibility and whether tap and long
		// press act.
		notifyDataSetChanged();
	}

	public void setUpdataListener(UpdataListener updataListener) {
		this.updataListener = updataListener;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sence, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, int position) {
		final SceneMode scene = datas.get(position);
		holder.tv_sence_name.setText(scene.getName());
		// An imageno outside 0..senceIds.length-1 falls back to the first picture; with 10
		// pictures, imageno 12 or -1 both show senceIds[0].
		int image = scene.getImageno() >= 0 && scene.getImageno() < GlobalData.senceIds.length ? scene.getImageno() : 0;
		holder.iv_sence.setBackgroundResource(GlobalData.senceIds[image]);
		// The handle and the switch never show together: drag mode shows only the handle, normal
		// mode only the switch.
		holder.drag_list_item_image.setVisibility(isDrag ? View.VISIBLE : View.GONE);
		holder.iv_switch.setVisibility(isDrag ? View.GONE : View.VISIBLE);

		holder.iv_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, nothing is sent and only a toast appears; online, the progress dialog
				// opens before the query goes out and is not closed in this class.
				if (PublicCmdHelper.getInstance().isConnected()) {
					Util.showProgressDialog(context, context.getResources().getString(R.string.run_scene_wait));
					// 获取情景模式包含的设备
					PublicCmdHelper.getInstance().sendCmd(new CMD3C_QuerySceneModeDevices(scene.getId()));
				} else {
					Util.showToast(context, context.getResources().getString(R.string.er0));
				}
			}
		});
		holder.layout_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at click time, so a row bound before setDrag(true) still
				// ignores taps once drag mode is on.
				if (isDrag) {
					return;
				}
				Intent intent = new Intent(context, SaveSenceActivity.class);
				intent.putExtra("sence_name", (Serializable) scene);
				context.startActivity(intent);
			}
		});
		holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false in drag mode leaves the long press unconsumed.
				if (isDrag) {
					return false;
				}
				new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
						context.getResources().getString(R.string.del_scence) + " " + scene.getName() + "?",
						context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok),
						new DialogWithOkAndCancel.UpDataListener() {
							@Override
							public void Callback() {
								// The position is read when the user confirms, not at bind time,
								// so it reflects moves since binding; it is
								// RecyclerView.NO_POSITION (-1) if the row is no longer bound.
								if (updataListener != null) {
									updataListener.callback(holder.getAdapterPosition());
								}
								// The listener runs first and the delete is sent even when no
								// listener is set.
								PublicCmdHelper.getInstance().sendCmd(new CMD30_DelScene(scene.getId()));
							}
						}).show();
				return true;
			}
		});
		holder.drag_list_item_image.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN starts the drag, and returning false lets the rest of the touch
				// reach other handlers.
				if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
					listener.onStarDrag(holder);
				}
				return false;
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// The listener reorders its list (and the orders) before the view is told about the move.
		listener.onSort(fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		// Returning true reports the move as accepted.
		return true;
	}

	public interface UpdataListener {
		void callback(int num);
	}

	public class MyHolder extends RecyclerView.ViewHolder {
		LinearLayout layout_back;
		TextView tv_sence_name;
		ImageView iv_sence, iv_switch, drag_list_item_image;

		public MyHolder(View itemView) {
			super(itemView);
			layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
			tv_sence_name = (TextView) itemView.findViewById(R.id.tv_sence_name);
			iv_sence = (ImageView) itemView.findViewById(R.id.iv_sence);
			iv_switch = (ImageView) itemView.findViewById(R.id.iv_switch);
			drag_list_item_image = (ImageView) itemView.findViewById(R.id.drag_list_item_image);
		}
	}
}
