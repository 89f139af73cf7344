/*
 * Picks and shows a settings dialog for a sensor based on the first six characters of its serial
 * number. One dialog per sensor kind is created lazily and then reused. The dialog's integer
 * result is passed to the registered listener as a two-character code string. showSelect works the
 * same way for a scene selector dialog and passes its string on unchanged. The listener is read
 * when a result arrives, so setCallBackListener must be called before then.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.dialog.DialogWithSecuritySceneSelector;
import com.prirolia.dialog.scene.safe.FoodingDialog;
import com.prirolia.dialog.scene.safe.GasDialog;
import com.prirolia.dialog.scene.safe.InfraredDialog;
import com.prirolia.dialog.scene.safe.MagnetometerDialog;
import com.prirolia.dialog.scene.safe.SmokeDialog;
import com.prirolia.listener.CallBackListener_String;
import com.prirolia.protocol.object.SafeCondition;

public class SafeSceneUtil {
	private Context context;
	
	/**
	 * Serial prefix mapping: 1A5258 gives 1, 1A5256 gives 2, 1A5257 gives 3, 1A5255 gives 4,
	 * 1A5254 gives 6, 1A5259 gives 5, 1A525A gives 7, and anything else gives 0.
	 */
	private int type;
	private InfraredDialog infraredDialog;
	private FoodingDialog foodingDialog;
	private GasDialog gasDialog;
	private SmokeDialog smokeDialog;
	private MagnetometerDialog magnetometerDialog;
	private DialogWithSecuritySceneSelector dialogWithSecuritySceneSelector;
	private CallBackListener callBackListener;
	
	
	public SafeSceneUtil(Context context) {
		this.context = context;
	}
	
	public void show(SafeCondition safeCondition,String name,boolean isnew) {
		// A null condition does nothing. A serial shorter than six characters makes substring
		// throw StringIndexOutOfBoundsException.
		if (safeCondition != null) {
			if (safeCondition.getSn().substring(0, 6).equals("1A5254")) {
				type = 6;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A5255")) {
				type = 4;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A5256")) {
				type = 2;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A5257")) {
				type = 3;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A5258")) {
				type = 1;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A5259")) {
				type = 5;
			} else if (safeCondition.getSn().substring(0, 6).equals("1A525A")) {
				type = 7;
			} else {
				type = 0;
			}

			// The caller's SafeCondition object is changed in place before any dialog sees it.
			safeCondition.setName(name);

			// The switch has no case for types 0, 5 and 7, so those serials show no dialog.
			switch (type) {
			case 1:
				// The first call creates the dialog and registers the relay once; later calls only
				// update its condition and new flag before showing it.
				if (infraredDialog == null) {
					infraredDialog = new InfraredDialog(context, isnew,safeCondition);
					infraredDialog.setCallBackListener(new InfraredDialog.CallBackListener_int() {
						
						@Override
						public void CallBack(int type) {
							// Result 0 sends C8, 1 sends 98 and 2 sends A8; any other value sends
							// nothing. The magnetometer relay uses the same mapping.
							switch (type) {
							case 0:
								callBackListener.CallBack("C8");
								break;
							case 1:
								callBackListener.CallBack("98");
								break;
							case 2:
								callBackListener.CallBack("A8");
								break;
							default:
								break;
							}
							
						}
					});
				} else {
					infraredDialog.setSafeCondition(safeCondition);
					infraredDialog.setNew(isnew);
				}
				infraredDialog.show();
				break;

			case 2:
				if (foodingDialog == null) {
					foodingDialog = new FoodingDialog(context, isnew,safeCondition);
					foodingDialog.setCallBackListener(new FoodingDialog.CallBackListener_int() {
						
						@Override
						public void CallBack(int type) {
							// The fooding relay handles only 0 (C8) and 1 (98).
							switch (type) {
							case 0:
								callBackListener.CallBack("C8");
								break;
							case 1:
								callBackListener.CallBack("98");
								break;
							default:
								break;
							}
							
						}
					});
				} else {
					foodingDialog.setSafeCondition(safeCondition);
					foodingDialog.setNew(isnew);
				}
				foodingDialog.show();
				break;
			case 3:
				if (gasDialog == null) {
					gasDialog = new GasDialog(context, isnew, safeCondition);
					gasDialog.setCallBackListener(new GasDialog.CallBackListener_int() {
						
						@Override
						public void CallBack(int type) {
							// The gas relay ignores type and always sends C8.
							callBackListener.CallBack("C8");
							
						}
					});
				} else {
					gasDialog.setSafeCondition(safeCondition);
					gasDialog.setNew(isnew);
				}
				gasDialog.show();
				break;

			case 4:
				if (smokeDialog == null) {
					smokeDialog = new SmokeDialog(context, isnew,safeCondition);
					smokeDialog.setCallBackListener(new SmokeDialog.CallBackListener_int() {
						
						@Override
						public void CallBack(int type) {
							// The smoke relay handles only 0 (C8) and 1 (98).
							switch (type) {
							case 0:
								callBackListener.CallBack("C8");
								break;
							case 1:
								callBackListener.CallBack("98");
								break;
							default:
								break;
							}
							
						}
					});
				} else {
					smokeDialog.setSafeCondition(safeCondition);
					smokeDialog.setNew(isnew);
				}
				smokeDialog.show();
			
				break;
			case 6:
				if (magnetometerDialog == null) {
					magnetometerDialog = new MagnetometerDialog(context, isnew,safeCondition);
					magnetometerDialog.setCallBackListener(new MagnetometerDialog.CallBackListener_int() {
						
						@Override
						public void CallBack(int type) {
							switch (type) {
							case 0:
								callBackListener.CallBack("C8");
								break;
							case 1:
								callBackListener.CallBack("98");
								break;
							case 2:
								callBackListener.CallBack("A8");
								break;
							default:
								break;
							}
							
						}
					});
				} else {
					magnetometerDialog.setSafeCondition(safeCondition);
					magnetometerDialog.setNew(isnew);
				}
				magnetometerDialog.show();
				
				break;
			}

		}
	}


	/**
	 * Same lazy reuse as show(): the first call builds the selector and its relay, and later calls
	 * update the name, new flag and condition before showing it again.
	 */
	public void showSelect(SafeCondition info,String name,boolean isnew) {
		if (dialogWithSecuritySceneSelector == null) {
			dialogWithSecuritySceneSelector = new DialogWithSecuritySceneSelector(context,info, isnew, name);
			dialogWithSecuritySceneSelector.setCallBackListener_string(new CallBackListener_String() {
					@Override
					public void CallBack(String str) {
						callBackListener.CallBack(str);
					}
			});
			dialogWithSecuritySceneSelector.show();
		} else {
			dialogWithSecuritySceneSelector.setName(name);
			dialogWithSecuritySceneSelector.setNew(isnew);
			dialogWithSecuritySceneSelector.setSafeCondition(info);
			dialogWithSecuritySceneSelector.show();
		}
	}
	
	
	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}
	
	
	
	public interface CallBackListener {
		public void CallBack(String str);
	}
	
}
