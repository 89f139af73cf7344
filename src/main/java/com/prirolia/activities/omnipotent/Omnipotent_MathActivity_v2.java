/*
 * Runs the code-matching screen for one device whose id and OmnipotentDean come in the launching
 * Intent, and acts as the view that OmnipotentMathPresenter drives. Button taps go to the
 * presenter, which reports back through the IOmnipotentMathView callbacks to relabel controls,
 * show progress and flip the isGet and isUpLoad flags. Saving asks the presenter for remote
 * details and then runs an upload loop. In that loop, each control result for this device, whether
 * it arrives through the inherited handler callback or through EventBus, advances the presenter's
 * code index and uploads the next code. A local Handler delays dialog closing and moves label and
 * toast updates onto the looper thread.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.activities.omnipotent.view.IOmnipotentMathView;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.event.LanDeviceControlEvent;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.Util;
import com.prirolia.ykan.model.Brand;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 匹配界面
 * 
 *
 */
public class Omnipotent_MathActivity_v2 extends ParActivity implements View.OnClickListener,IOmnipotentMathView{
	
	/**
	 * Created in onCreate before findView and init, so every later callback and click can assume
	 * it is non-null.
	 */
	private OmnipotentMathPresenter omnipotentMathTVPresenter;
	private OmnipotentDean omnipotentDean;
	
	private Context context = this;
	/**
	 * Required Intent extra, which the presenter reads back through getDeviceID and which filters
	 * incoming control results.
	 */
	private String device_id;
	
	private TextView txt_title;
	private TextView txt_name;
	private TextView tv_start;
	private ImageView img_start;
	
	private ImageView img_left;
	private ImageView img_right;
	private TextView txt_left;
	private TextView txt_right;
	private ImageView img_switch;
	private TextView txt_switch;
	
	private TextView txt_tip1;
	private TextView txt_tip2;
	
	private DialogWithWaitTip dialogWithWaitTip = null;
	/**
	 * Set only by the presenter through setIsGet; while false, the start and test buttons show the
	 * str_name prompt as a toast instead of acting.
	 */
	private boolean isGet = false;
	/**
	 * Prompt chosen by setDefaultName for the device type; it doubles as the toast text shown when
	 * no codes are loaded yet.
	 */
	private String str_name;
	
	/**
	 * True only while an upload is in progress; both control-result paths check it before sending
	 * the next code, and cancelling or a failed sync clears it.
	 */
	private boolean isUpLoad =false;
	/**
	 * Built lazily on the first save tap and reused afterwards, so its OK callback is registered
	 * only once.
	 */
	private DialogWithOkAndCancel dialogWithOkAndCancel ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_omnipotent_match_tv);
		device_id = getIntent().getStringExtra("device_id");
		// onBackPressed only requests leaving; onCreate keeps running, and the rest of the setup
		// still happens with the missing id.
		if (device_id==null||"".equals(device_id)) {
			onBackPressed();
		}
		omnipotentDean = (OmnipotentDean) getIntent().getSerializableExtra("omnipotentDean");
		// Paired with the unregister call in onDestroy; it is needed for lanDeviceControlEvent to
		// receive LAN results.
		EventBus.getDefault().register(this);
		
		omnipotentMathTVPresenter = new OmnipotentMathPresenter(context, this);
		dialogWithWaitTip = new DialogWithWaitTip(context, "");
		findView();
		init();
		// Messages with arg1 9 carry a CMD09_ServerControlResult, and they get the same id and
		// isUpLoad check as lanDeviceControlEvent. The index is advanced before uploadCode, so
		// each acknowledgement moves the loop on by one code.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
					if (cmd09.getStatus().getId().equals(device_id)&&isUpLoad) {
						omnipotentMathTVPresenter.setUploadCodeIndex();
						omnipotentMathTVPresenter.uploadCode();
					}
					break;
				}
			}
		});
	}
	

	public void findView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_name = (TextView) findViewById(R.id.txt_name);
		tv_start = (TextView) findViewById(R.id.tv_start);
		img_start = (ImageView) findViewById(R.id.img_start);
		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		txt_left = (TextView) findViewById(R.id.txt_left);
		txt_right = (TextView) findViewById(R.id.txt_right);
		img_switch = (ImageView) findViewById(R.id.img_switch);
		txt_switch = (TextView) findViewById(R.id.txt_switch);
		
		txt_tip1 = (TextView) findViewById(R.id.txt_tip1);
		txt_tip2 =(TextView) findViewById(R.id.txt_tip2);

	}
	
	public void init() {
		// initData runs before registerDevice, so the presenter's data is in place before the
		// device is registered.
		omnipotentMathTVPresenter.initData();
		omnipotentMathTVPresenter.registerDevice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.img_return:
			finish();
			break;
		// 开始
		case R.id.img_start:
			if (isGet) {
				omnipotentMathTVPresenter.start();
			} else {
				Util.showToast(context, str_name);
			}
			break;
		// 选择品牌
		case R.id.layout_name:
			// Matching is stopped before the brand is changed. If the brand list has not been
			// fetched yet, this tap only fetches it, and a later tap opens the picker with request
			// code 1.
			omnipotentMathTVPresenter.stop();
			if (omnipotentMathTVPresenter.getBrandResult() == null) {
				omnipotentMathTVPresenter.getBrandsByType();
			} else {
				Intent intent = new Intent(context, Omnipotent_selectBrandActivity.class);
				intent.putExtra("name", str_name);
				intent.putExtra("brandResult", omnipotentMathTVPresenter.getBrandResult());
				startActivityForResult(intent, 1);
			}
			break;
			// 上
		case R.id.img_up:
			if (isGet) {
				// Automatic stepping is stopped first, so a manual up or down step is not
				// overwritten by the running sequence.
				omnipotentMathTVPresenter.stop();
				omnipotentMathTVPresenter.up();
			} else {
				Util.showToast(context, str_name);
			}
			break;
			// 下
		case R.id.img_down:
			if (isGet) {
				omnipotentMathTVPresenter.stop();
				omnipotentMathTVPresenter.down();
			} else {
				
				Util.showToast(context, str_name);
			}
			break;
			// 左
		case R.id.img_left:
			if (isGet) {
				omnipotentMathTVPresenter.testLeft();
			} else {
				
				Util.showToast(context, str_name);
			}
			break;
			// 右
		case R.id.img_right:
			if (isGet) {
				omnipotentMathTVPresenter.testRight();
			} else {
				
				Util.showToast(context, str_name);
			}
			break;
		// 开关
		case R.id.img_switch:
			if (isGet) {
				omnipotentMathTVPresenter.testSwitch();
			} else {
				
				Util.showToast(context, str_name);
			}
		    break;
		case R.id.btn_save:
			// The save dialog appears only when the presenter has a tran device and that device
			// reports online; otherwise the tap does nothing.
			if (omnipotentMathTVPresenter.getTranDevice()!=null&&omnipotentMathTVPresenter.getTranDevice().isOnline()) {
				if (dialogWithOkAndCancel==null) {
					dialogWithOkAndCancel = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip),
							context.getResources().getString(R.string.device_responding), context.getResources().getString(R.string.str_cancel),
							context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener(){
								@Override
								public void Callback() {
									omnipotentMathTVPresenter.getRemoteDetails();
								}
							});
				}
				dialogWithOkAndCancel.show();
				// Set after show, so the user must choose OK or cancel.
				dialogWithOkAndCancel.setCancelable(false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获得品牌后回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// When a brand comes back, the break falls through to super. When data is null, the
			// early return skips super. A failed cast is printed and otherwise ignored.
			if (data != null) {
				try {
					Brand brand = (Brand) data.getSerializableExtra("data");
					// Hands the chosen brand to the presenter, which loads the matching codes for
					// it.
					omnipotentMathTVPresenter.getRemoteMatched(brand);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getDeviceID() {
		return device_id;
	}

	@Override
	public OmnipotentDean getOmnipotentDean() {
		return omnipotentDean;
	}

	@Override
	public void changeView(final int type) {
		switch (type) {
		case 1:
			img_left.setImageResource(R.drawable.selector_btn_omnipotent_ch);
			img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
			txt_left.setText(R.string.channele_plus);
			txt_right.setText(R.string.volume_plus);
			txt_switch.setText(R.string.air_switch);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);

			txt_tip1.setText(context.getResources().getString(R.string.tip37));
			txt_tip2.setText(context.getResources().getString(R.string.tip38));
			break;
		case 2:
			img_left.setImageResource(R.drawable.selector_btn_omnipotent_ch);
			img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
			txt_left.setText(R.string.channele_plus);
			txt_right.setText(R.string.volume_plus);
			txt_switch.setText(R.string.power);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);

			txt_tip1.setText(context.getResources().getString(R.string.tip35));
			txt_tip2.setText(context.getResources().getString(R.string.tip36));
			break;

		case 5:
			img_left.setVisibility(View.GONE);
			img_right.setVisibility(View.GONE);
			txt_left.setVisibility(View.GONE);
			txt_right.setVisibility(View.GONE);
			txt_switch.setText(R.string.air_switch);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);

			txt_tip1.setText(context.getResources().getString(R.string.tip33));
			txt_tip2.setText(context.getResources().getString(R.string.tip34));
			break;
		case 6:
			img_left.setVisibility(View.GONE);
			img_right.setVisibility(View.GONE);
			txt_left.setVisibility(View.GONE);
			txt_right.setVisibility(View.GONE);
			txt_switch.setText(R.string.air_switch);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);

			txt_tip1.setText(context.getResources().getString(R.string.tip33));
			txt_tip2.setText(context.getResources().getString(R.string.tip34));
			break;
		case 7:
			img_left.setVisibility(View.GONE);
			img_right.setVisibility(View.GONE);
			txt_left.setVisibility(View.GONE);
			txt_right.setVisibility(View.GONE);
			txt_switch.setText(R.string.air_switch);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);

			txt_tip1.setText(context.getResources().getString(R.string.tip33));
			txt_tip2.setText(context.getResources().getString(R.string.tip34));
			break;
		case 10:
			img_left.setImageResource(R.drawable.selector_btn_omnipotent_back);
			img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
			txt_left.setText(R.string.Back);
			txt_right.setText(R.string.volume_plus);
			txt_switch.setText(R.string.power);
			img_switch.setImageResource(R.drawable.selector_btn_omnipotent_switch);
			txt_tip1.setText(context.getResources().getString(R.string.tip39));
			txt_tip2.setText(context.getResources().getString(R.string.tip40));
			break;
		default:
			break;
		}
	}
	
	

	@Override
	public void setIsGet(boolean isGet) {
		this.isGet = isGet;
	}

	@Override
	public void setIsUpLoad(boolean isUpLoad) {
		this.isUpLoad = isUpLoad;
	}
	
	
	@Override
	public void setTitle(final String title) {
		// Posted to the UI thread, so the presenter may call this from a background thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				txt_title.setText(title);
			}
		});
	}

	@Override
	public void setDefaultName(int type) {
		switch (type) {
		case 1:
			str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.provinces);
			txt_name.setText(str_name);
			break;
		case 2:
			str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.TV_brand);
			txt_name.setText(str_name);
			break;

		case 5:
			str_name = context.getResources().getString(R.string.check_brand);
			txt_name.setText(str_name);
			break;
		case 6:
			str_name = context.getResources().getString(R.string.check_brand);
			txt_name.setText(str_name);
			break;
		case 7:
			str_name = context.getResources().getString(R.string.check_airtype);
			txt_name.setText(str_name);
			break;
		case 10:
			str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.network_box_brand);
			txt_name.setText(str_name);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setName(String name) {
		txt_name.setText(name);
	}

	@Override
	public void setSwitch(boolean is) {
		// Goes through the handler as message 2, which swaps the start label between start and
		// stop and sets the image's selected state.
		Message message = Message.obtain();
		message.what = 2;
		message.obj = is;
		handler.sendMessage(message);
	}

	@Override
	public void Control(Device device) {
		// A null device is dropped silently; otherwise it is passed to the inherited send.
		if (device!=null) {
			send(device);
		}
	}
	
	/**
	 * Uses the no-argument constructor, so it binds to the looper of the thread that creates the
	 * activity. Message 0 closes the wait dialog. Message 1 closes it and leaves the screen, but
	 * only when the dialog exists. Message 2 updates the start label. Message 3 shows the
	 * code-error toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
				}
				
				break;
			case 1:
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
					onBackPressed();
				}
				break;
			case 2:
				if ((boolean)msg.obj) {
					tv_start.setText(getResources().getString(R.string.stop));
					img_start.setSelected(true);
				}else{
					tv_start.setText(getResources().getString(R.string.start));
					img_start.setSelected(false);
				}
				break;
			case 3:
				Util.showToast(context, context.getResources().getString(R.string.tip53));
				break;
			default:
				break;
			}
		};
	};


	@Override
	public void showCodeErrer() {
		handler.sendEmptyMessage(3);
	}


	@Override
	public void showProgress(int result) {
		// The dialog is recreated if it is missing, so the presenter can report progress at any
		// point.
		if (dialogWithWaitTip == null) {
			dialogWithWaitTip = new DialogWithWaitTip(context, "");
		}
		switch (result) {
		case 0:
			dialogWithWaitTip.show();
			dialogWithWaitTip.seText(context.getResources().getString(R.string.isgetting));
			break;
		case 1:
			dialogWithWaitTip.setImage(true);
			dialogWithWaitTip.seText(context.getResources().getString(R.string.grab) + context.getResources().getString(R.string.success));
			// Cases 1, 2 and 3 change the dialog text to show the outcome, then close it after one
			// second through hideProgress(0).
			hideProgress(0);
			break;
		case 2:
			dialogWithWaitTip.seText(context.getResources().getString(R.string.grab) + context.getResources().getString(R.string.fail));
			hideProgress(0);
			break;
		case 3:
			dialogWithWaitTip.seText(context.getResources().getString(R.string.fail));
			hideProgress(0);
			break;
		default:
			break;
		}
		
	}


	@Override
	public void showSynchronizationProgress(int result,int curren_number,int all_number) {
		if (dialogWithWaitTip == null) {
			dialogWithWaitTip = new DialogWithWaitTip(context, "");
		}
		switch (result) {
		case 0:
			dialogWithWaitTip.show();
			dialogWithWaitTip.setImage(false);
			dialogWithWaitTip.seText(context.getResources().getString(R.string.being_synchronized));
			// Tapping the dialog's callback ends the loop: it clears isUpLoad before cancel, so a
			// late control result cannot start another upload.
			dialogWithWaitTip.setCallBackListener(new DialogWithWaitTip.CallBackListener() {
				
				@Override
				public void CallBack() {
					isUpLoad = false;
					omnipotentMathTVPresenter.cancle();
					hideProgress(0);
				}
			});
			break;
		case 1:
			if (dialogWithWaitTip!=null) {
				// Shows the count as current over total, for example 3 and 12 display as "3 / 12".
				dialogWithWaitTip.seText(String.valueOf(curren_number)+ " / " + String.valueOf(all_number));
			}
			break;
		case 2:
			// Clearing the flag stops both control-result paths from sending more codes after a
			// failure.
			isUpLoad = false;
			dialogWithWaitTip.seText(context.getResources().getString(R.string.synchronized_fail));
			hideProgress(0);
			break;
		case 3:
			dialogWithWaitTip.setImage(true);
			dialogWithWaitTip.seText(context.getResources().getString(R.string.finish));
			hideProgress(0);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void hideProgress(int result) {
		// Result 0 closes the dialog one second later, and result 1 also leaves the screen. Any
		// other value posts nothing.
		switch (result) {
		case 0:
			handler.sendEmptyMessageDelayed(0, 1000);
			break;
		case 1:
			handler.sendEmptyMessageDelayed(1, 1000);
			break;
		}
	}
	
	/**
	 * Delivered on the main thread, so the presenter calls below run there, as they do for the
	 * handler-callback path.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void lanDeviceControlEvent(LanDeviceControlEvent lanDeviceControlEvent){
		if (lanDeviceControlEvent.getServerCmd() instanceof CMD09_ServerControlResult) {
			CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) lanDeviceControlEvent.getServerCmd();
			if (cmd09.getStatus().getId().equals(device_id)&&isUpLoad) {
				omnipotentMathTVPresenter.setUploadCodeIndex();
				omnipotentMathTVPresenter.uploadCode();
			}
	   }
	}

	
	@Override
	protected void onDestroy() {
		// Stops the presenter before teardown. Removing all pending handler messages keeps a
		// delayed close or back press from firing after destroy.
		omnipotentMathTVPresenter.stop();
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
