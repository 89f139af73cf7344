/*
 * Lists the user's scenes so one can be bound to a panel button. setCurrentSceneBean names the
 * button being edited, and a scene is checked when its order equals that button's id. Like
 * OnlineSceneAdapter, the list is kept non-null. setDatas redraws the rows but setCurrentSceneBean
 * does not, so the button is set before setDatas, or followed by a refresh, for the check marks to
 * match.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.bean.OnlineSceneBean;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.system.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's scenes to bind to a panel button; the scene whose order equals the button's id is
 * marked. A tap hands the scene and its position to the CallBackListener.
 */
public class OnlineSceneListAdapter extends RecyclerView.Adapter<OnlineSceneListAdapter.MyHolder> {

	private Context context;
	private List<SceneMode> datas;
	/**
	 * The panel button being bound; while it is null no scene is checked.
	 */
	private OnlineSceneBean currentSceneBean;
	private CallBackListener callBackListener;

	public OnlineSceneListAdapter(Context context, List<SceneMode> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<SceneMode>() : datas;
	}

	public void setDatas(List<SceneMode> datas) {
		this.datas = datas == null ? new ArrayList<SceneMode>() : datas;
		notifyDataSetChanged();
	}

	public void setCurrentSceneBean(OnlineSceneBean currentSceneBean) {
		// No redraw here: rows already bound keep their old check state until they are bound
		// again.
		this.currentSceneBean = currentSceneBean;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_scene_list, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, int position) {
		final SceneMode scene = datas.get(position);
		holder.txt_name.setText(scene.getName());
		// Button id 2 checks the scene whose order is 2; every other row is shown unchecked.
		holder.img_check.setSelected(currentSceneBean != null && currentSceneBean.getId() == scene.getOrder());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					// The position is read at tap time, as in OnlineSceneAdapter.
					callBackListener.CallBack(scene, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public interface CallBackListener {
		void CallBack(SceneMode data, int position);
	}

	class MyHolder extends RecyclerView.ViewHolder {
		TextView txt_name;
		ImageView img_check;

		MyHolder(View itemView) {
			super(itemView);
			txt_name = (TextView) itemView.findViewById(R.id.txt_name);
			img_check = (ImageView) itemView.findViewById(R.id.img_check);
		}
	}
}
