/*
 * Shows the recycle bin screen and lets the user empty it after confirming in a dialog. The
 * "meetingType" intent extra defaults to 0 and decides two things: which RecycleBinFragment is
 * added and which server call empties the bin. Type 4 empties the bin through
 * WHYapis.emptyRecycleBinByUser. Any other type posts the chosen team's ID to
 * ZWJapis.emptyRecycleBinByTeam. Both paths handle the reply the same way: on success they post an
 * EventBus event with code 101 and RecycleBinFragment.CLEARDATA so subscribers can clear their
 * lists, and on failure they toast the server message.
 */
package net.drarorel.okms_hz.team.team.team.meetingnote;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.handnote.HandNoteDeleteDialog;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.fragment.MeetingNoteFragment;
import net.drarorel.okms_hz.team.team.team.fragment.RecycleBinFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 回收站界面
 */
public class RecycleBinActivity extends MyBaseActivity {

    /**
     * Looked up again from R.id.smr_meetingNote each time the activity starts.
     */
    SmartRefreshLayout smartRefreshLayout;

    Unbinder unbinder;

    /**
     * Read once from the intent in initView; 0 when the extra is absent.
     */
    int meetingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle_bin);
        initView();

    }

    private void initView(){
        // Binding must run after setContentView in onCreate so that ButterKnife can find the
        // inflated views; the Unbinder is kept so that onDestroy can release it.
        unbinder = ButterKnife.bind(this);
        meetingType = getIntent().getIntExtra("meetingType",0);
        baseHeader.setTitle("回收站");
        BaseTitleBar.ImageAction del =
                new BaseTitleBar.ImageAction(R.drawable.empty) {
                    @Override
                    public void performAction(View view) {
                        // The emptiness check reads a static size on RecycleBinFragment, so it
                        // reflects whatever list that class last recorded; with an empty list the
                        // user gets a toast and no dialog.
                        if (RecycleBinFragment.getRecycleBinListSize() > 0) {
                            showDelAllDialog();
                        } else {
                            Toast.makeText(context,"回收站列表为空",Toast.LENGTH_SHORT).show();
                        }
                    }
                };
        baseHeader.addAction(del);

        // Type 0 adds the fragment with argument 2 and type 4 with argument 4; any other type adds
        // no fragment at all.
        if(meetingType == 0){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new RecycleBinFragment().newInstance(2)).commit();
        } else if(meetingType == 4){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,new RecycleBinFragment().newInstance(4)).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        smartRefreshLayout = findViewById(R.id.smr_meetingNote);
    }

    /**
     * 删除所有笔记弹框
     */
    private void showDelAllDialog(){
        final HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Only type 4 takes the per-user call; every other value, including 0, uses the
                // team call.
                if(meetingType == 4){
                    emptyRecycleBinByUser();
                } else {
                    emptyRecycleBin();
                }
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        // The dialog's tip text comes from a static field on MeetingNoteFragment, not from this
        // activity.
        deleteDialog.setTipText(MeetingNoteFragment.empertyTipsType);
        deleteDialog.show();

    }

    /**
     * 清空回收站笔记
     */
    private void emptyRecycleBin(){
        // Returns without a request or any feedback when no team is chosen or the team has no ID.
        MyGroupsBean team = HZconfig.getInstance().getTeamGroupChoose();
        if (team == null){
            return;
        }
        String id = team.getID();
        if (id == null){
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("resourceId", id);
        // The body is JSON {"resourceId": <team ID>}, sent with the UTF-8 JSON media type.
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The result is observed with this activity as the lifecycle owner, so delivery follows
        // the activity's lifecycle.
        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .emptyRecycleBinByTeam(requestBody).observe(this,booleanBaseBean -> {
            // A null reply or a null content flag is ignored silently.
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null ){
                return;
            }
            if (booleanBaseBean.getContent()){
                Toast.makeText(context,"清空回收站成功",Toast.LENGTH_SHORT).show();
                // Code 101 plus CLEARDATA is the signal listeners use to clear the recycle bin
                // data.
                EventBus.getDefault().post(new HZeventBusObject(101,RecycleBinFragment.CLEARDATA));
            }else {
                Toast.makeText(context,"" + booleanBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 清空回收站笔记
     */
    private void emptyRecycleBinByUser(){
        // Same reply handling as emptyRecycleBin, but this call sends no request body and does not
        // depend on a chosen team.
        RetrofitUtils.getInstance().createClass(WHYapis.class).emptyRecycleBinByUser().observe(RecycleBinActivity.this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null ){
                    return;
                }
                if (booleanBaseBean.getContent().booleanValue()){
                    Toast.makeText(context,"清空回收站成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(101, RecycleBinFragment.CLEARDATA));
                }else {
                    Toast.makeText(context,"" + booleanBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unbinding ensures unbind runs at most once.
        if(unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }
}
