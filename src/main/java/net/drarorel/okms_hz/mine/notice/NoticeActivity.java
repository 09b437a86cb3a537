package net.drarorel.okms_hz.mine.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

/**
 * New-message notice settings: sound and vibration on or off. Each switch writes "1" or "0" to the
 * prefs "voiceNotice" / "shakeNotice" (which UserManager loads at start, default "1") and to the
 * current user, where the chat socket and the push service read them.
 */
public class NoticeActivity extends MyBaseActivity {

    private SwitchButton voiceSwitch;
    private SwitchButton shakeSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        baseHeader.setTitle("新消息通知");
        voiceSwitch = findViewById(R.id.swb_voice_notice);
        shakeSwitch = findViewById(R.id.swb_shake_notice);
        voiceSwitch.setChecked(TextUtils.equals(HZconfig.getInstance().user.getVoiceNotice(), "1"));
        shakeSwitch.setChecked(TextUtils.equals(HZconfig.getInstance().user.getShakeNotice(), "1"));
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String value = isChecked ? "1" : "0";
                HZconfig.setPre("voiceNotice", value);
                HZconfig.getInstance().user.setVoiceNotice(value);
            }
        });
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String value = isChecked ? "1" : "0";
                HZconfig.setPre("shakeNotice", value);
                HZconfig.getInstance().user.setShakeNotice(value);
            }
        });
    }
}
