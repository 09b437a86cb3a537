/*
 * Shows a team found by a QR scan and lets the user apply to join it. `initView` reads the team id
 * and name from the intent. It requests team info by name, and it marks the join label "已加入" if
 * the id appears in the cached team list. When the response has at least one team, `initDate`
 * fills the views from the first entry and attaches the click listener that calls `addTeamApply`.
 * That method posts a JSON join request and shows a toast with the server's message or a default
 * text.
 */
package net.drarorel.okms_hz.utils.QRcode;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.TeamInfoBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScanResultTeamInfoActivity extends MyBaseActivity {
    /**
     * `mTeamName` is used for the lookup and `mTeamid` for the membership check and the join
     * request, so both extras are needed for the full flow.
     */
    private String mTeamid, mTeamName;
    private ImageView mHeadImg, mCreatorImg;
    private TextView mNameTv, mCreateTimeTv, mCreatorTv, mAddTv;
    private TeamInfoBean mTeamInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result_teaminfo);
        initView();
    }

    private void initView(){
        if (getIntent()!=null){
            // The extras are read under the keys "tid" and "tName".
            mTeamid = getIntent().getStringExtra("tid");
            mTeamName = getIntent().getStringExtra("tName");
        }

        baseHeader.setTitle("团队信息");

        mHeadImg = (ImageView)findViewById(R.id.scan_team_info_head_img);
        mNameTv = (TextView)findViewById(R.id.scan_team_info_name_text);
        mCreateTimeTv = (TextView)findViewById(R.id.scan_team_info_createtime_text);
        mCreatorImg = (ImageView)findViewById(R.id.scan_team_info_owner_img);
        mCreatorTv = (TextView) findViewById(R.id.scan_team_info_owner_text);
        mAddTv = (TextView)findViewById(R.id.scan_team_info_add_text);

        // Without a team name no request is sent, so `initDate` never runs and the join label gets
        // no click listener.
        if (mTeamName!=null){
            getTeamInfo(mTeamName);
        }

        // Looks for the id in the cached team list and stops at the first match; the label text
        // changes, but no listener is attached here.
        if (mTeamid !=null){
            List<MyGroupsBean> list = HZconfig.getInstance().getTeamGroupList();
            for (int i=0;i<list.size();i++){
                if (list.get(i).getID().equals(mTeamid)){
                    mAddTv.setText("已加入");
                    break;
                }
            }
        }
    }

    private void initDate(){
        // The team head is always the bundled default image; the response supplies no team picture
        // here.
        mHeadImg.setImageResource(R.drawable.icon_team_default_head);

        if (mTeamInfoBean.getName()!=null){
            mNameTv.setText(mTeamInfoBean.getName());
        }
        if (mTeamInfoBean.getCreateTime()!=null){
            // Replaces every "T" with a space, so a timestamp with a "T" between date and time is
            // shown as date, a space, then time.
            String time = mTeamInfoBean.getCreateTime().replace("T", " ");
            mCreateTimeTv.setText(time);
        }
        if (mTeamInfoBean.getLeader()!=null){
            // Uses the leader's logo URL when present; otherwise it asks the cache for a photo by
            // the leader's user id. Both are drawn with corner radius 30.
            if(mTeamInfoBean.getLeader().getLogo()!=null){
                Log.d("mTeamInfoBean", "initDate: "+mTeamInfoBean.getLeader().getLogo());
                GlideUtil.loadRoundImg(this,mTeamInfoBean.getLeader().getLogo(),mCreatorImg,30);
            }else {
                GlideUtil.loadRoundImg(this, HZconfig.getInstance().getUserPhoto(mTeamInfoBean.getLeader().getUserID()), mCreatorImg, 30);
            }

            if (mTeamInfoBean.getLeader().getRealName()!=null){
                mCreatorTv.setText(mTeamInfoBean.getLeader().getRealName());
            }
        }

        // The listener is attached only after team info has loaded, and it applies with `mTeamid`,
        // not the name used for the lookup.
        mAddTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTeamApply(mTeamid);
            }
        });
    }

    /**
     * 获取团队信息
     * @param teamName
     */
    private void getTeamInfo(String teamName){
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .getTeamInfo(teamName)
                .observe(this, new Observer<BaseBean<List<TeamInfoBean>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamInfoBean>> listBaseBean) {
                        // The dialog is dismissed before any check, so it closes even when the
                        // response is null or empty.
                        HZconfig.MissProgressDialog();
                        if (listBaseBean==null){
                            return;
                        }
                        // Only the first team in the result list is shown; an empty list leaves
                        // the screen unfilled.
                        if (listBaseBean.getContent()!=null&&listBaseBean.getContent().size()>0){
                            mTeamInfoBean = listBaseBean.getContent().get(0);
                            initDate();
                        }
                    }
                });
    }

    /**
    * 申请进入团队
    * @param teamId                团队Id
    */
    private void addTeamApply(String teamId){
        if(teamId == null || teamId.length() == 0){
            return;
        }
        // Builds a JSON body such as {"groupId":"t1","userId":"u1","reason":"我是<real name>"},
        // where the reason is "我是" plus the user's real name.
        Gson gson = new Gson();
        Map<String,String> map = new HashMap<>();
        map.put("groupId",teamId);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("reason","我是"+ HZconfig.getInstance().user.getRealName());
        String json = gson.toJson(map);
        // The body is sent as UTF-8 JSON, not as a form.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .addGroupApply(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(BaseBean<String> baseBean) {
                        // On success it shows the server message, or "申请成功" when that message is
                        // null or blank, and then closes the screen.
                        if (baseBean != null && baseBean.isSuccess()) {
                          Toast.makeText(ScanResultTeamInfoActivity.this,baseBean.getMessage()!=null&&baseBean.getMessage().trim().length()>0?baseBean.getMessage():"申请成功",Toast.LENGTH_SHORT).show();
                          finish();
                        }else  if(baseBean!=null){
                            Toast.makeText(ScanResultTeamInfoActivity.this,baseBean.getMessage()!=null&&baseBean.getMessage().trim().length()>0?baseBean.getMessage():"申请失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
