/*
 * Connects a curtain view to its own CurtainPercentBSModel. The presenter registers itself as the
 * model's listener and passes every decoded value and the device straight to the view, while each
 * curtain command call goes straight to the model. setDiviceId has to run first, because the model
 * sends commands only once its lookup has found a device.
 */
package com.prirolia.activities.curtain.presenter;

import android.content.Context;

import com.prirolia.activities.curtain.model.CurtainPercentBSModel;
import com.prirolia.activities.curtain.model.m.ICurtainPercentBSModel;
import com.prirolia.activities.curtain.view.ICurtainPercentBSView;
import com.prirolia.protocol.object.device.TranDevice;

public class CurtainPercentBSPresenter implements CurtainPercentBSModel.ICurtainPercentBSListener {

	private final ICurtainPercentBSView iCurtainPercentBSView;
	private final ICurtainPercentBSModel iCurtainPercentBSModel;
	private final Context context;

	public CurtainPercentBSPresenter(Context context,ICurtainPercentBSView iCurtainPercentBSView){
		this.context = context;
		this.iCurtainPercentBSView = iCurtainPercentBSView;
		// Each presenter owns a fresh model, so the looked-up device and handler are not shared
		// between screens.
		iCurtainPercentBSModel = new CurtainPercentBSModel();
	}
	
	public void setDiviceId(String device_id) {
		// Passing this as listener means results come back through the callbacks below, after the
		// posted lookup runs rather than during this call.
		iCurtainPercentBSModel.setDiviceId(context, device_id,this);
	}
	
	@Override
	public void device_null() {
		iCurtainPercentBSView.device_null();
	}
	
	@Override
	public void device_id_null() {
		iCurtainPercentBSView.device_id_null();
	}

	@Override
	public void curtainState(int curtainState) {
		iCurtainPercentBSView.curtainState(curtainState);
	}

	@Override
	public void curtainPercent(int percent) {
		iCurtainPercentBSView.curtainPercent(percent);
	}

	@Override
	public void motorState(int motorState) {
		iCurtainPercentBSView.motorState(motorState);
	}

	@Override
	public void init_factory(int init_factory) {
		iCurtainPercentBSView.init_factory(init_factory);
	}

	@Override
	public void device(TranDevice tranDevice) {
		iCurtainPercentBSView.device(tranDevice);
	}
	
	@Override
	public void send(TranDevice tranDevice) {
		// The model's send callback is forwarded under the view's name sendDevice, carrying the
		// device with the command already written into its devdata.
		iCurtainPercentBSView.sendDevice(tranDevice);
	}
	
	public void setCurtain_open() {
		iCurtainPercentBSModel.setCurtain_open();
	}

	public void setCurtain_close() {
		iCurtainPercentBSModel.setCurtain_close();
	}

	public void setCurtain_stop() {
		iCurtainPercentBSModel.setCurtain_stop();
	}

	public void setCurtain_percent(int percent) {
		iCurtainPercentBSModel.setCurtain_percent(percent);
	}

	public void setCurtain_motor() {
		iCurtainPercentBSModel.setCurtain_motor();
	}

	public void setCurtain_init_factory() {
		iCurtainPercentBSModel.setCurtain_init_factory();
	}
}
