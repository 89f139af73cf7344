/*
 * Shows and edits four voice recognition settings kept in MyApplication.sPreferenceUtil: language,
 * punctuation, and front and back timeouts. initData reads the stored strings into the str_ fields
 * and renders them. Each row click opens a dialog that is created on first use, reused afterwards,
 * and seeded with the current field value. A dialog's callback writes the new string to
 * preferences, updates the field and refreshes the row text, so field, preference and label stay
 * in step.
 */
package com.prirolia.activities.voice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithChangeVoiceBackTimeOut;
import com.prirolia.dialog.DialogWithChangeVoiceFrontTimeOut;
import com.prirolia.dialog.DialogWithCheckVoiceLanguageSettiing;
import com.prirolia.dialog.DialogWithCheckVoicePunctuationSettiing;
import com.prirolia.system.R;
import com.prirolia.util.MyApplication;

public class Voice_SettingActivity extends ParActivity implements View.OnClickListener {

    private Context context = this;

    private TextView txt_language;
    private TextView txt_punctuation;
    private TextView txt_front_timeout;
    private TextView txt_back_timeout;

    /**
     * These hold the same strings as the stored preferences. They feed both the row labels and the
     * dialogs' initial values.
     */
    private String str_language;
    private String str_punctuation;
    private String str_front_timeout;
    private String str_back_timeout;

    /**
     * Each dialog stays null until its row is first clicked.
     */
    private DialogWithCheckVoiceLanguageSettiing dialogWithCheckVoiceLanguageSettiing;
    private DialogWithCheckVoicePunctuationSettiing dialogWithCheckVoicePunctuationSettiing;
    private DialogWithChangeVoiceBackTimeOut dialogWithChangeVoiceBackTimeOut;
    private DialogWithChangeVoiceFrontTimeOut dialogWithChangeVoiceFrontTimeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        // findView must run first, because initData writes into the TextViews it looks up.
        findView();
        initData();
    }

    private void findView() {
        txt_language = (TextView) findViewById(R.id.txt_language);
        txt_punctuation = (TextView) findViewById(R.id.txt_punctuation);
        txt_front_timeout = (TextView) findViewById(R.id.txt_front_timeout);
        txt_back_timeout = (TextView) findViewById(R.id.txt_back_timeout);

    }

    private void initData() {
        str_language = MyApplication.sPreferenceUtil.getVoiceLanguage();
        str_punctuation = MyApplication.sPreferenceUtil.getVoicePunc();
        str_front_timeout = MyApplication.sPreferenceUtil.getVoiceVadbos();
        str_back_timeout = MyApplication.sPreferenceUtil.getVoiceVadeos();
        setLanguage();
        setPunctuation();
        // Timeouts are shown as stored, with "ms" appended, so "4000" reads "4000ms".
        txt_front_timeout.setText(str_front_timeout + "ms");
        txt_back_timeout.setText(str_back_timeout + "ms");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;

            case R.id.layout_back_timeout:
                // On the first click the dialog is built with the current value. Later clicks push
                // the latest value into the existing dialog, since its constructor saw an older
                // one.
                if (dialogWithChangeVoiceBackTimeOut == null) {
                    dialogWithChangeVoiceBackTimeOut = new DialogWithChangeVoiceBackTimeOut(context, str_back_timeout);
                    dialogWithChangeVoiceBackTimeOut.setCallBackListener(new DialogWithChangeVoiceBackTimeOut.CallBackListener() {
                        @Override
                        public void CallBack(String str) {
                            // Saves the chosen back timeout, then updates the field and the label
                            // so they match the stored value.
                            MyApplication.sPreferenceUtil.setgetVoiceVadeos(str);
                            str_back_timeout = str;
                            txt_back_timeout.setText(str_back_timeout + "ms");
                        }
                    });
                } else {
                    dialogWithChangeVoiceBackTimeOut.setStr_back_timeout(str_back_timeout);
                }
                dialogWithChangeVoiceBackTimeOut.show();
                break;

            case R.id.layout_front_timeout:
                // This follows the same lazy-create-or-refresh pattern as the back timeout, for
                // the front timeout preference.
                if (dialogWithChangeVoiceFrontTimeOut == null) {
                    dialogWithChangeVoiceFrontTimeOut = new DialogWithChangeVoiceFrontTimeOut(context, str_front_timeout);
                    dialogWithChangeVoiceFrontTimeOut.setCallBackListener(new DialogWithChangeVoiceFrontTimeOut.CallBackListener() {
                        @Override
                        public void CallBack(String str) {
                            MyApplication.sPreferenceUtil.setVoiceVadbose(str);
                            str_front_timeout = str;
                            txt_front_timeout.setText(str_front_timeout + "ms");
                        }
                    });
                } else {
                    dialogWithChangeVoiceFrontTimeOut.setStr_front_timeout(str_front_timeout);
                }
                dialogWithChangeVoiceFrontTimeOut.show();
                break;

            case R.id.layout_language:
                // This uses the same pattern for language; setLanguage maps the stored string to
                // its label.
                if (dialogWithCheckVoiceLanguageSettiing == null) {
                    dialogWithCheckVoiceLanguageSettiing = new DialogWithCheckVoiceLanguageSettiing(context, str_language);
                    dialogWithCheckVoiceLanguageSettiing.setCallBackListener(new DialogWithCheckVoiceLanguageSettiing.CallBackListener() {
                        @Override
                        public void CallBack(String str) {
                            MyApplication.sPreferenceUtil.setVoiceLanguage(str);
                            str_language = str;
                            setLanguage();
                        }
                    });
                } else {
                    dialogWithCheckVoiceLanguageSettiing.setStr_language(str_language);
                }
                dialogWithCheckVoiceLanguageSettiing.show();
                break;

            case R.id.layout_punctuation:
                // This uses the same pattern for punctuation, stored as a string and shown through
                // setPunctuation.
                if (dialogWithCheckVoicePunctuationSettiing == null) {
                    dialogWithCheckVoicePunctuationSettiing = new DialogWithCheckVoicePunctuationSettiing(context, str_punctuation);
                    dialogWithCheckVoicePunctuationSettiing.setCallBackListener(new DialogWithCheckVoicePunctuationSettiing.CallBackListener() {
                        @Override
                        public void CallBack(String str) {
                            MyApplication.sPreferenceUtil.setVoicePunc(str);
                            str_punctuation = str;
                            setPunctuation();
                        }
                    });
                } else {
                    dialogWithCheckVoicePunctuationSettiing.setStr_punctuation(str_punctuation);
                }
                dialogWithCheckVoicePunctuationSettiing.show();
                break;

        }
    }

    private void setLanguage() {
        // Only the exact string "cantonese" shows the Cantonese label, and any other value shows
        // Mandarin. str_language must not be null.
        if (str_language.equals("cantonese")) {
            txt_language.setText(context.getResources().getString(R.string.cantonese));
        } else {
            txt_language.setText(context.getResources().getString(R.string.mandarin));
        }
    }

    private void setPunctuation() {
        // "1" means punctuation is on, and every other value shows the no-punctuation label.
        if (str_punctuation.equals("1")) {
            txt_punctuation.setText(context.getResources().getString(R.string.has_punctuation));
        } else {
            txt_punctuation.setText(context.getResources().getString(R.string.not_punctuation));
        }
    }

}
