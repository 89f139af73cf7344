/*
 * Collects what device setup needs before it starts: the current Wi-Fi name from getSSid, a
 * password stored per network through dbHelper, and a target room from GlobalData. onCreate reads
 * the room id, findView wires the clicks, and init resolves the room name, fills the room list and
 * loads the saved password, leaving the screen when no room data exists. The configure button
 * saves the typed password and opens Robot_ConfigActivity_v2 with request code 0, and a RESULT_OK
 * from it closes this screen too.
 */
package com.prirolia.activities.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.global.GlobalData;
import com.prirolia.system.R;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Robot_ConfigInfoActivity extends ParActivity implements View.OnClickListener{

    Context context=this;
    TextView txt_routerName;
    EditText edit_routerPwd;
    TextView txt_room_name;
    ImageView iv_display_pwd;
    Button btn_config;
    List<Room> roomList = new ArrayList<>();
    RelativeLayout layout_room;
    /**
     * Shown in txt_room_name and passed on to setup; resolved in init and replaced by the room
     * dialog's choice.
     */
    String roomName = null;
    String roomId;
    String mac = null;

    String wifiName;
    String wifiPwd;
    ImageView img_config_wifi_icon;
    /**
     * true while the password is masked; showPwd flips it on each tap.
     */
    boolean isPlayPwd = true;
    /**
     * Saved entry for the current network, or a fresh one with Id -1 and an empty password.
     * btn_config writes the typed password into it before saving.
     */
    Router router;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config_info);
        // Keeps the screen on while this activity is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomId = getIntent().getStringExtra("roomId");
        findView();
        init();

    }

    public void findView() {
        txt_routerName = (TextView) findViewById(R.id.txt_routerName);
        edit_routerPwd = (EditText) findViewById(R.id.et_my_edittext);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);
        iv_display_pwd = (ImageView) findViewById(R.id.iv_display_pwd);
        img_config_wifi_icon = (ImageView) findViewById(R.id.img_config_wifi_icon);
        btn_config = (Button) findViewById(R.id.btn_config);
        layout_room = (RelativeLayout) findViewById(R.id.layout_room);
        iv_display_pwd.setOnClickListener(this);
        btn_config.setOnClickListener(this);
        layout_room.setOnClickListener(this);
    }

    /**
     * Uses the name of the passed room id when the map has it. Otherwise it falls back to the
     * entry under key 0, and leaves the screen if that is missing too.
     */
    public void init() {
        if (roomId != null && GlobalData.roomInfoMap != null
                && GlobalData.roomInfoMap.get(roomId) != null
                && GlobalData.roomInfoMap.get(roomId).getName() != null) {
            roomName = GlobalData.roomInfoMap.get(roomId).getName();
        } else {
            if (GlobalData.roomInfoMap == null || GlobalData.roomInfoMap.get(0) == null) {
                onBackPressed();
                // The return keeps initRoom and initConfigWifi from running after the screen has
                // been told to close.
                return;
            }
            roomName = GlobalData.roomInfoMap.get(0).getName();

        }

        initRoom();
        initConfigWifi();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.iv_display_pwd:
                showPwd();
                break;
            case R.id.layout_room:
                new DialogWithCheckRoom(context, context.getResources()
                        .getString(R.string.check_in_room), roomList,
                        new DialogWithCheckRoom.CallBackListener() {

                            @Override
                            public void CallBack(Room room) {
                                // The choice updates both roomId and roomName, which btn_config
                                // passes on.
                                roomId = room.getId();
                                roomName = room.getRoomName();
                                txt_room_name.setText(roomName);
                            }
                        }).show();
                break;
            case R.id.btn_config:
                // An empty network name only shows a toast; an empty password is accepted.
                if(txt_routerName.getText().toString().length()==0){
                    Util.showToast(context,context.getResources().getString(R.string.wifinamenotnull));
                }else{
                    router.routerPas = edit_routerPwd.getText().toString();
                    // The password is saved through dbHelper before the setup screen opens,
                    // whatever that screen's outcome.
                    dbHelper.saveRouter(router);

                    Intent intent = new Intent(context, Robot_ConfigActivity_v2.class);
                    intent.putExtra("wifiname", txt_routerName.getText().toString());
                    intent.putExtra("wifipassword", edit_routerPwd.getText().toString());
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("roomName", roomName);
                    startActivityForResult(intent,0);
                }
                break;
        }
    }

    /**
     * Toggles between visible and masked input. After each input type change the cursor is moved
     * to the end of the text.
     */
    public void showPwd() {
        if (isPlayPwd) {
            edit_routerPwd
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
            Editable etable = edit_routerPwd.getText();
            Selection.setSelection(etable, etable.length());
            isPlayPwd = false;
        } else {
            edit_routerPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
            Editable etable = edit_routerPwd.getText();
            Selection.setSelection(etable, etable.length());
            isPlayPwd = true;
        }
    }

    private void initRoom() {
        if (GlobalData.rooms == null) {
            Util.showToast(context, context.getResources()
                    .getString(R.string.not_room_please_add));
            this.finish();
        } else {
            // Only rooms with a non-null id go into the dialog list, because the dialog's choice
            // becomes roomId.
            for (int i = 0; i < GlobalData.rooms.size(); i++) {
                if (GlobalData.rooms.get(i).getId() != null) {
                    roomList.add(GlobalData.rooms.get(i));
                }
            }

            txt_room_name.setText(roomName);
        }
    }

    private void initConfigWifi() {
        wifiName = getSSid();
        // Looks up a saved entry by network name. When none exists a new one is built, so
        // btn_config always has a router to write into.
        router = dbHelper.getRouterPas(wifiName);
        if (router == null) {
            router = new Router();
            router.Id = -1;
            router.routerName = getSSid();
            router.routerPas = "";
            wifiName = getSSid();
        }
        wifiPwd = router.routerPas;
        txt_routerName.setText(wifiName);
        edit_routerPwd.setText(wifiPwd);
        if (roomName != null) {
            txt_room_name.setText(roomName);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Robot_ConfigActivity_v2 sets RESULT_OK both after a successful add and when its retry
        // sends the user back to the guide, so this screen closes in both cases.
        if(requestCode==0&&resultCode==Activity.RESULT_OK){
            finish();
        }
    }



}
