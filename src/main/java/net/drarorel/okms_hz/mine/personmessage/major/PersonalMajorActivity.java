/*
 * Lets the user pick a major from a two-pane tree and save it to the profile. Stored majors are
 * split into grade "1" entries for the left pane and all other entries. Each tap on the left pane
 * rebuilds the right pane's rows from those other entries for the tapped major. A tap on a
 * second-level row or a third-level cell is mapped back up the tree to a comma-joined name path.
 * editInfo sends that path with the user's other profile fields, and on success the activity
 * returns RESULT_OK and closes.
 */
package net.drarorel.okms_hz.mine.personmessage.major;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.TimeTools;

public class PersonalMajorActivity extends MyBaseActivity {
    private MajorOneGradeAdapter levOneAdapter;
    private MajorTwoGradeAdapter levTwoAdapter;
    private RecyclerView courseLevelOne;
    private RecyclerView courseLevelTwo;
    private List<MajorModel> courseNavigationList;
    private List<MajorModel> navigationLevelOneList;
    private List<MajorModel> navigationLevelTwoList;
    private String major;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_major);
        // getDate must run first, because initView hands its lists and the intent's major to the
        // adapters, and initListener needs the adapters that initView creates.
        getDate();
        initView();
        initListener();
    }

    private void initView() {
        baseHeader.setTitle("专业");
        courseLevelOne = findViewById(R.id.course_navi_level_1);
        courseLevelTwo = findViewById(R.id.course_navi_level_2);
        levOneAdapter = new MajorOneGradeAdapter(this,navigationLevelOneList);
        // The right pane starts with the first first-level major's children, and the intent's
        // major is highlighted.
        levTwoAdapter = new MajorTwoGradeAdapter(this,navigationLevelTwoList,navigationLevelOneList,major);

        LinearLayoutManager firstLayoutManager = new LinearLayoutManager(this);
        courseLevelOne.setLayoutManager(firstLayoutManager);
        courseLevelOne.setAdapter(levOneAdapter);

        LinearLayoutManager secondLayoutManager = new LinearLayoutManager(this);
        courseLevelTwo.setLayoutManager(secondLayoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.recycler_divider_second,null));
        courseLevelTwo.addItemDecoration(itemDecoration);
        courseLevelTwo.setAdapter(levTwoAdapter);

    }
    /**
     * Splits the saved majors by grade; every model's grade must be non-null. Anything not "1"
     * goes to navigationLevelTwoList, so that list holds both second and third levels, which the
     * right adapter separates by parentId. If getMajors returns null or an empty list, both lists
     * stay empty and the right pane shows nothing.
     */
    protected void getDate(){
        courseNavigationList = new ArrayList<>();
        navigationLevelOneList = new ArrayList<>();
        navigationLevelTwoList = new ArrayList<>();

        MajorSaveUtil util = new MajorSaveUtil();
        courseNavigationList = util.getMajors();
        if (courseNavigationList!=null && courseNavigationList.size()>0){
            for (int i=0;i<courseNavigationList.size();i++){
                MajorModel model = courseNavigationList.get(i);
                if (model.getGrade().equals("1")){
                    navigationLevelOneList.add(model);
                }else {
                    navigationLevelTwoList.add(model);
                }
            }
        }
        // The currently saved major name, used for highlighting; it is null when the intent has no
        // such extra.
        major = getIntent().getStringExtra("major");
    }

    private void initListener(){
        levOneAdapter.setmOnItemClickLitener(new MajorOneGradeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selects the tapped major in the left pane and rebuilds the right pane for it.
                levOneAdapter.setmPosition(position);
                levTwoAdapter.setItemContent(navigationLevelOneList.get(position));
                levTwoAdapter.notifyDataSetChanged();
            }
        });
        levTwoAdapter.setmOnItemThirdLevClickLinster(new MajorTwoGradeAdapter.OnItemThirdLevClickLinster() {

            @Override
            public void OnItemClick(int position, CourseNaviLevelModel model) {
                if (model!=null){
                    Log.d("CourseNaviLevelModel", "OnItemClick: "+model.getName());
                    String majorName = "";
                    // Walks from the row's id to its second-level entry, then to that entry's
                    // first-level parent. For first "Medicine" and row "Surgery", majorName
                    // becomes "Medicine,Surgery". The outer break stops at the first matching
                    // second-level entry even when no parent is found. If nothing matches, the
                    // empty string is still sent.
                    if (model.getParentId()!=null){
                        for (MajorModel secondModel:navigationLevelTwoList)
                            if (secondModel.getMajorId().equals(model.getId())){
                                for (MajorModel fistModel:navigationLevelOneList)
                                    if (fistModel.getMajorId().equals(secondModel.getParentId())){
                                       majorName = fistModel.getMajorName()+","+model.getName();
                                       break;
                                    }
                                break;
                            }
                    }
                    Log.d("majorName", "OnSecondItemClick: "+ majorName);
                    editInfo(majorName);
                }
            }
            @Override
            public void OnThirdItemClick(int position, MajorModel model) {
                if (model!=null){
                    String majorName = "";
                    // With cell "Cardiology" under "Internal medicine" under "Medicine", the
                    // second-level match gives "Internal medicine,Cardiology", and the first-level
                    // match turns it into "Medicine,Internal medicine,Cardiology". If no
                    // first-level parent matches, the two-part name is sent.
                    if (model.getParentId()!=null){
                        for (MajorModel secondModel:navigationLevelTwoList)
                            if (secondModel.getMajorId().equals(model.getParentId())){
                                majorName = secondModel.getMajorName()+","+model.getMajorName();

                                for (MajorModel fistModel:navigationLevelOneList)
                                    if (fistModel.getMajorId().equals(secondModel.getParentId())){
                                        majorName = fistModel.getMajorName()+","+majorName;
                                        break;
                                    }
                                break;
                            }
                    }
                    Log.d("majorName", "OnThirdItemClick: "+ majorName);
                    editInfo(majorName);
                }
            }
        });
    }

    /**
     * Saves the chosen major by sending the whole profile. ExMajor takes the new value, the other
     * fields are copied from the stored user with nulls replaced by empty strings, and the request
     * is signed over the same timestamp that is sent with it.
     */
    private void editInfo(String major){

        HZconfig.ShowColleagueProgressDialog(this);
        Map<String,Object> map = new HashMap<>();
        String currentTimeStap = TimeTools.getTimestap();
        String vertifyString = LoginManager.getSign(currentTimeStap, HZconfig.getInstance().user.getAppId(),HZconfig.getInstance().user.getAppkey());
        String appID = HZconfig.getInstance().user.getAppId();
        UserManager userManager = HZconfig.getInstance().user;

        String realName= userManager.getRealName()==null?"":userManager.getRealName();
        String phone = userManager.getMobile()==null?"":userManager.getMobile();
        String email = userManager.getEmail()==null?"":userManager.getEmail();
        String tel = userManager.getTel()==null?"":userManager.getTel();
        String orgName = userManager.getExOrgname()==null?"":userManager.getExOrgname();
        String education = userManager.getExEducation()==null?"":userManager.getExEducation();
        String researcharea = userManager.getResearchArea()==null?"":userManager.getResearchArea();

        map.put("UserId",userManager.getUserId());
        map.put("RealName",realName);
        map.put("Email",email);
        map.put("Tel",tel);
        map.put("Mobile",phone);
        map.put("ExMajor",major);
        map.put("ExOrgname",orgName);
        map.put("ExEducation",education);
        map.put("ResearchArea",researcharea);
        WHYapis whYapis = RetrofitUtils.getInstance().createClass(WHYapis.class);
        LiveData<BaseBean<String>> liveData = whYapis.putNewPersonalInfo(currentTimeStap,appID,vertifyString,map);
        liveData.observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> msg) {

                // The progress dialog shown at the start is dismissed on the first response,
                // whatever its content.
                HZconfig.MissProgressDialog();
                // A null response only closes the dialog; the user sees no message and stays on
                // the screen.
                if ( msg != null){
                    if (msg.getMessage()!=null){
                        Log.d("ChangetPersonalMessage", "onChanged: "+msg.getMessage());
                    }
                    if (msg.isSuccess()){
                        Toast.makeText(PersonalMajorActivity.this,"成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Returns RESULT_OK with an empty intent, so the new major is not included
                        // in the result.
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        Toast.makeText(PersonalMajorActivity.this,"修改失败",Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
    }


}
