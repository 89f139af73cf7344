/*
 * Shows the setup guide and, on next, checks that Wi-Fi is connected before opening
 * Robot_ConfigInfoActivity with the room id it was started with. Without Wi-Fi it opens
 * Robot_NoWifiActivity and stays on the stack.
 */
package com.prirolia.activities.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.Utils;

public class Robot_GuideActivity extends ParActivity implements View.OnClickListener{

    String roomId;
    Context context=this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_ap_guide);
        roomId=getIntent().getStringExtra("roomId");
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.txt_next:
                // The check runs on each tap, so returning from the no-Wi-Fi screen and tapping
                // again can proceed once connected.
                if(Utils.isWifiConnected(context)){
                    Intent intent = new Intent(context, Robot_ConfigInfoActivity.class);
                    // Passes the roomId received.
                    // Finishes so that back does not return here.
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                    this.finish();
                }else{
                    startActivity(new Intent(context,
                            Robot_NoWifiActivity.class));
                }
                break;
        }
    }

    /**
     * Finishes directly instead of calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
