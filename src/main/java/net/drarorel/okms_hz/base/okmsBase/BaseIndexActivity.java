package net.drarorel.okms_hz.base.okmsBase;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseActivity;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewGroupEditEvent;
import net.drarorel.okms_hz.contact.ContactListFragment;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.classes.newFriend.newToDoBean;
import net.drarorel.okms_hz.contact.widget.FriendApplyActivity;
import net.drarorel.okms_hz.find.FindPageFragment;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.home.home.AddTopPopWindow;
import net.drarorel.okms_hz.home.home.HomeListFragment;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.integral.IntegralUtils;
import net.drarorel.okms_hz.home.search.SearchActivity;
import net.drarorel.okms_hz.mine.MineFragment;
import net.drarorel.okms_hz.mine.activity.integralPopupWindow;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.groups.create.GroupCreateActivity;
import net.drarorel.okms_hz.team.groups.info.GroupsInfoTeamInfoActivity;
import net.drarorel.okms_hz.team.team.team.ProductTeamFragment;
import net.drarorel.okms_hz.utils.BottomNavigationViewHelper;
import net.drarorel.okms_hz.utils.NotificationPerMissionUtil;
import net.drarorel.okms_hz.utils.PermissionUtil;
import net.drarorel.okms_hz.utils.QRcode.ScanApplyJoinGroupActivity;
import net.drarorel.okms_hz.utils.StatusBarUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.widgets.StatusBarHeightView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaseIndexActivity extends BaseActivity implements View.OnClickListener {
    protected LinearLayout defaultLayout;



    protected StatusBarHeightView barHeightView;
    protected RelativeLayout topLayout;
    private ImageView titleHeadImage;
    private ImageView defaultAddImg;
    private ImageView defaultSearchImg;
    private ImageView mScanImg;
    private RelativeLayout mainLayout;
    private TextView defaultTitleTv;
    private ViewPager viewpager;
    private FragmentPagerAdapter adapter;

    private TextView badgeNum;

    private String headUrl = null;

    private TextView titleNum;
    private ImageView titleNoticeImage;
    private int unReadApplyNum = 0;
    private List<newApplyBean> undoApplyList = new ArrayList<>();

    private BaseTitleBar titleBar;
    private BaseTitleBar.Action searchAction;
    private BaseTitleBar.Action moreAction;

    private BottomNavigationView mBottomBar;
    private int joinAgencyType;
    private volatile AtomicInteger requestId = new AtomicInteger();
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 10001;

    public static final String OPEN_INSTRUMENT_DRAWER = "open_instrument_drawer";
    public static final String SHOW_INTEGRAL_ACTIVITY = "show_integral_activity";
    public static final String TO_GROUP_EVENT = "TO_GROUP_EVENT";
    boolean isDrawer = false;
    private boolean isRecreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_index);
        isRecreated = savedInstanceState != null;
        initBar();
        initView();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        Log.e("getShareParamsonCreate","shareType");

        //获取发现页的标题数据
        getFindPageData();

        connectSocket();

        // 提示打开APP通知权限
        NotificationPerMissionUtil.OpenNotificationSetting(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        goToNoticeActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event == null || event.msg == null )
            return;

        if(event!=null && event.msg!=null){
            if(event.type==12993){
                if (event.msg.equals(OPEN_INSTRUMENT_DRAWER)) {

                } else if (event.msg.equals(SHOW_INTEGRAL_ACTIVITY)) {
                    String isShow = HZconfig.getPre("showFirstDialog","");
                    Log.e("integerl6666",HZconfig.getInstance().user.getUserName()+",,,,,"+isShow);
                    String isRequest = HZconfig.getPre("haveRequst"+HZconfig.getInstance().user.getUserId(),"false");
                    if(isShow.equals("false")){
                        if(isRequest.equals("true")){
                            Log.e("integerl7777",HZconfig.getInstance().user.getUserName()+",,,,,"+isShow);
                            showIntegralWindow();
                        }
                    }
                }
            }
        }

        if (event.type == 88875 &&
                event.msg.equals("REFRESH_APPLY_NUMBER") && event.obj != null) {
            newApplyBean bean = (newApplyBean) event.obj;
            for (int i = 0; i < undoApplyList.size(); i++) {
                if (bean.getId() == undoApplyList.get(i).getId()) {
                    undoApplyList.remove(i);
                    break;
                }
            }
            if (unReadApplyNum - 1 > 0) {
                dealTXLUnreadText(true, -1);
            } else {
                dealTXLUnreadText(false, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent event) {
        if (event == null || event.getMsg() == null || event.getMsg().isEmpty())
            return;

        try {
            JSONObject object = new JSONObject(event.getMsg());
            String str = object.optString("edit");

            if (str.isEmpty()) {
                newApplyBean bean = new Gson().fromJson(event.getMsg(), newApplyBean.class);
                if (bean!=null) {
                    if (bean.getIsGroup()==1) {
                        switch (bean.getType()) {
                            case 1:
                                EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                                HomeDataModel.postHomeDataModelToHomeFragment(bean.getToId(), bean.getToName(),
                                        "", 9, "", bean.getApplyTime(),
                                        0, 0, 1);
                                break;
                            case 2:
                                EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                                break;
                            case 3:
                                EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                                break;
                            case 4:
                                HomeDataModel model = HZconfig.getInstance().okmsappHomeMap.get(bean.getToId() + "");
                                EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                                HomeDataModel.postHomeDataModelToHomeFragment(bean.getToId(), bean.getToName(),
                                        model != null ? model.content : "", 9,
                                        bean.getToPhoto().equals("") ? "" : bean.getToPhoto(), bean.getApplyTime(),
                                        0, 1004, 102);
                                break;
                            case 5:
                                EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                                break;
                        }
                    } else {
                        EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));
                    }
                }
            } else {
                newApplyBean bean = new Gson().fromJson(str, newApplyBean.class);
                if (bean!=null) {
                    if (bean.getResult()==0) {
                        int isAlreadyHave = 0;
                        for (int i = 0; i < undoApplyList.size(); i++) {
                            if (bean.getId() == undoApplyList.get(i).getId()) {
                                isAlreadyHave = 1;
                                break;
                            }
                        }
                        if (isAlreadyHave == 0) {
                            undoApplyList.add(bean);
                            dealTXLUnreadText(true, 1);
                            Log.d("dealTXLUnreadText", "dealTXLUnreadText: +1");
                        }
                    } else {
                        if (bean.getIsGroup()==1) {
                            EventBus.getDefault().post(new HZeventBusObject(88874, "REFRESH_IM_GROUP"));
                            if (bean.getResult()==1) {
                                HomeDataModel model = HZconfig.getInstance().okmsappHomeMap.get(bean.getToId() + "");
                                if (model!=null) {
                                    HomeDataModel.postHomeDataModelToHomeFragment(bean.getToId(), bean.getToName(),
                                            model.content, 9, "", bean.getAuditTime(),
                                            0, 0, 1);
                                } else {
                                    HomeDataModel.postHomeDataModelToHomeFragment(bean.getToId(), bean.getToName(),
                                            "", 9, "", bean.getAuditTime(),
                                            0, 0, 1);
                                }
                            }
                        } else {
                            if (bean.getResult()==1) {
                                HomeDataModel.postHomeDataModelToHomeFragment(bean.getToUserId(), bean.getToRealName(),
                                        "", 7, bean.getToPhoto().equals("") ? "" : bean.getToPhoto(), bean.getApplyTime(),
                                        0, 0, 1);
                            }
                            EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewGroupEditEvent event) {
        if (event == null || event.getMsg() == null || event.getMsg().isEmpty())
            return;

        try {
            Log.d("ChatNewGroupEditEvent", "onMessageEvent: " + event.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
private  integralPopupWindow integralWindow;
    private void showIntegralWindow() {

         integralWindow = new integralPopupWindow(this);
        integralWindow.setAddToActivityListener(new integralPopupWindow.addToActivityListener() {
            @Override
            public void JoinActivity() {
                Log.d("JoinActivity", "JoinActivity: ");

                addToActivity();
            }
        });
        integralWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base_index, null), Gravity.CENTER, 0, 0);


    }
    public void addToActivity() {
        if(HZconfig.getInstance().user==null){
            return;
        }

        if(HZconfig.getInstance().user.getUserId()==null) {

        }else{
            HZconfig.ShowColleagueProgressDialog(BaseIndexActivity.this);
            Map map = new HashMap();
            map.put("UserId", HZconfig.getInstance().user.getUserId());
            map.put("sourceId","2010");

            String data = new Gson().toJson(map);

            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
            RetrofitUtils.getInstance().createClass(WHYapis.class)
                    .joinActivity(body)
                    .observe(this, new Observer<BaseBean<Boolean>>() {
                        @Override
                        public void onChanged(@Nullable BaseBean<Boolean> hzBaseBean) {
                            HZconfig.MissProgressDialog();
                            if(hzBaseBean==null){
                                return;
                            }
                            if(hzBaseBean.getContent()==null){

                            }else{
                                if(hzBaseBean.getContent()){
                                    EventBus.getDefault().post(new HZeventBusObject(12993,"ADD_TO_INTEGRAL_ACTIVITY"));
                                    Toast.makeText(BaseIndexActivity.this,"领取成功",Toast.LENGTH_SHORT).show();
                                    if(integralWindow!=null) {
                                        if (integralWindow.isShowing()) {
                                            integralWindow.dismiss();
                                        }
                                    }
                                }else{
                                    if (hzBaseBean.getMessage() != null) {
                                        Toast.makeText(BaseIndexActivity.this, hzBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(integralWindow!=null){
            if(integralWindow.isShowing()){
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void initView() {

        if (!isRecreated) {
            getShareIntent(getIntent());
        }

        topLayout = findViewById(R.id.base_index_title);
        barHeightView = findViewById(R.id.base_index_topLayout);
        defaultLayout = findViewById(R.id.base_index_select_default);
        defaultLayout.setVisibility(View.GONE);
        titleBar = getBaseHeader();
        titleBar.setTitle("首页");
        titleBar.setDividerColor(getResources().getColor(R.color.schedule_progress_bg));
        titleHeadImage = findViewById(R.id.base_index_title_headImg);

        mBottomBar = findViewById(R.id.bnv_menu);
        mBottomBar.setItemIconTintList(null);
        mBottomBar.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        baseHeader.setVisibility(View.GONE);


        titleNoticeImage = findViewById(R.id.home_title_notice);  //通知图标
        titleNum = findViewById(R.id.home_title_notice_unread_num);  //未读数字

        defaultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BaseIndexActivity.this, FriendApplyActivity.class);
                startActivity(intent);
            }
        });

        defaultTitleTv = findViewById(R.id.base_index_title_text);

        defaultAddImg = findViewById(R.id.base_index_title_img1);
        defaultAddImg.setOnClickListener(this);
        defaultSearchImg = findViewById(R.id.base_index_title_img2);
        defaultSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseIndexActivity.this, SearchActivity.class));
            }
        });

        //上边扫一扫
         mScanImg=findViewById(R.id.iv_myScan);
        mScanImg.setOnClickListener(this);
        viewpager = findViewById(R.id.activity_base_viewpager);
        if (adapter == null) {
            adapter = new IndexFragmentAdapter(getSupportFragmentManager());
        }
        if (viewpager.getAdapter() == null) {
            viewpager.setAdapter(adapter);
            viewpager.setOffscreenPageLimit(5);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        mainLayout = findViewById(R.id.index_main);

        BottomNavigationViewHelper.disableShiftMode(mBottomBar);

        IntegralUtils.getPersonIsPublish(BaseIndexActivity.this);

        IntegralUtils.getIntegralData(BaseIndexActivity.this,false);

        initBottom();

        openPermission();

    }

    private void getShareIntent(Intent intent) {
        if(intent!=null)
        {
            Log.e("getShareParamsonShareIn","shareType1111");

            String shareType="";
            if(intent.getStringExtra("shareType")!=null)
            {
                shareType=intent.getStringExtra("shareType");
            }
            String teamName="";
            if(intent.getStringExtra("teamName")!=null){
                teamName=intent.getStringExtra("teamName");
            }
            String teamId="";
            if(intent.getStringExtra("teamId")!=null){
                teamId=intent.getStringExtra("teamId");
            }
            String readUrl="";
            if(intent.getStringExtra("readUrl")!=null){
                readUrl=intent.getStringExtra("readUrl");
            }
            String filename="";
            if(intent.getStringExtra("filename")!=null){
                filename=intent.getStringExtra("filename");
            }
            String dbcode="";
            if(intent.getStringExtra("dbcode")!=null){
                dbcode=intent.getStringExtra("dbcode");
            }
            String fileSourceType="";
            if(intent.getStringExtra("fileSourceType")!=null){
                fileSourceType=intent.getStringExtra("fileSourceType");
            }
            String fileType="";
            if(getIntent().getStringExtra("fileType")!=null){
                fileType=intent.getStringExtra("fileType");
            }
            String userId="";
            String title="";
            if(getIntent().getStringExtra("title")!=null){
                title=intent.getStringExtra("title");
            }
            if(getIntent().getStringExtra("userId")!=null){
                userId=intent.getStringExtra("userId");
            }
            Log.e("getShareParamsonShareIn",shareType+",,,,,shareType222");
            if(shareType!=null&&shareType.equals("joinTeam")){
                //跳转到战队或课题组页面，对其进行加入操作
                Intent intent1=new Intent(this, GroupsInfoTeamInfoActivity.class);
                intent1.putExtra("shareType",shareType);
                intent1.putExtra("teamName",teamName);
                intent1.putExtra("teamId",teamId);

                startActivity(intent1);

            }else if(shareType!=null&&(shareType.equals("readPdf")||shareType.equals("readXml"))){
                //跳转到文献详情
                OPenDocumentUtil.openDocument(this,"详情",readUrl, fileType,filename,dbcode,fileSourceType,true,"","","","","");
            }else if(shareType!=null&&shareType.equals("personPage")){
                //个人主页
                PersonalMainPageActivity.startActivity(this,userId);
            }else if(shareType!=null&&shareType.equals("teamPage")){
                //团队主页
                FindTeamDetailActivity.startActivity(this,teamId);
            }
        }
    }

    private void initBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
    }

    private void initBottom() {
        Resources resources = getBaseContext().getResources();
        TimeTools.isNewYearWelcome();
        if(HZconfig.getPre("cacheSplashImg","")!=null&&HZconfig.getPre("cacheSplashImg","").length()>0) {
                mBottomBar.inflateMenu(R.menu.tab_new_year);
                ColorStateList colorStateList = resources.getColorStateList(R.drawable.tab_icon_red);
                mBottomBar.setItemTextColor(colorStateList);
                mBottomBar.setOnNavigationItemSelectedListener(getBottomNavigationViewItemSelectedListener());
                setImageSize(mBottomBar, 0);
                titleHeadImage.setBackground(resources.getDrawable(R.drawable.base_title_head_new_year));
        }else {
            mBottomBar.inflateMenu(R.menu.tab);
            ColorStateList colorStateList = resources.getColorStateList(R.drawable.tab_icon_blue);
            mBottomBar.setItemTextColor(colorStateList);
            mBottomBar.setOnNavigationItemSelectedListener(getBottomNavigationViewItemSelectedListener());
            titleHeadImage.setBackground(resources.getDrawable(R.drawable.icon_team_top_bg));
        }
        //在第四个底部导航项上添加未读角标
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) mBottomBar.getChildAt(0);
        BottomNavigationItemView listItemView = (BottomNavigationItemView) menuView.getChildAt(3);
        View v = LayoutInflater.from(this).inflate(R.layout.textview_home_manu_unread, mBottomBar, false);
        listItemView.addView(v);
        badgeNum = v.findViewById(R.id.home_txl_unread_TextView);
        dealTXLUnreadText(false, 0);
        getApplys();
    }

    public void setImageSize(BottomNavigationView bnv, int position) {
        if(HZconfig.getPre("cacheSplashImg","")!=null&&HZconfig.getPre("cacheSplashImg","").length()>0) {
            BottomNavigationMenuView bnmv = (BottomNavigationMenuView) bnv.getChildAt(0);
            try {
                for (int i = 0; i < bnmv.getChildCount(); i++) {
                    //拿到每个item的view
                    View view = bnmv.getChildAt(i);
                    BottomNavigationItemView item = (BottomNavigationItemView) view;
                    ImageView iconView = item.findViewById(R.id.icon);
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    if (i == position) {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, displayMetrics);
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, displayMetrics);
                    } else {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, displayMetrics);
                    }

                    iconView.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_index_title_img1:
                AddTopPopWindow w = new AddTopPopWindow(this);
                w.setCheckVisVible(true);
                w.showAsDropDown(view, -260, 0);

                w.setOnItemClickListener(new AddTopPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        switch (index){
                            case 0://扫一扫
                                Intent intentScan=new Intent(BaseIndexActivity.this,ScanApplyJoinGroupActivity.class);
                                startActivity(intentScan);
                                break;
                            case 2://创建和课题组
                                Intent intent1=new Intent(BaseIndexActivity.this,GroupCreateActivity.class);
                                startActivity(intent1);
                                break;
                        }
                    }
                 });

                break;

            case R.id.iv_myScan:
               Intent intentMyScan=new Intent(BaseIndexActivity.this,ScanApplyJoinGroupActivity.class);
                startActivity(intentMyScan);

                break;
        }
    }

    public void goToNoticeActivity() {
        getIntentData();
    }

    private void openPermission(){
        String[] permissions = {
                Manifest.permission.CAMERA,  //权限：启动相机
                Manifest.permission.READ_EXTERNAL_STORAGE, //权限 ：获取读取内置存储
                Manifest.permission.WRITE_EXTERNAL_STORAGE, //权限 ：获取写入内置存储
                Manifest.permission.RECORD_AUDIO,  //录音权限
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        PermissionUtil.getInstance().requsetPermissions(BaseIndexActivity.this, new PermissionUtil.permissionNotifyListener() {
            @Override
            public void onPermission(Permission permission) {
                if(!permission.shouldShowRequestPermissionRationale&&!permission.granted){
                    PermissionUtil.getInstance().showMissingPermissionDialog(BaseIndexActivity.this,getResources().getString(R.string.permission_denied_message));
                }
            }
        }, permissions);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (data != null) {
                Bundle b = data.getExtras();
                if (b == null) {

                }
            }
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener getBottomNavigationViewItemSelectedListener() {
        return new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int selectIndex = 0;
                Log.e("indexActivity", "mBottomBar.onTabSelected:" + selectIndex);
                topLayout.setVisibility(View.VISIBLE);
                mScanImg.setVisibility(View.GONE);
                defaultLayout.setVisibility(View.GONE);
                titleNoticeImage.setVisibility(View.GONE);
                defaultAddImg.setVisibility(View.VISIBLE);
                switch (item.getItemId()) {
                    case R.id.tab_xm:
                        OnBottomSelected(0);
                        defaultTitleTv.setText("首页");
                        Log.e("indexActivity", "mBottomBar.onTabSelected:" + selectIndex);
                        break;
                    case R.id.tab_find:
                        selectIndex = 1;
                        defaultAddImg.setVisibility(View.GONE);
                        HZconfig.getInstance().setHomeIndex(1);
                        defaultTitleTv.setText("发现");
                        OnBottomSelected(1);
                        break;
                    case R.id.tab_coordination:
                        selectIndex = 2;
                        topLayout.setVisibility(View.GONE);
                        defaultAddImg.setVisibility(View.GONE);
                        OnBottomSelected(2);
                        HZconfig.getInstance().setHomeIndex(selectIndex);
                        EventBus.getDefault().post(new HZeventBusObject(800034, "REFRSH_PRODUCT_CHOOSE_EVENT",1234));
                        break;
                    case R.id.tab_zl:
                        // 通讯录
                        defaultLayout.setVisibility(View.VISIBLE);
                        defaultTitleTv.setText("通讯录");
                        defaultAddImg.setVisibility(View.GONE);
                        mScanImg.setVisibility(View.VISIBLE);
                        selectIndex = 3;
                        titleNoticeImage.setVisibility(View.VISIBLE);
                        OnBottomSelected(3);
                        //刷新通讯录
                        EventBus.getDefault().post(new HZeventBusObject(88874, "REFRSH_CONTACT_LIST"));

                        Log.e("indexActivity", "mBottomBar.onTabSelected:" + selectIndex);
                        break;
                    case R.id.tab_mine:
                        topLayout.setVisibility(View.GONE);
                        selectIndex = 4;
                        OnBottomSelected(4);
                        break;
                }

                HZconfig.getInstance().setHomeIndex(selectIndex);
                setImageSize(mBottomBar, selectIndex);

                if (viewpager != null&&viewpager.getCurrentItem() != selectIndex) {
                    viewpager.setCurrentItem(selectIndex, false);
                    return true;
                }

                return false;
            }
        };
    }

    protected void OnBottomSelected(int index) {
        //供子类在切换底部标签时处理

    }

    private void dealTXLUnreadText(boolean isBig, final int newUnReadApplyNum) {
        unReadApplyNum += newUnReadApplyNum;
        if (isBig) {
            badgeNum.setVisibility(View.VISIBLE);
            badgeNum.setText(String.valueOf(unReadApplyNum));
            titleNum.setVisibility(View.VISIBLE);
            titleNum.setText(String.valueOf(unReadApplyNum));
        } else {
            unReadApplyNum=0;
            badgeNum.setVisibility(View.GONE);
            titleNum.setVisibility(View.GONE);
        }
    }

    private void getApplys() {
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .getNewToDo(HZconfig.getInstance().user.getUserId())
                .observe(this, new Observer<BaseBean<newToDoBean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<newToDoBean> hzBaseBean) {
                        if (hzBaseBean == null) return;
                        if (hzBaseBean.getContent() == null) {

                        } else {
                            if (hzBaseBean.getContent().getToDoCount() > 0) {
                                dealTXLUnreadText(true, hzBaseBean.getContent().getToDoCount());
                            }
                            if (hzBaseBean.getContent().getLastMsg() != null) undoApplyList = hzBaseBean.getContent().getMsgList();
                        }

                    }
                });
    }

    private void getFindPageData(){
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getFindPageTitleData()
                .observe(this, hzBaseBean -> {
                    if (hzBaseBean == null) return;
                    List content = hzBaseBean.getContent();
                    if (content == null) return;
                    if (content.size()>0) {
                        HZconfig.getInstance().setFindPageTitleList(content);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        List list = new ArrayList<>();
        list.addAll(HZconfig.getInstance().friendsArray);
        HZconfig.setPre("friends" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId(), new Gson().toJson(list));
        EventBus.getDefault().unregister(this);
    }

    //根据 Intent 中的好友信息打开聊天页面
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String receiverId = intent.getStringExtra("friendId");
            String receiverName = intent.getStringExtra("friendName");
            String isGroup = intent.getStringExtra("isGroup");
            if (receiverId != null && receiverName != null && isGroup != null) {
                Intent i = new Intent();
                i.putExtra("friendId", receiverId);
                i.putExtra("friendName", receiverName);
                i.putExtra("isGroup", TextUtils.equals("1", isGroup));
                i.setClass(getApplicationContext(), ChatActivity.class);
                startActivity(i);

                intent.removeExtra("friendId");
            }
        }
    }

    private void getGroupIntent(Intent intent) {
        if (null != intent && intent.getBooleanExtra(TO_GROUP_EVENT, false)) {
            if (mBottomBar != null) {
                mBottomBar.post(new Runnable() {
                    @Override
                    public void run() {
                        mBottomBar.setSelectedItemId(R.id.tab_coordination);
                    }
                });
            }

            intent.removeExtra(TO_GROUP_EVENT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            setIntent(intent);
            // 切换到群列表
            getGroupIntent(intent);

            getShareIntent(intent);
        }
    }

    /**
     * 发起socket连接，注册当前用户ID
     */
    private void connectSocket() {

        String receiveClientId = HZconfig.getPre("ReceiveClientId","");
        if(receiveClientId!=null&&receiveClientId.trim().length()>0){
            SocketChatMannager.getInstance().login(receiveClientId);
        }

    }

    class IndexFragmentAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragmentList = new ArrayList<>(5);

        public IndexFragmentAdapter(FragmentManager fm) {
            super(fm);

            setFinishOnTouchOutside(false);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment f = null;
            if (fragmentList.size() > i) {
                f = fragmentList.get(i);
            }
            if (f == null) {
                switch (i) {
                    case 0:
                        f = new HomeListFragment();
                        Log.d("getItem", "getItem: 0");
                        break;
                    case 1:
                        f = new FindPageFragment();
                        Log.d("getItem", "getItem: 2");
                        break;
                    case 2:
                        f = new ProductTeamFragment();
                        Log.d("getItem", "getItem: 1");
                        break;
                    case 3:
                        f = new ContactListFragment();
                        Log.d("getItem", "getItem: 3");
                        break;
                    case 4:
                        f = new MineFragment();
                        Log.d("getItem", "getItem: 4");
                        break;
                    default:
                        break;
                }
                fragmentList.add(f);
            }

            return f;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

}
