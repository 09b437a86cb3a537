/*
 * Scans a QR code full screen and sends the user to a follow-up screen chosen by the JSON payload.
 * A `CaptureFragment` decodes the camera image and calls `analyzeCallback`. On success,
 * `changeJsonToData` reads `type`, `idDate` and `nameDate`: type "0" opens the person's profile,
 * "1" opens team info and "2" opens `ScanResultGroupInfoActivity`. Each of these branches finishes
 * the scanner after starting the next screen. A payload that is not JSON, lacks a key or has
 * another type leaves the scanner open.
 */
package net.drarorel.okms_hz.utils.QRcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.team.groups.info.GroupsInfoTeamInfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描二维码activity
 */
public class ScanApplyJoinGroupActivity extends AppCompatActivity {

    private Button cancel;

    private JSONObject object;
    private String type;
    private String id;
    private String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before `setContentView`, so this line
        // and the fullscreen flags must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_qrcode_scan);
        CaptureFragment captureFragment = new CaptureFragment();
        // 设置二维码解析回调
        captureFragment.setAnalyzeCallback(analyzeCallback);

        // The capture fragment fills the `fl_my_container` slot; `analyzeCallback` is a field
        // initializer, so it is already set when it is passed above.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

        cancel = (Button)findViewById(R.id.scan_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            // `result` is the raw decoded text; it is logged before parsing.
            Log.d("onAnalyzeSuccess", "onAnalyzeSuccess: " + result);
            changeJsonToData(result);
        }

        @Override
        public void onAnalyzeFailed() {
            // The toast is the only feedback on a failed decode; the scanner stays open.
            Toast.makeText(ScanApplyJoinGroupActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
        }
    };

    private void changeJsonToData(String Json){
        try {
            object = new JSONObject(Json);
            // `getString` throws `JSONException` when a key is missing, so any payload without all
            // three keys ends in the catch block without navigating.
            type = object.getString("type");
            id = object.getString("idDate");
            name = object.getString("nameDate");

            //type:0个人，1团队，2群组
            if (type.equals("1")) {
                addTeamApply(id);
            } else if (type.equals("0")) {
                addFriend();
            } else if (type.equals("2")) {
                addGroupApply(id);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 加入团队
     * @param gid
     */
    private void addTeamApply(String gid){
        // Guards against an empty id. The call below passes the fields `id` and `name`, which hold
        // the same id because this method is called with `id`.
        if (gid==null||gid.length()==0){
            return;
        }
        GroupsInfoTeamInfoActivity.startActivity(this,id,name);
        finish();
    }

    /**
     * 加入好友
     */
    private void addFriend(){
        if(id==null){
            return;
        }
        // Scans the cached friend list for a matching user id, so the profile screen can be told
        // whether this user is already a friend.
        List<Contact> fluentrArray = HZconfig.getInstance().getFriendsArray();
        boolean isFriend = false;
        for(Contact c : fluentrArray){
            if(c.getUserId().equals(id)){
                isFriend = true;
                break;
            }
        }

        // `isFromChat` is false because the profile is opened from a scan, not from a
        // conversation.
        Intent personnalInfo = new Intent(this, PersonalInfoActivity.class);
        personnalInfo.putExtra("userid",id);
        personnalInfo.putExtra("isFriend",isFriend);
        personnalInfo.putExtra("isFromChat",false);
        startActivity(personnalInfo);
        finish();
    }

    /**
     * 加入群组
     * @param tid
     */
    private void addGroupApply(String tid){
        if (tid==null||tid.length()==0){
            return;
        }
        // `ScanResultGroupInfoActivity` reads the group id from the "gid" extra.
        Intent intent = new Intent(this, ScanResultGroupInfoActivity.class);
        intent.putExtra("gid", tid);
        startActivity(intent);
        finish();
    }

}
