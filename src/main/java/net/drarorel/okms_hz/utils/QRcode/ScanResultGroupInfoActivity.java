/*
 * Shows a group found by a QR scan and lets the user start joining it. `initView` reads the "gid"
 * extra and calls `getGroupInfo`, which observes the server response. On success it stores
 * `groupInfo` and calls `initDate`. `initDate` fills the views, works out from the member list
 * whether the current user already belongs, and only then attaches the click listener. `onClick`
 * opens the join screen for users who are not members. `addGroup` posts a multipart invite built
 * from the member ids and finishes on success.
 */
package net.drarorel.okms_hz.utils.QRcode;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.NewIMGroupJoinActivity;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.newGroup.newGroupInfoBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MultipartBody;

public class ScanResultGroupInfoActivity extends MyBaseActivity  implements View.OnClickListener{
    private String mGroupId;
    private ImageView mHeadImg,mCreatorImg;
    private TextView mNameTv,mCreateTimeTv,mDescTv,mCreatorTv,mAddTv;

    private newGroupInfoBean groupInfo;

    /**
     * True once `initDate` finds the logged-in user's id in the group's member list; it stays
     * false until the group data arrives.
     */
    private boolean isIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result_groupinfo);
        initView();
    }

    private void initView(){
        if (getIntent()!=null){
            // Set by `ScanApplyJoinGroupActivity` under the key "gid".
            mGroupId = getIntent().getStringExtra("gid");
        }
        baseHeader.setTitle("群组信息");

        mHeadImg = (ImageView)findViewById(R.id.scan_group_info_head_img);
        mNameTv = (TextView)findViewById(R.id.scan_group_info_name_text);
        mCreateTimeTv = (TextView)findViewById(R.id.scan_group_info_createtime_text);
        mDescTv = (TextView) findViewById(R.id.scan_group_info_desc_text);
        mCreatorImg = (ImageView)findViewById(R.id.scan_group_info_owner_img);
        mCreatorTv = (TextView) findViewById(R.id.scan_group_info_owner_text);
        mAddTv = (TextView)findViewById(R.id.scan_group_info_add_text);

        // Without a group id no request is sent, and the screen keeps its empty layout.
        if (mGroupId!=null){
            getGroupInfo(mGroupId);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.scan_group_info_add_text){
            if (!isIn){
                // `getId()+""` turns the id into the string that
                // `NewIMGroupJoinActivity.startActivity` takes. Members get no action, so tapping
                // the "已加入" label does nothing.
                NewIMGroupJoinActivity.startActivity(this, groupInfo.getId()+"");
            }
        }
    }

    private void initDate(){
        if (groupInfo.getPhoto()!=null){
            // Falls back to the default team head drawable when the photo URL fails to load.
            GlideUtil.loadRoundImgWithError(this,groupInfo.getPhoto(),mHeadImg, R.drawable.icon_default_team_head,65);
        }
        if (groupInfo.getName()!=null){
            mNameTv.setText(groupInfo.getName());
        }
        if (groupInfo.getCreateDate()!=null){
            mCreateTimeTv.setText(groupInfo.getCreateDate());
        }
        if (groupInfo.getDes()!=null){
            mDescTv.setText(groupInfo.getDes());
        }
        if (groupInfo.getCreatorRealname()!=null){
            mCreatorTv.setText(groupInfo.getCreatorRealname());
        }
        if(groupInfo.getCreator()!=null){
            String identifier = groupInfo.getCreator();
            // The creator's avatar URL is the stored "loginIP" preference plus a fixed avatar path
            // and the creator id, for example "<host>/api/api/image/avatar/u7".
            String url = HZconfig.getPre("loginIP","")+"/api/api/image/avatar/"+ identifier;
            Log.d("ssopic", "initDate: "+url);
            GlideUtil.loadRoundImg(this,url,mCreatorImg,30);
        }

        // Reset before the scan so a reload is decided only by the newest member list; the loop
        // stops at the first member whose user id matches the current user.
        isIn = false;
        if (groupInfo.getMembers()!=null){
            for (int i=0;i<groupInfo.getMembers().size();i++){
                if (groupInfo.getMembers().get(i).getUserId().equals(HZconfig.getInstance().user.getUserId())){
                    isIn = true;
                    break;
                }
            }
        }
        if (isIn){
            mAddTv.setText("已加入");
        }

        // Attached only here, after `groupInfo` is set, so `onClick` never runs before the group
        // data exists.
        mAddTv.setOnClickListener(this);
    }

    /**
     * 获取群组信息
     * @param mGroupId
     */
    private void getGroupInfo(String mGroupId){
        if (mGroupId==null){
            return;
        }
        // The progress dialog is shown before the request and closed on the first callback.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .newGetGroupInfo(mGroupId)
                .observe(this, new Observer<BaseBean<newGroupInfoBean>>() {
                    @Override
                    public void onChanged(BaseBean<newGroupInfoBean> newGroupInfoBeanBaseBean) {
                        // The dialog is dismissed before the null check, so it closes even when no
                        // response comes back.
                        HZconfig.MissProgressDialog();
                        if (newGroupInfoBeanBaseBean==null){
                            return;
                        }
                        // Only a successful response with content replaces `groupInfo`; on a
                        // failure the views keep their defaults and no click listener is attached.
                        if (newGroupInfoBeanBaseBean.isSuccess()&&newGroupInfoBeanBaseBean.getContent()!=null){
                            groupInfo = newGroupInfoBeanBaseBean.getContent();
                            if (groupInfo!=null){
                                initDate();
                            }
                        }
                    }
                });
    }

    /**
     * 加入群组
     * @param gid
     */
    private void addGroup(String gid){
        // Builds a list of member ids, each followed by a semicolon: members "u1" and "u2" give
        // "u1;u2;".
        String ids = "";
        if (groupInfo.getMembers()!=null){
            for (int i=0;i<groupInfo.getMembers().size();i++){
                String id = groupInfo.getMembers().get(i).getUserId()+";";
                ids = ids + id;
            }
        }else {
            // With no member list, the creator id alone is sent, without a trailing semicolon.
            ids = groupInfo.getCreator();
        }

        // The invite is sent as a multipart form with the current user, the group id and the id
        // list.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("userId",HZconfig.getInstance().user.getUserId());
        builder.addFormDataPart("groupId",gid);
        builder.addFormDataPart("ids",ids);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .newGroupInvite(builder.build())
                .observe(this, new Observer<BaseBean<List<newApplyBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<newApplyBean>> listBaseBean) {
                        if (listBaseBean==null){
                            return;
                        }
                        // On success the screen closes; otherwise the server message is shown and
                        // the user stays on this screen.
                        if (listBaseBean.isSuccess()){
                            finish();
                            return;
                        }
                        Toast.makeText(ScanResultGroupInfoActivity.this,listBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
