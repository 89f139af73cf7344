/*
 * Turns a list of SceneMode entries into rows for a drag-to-reorder list, and has two modes chosen
 * by flag. In edit mode (flag true) each row shows a name, an image and a drag handle, and rows
 * are enabled. Otherwise each row shows a switch button and tap handlers, and one extra trailing
 * row opens the add screen. While a drag runs, the caller sets invisilePosition, lastFlag and
 * height; getView then blanks the dragged row and slides its neighbours by one row height.
 * Reordering runs on mCopyList (copyList, then exchangeCopy, then pastList to write back) or
 * directly on datas through exchange and addDragItem.
 */
package com.prirolia.custom_view.draglistview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.Add_SenceActivity_YouTai;
import com.prirolia.activities.other.SaveSenceActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DragListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Row height in pixels, set through setHeight; getView uses it as the distance neighbouring
     * rows slide during a drag.
     */
    private int height;
    public boolean isHidden;
    /** 手指拖动项原始位置 */
    private int invisilePosition = -1;
    /**
     * Starts true and is set true again by both exchange methods; while it is true, getView
     * applies the placeholder and slide handling.
     */
    private boolean isChanged = true;
    /**
     * When true, the row at invisilePosition is drawn normally instead of as a blank placeholder.
     */
    private boolean ShowItem = false;
    private List<SceneMode> datas;
    /**
     * Working copy used while dragging: copyList fills it, exchangeCopy reorders it and pastList
     * writes it back into datas. It holds the same SceneMode objects as datas.
     */
    private ArrayList<SceneMode> mCopyList = new ArrayList<SceneMode>();
    /**
     * True selects edit mode, which changes getCount, getView and whether rows are enabled.
     */
    private boolean flag;
    private boolean isSameDragDirection = true;
    /**
     * Drag direction supplied by the caller: -1 means no slide, 1 slides rows below the hidden row
     * up, and 0 slides rows above it down.
     */
    private int lastFlag = -1;
    private int dragPosition = -1;

    public DragListAdapter(Context context, List<SceneMode> datas, boolean isflag) {
        this.context = context;
        this.datas = datas;
        this.flag = isflag;
    }

    public UpdataListener getUpdataListener() {
        return updataListener;
    }

    public void setUpdataListener(UpdataListener updataListener) {
        this.updataListener = updataListener;
    }

    /**
     * 如果拖拽的item没放下时，并不删除拖拽的item项,将这项显示出来(设置它为可见 )
     */
    public void showDropItem(boolean showItem) {
        ShowItem = showItem;
    }

    /**
     * item被放下时处理
     * 
     * @param position
     */
    public void setInvisiblePosition(int position) {
        invisilePosition = position;
    }

    public void setList(List<SceneMode> list) {
        // A null list is replaced by an empty one, so getCount and getView never dereference null
        // after this call.
        datas = list == null ? new ArrayList<SceneMode>() : list;
        notifyDataSetChanged();
    }

    public void setflag(Boolean flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View inflate = LayoutInflater.from(context).inflate(R.layout.item_sence, null);
    	TextView tv_sence_name = (TextView) inflate.findViewById(R.id.tv_sence_name);
    	ImageView drag_list_item_image = (ImageView) inflate.findViewById(R.id.drag_list_item_image);
    	LinearLayout layout_back = (LinearLayout) inflate.findViewById(R.id.layout_back);
    	ImageView iv_sence = (ImageView) inflate.findViewById(R.id.iv_sence);
    	ImageView iv_switch = (ImageView) inflate.findViewById(R.id.iv_switch);
		RelativeLayout ll_layout_add = (RelativeLayout) inflate.findViewById(R.id.layout_add);
    	ImageView img_add = (ImageView) inflate.findViewById(R.id.img_add);
    	// In edit mode getCount equals datas.size(), so every position maps to a real item and no
    	// add row exists.
    	if (flag) {
    		tv_sence_name.setText(datas.get(position).getName());
    		int imageno = datas.get(position).getImageno();
    		// An out-of-range image number falls back to entry 0: with a 6-entry table, imageno 9
    		// uses senceIds[0].
    		iv_sence.setBackgroundResource(GlobalData.senceIds[imageno < GlobalData.senceIds.length ? imageno : 0]);
    		iv_switch.setVisibility(View.GONE);
    		ll_layout_add.setVisibility(View.GONE);
    		drag_list_item_image.setVisibility(View.VISIBLE);
    	}else {
    		// Position datas.size() is the extra row getCount adds in normal mode. With null data,
    		// getCount is 1 and position 0 is this add row.
    		if (datas==null||position ==datas.size()) {
    			ll_layout_add.setVisibility(View.VISIBLE);
    			layout_back.setVisibility(View.GONE);
    			layout_back.setOnClickListener(null);
    			layout_back.setOnLongClickListener(null);
    			img_add.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = null;
    					// The package name decides which of the two add screens opens.
    					if (context.getPackageName().equals("com.youtai.smart")) {
    						intent = new Intent(context, Add_SenceActivity_YouTai.class);
    					} else {
							intent = new Intent(context, Add_SenceActivity.class);
						}
    					// Sends the current number of scenes, or 0 when there is no list, as the
    					// "order" extra.
    					intent.putExtra("order", datas == null ? 0 : datas.size());
    					context.startActivity(intent);
    				}
    			});
    		} else {
    			ll_layout_add.setVisibility(View.GONE);
    			layout_back.setVisibility(View.VISIBLE);
    			tv_sence_name.setText(datas.get(position).getName());
    			if (datas.get(position).getImageno()>=GlobalData.senceIds.length) {
    				iv_sence.setBackgroundResource(GlobalData.senceIds[0]);
				}else {
					iv_sence.setBackgroundResource(GlobalData.senceIds[datas.get(position).getImageno()]);
				}
    			iv_switch.setVisibility(View.VISIBLE);
    			drag_list_item_image.setVisibility(View.GONE);
    			iv_switch.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// The device query for this scene is sent only while connected; otherwise
    					// an error toast is shown.
    					if (PublicCmdHelper.getInstance().isConnected()) {
    				        // 获取情景模式包含的设备
    				        CMD3C_QuerySceneModeDevices cmd = new CMD3C_QuerySceneModeDevices(datas.get(position).getId());
    						PublicCmdHelper.getInstance().sendCmd(cmd);
    					} else {
						    Util.showToast(context, context.getResources().getString(R.string.er0));
						}
    				}
    			});
    			layout_back.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					Intent intent = new Intent(context, SaveSenceActivity.class);
    					// The cast requires SceneMode to implement Serializable, or a
    					// ClassCastException is thrown when the row is tapped.
    					intent.putExtra("sence_name", (Serializable) datas.get(position));
    					((Activity)context).startActivity(intent);
    				}
    			});
    			layout_back.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						ArrayList<String> array_list = new ArrayList<String>();
						array_list.add(context.getResources().getString(R.string.modify_model));
						array_list.add(context.getResources().getString(R.string.del_scence));
						// Returning true marks the long press as handled, so the row's click
						// listener does not also fire.
						return true;
					}
				});
    		}
    	}
        if (isChanged) {
            // The row at the dragged item's original position is kept in the layout but made
            // invisible child by child, leaving a gap where the item will drop.
            if (position == invisilePosition && !ShowItem) {
            	inflate.findViewById(R.id.tv_sence_name).setVisibility(View.INVISIBLE);
            	inflate.findViewById(R.id.drag_list_item_image).setVisibility(View.INVISIBLE);
            	inflate.findViewById(R.id.layout_back).setVisibility(View.INVISIBLE);
            	inflate.findViewById(R.id.iv_sence).setVisibility(View.INVISIBLE);
            	inflate.findViewById(R.id.iv_switch).setVisibility(View.INVISIBLE);
            	inflate.findViewById(R.id.layout_add).setVisibility(View.INVISIBLE);
            }
            Animation animation = null;
            // Example: lastFlag 1, invisilePosition 2, height 80. Rows 3 and later move 80 px up
            // into the gap, and rows 0 and 1 stay put. With lastFlag 0, rows 0 and 1 move 80 px
            // down instead.
            if (lastFlag != -1) {
                if (lastFlag == 1) {
                    if (position > invisilePosition) {
                        animation = getFromSelfAnimation(0, -height);
                        inflate.startAnimation(animation);
                    }
                } else if (lastFlag == 0) {
                    if (position < invisilePosition) {
                        animation = getFromSelfAnimation(0, height);
                        inflate.startAnimation(animation);
                    }
                }
            }
        }
        return inflate;
    }
    /**
     * 用一个复制的集合（list2）跟着进行移位的目的是：在进行ACTION_MOVE时，会改变item隐藏处的位置，如果用原集合的话，
     * 在位置上的变换 会有问题，所以copy了一个list，实际是在这个list上进行位置的变换
     * 
     * @param startPosition
     *            停留的位置
     * @param endPosition
     *            目标位置
     */
    public void exchange(int startPosition, int endPosition) {
        Object startObject = getItem(startPosition);
        if (startPosition < endPosition) {
            datas.add(endPosition + 1, datas.get(startPosition));
            datas.remove(startPosition);
        } else {
            datas.add(endPosition, datas.get(startPosition));
            datas.remove(startPosition + 1);
        }
        isChanged = true;
    }

    /**
     * Same move as exchange, but on mCopyList, so copyList must have filled it first.
     */
    public void exchangeCopy(int startPosition, int endPosition) {
        Object startObject = getCopyItem(startPosition);
        if (startPosition < endPosition) {
            mCopyList.add(endPosition + 1, (SceneMode) startObject);
            mCopyList.remove(startPosition);
        } else {
            mCopyList.add(endPosition, (SceneMode) startObject);
            mCopyList.remove(startPosition + 1);
        }
        isChanged = true;
    }

    @Override
    public int getCount() {
        // Normal mode counts one extra row for the add entry, so an empty list still shows that
        // row.
        return flag ? datas.size() : ((datas == null) ? 1 : datas.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return the boxed Integer 0 rather than a SceneMode, so callers
        // that cast must stay within range.
        return (position > -1 && position < datas.size()) ? datas.get(position) : 0;
    }

    public Object getCopyItem(int position) {
        return mCopyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public boolean areAllItemsEnabled() {
    	return flag;
    }
    @Override
    public boolean isEnabled(int position) {
    	return flag;
    }
    /**
     * 添加到指定位置
     */
    public void addDragItem(int position, Object dragItem) {
        datas.remove(position);
        datas.add(position, (SceneMode) dragItem);
    }

    /**
     * Shallow copy: both lists share the same SceneMode objects, and null data leaves the copy
     * empty.
     */
    public void copyList() {
        mCopyList.clear();
        if (datas != null) {
            for (SceneMode scence : datas) {
                mCopyList.add(scence);
            }
        }
    }

    /**
     * Refills the same list object the adapter holds, in mCopyList order, so any outside reference
     * to datas sees the new order.
     */
    public void pastList() {
        datas.clear();
        for (SceneMode sence : mCopyList) {
            datas.add(sence);
        }
    }

    public void setIsSameDragDirection(boolean isSameDragDirection) {
        this.isSameDragDirection = isSameDragDirection;
    }

    public void setLastFlag(int flag) {
        this.lastFlag = flag;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置当前正拖动的item位置
     */
    public void setCurrentDragPosition(int position) {
        this.dragPosition = position;
    }
    
    public interface UpdataListener {
    	public void callback(int type);
    }

    /**
     * Slides from the view's resting place to an offset of (x, y) pixels over 100 ms, and
     * fillAfter keeps it at the offset. The AccelerateInterpolator set last is the one used.
     */
    public Animation getFromSelfAnimation(int x, int y) {
        TranslateAnimation go = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.ABSOLUTE, x, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }
	public UpdataListener updataListener;

    /**
     * Reverse of getFromSelfAnimation: starts at an offset of (x, y) and ends at the view's
     * resting place.
     */
    public Animation getToSelfAnimation(int x, int y) {
        TranslateAnimation go = new TranslateAnimation(Animation.ABSOLUTE, x,
            Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, y, Animation.RELATIVE_TO_SELF, 0);
        go.setInterpolator(new AccelerateDecelerateInterpolator());
        go.setFillAfter(true);
        go.setDuration(100);
        go.setInterpolator(new AccelerateInterpolator());
        return go;
    }
}
