/*
 * Lists the buttons of a scene panel; each shows its title and either its bound scene's name or a
 * no-scene label. The data list is never null: a null passed to the constructor or to setDatas
 * becomes an empty list, so counting and binding need no null checks. setDatas redraws all rows,
 * and taps reach CallBackListener with the row's current position.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirolia.bean.OnlineSceneBean;
import com.prirolia.system.R;

import java.util.ArrayList;

/**
 * The buttons of a scene switch panel, each with the scene bound to it (or "no scene"). A tap
 * hands the button and its position to the CallBackListener.
 */
public class OnlineSceneAdapter extends RecyclerView.Adapter<OnlineSceneAdapter.MyHolder> {

	private Context context;
	private ArrayList<OnlineSceneBean> datas;
	/**
	 * Optional; taps are ignored while it is null.
	 */
	private CallBackListener callBackListener;

	public OnlineSceneAdapter(Context context, ArrayList<OnlineSceneBean> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<OnlineSceneBean>() : datas;
	}

	public void setDatas(ArrayList<OnlineSceneBean> datas) {
		this.datas = datas == null ? new ArrayList<OnlineSceneBean>() : datas;
		notifyDataSetChanged();
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online_scene, parent, false));
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, int position) {
		final OnlineSceneBean bean = datas.get(position);
		holder.txt_title_name.setText(bean.getTitleName());
		// isHas decides whether the scene name is shown, so a bean with no scene shows the
		// no-scene label whatever its scene name holds.
		holder.txt_scene_name.setText(bean.isHas() ? bean.getSceneName() : context.getResources().getString(R.string.no_scene));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					// getAdapterPosition is read at tap time, so it reflects later inserts or
					// removals; it is RecyclerView.NO_POSITION (-1) while the row is being
					// removed.
					callBackListener.CallBack(bean, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public interface CallBackListener {
		void CallBack(OnlineSceneBean data, int position);
	}

	class MyHolder extends RecyclerView.ViewHolder {
		TextView txt_title_name, txt_scene_name;

		MyHolder(View itemView) {
			super(itemView);
			txt_title_name = (TextView) itemView.findViewById(R.id.txt_title_name);
			txt_scene_name = (TextView) itemView.findViewById(R.id.txt_scene_name);
		}
	}
}
