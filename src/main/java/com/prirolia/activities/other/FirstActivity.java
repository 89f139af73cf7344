/*
 * Acts as the launch screen: it picks a per-package configuration and splash image, then either
 * opens the login screen or, when a remembered login exists, reconnects to the server and waits.
 * onCreate must run initType before init, because init appends the FACTORY_ID that initType sets.
 * While connecting, a five-second TimeCount races the server replies: receiveCMD05 cancels it and
 * opens MainActivity_v2, receiveCMDFF with certain codes cancels it and opens login, and if it
 * expires, onFinish rebuilds rooms and devices from the local database. Room background bitmaps go
 * into GlobalData.roomBitMap from files on storage, falling back to a bundled default image.
 */
package com.prirolia.activities.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.prirolia.activities.login.Agent_LoginActivity;
import com.prirolia.bean.Room;
import com.prirolia.differentprogect.ProjectConf;
import com.prirolia.global.GlobalData;
import com.prirolia.network.CMDReceiveListenerImpl;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMD69_ServerEditGroup;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Tool_Bitmap;
import com.prirolia.util.Tool_SpecifyFile;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FirstActivity extends ParActivity
{
	/**
	 * Splash view; initType sets its image, so it must be found before initType runs.
	 */
	private ImageView image;
	/**
	 * Package name of the running app; initType and both login redirects branch on it.
	 */
	private String id;
	/**
	 * Fallback timer, non-null only while waiting for the server; every path that leaves the
	 * screen cancels it and sets it to null so onFinish cannot open a second screen.
	 */
	private TimeCount timecount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		// The id comes from another module's R class, so the layout must hold a view with this id
		// name or initType fails when it sets the image.
		image=(ImageView) findViewById(com.lzy.imagepicker.R.id.image);
		//此代码的目的是用来判断是Cid包名还是OEM包名所写
		id=this.getPackageName();
		// Must come before init: init builds GlobalData.user_phone from the FACTORY_ID chosen
		// here.
		initType();
		
		init();
	}
	
	public void init()
	{   
		// Wires the shared command helper to a listener and the stored preferences before any
		// connection is opened below.
		LogUtil.Debug=GlobalData.isShowDebug;
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().setPreferenceUtil(MyApplication.sPreferenceUtil);
		// The user key built from these values is the stored phone followed by FACTORY_ID, for
		// example phone abc with FACTORY_ID %20000 gives abc%20000; the database queries in
		// TimeCount.onFinish use that key.
		String user_phone=MyApplication.sPreferenceUtil.getPhone();
		String user_pw=MyApplication.sPreferenceUtil.getPw();
		boolean is_reumber = MyApplication.sPreferenceUtil.getIsRemember_pw();
		boolean is_login = MyApplication.sPreferenceUtil.getIsLogin();
		//保存登陆信息和数据库相应的
		GlobalData.user_phone=user_phone+GlobalData.FACTORY_ID;
		
		// Auto-login is attempted only when the password was remembered, the last session was
		// logged in, and both phone and password are non-null and non-empty; any other state falls
		// through to the login screen.
		if(is_reumber&&is_login&&user_phone!=null&&user_pw!=null&&!user_phone.equals("")&&user_phone.length()!=0&&!user_pw.equals("")&&user_pw.length()!=0)
		{
			// Clears cached devices and closes the old socket, with close tag 1 set first, so
			// initServerConnect starts from a fresh connection.
			GlobalData.clearDeviceInfos();
			PublicCmdHelper.getInstance().setMode(0);
			PublicCmdHelper.getInstance().setCloseSocketTag(1);
			PublicCmdHelper.getInstance().closeSocket();
			initServerConnect();
			// Total 5000 ms with 1000 ms ticks; if no CMD05 arrives within five seconds, onFinish
			// continues with local data.
			timecount=new TimeCount(5000, 1000);
		       timecount.start(); 
		}
		else
		{
			// No usable saved login: after a two-second splash the login screen opens and this
			// activity finishes, so Back does not return here.
			new Handler(Looper.myLooper()).postDelayed(new Runnable() 
			{
				@Override
				public void run() 
				{
					if(id.equals("com.prirolia.system")||id.equals("com.prirolia.system.test")||id.equals("com.prirolia.system.hide")||id.equals("com.prirolia.system.en"))
					{
						startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
					}
					else if(context.getPackageName().equals("com.prirolia.system.apartment"))
					{
						startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));;
					}
					else if(context.getPackageName().equals("com.jiachang.smart"))
					{
						startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
					}
					else
					{
						startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
					}
					FirstActivity.this.finish();
				}
			}, 2000);
		}
	}
	
	 /**
	  * Orders rooms by sort index, largest first, because it compares rhs with lhs; with indexes 3
	  * and 1, 1.compareTo(3) is negative, so the room with 3 comes first.
	  */
	 public class SortComparator implements Comparator<Room> 
     {
         @Override
         public int compare(Room lhs, Room rhs) 
         {
             Integer lhsSortIdx = lhs.getSortidx();
             Integer rhsSortIdx = rhs.getSortidx();
             return  rhsSortIdx.compareTo(lhsSortIdx);
         }
     }
	
	/**
	 * Maps the package name to a project configuration, then the switch below sets the type,
	 * FACTORY_ID and splash image; a package matching no branch leaves the configuration
	 * untouched.
	 */
	public void initType()
	{
		if(id.equals("com.prirolia.system")||id.equals("com.prirolia.system.test")||context.getPackageName().equals("com.prirolia.system.hide"))
		{
			ProjectConf.getInstance().setProgectConf("YunHai");
		}
		else if(id.equals("com.prirolia.system.en"))
		{
			ProjectConf.getInstance().setProgectConf("YunHaiIOT");
		}
		else if(id.equals("com.prirolia.system.apartment"))
		{
			ProjectConf.getInstance().setProgectConf("YunHaiApartment");
		}
		else if(id.equals("com.haorui.smart"))
		{
			ProjectConf.getInstance().setProgectConf("HaoRui");
		}
		else if(id.equals("com.jianchang.system"))
		{
			ProjectConf.getInstance().setProgectConf("JianChang");
		}
		else if(id.equals("com.jianchang.system.en"))
		{
			ProjectConf.getInstance().setProgectConf("JianChangIOT");
		}
		else if(id.equals("com.oem.smart"))
		{
			ProjectConf.getInstance().setProgectConf("OEM");
		}
		else if(id.equals("com.jiachang.smart"))
		{
			ProjectConf.getInstance().setProgectConf("JiaChang");
		}
		else if(id.equals("com.slink.smart"))
		{
			ProjectConf.getInstance().setProgectConf("Slink");
		}
		else if(id.equals("com.sit.smart"))
		{
			ProjectConf.getInstance().setProgectConf("SIT");
		}
		else if(id.equals("com.det.smart.en"))
		{
			ProjectConf.getInstance().setProgectConf("DET");
		}
		else if(id.equals("com.prirolia.currency.system"))
		{
			ProjectConf.getInstance().setProgectConf("Currency");
		}
		else if(id.equals("com.prirolia.currency.system.en"))
		{
			ProjectConf.getInstance().setProgectConf("CurrencyIOT");
		}
		else if(id.equals("com.overlord.smart"))
		{
			ProjectConf.getInstance().setProgectConf("Overlord");
		}
		else if(id.equals("com.coolock.smart"))
		{
			ProjectConf.getInstance().setProgectConf("Coolock");
		}
		else if(id.equals("com.smartfrog.smart"))
		{
			ProjectConf.getInstance().setProgectConf("Smartfrog");
		}
		else if(id.equals("com.jinsida.smart"))
		{
			ProjectConf.getInstance().setProgectConf("JinSiDa");
		}
		else if(id.equals("com.bijela.smart"))
		{
			ProjectConf.getInstance().setProgectConf("BIJELA");
		}
		else if(id.equals("com.doctor.smart"))
		{
			ProjectConf.getInstance().setProgectConf("DOCTOR");
		}
		else if(id.equals("com.colorfull.smart"))
		{
			ProjectConf.getInstance().setProgectConf("COLORFULL");
		}
		else if(id.equals("com.youtai.smart"))
		{
			ProjectConf.getInstance().setProgectConf("YOUTAI");
		}
		else if(id.equals("com.juwuwl.smart"))
		{
			ProjectConf.getInstance().setProgectConf("JUWUWL");
		}
		else if(id.equals("com.tcll.smart"))
		{
			ProjectConf.getInstance().setProgectConf("TCLL");
		}
		else if(id.equals("com.tcl.smart"))
		{
			ProjectConf.getInstance().setProgectConf("TCL");
		}
		else if(id.equals("com.zheyou.smart.en"))
		{
			ProjectConf.getInstance().setProgectConf("ZheYou");
		}
		else if(id.equals("com.lyzn.smart"))
		{
			ProjectConf.getInstance().setProgectConf("LY");
		}
		else if(id.equals("com.kva.smart"))
		{
			ProjectConf.getInstance().setProgectConf("KVA");
		}
		else if(id.equals("com.zk.smart"))
		{
			ProjectConf.getInstance().setProgectConf("ZK");
		}
		else if(id.equals("com.liangjia.smart"))
		{
			ProjectConf.getInstance().setProgectConf("LiangJia");
		}
		else if(id.equals("com.shangjia.smart"))
		{
			ProjectConf.getInstance().setProgectConf("ShangJia");
		}
		else if(id.equals("com.gaohong.smart"))
		{
			ProjectConf.getInstance().setProgectConf("GaoHong");
		}
		else if(id.equals("com.bijela1.smart"))
		{
			ProjectConf.getInstance().setProgectConf("BIJELA1");
		}
		else if(id.equals("com.kaixin.smart"))
		{
			ProjectConf.getInstance().setProgectConf("KaiXin");
		}
		else if(id.equals("com.prido.smart"))
		{
			ProjectConf.getInstance().setProgectConf("Prido");
		}
		else if(id.equals("com.yahfei.smart.en"))
		{
			ProjectConf.getInstance().setProgectConf("YahFei");
		}
		else if(id.equals("com.kuaitong.smart"))
		{
			ProjectConf.getInstance().setProgectConf("KuaiTong");
		}
		else if(id.equals("com.greencapital.smart"))
		{
			ProjectConf.getInstance().setProgectConf("GreenCapital");
		}
		else if(id.equals("com.zheyouhome.smart"))
		{
			ProjectConf.getInstance().setProgectConf("ZheYouHome");
		}
		else if(id.equals("com.lanhui.smart"))
		{
			ProjectConf.getInstance().setProgectConf("LanHui");
		}
		// Acts on GlobalData.path_name; a name matching no case leaves the type, FACTORY_ID and
		// default splash image unchanged. Several cases share one type value, so the type alone
		// does not identify the package.
		switch (GlobalData.path_name) 
		{
			case "YunHai":
				GlobalData.setType("20000");
				GlobalData.FACTORY_ID="%"+"20000";
				image.setImageResource(R.drawable.welcome);
				break;
			case "YunHaiIOT":
				GlobalData.setType("20000");
				GlobalData.FACTORY_ID="%"+"20000";
				image.setImageResource(R.drawable.welcome);
				break;
			case "HaoRui":
				GlobalData.setType("20000");
				GlobalData.FACTORY_ID="%"+"20000";
				image.setImageResource(R.drawable.haorui_welcome);
				break;
			case "JiaChang":
				GlobalData.setType("10020");
				GlobalData.FACTORY_ID="%"+"10020";
				image.setImageResource(R.drawable.jiachang_welcome);
				break;
			case "JianChang":
				GlobalData.setType("10021");
				GlobalData.FACTORY_ID="%"+"10021";
				image.setImageResource(R.drawable.jianchang_welcome);
				break;
			case "JianChangIOT":
				GlobalData.setType("10021");
				GlobalData.FACTORY_ID="%"+"10021";
				image.setImageResource(R.drawable.jianchang_welcome);
				break;
			case "OEM":
				GlobalData.setType("10022");
				GlobalData.FACTORY_ID="%"+"10022";
				image.setImageResource(R.drawable.oem_welcome);
				break;
			case "DET":
				GlobalData.setType("10023");
				GlobalData.FACTORY_ID="%"+"10023";
				image.setImageResource(R.drawable.det_welcome);
				break;
			case "Slink":
				GlobalData.setType("10024");
				GlobalData.FACTORY_ID="%"+"10024";
				image.setImageResource(R.drawable.slink_welcome);
				break;
				
				
			// No package branch above selects this name, so this case runs only if path_name holds
			// it by some other route.
			case "YongYuan":
				GlobalData.setType("20000");
				GlobalData.FACTORY_ID="%"+"20000";
				image.setImageResource(R.drawable.yongyuan_welcome);
				break;
			case "SIT":
				GlobalData.setType("10025");
				GlobalData.FACTORY_ID="%"+"10025";
				image.setImageResource(R.drawable.sit_welcome);
				break;
			case "Currency":
				GlobalData.setType("10026");
				GlobalData.FACTORY_ID="%"+"10026";
				image.setImageResource(R.drawable.currency_welcome);
				break;
			case "CurrencyIOT":
				GlobalData.setType("20000");
				GlobalData.FACTORY_ID="%"+"20000";
				image.setImageResource(R.drawable.currency_welcome);
				break;
			case "Smartfrog":
				GlobalData.setType("10027");
				GlobalData.FACTORY_ID="%"+"10027";
				image.setImageResource(R.drawable.smart_welcome);
				break;
			case "KVA":
				GlobalData.setType("10028");
				GlobalData.FACTORY_ID="%"+"10028";
				image.setImageResource(R.drawable.kva_welcome);
				break;
			case "JinSiDa":
				GlobalData.setType("10029");
				GlobalData.FACTORY_ID="%"+"10029";
				image.setImageResource(R.drawable.jinsida_welcome);
				break;
			case "Overlord":
				GlobalData.setType("10030");
				GlobalData.FACTORY_ID="%"+"10030";
				image.setImageResource(R.drawable.overlord_welcome);
				break;
			// Uses the same type, FACTORY_ID and image as the case above.
			case "Coolock":
				GlobalData.setType("10030");
				GlobalData.FACTORY_ID="%"+"10030";
				image.setImageResource(R.drawable.overlord_welcome);
				break;
			case "LY":
				GlobalData.setType("10031");
				GlobalData.FACTORY_ID="%"+"10031";
				image.setImageResource(R.drawable.ly_welcome);
				break;
			case "ZK":
				GlobalData.setType("10026");
				GlobalData.FACTORY_ID="%"+"10026";
				image.setImageResource(R.drawable.zk_welcome);
				break;
			case "TCL":
				GlobalData.setType("10026");
				GlobalData.FACTORY_ID="%"+"10026";
				image.setImageResource(R.drawable.tcl_welcome);
				break;
			case "BIJELA":
				GlobalData.setType("10032");
				GlobalData.FACTORY_ID="%"+"10032";
				image.setImageResource(R.drawable.bijela_welcome);
				break;
			case "BIJELA1":
				GlobalData.setType("10032");
				GlobalData.FACTORY_ID="%"+"10032";
				image.setImageResource(R.drawable.bijela1_welcome);
				break;
			case "TCLL":
				GlobalData.setType("10033");
				GlobalData.FACTORY_ID="%"+"10033";
				image.setImageResource(R.drawable.tcl_welcome);
				break;
			case "DOCTOR":
				GlobalData.setType("10034");
				GlobalData.FACTORY_ID="%"+"10034";
				image.setImageResource(R.drawable.doctor_welcome);
				break;
			case "COLORFULL":
				GlobalData.setType("10035");
				GlobalData.FACTORY_ID="%"+"10035";
				image.setImageResource(R.drawable.colorfull_welcome);
				break;
			case "YOUTAI":
				GlobalData.setType("10036");
				GlobalData.FACTORY_ID="%"+"10036";
				image.setImageResource(R.drawable.youtai_welcome);
				break;
			case "JUWUWL":
				GlobalData.setType("10037");
				GlobalData.FACTORY_ID="%"+"10037";
				image.setImageResource(R.drawable.juwuwl_welcome);
				break;
			case "ZheYou":
				GlobalData.setType("10038");
				GlobalData.FACTORY_ID="%"+"10038";
				image.setImageResource(R.drawable.zheyou_welcome);
				break;
			case "LiangJia":
				GlobalData.setType("10039");
				GlobalData.FACTORY_ID="%"+"10039";
				image.setImageResource(R.drawable.liangjia_welcome);
				break;
			case "ShangJia":
				GlobalData.setType("10040");
				GlobalData.FACTORY_ID="%"+"10040";
				image.setImageResource(R.drawable.shangjia_welcome);
				break;
			case "GaoHong":
				GlobalData.setType("10041");
				GlobalData.FACTORY_ID="%"+"10041";
				image.setImageResource(R.drawable.gaohong_welcome);
				break;
			case "YahFei":
				GlobalData.setType("10042");
				GlobalData.FACTORY_ID="%"+"10042";
				image.setImageResource(R.drawable.yahfei_welcome);
				break;
			case "KaiXin":
				GlobalData.setType("10043");
				GlobalData.FACTORY_ID="%"+"10043";
				image.setImageResource(R.drawable.kaixin_welcome);
				break;
			case "Prido":
				GlobalData.setType("10044");
				GlobalData.FACTORY_ID="%"+"10044";
				image.setImageResource(R.drawable.prido_welcome);
				break;
			case "YunHaiApartment":
				GlobalData.setType("10045");
				GlobalData.FACTORY_ID="%"+"10045";
				image.setImageResource(R.drawable.welcome);
				break;
				
			case "KuaiTong":
				GlobalData.setType("10046");
				GlobalData.FACTORY_ID="%"+"10046";
				image.setImageResource(R.drawable.kuaitong_welcome);
				break;
			case "GreenCapital":
				GlobalData.setType("10047");
				GlobalData.FACTORY_ID="%"+"10047";
				image.setImageResource(R.drawable.greencapital_welcome);
				break;
			case "ZheYouHome":
				GlobalData.setType("10048");
				GlobalData.FACTORY_ID="%"+"10048";
				image.setImageResource(R.drawable.zheyouhome_welcome);
				break;
			case "LanHui":
				GlobalData.setType("10049");
				GlobalData.FACTORY_ID="%"+"10049";
				image.setImageResource(R.drawable.lanhui_welcome);
				break;
		}
	}
	
	@Override
	public void receiveCMD05(Message msg)
	{
		// CMD05 ends the wait: once it is handled, the app opens the main screen with live server
		// data.
		super.receiveCMD05(msg);
		if(!this.isFinishing())
		{   
			// Cancelling first stops onFinish from later loading local data and opening
			// MainActivity_v2 a second time.
			if(timecount!=null)
			{
				timecount.cancel();
				timecount=null;
			}
			// CLEAR_TOP removes any instance of MainActivity_v2 above it in the task before it is
			// shown.
			startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
		}
	}
	@Override
	protected void onDestroy()
	{
		// Cancels a pending timer so onFinish cannot start an activity after this screen is
		// destroyed.
		if(timecount!=null)
		{
			timecount.cancel();
			timecount=null;
		}
		super.onDestroy();
	}
	@Override
	public void receiveCMD69(Message msg) 
	{
		// Room bitmaps are loaded before the base class handles the same CMD69 message.
		initRoomBitmap_NetWork(msg);
		super.receiveCMD69(msg);
	}
	
	
	@Override
	public void receiveCMDFF(Message msg) 
	{
		// Any server exception clears the saved logged-in flag, so the next launch takes the
		// login-screen branch in init.
		PublicCmdHelper.getInstance().setCloseSocketTag(0);
		Util.cancelAllDialog(context);
		MyApplication.sPreferenceUtil.setIsLogin(false);
		final CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
		if(ff!=null&&ff instanceof CMDFF_ServerException)
		{
			// Only these three codes leave for the login screen; for other codes the timer keeps
			// running, and after five seconds onFinish still opens the main screen from local
			// data.
			if (ff.getCode() == 7 || ff.getCode() == 0x6d || ff.getCode() == 0x26f)
			{
				if(!isFinishing())
				{
					if(timecount!=null)
					{
						timecount.cancel();
						timecount=null;
					}
					// The one-second delay runs on this thread's looper; the activity finishes
					// after starting login, so Back does not return here.
					new Handler(Looper.myLooper()).postDelayed(new Runnable() 
					{
						@Override
						public void run()  
						{
						// Unlike the splash path, com.prirolia.system.hide is not listed here, so
						// that package reaches Agent_LoginActivity on this path.
						if(id.equals("com.prirolia.system")||id.equals("com.prirolia.system.test")||id.equals("com.prirolia.system.en"))
						{
							startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
						}
						else if(context.getPackageName().equals("com.prirolia.system.apartment"))
						{
							startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));;
						}
						else
						{
							if(id.equals("com.jiachang.smart"))
							{
								startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
							}
							else
							{
								startActivity(new Intent(FirstActivity.this, Agent_LoginActivity.class));
							}
						}
						FirstActivity.this.finish();
						}
					}, 1000);
				}
			}
			// The base handler runs only when the message carried a non-null exception object.
			super.receiveCMDFF(msg);
		}
	}
	
	/**
	 * 远程读取图片
	 * @param msg
	 */
	public void initRoomBitmap_NetWork(Message msg)
	{
		// Rebuilds the map from scratch on each group list, so rooms removed on the server lose
		// their bitmap.
		GlobalData.roomBitMap.clear();
		ArrayList<String> list_pic=Tool_SpecifyFile.getImagePathFromSD("/"+GlobalData.path_name);
		CMD69_ServerEditGroup cmd69 = (CMD69_ServerEditGroup) msg.obj;
		// Only a "list" reply fills the map; any other action leaves it empty after the clear
		// above.
		if(cmd69.getAct().equals("list"))
		{
			List<GroupInfo> list = cmd69.getGroups();
			for(GroupInfo groupInfo : list)
			{
				// With no stored images at all, a default image is written for the group in the
				// background, but no map entry is added on this pass.
				if(list_pic==null||list_pic.size()==0)
				{
					saveBitmap(groupInfo.getGroupid());
				}
				else
				{
					for (String pic_path : list_pic) 
					{
						// The first path that contains the group id as a substring is used; a
						// group with no matching path gets no entry.
						if(pic_path.contains(groupInfo.getGroupid()))
						{
							GlobalData.roomBitMap.put(groupInfo.getGroupid(), getBitmap(pic_path, groupInfo.getGroupid()));
							break;
						}						
					}
				}
			}
		}
	}
	
	/**
	 * 本地读取图片
	 * @param room_list
	 */
	public void initRoomBitmap_loacl(List<Room> room_list)
	{
		// Same matching as initRoomBitmap_NetWork, but keyed by room id from the local database;
		// TimeCount.onFinish calls it after filling the room maps.
		GlobalData.roomBitMap.clear();
		ArrayList<String> list_pic=Tool_SpecifyFile.getImagePathFromSD("/"+GlobalData.path_name);
		for(Room room : room_list) 
		{		 
			if(list_pic==null||list_pic.size()==0)
			{
				saveBitmap(room.getId());
			}
			else
			{
				for (String pic_path : list_pic) 
				{
					if(pic_path.contains(room.getId()))
					{
						GlobalData.roomBitMap.put(room.getId(), getBitmap(pic_path, room.getId()));
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Loads the stored file if it still exists, otherwise writes and returns the default image;
	 * the result is then trimmed.
	 */
	public Bitmap getBitmap(String path,String pic_name)
	{
		File tempFile =new File(path);
	    Bitmap bitmap;
		if(tempFile.exists())
		{
			bitmap=Tool_SpecifyFile.getLoacalBitmap(path); 
		}
		else 
		{
			 bitmap=saveBitmap(pic_name);
		}
		if( bitmap!=null&&bitmap.getWidth()!=0)
		{
			// Trims a 6 dp border from each side; if Utils.dp2px gives 12 pixels, a 200x150 image
			// becomes 176x126 starting at (12,12). The image must be larger than twice the border
			// in both directions.
			bitmap = Bitmap.createBitmap(bitmap,Utils.dp2px(context, 6),Utils.dp2px(context, 6),bitmap.getWidth()-Utils.dp2px(context, 6)*2,bitmap.getHeight()-Utils.dp2px(context, 6)*2);
		}
		return bitmap;
	}
	 
	/**
	 * Returns the bundled default room image at once; writing it under pic_name happens on a
	 * background thread, so the file may not exist yet when this returns.
	 */
	public Bitmap saveBitmap(final String pic_name)
	{ 
        BitmapDrawable bd = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.img_room_living));
        Bitmap bitmap = bd.getBitmap();
        final Bitmap finalBitmap=bitmap;
        // The write runs off the UI thread; nothing waits for it or reports whether it succeeded.
        new Thread(new Runnable() {
			
			@Override
			public void run() 
			{
				Tool_Bitmap.SaveBitmap(finalBitmap, pic_name);
				
			}
		}).start();

		return bitmap;
	}
	
	
	/**
	 * Fallback used when the server has not answered within the countdown; only onFinish does any
	 * work.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval) 
		{
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
		}
		
		@Override
		public void onFinish() 
		{
			// Clearing the field marks the wait as over, as the other exit paths do.
			timecount.cancel();
			timecount = null; 
			// Both room maps are emptied so only rooms from the database remain after the loop.
			GlobalData.roomInfoMap.clear();
			GlobalData.roomHashMap.clear();
			//初始化本地列表信息
			List<Device> list_device = dbHelper.getAllDevice(GlobalData.user_phone);
			GlobalData.normalList=dbHelper.getAllNormalDevice(GlobalData.user_phone);;
			GlobalData.infos = list_device;
			//初始化本地的房间列表
			List<Room> list = dbHelper.getRooms(GlobalData.user_phone);
			// Rooms are sorted by descending sort index, and the loop position becomes the
			// GroupInfo order, so the room with the largest index gets 0.
			Comparator comp=new SortComparator(); 
	        Collections.sort(list,comp);
			for(int i=0;i<list.size();i++)
			{
				Room room=list.get(i);
				GroupInfo groupInfo=new GroupInfo(room.getId(), room.getRoomName(), i);
				// Both maps are keyed by room id, so a duplicate id keeps only the later room in
				// sort order.
				GlobalData.roomInfoMap.put(groupInfo.getGroupid(), groupInfo);
				GlobalData.roomHashMap.put(groupInfo.getGroupid(), room);
			}
			//初始化本地房间的背景图片
			initRoomBitmap_loacl(list);
			startActivity(new Intent(context, MainActivity_v2.class));
			finish();
		}

		/**
		 * Ticks are ignored; the countdown only times the wait.
		 */
		@Override
		public void onTick(long millisUntilFinished) 
		{
		}
		
	}
}
