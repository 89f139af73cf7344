/*
 * Runs the on-screen progress of adding a device through its access point, in four steps: reach
 * the hotspot, configure the router, send data and bind the device. A presenter is built with this
 * activity as its view; the view methods Find, Connect, Send and Result post messages to one
 * main-thread handler, which swaps each step's icon and text. Fail marks a step failed, shows a
 * tip dialog and offers Retry and Help, and btn_again resumes from the send step or restarts from
 * the guide. A server device-list reply during an add posts a success message, and the screen
 * returns to the main activity two seconds later.
 */
package com.prirolia.activities.apconfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolia.activities.apconfig.presenter.APConfigPresenter;
import com.prirolia.activities.apconfig.view.IAPConfigView;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.RippleBackground;
import com.prirolia.dialog.DialogWithCancel;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.system.R;
import com.prirolia.util.Util;

public class AP_ConfigActivity extends ParActivity implements View.OnClickListener,
	IAPConfigView 
{
	/**
	 * The activity itself, kept as a field so the handler, the delayed runnable and the dialog
	 * callbacks can pass it where a Context is needed.
	 */
	Context context = this;

	private RippleBackground rippleBackground;

	private ImageView img_one, img_two, img_three, img_four;

	private TextView txt_one, txt_two, txt_three, txt_four;

	private TextView txt_state;

	private Button btn_again;

	/**
	 * The router name and password, roomId and roomName come from the intent extras set by
	 * AP_ConfigInfoActivity and are handed back unchanged through the IAPConfigView getters.
	 */
	private String wifiname;

	private String wifipassword;

	private String roomId;
	
	private String roomName;

	private Button btn_cancel;

	private Button btn_help;

	/**
	 * Step index of the latest failure, as passed to Fail (0 hotspot, 1 router, 2 send, 3 bind);
	 * btn_again retries in place for 2 or more and goes back to the guide for lower values.
	 */
	private int ErrerPosition = 0;
	
	private APConfigPresenter apConfigPresenter;
	
	private DialogWithCancel dialogWithCancel;
	
	/**
	 * Dialog text rebuilt by Fail for each failure before it is passed to dialogWithCancel.
	 */
	private String msg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_ap_config);
		
		wifiname = getIntent().getStringExtra("wifiname");
		
		wifipassword = getIntent().getStringExtra("wifipassword");
		
		roomId = getIntent().getStringExtra("roomId");
		
		roomName = getIntent().getStringExtra("roomName");
		
		// The presenter gets this activity as its view, but init starts its work only after
		// findView has bound every view field the view methods update.
		apConfigPresenter = new APConfigPresenter(context, this);
		
		findView();
		
		init();
	}

	public void findView() 
	{
		rippleBackground = (RippleBackground) findViewById(R.id.rippleBackground);

		img_one = (ImageView) findViewById(R.id.img_one);

		img_two = (ImageView) findViewById(R.id.img_two);

		img_three=(ImageView) findViewById(R.id.img_three);

		img_four = (ImageView) findViewById(R.id.img_four);

		txt_one = (TextView) findViewById(R.id.txt_one);

		txt_two = (TextView) findViewById(R.id.txt_two);

		txt_three = (TextView) findViewById(R.id.txt_three);

		txt_four = (TextView) findViewById(R.id.txt_four);

		txt_state = (TextView) findViewById(R.id.txt_state);

		btn_cancel = (Button) findViewById(R.id.btn_cancel); 

		btn_again = (Button) findViewById(R.id.btn_again); 
		
		btn_help = (Button) findViewById(R.id.btn_help);
	}

	public void init() 
	{
		apConfigPresenter.isConnectWifi();
		
		// The presenter calls run in this order: Wi-Fi check, handler setup, the scan with the
		// router name, password, GlobalData.HOST and 221, then closeSocket; the ripple starts and
		// the one dialogWithCancel that Fail reuses for every failure is built last.
		apConfigPresenter.InitHandle();
		
		apConfigPresenter.scanNearWifi(wifiname, wifipassword, GlobalData.HOST, 221);
		
		apConfigPresenter.closeSocket();
		
		startRippleAnimation();
		
		//生成UI
		dialogWithCancel=new DialogWithCancel(context);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			// The presenter is destroyed and nulled before onBackPressed, whose null check then
			// skips a second onDestroy.
			case R.id.img_return:
				//返回
				apConfigPresenter.onDestroy();
				
				apConfigPresenter=null;
				
				onBackPressed();
				
				break;

			case R.id.btn_cancel:
				//退出
				apConfigPresenter.onDestroy();
				
				apConfigPresenter=null;
				
				onBackPressed();
				
				break;
				
			case R.id.btn_again:
				//重试
				if (ErrerPosition >= 2) 
				{
					Send(0);
					apConfigPresenter.addDevice();
					startRippleAnimation();

					txt_state.setText(R.string.configing);
					txt_three.setText(R.string.send_data);
					txt_four.setText(R.string.binding_device);
					img_four.setImageResource(R.drawable.ic_ap_dot);
					
					btn_cancel.setVisibility(View.VISIBLE);
					btn_again.setVisibility(View.GONE);
					btn_help.setVisibility(View.GONE);
				}
				else 
				{
					// Example: Fail(1) leaves ErrerPosition at 1, so this branch runs; RESULT_OK
					// makes AP_ConfigInfoActivity finish too, and the user starts over from
					// AP_GuideActivity with the same roomId.
					setResult(RESULT_OK, null);
					Intent intent = new Intent(context, AP_GuideActivity.class);
					intent.putExtra("roomId", roomId);
					startActivity(intent);
					onBackPressed();
				}
				
				break;
				
			case R.id.btn_help:
				startActivity(new Intent(context, AP_HelpActivity.class));
				break;
		}
	}

	@Override
	public void receiveCMDFF(Message msg) 
	{
		super.receiveCMDFF(msg);
		// Reports the failure to the presenter only while it still exists; code 110 adds the BSSID
		// of the current Wi-Fi connection to its toast, 108 shows er111, and other codes show no
		// toast.
		CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
		if (apConfigPresenter != null) 
		{
			apConfigPresenter.configureFail();
		}
		if( ff.getCode()==110)
		{
			WifiManager wifiMan = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
			Util.showToast(context, getRes(R.string.er110)+"\nMAC/SN:"+wifiMan.getConnectionInfo().getBSSID());	
		}
		else if(ff.getCode()==108)
		{
			Util.showToast(context, getRes(R.string.er111));	
		}
	}
	
	/**
	 * 0D 发给服务器04
	 */
	@Override
	public void receive0D_Send04_GetAllDevice(Message msg) 
	{
		super.receive0D_Send04_GetAllDevice(msg);
		
		// Posts the success message only while a presenter exists and reports isAdd, so
		// device-list replies outside an add attempt change nothing here.
		if(apConfigPresenter!=null && apConfigPresenter.isAdd())
		{
			Message message=Message.obtain();
			message.what=4;
			handler.sendMessage(message);
		}
	}
	
	@Override
	public String getWifiName() 
	{
		return wifiname;
	}

	@Override
	public String getWifiPasswrod() 
	{
		return wifipassword;
	}

	@Override
	public String getRoomId() 
	{
		return roomId;
	}

	@Override
	public String getRoomName() 
	{
		return roomName;
	}
	
	@Override
	public void startRippleAnimation() 
	{
		rippleBackground.startRippleAnimation();
	}
	
	@Override
	public void stopRippleAnimation() 
	{
		rippleBackground.stopRippleAnimation();
	}

	/**
	 * Created with the activity on the main thread, so every step update runs there; what 0 to 3
	 * pick the hotspot, router, send and bind rows, obj 0 means started (rotating icon) and any
	 * other value means done (success icon and text); what 4 finishes the flow.
	 */
	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case 0:
					if ( (Integer) msg.obj == 0) 
					{
						txt_state.setText(R.string.configing);
						img_one.setImageResource(R.drawable.ic_ap_rotate);
						img_one.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
					}
					else 
					{
						img_one.clearAnimation();
						img_one.setImageResource(R.drawable.ic_ap_success);
						txt_one.setText(R.string.connection_hot_spots_success);
					}
					break;
					
				case 1:
					if ( (Integer) msg.obj == 0) 
					{
						img_two.setImageResource(R.drawable.ic_ap_rotate);
						img_two.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
					} 
					else 
					{
						img_two.clearAnimation();
						img_two.setImageResource(R.drawable.ic_ap_success);
						txt_two.setText(R.string.connection_router_success);
					}
					break;
					
				case 2:
					if ( (Integer) msg.obj == 0) 
					{
						img_three.setImageResource(R.drawable.ic_ap_rotate);
						img_three.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));	   
					} 
					else 
					{
						img_three.clearAnimation();
						img_three.setImageResource(R.drawable.ic_ap_success);
						txt_three.setText(R.string.send_data_success);
					}
					break;
					
				case 3:
					if ( (Integer) msg.obj == 0) 
					{
						img_four.setImageResource(R.drawable.ic_ap_rotate);
						img_four.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
					} 
					else 
					{
						img_four.clearAnimation();
						img_four.setImageResource(R.drawable.ic_ap_success);
						txt_four.setText(R.string.binding_device_success);
					}
					break;
					
				case 4:
					
					// addSuccess and the toast need a live presenter, but the two-second redirect
					// below is scheduled either way.
					if(apConfigPresenter!=null)
					{
						apConfigPresenter.addSuccess();
						btn_cancel.setVisibility(View.GONE);
						Util.showToast(context,context.getResources().getString(R.string.add_success));
					}
					
					// After 2000 ms opens MainActivity_v2 with CLEAR_TOP, sets RESULT_OK so
					// AP_ConfigInfoActivity also finishes, then closes this screen.
					handler.postDelayed(new Runnable() 
					{
						@Override
						public void run() 
						{
							startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
							setResult(RESULT_OK,null);
							onBackPressed();
						}
					}, 2000);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 连接热点
	 */
	@Override
	public void Find(int type) 
	{
		// Find, Connect, Send and Result differ only in what (0, 1, 2, 3); each boxes type into
		// obj so calls from any thread reach the views through the handler.
		Message message = Message.obtain();
		message.what = 0;
		message.obj = type;
		handler.sendMessage(message);
	}

	/**
	 * 配置路由器
	 */
	@Override
	public void Connect(int type) 
	{
		Message message = Message.obtain();
		message.what = 1;
		message.obj = type;
		handler.sendMessage(message);
	}

	/**
	 * 发送配置参数
	 */
	@Override
	public void Send(int type) 
	{
		Message message = Message.obtain();
		message.what = 2;
		message.obj = type;
		handler.sendMessage(message);
	}
	
	/**
	 * 验证添加
	 */
	@Override
	public void Result(int type) 
	{
		Message message = Message.obtain();
		message.what = 3;
		message.obj = type;
		handler.sendMessage(message);
	}

	/**
	 * 异常
	 */
	@Override
	public void Fail(int position) 
	{
		// Cases 0, 2 and 3 mark the step failed, show a non-cancelable dialog with that step's
		// tips, stop the ripple and swap Cancel for Retry and Help; case 1 asks the user first;
		// any other position only updates ErrerPosition.
		ErrerPosition = position;
		
		switch (position) 
		{
			case 0:
				img_one.clearAnimation();
				img_one.setImageResource(R.drawable.ic_ap_fail);
				txt_one.setText(R.string.connection_hot_spots_fail);
				
				msg=getResources().getString(R.string.tip76)+"\n"+
					getResources().getString(R.string.tip77)+"\n"+
					getResources().getString(R.string.tip78);
				dialogWithCancel.show();
				dialogWithCancel.setTitle(getResources().getString(R.string.connection_hot_spots_fail));
				dialogWithCancel.setMsg(msg);
				dialogWithCancel.setIsCancelable(false);
				
				stopRippleAnimation();
				txt_state.setText(R.string.connection_fail);
				btn_cancel.setVisibility(View.GONE);
				btn_again.setVisibility(View.VISIBLE);
				btn_help.setVisibility(View.VISIBLE);
				break;
				
			case 1:
				img_two.clearAnimation();
				img_two.setImageResource(R.drawable.ic_ap_fail);
				txt_two.setText(R.string.connection_router_fail);
				
				// On true, Connect(1) marks the router step done, Send(0) starts the send step and
				// addDevice continues with the ripple still running; on false the usual failure
				// dialog and buttons appear, and ErrerPosition stays 1 so Retry goes through the
				// guide.
				DialogWithOkAndCancel dialog=new DialogWithOkAndCancel(context, context.getResources().getString(R.string.connection_router), context.getResources().getString(R.string.tip87), context.getResources().getString(R.string.not_bright), context.getResources().getString(R.string.bright), new DialogWithOkAndCancel.UpDataListener2() {
					
					@Override
					public void Callback(boolean is) 
					{
						if(is)
						{
							Connect(1);
							Send(0);
							apConfigPresenter.addDevice();
						}
						else 
						{
							stopRippleAnimation();
							msg=getResources().getString(R.string.tip79)+"\n"+
								getResources().getString(R.string.tip82)+"\n"+
								getResources().getString(R.string.tip78);
							dialogWithCancel.show();
							dialogWithCancel.setTitle(getResources().getString(R.string.connection_router_fail));
							dialogWithCancel.setMsg(msg);
							dialogWithCancel.setIsCancelable(false);
							txt_state.setText(R.string.connection_fail);
							btn_cancel.setVisibility(View.GONE);
							btn_again.setVisibility(View.VISIBLE);
							btn_help.setVisibility(View.VISIBLE);
						}
					}
				});
				dialog.show2();
				
				break;
				
			case 2:
				img_three.clearAnimation();
				img_three.setImageResource(R.drawable.ic_ap_fail);
				txt_three.setText(R.string.send_data_fail);
				msg=getResources().getString(R.string.tip83)+"\n"+
					getResources().getString(R.string.tip84);
				dialogWithCancel.show();
				dialogWithCancel.setTitle(getResources().getString(R.string.send_data_fail));
				dialogWithCancel.setMsg(msg);
				dialogWithCancel.setIsCancelable(false);
				
				stopRippleAnimation();
				txt_state.setText(R.string.connection_fail);
				btn_cancel.setVisibility(View.GONE);
				btn_again.setVisibility(View.VISIBLE);
				btn_help.setVisibility(View.VISIBLE);
				break;
				
			case 3:
				img_four.clearAnimation();
				img_four.setImageResource(R.drawable.ic_ap_fail);
				txt_four.setText(R.string.binding_device_fail);
				
				msg=getResources().getString(R.string.tip85)+"\n"+
					getResources().getString(R.string.tip86);
				dialogWithCancel.show();
				dialogWithCancel.setTitle(getResources().getString(R.string.binding_device_fail));
				dialogWithCancel.setMsg(msg);
				dialogWithCancel.setIsCancelable(false);
				
				stopRippleAnimation();
				txt_state.setText(R.string.connection_fail);
				btn_cancel.setVisibility(View.GONE);
				btn_again.setVisibility(View.VISIBLE);
				btn_help.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * recoveryUI puts every step back to its dot and shows only Cancel; the lines after it
	 * override that, so the screen ends in the Retry and Help layout. The presenter is destroyed
	 * here but the field keeps its reference.
	 */
	public void stop() 
	{
		stopRippleAnimation();
		
		recoveryUI();
		
		if(apConfigPresenter!=null)
		{
			apConfigPresenter.onDestroy();
		}
		
		btn_cancel.setVisibility(View.GONE);
		btn_again.setVisibility(View.VISIBLE);
		btn_help.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() 
	{
		// Stops all four step animations and the ripple, destroys the presenter at most once, and
		// nulls it so a later what-4 message or server callback skips presenter calls; finish is
		// called directly instead of super.
		img_one.clearAnimation();
		img_two.clearAnimation();
		img_three.clearAnimation();
		img_four.clearAnimation();
		
		stopRippleAnimation();
		
		if(apConfigPresenter!=null)
		{
			apConfigPresenter.onDestroy();
		}
		
		apConfigPresenter = null;
		
		finish();
	}
	
	/**
	 * Restores the starting look: dot icons, the original step labels, a blank state line and only
	 * Cancel visible.
	 */
	public void recoveryUI()
	{
		img_one.clearAnimation();

		img_two.clearAnimation();

		img_three.clearAnimation();

		img_four.clearAnimation();

		img_one.setImageResource(R.drawable.ic_ap_dot);

		img_two.setImageResource(R.drawable.ic_ap_dot);

		img_three.setImageResource(R.drawable.ic_ap_dot);

		img_four.setImageResource(R.drawable.ic_ap_dot);

		txt_state.setText("  ");

		txt_one.setText(R.string.connection_hot_spots);

		txt_two.setText(R.string.connection_router);

		txt_three.setText(R.string.send_data);

		txt_four.setText(R.string.binding_device);

		btn_cancel.setVisibility(View.VISIBLE);

		btn_again.setVisibility(View.GONE);

		btn_help.setVisibility(View.GONE);
	}
}
