package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirolia.config.bean.T17Extra;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.system.R;
import com.prirolia.util.Util;

/**
 * 暖风遥控按键
 * The six infrared remote keys of a wall heater (type 23), labelled from its additional info. A
 * tap sends the key (action 0x68), a long press makes the heater learn the key from its remote
 * (action 0x69). Either frame is the device's devdata with the action at characters 8-10 and the
 * key number at 10-12; the screen sends it through SeedDataListener.
 */
public class HeaterAdapter extends BaseAdapter {

    /** Sends an infrared key. */
    public static final int ACTION_SEND = 0x68;
    /** Learns an infrared key from the remote. */
    public static final int ACTION_LEARN = 0x69;

    private Context context;
    private Device device;
    private T17Extra datas;
    private SeedDataListener seedDataListener;

    public HeaterAdapter(Context context, Device device, T17Extra datas) {
        this.context = context;
        this.device = device;
        this.datas = datas;
    }

    public void setDatas(T17Extra datas) {
        this.datas = datas;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setSeedDataListener(SeedDataListener seedDataListener) {
        this.seedDataListener = seedDataListener;
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public Object getItem(int position) {
        return name(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_heater_key, parent, false);
        }
        TextView txt_key = (TextView) convertView.findViewById(R.id.txt_key);
        txt_key.setText(name(position));
        txt_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendKey(position, ACTION_SEND);
            }
        });
        txt_key.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                sendKey(position, ACTION_LEARN);
                return true;
            }
        });
        return convertView;
    }

    private String name(int position) {
        if (datas == null) {
            return "";
        }
        switch (position) {
            case 0:
                return datas.name0;
            case 1:
                return datas.name1;
            case 2:
                return datas.name2;
            case 3:
                return datas.name3;
            case 4:
                return datas.name4;
            default:
                return datas.name5;
        }
    }

    private void sendKey(int key, int action) {
        if (device == null || seedDataListener == null) {
            return;
        }
        if (!device.isOnline()) {
            Util.showToast(context, context.getResources().getString(R.string.er105));
            return;
        }
        TranDevice tranDevice = (TranDevice) device;
        String devdata = tranDevice.getDevdata();
        // The same 40-character frame the on/off switch sends.
        if (devdata == null || devdata.length() < 40) {
            return;
        }
        StringBuffer buffer = new StringBuffer(devdata);
        buffer.replace(8, 10, Integer.toHexString(action));
        buffer.replace(10, 12, "0" + key);
        tranDevice.setDevdata(buffer.toString());
        seedDataListener.CallBack(tranDevice, action);
    }

    public interface SeedDataListener {
        void CallBack(TranDevice tranDevice, int Action);
    }
}
