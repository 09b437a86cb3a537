/*
 * Shows the knowledge-pack screen for one resource id. initView reads the id, an optional status
 * and an optional pack object from the launching Intent, then builds seven tab fragments that all
 * receive the same id and wires them to a ViewPager and its indicator. initHeader then adds
 * title-bar actions based on the status that initView settled, so the two must run in that order.
 * Choosing a group in the collect window posts a JSON request; on success the status becomes 1, is
 * broadcast over EventBus and is saved to preferences.
 */
package net.drarorel.okms_hz.team.team.knowledgepack;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussIndicatorAdapter;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgeCountryListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgeOtherListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgePackListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgePlaceListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgeProvinceListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwnledgeThirteenListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.fragment.KnwoledgeFourteenListFragment;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KnowledgePackInfo;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class KnowledgePackListActivity extends MyBaseActivity {
    private  TrackIndicatorView tabLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter fragmentPageAdapter;
    /**
     * fragmentList and titles are parallel lists: index i of titles labels fragment i, and the
     * adapter reads both by position, so they must keep the same length and order.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private List<String> titles=new ArrayList<>();

    private String resourceId;
    /**
     * RESOURCE_ID, PACK_INFO and PACK_STATE are the Intent extra keys that both startActivity
     * overloads write and initView reads back.
     */
    public static String RESOURCE_ID="resourceId";

    public static String PACK_INFO="packInfo";
    private KnowledgePackInfo packInfo;
    public static String PACK_STATE="state";
    /**
     * A value of 0 makes initHeader show the collect action, and a successful collect sets it to
     * 1.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must come before initHeader, because initHeader reads the state that initView
        // resolves from the extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_pack_list);
        initView();
        initHeader();
    }

    private int resourceType;

    /**
     * This overload puts no state extra, so state starts at the default of 0 unless the pack info
     * supplies a status.
     */
    public static void startActivity(Context context,String resourceId,KnowledgePackInfo info){
        Intent intent=new Intent(context,KnowledgePackListActivity.class);
        intent.putExtra(RESOURCE_ID,resourceId);
        intent.putExtra(PACK_INFO,info);
        context.startActivity(intent);
    }
    public static void startActivity(Context context,String resourceId,int state,KnowledgePackInfo info){
        Intent intent=new Intent(context,KnowledgePackListActivity.class);
        intent.putExtra(RESOURCE_ID,resourceId);
        intent.putExtra(PACK_STATE,state);
        intent.putExtra(PACK_INFO,info);
        context.startActivity(intent);
    }
    private int bundleType;
    private void initView() {

        baseHeader.setTitle("五年规划知识包");

        resourceId=getIntent().getStringExtra(RESOURCE_ID);
        // State first takes the extra, defaulting to 0. getKnowledgePackInfo then replaces it with
        // packInfo's status whenever packInfo is non-null, so the pack info wins. For example, an
        // extra of 0 with a pack status of 1 gives state 1, and the collect action is not shown.
        state=getIntent().getIntExtra(PACK_STATE,0);
        packInfo=(KnowledgePackInfo)getIntent().getSerializableExtra(PACK_INFO);
        getKnowledgePackInfo();

        tabLayout = findViewById(R.id.tb_konwledge_pack);
        viewPager = findViewById(R.id.vp_tb_konwledge_pack);
        titles.add( "全部");
        titles.add( "十三五规划");
        titles.add( "十四五规划");
        titles.add( "国家/部委");
        titles.add( "省/直辖市");
        titles.add( "地/市");
        titles.add( "其它");

        // Fragments are added in the same order as the titles above, and each one is built for the
        // same resourceId.
        fragmentList.add(KnwnledgePackListFragment.newInstance(resourceId));
        fragmentList.add(KnwnledgeThirteenListFragment.newInstance(resourceId));
        fragmentList.add(KnwoledgeFourteenListFragment.newInstance(resourceId));
        fragmentList.add(KnwnledgeCountryListFragment.newInstance(resourceId));
        fragmentList.add(KnwnledgeProvinceListFragment.newInstance(resourceId));
        fragmentList.add(KnwnledgePlaceListFragment.newInstance(resourceId));
        fragmentList.add(KnwnledgeOtherListFragment.newInstance(resourceId));

        fragmentPageAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPageAdapter);
        DiscussIndicatorAdapter adapter = new DiscussIndicatorAdapter(titles, this);
        tabLayout.setAdapter(viewPager, adapter);
        tabLayout.setBottomTrackWidth(88);

        // A single window is created here and reused on every tap of the collect action. A null
        // group is ignored, and otherwise the request is sent with status 1.
        collectWindow=new KnowledgeCollectWindow(this);
        collectWindow.setOnCollectClickListener(new KnowledgeCollectWindow.onCollectClickListener() {
            @Override
            public void Collect(MyGroupsBean groupBean) {
            if (groupBean!=null){
                CollectKnowledgePack(groupBean.getID(),1);
            }
            }
        });
    }

    private void initHeader() {
        // Existing actions are cleared first, so rebuilding the header never stacks duplicate
        // icons.
        baseHeader.removeAllActions();
        if(state==0){
            baseHeader.addAction(getCollectAction());
        }
        baseHeader.addAction(getKownlegeSummery());
    }

    private KnowledgeCollectWindow collectWindow;
    private BaseTitleBar.ImageAction getCollectAction() {
        BaseTitleBar.ImageAction action=new BaseTitleBar.ImageAction(R.drawable.not_to_collect) {
            @Override
            public void performAction(View view) {
                // Shows the shared collect window centred on the screen, where the user picks a
                // target group.
                collectWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_knowledge_pack_list,null), Gravity.CENTER,0,0);

            }
        };
        action.setPadding(10);
        return action;
    }
    private BaseTitleBar.ImageAction getKownlegeSummery(){
        BaseTitleBar.ImageAction action=new BaseTitleBar.ImageAction(R.drawable.introduction) {
            @Override
            public void performAction(View view) {
                // Forwards the pack info received at launch, which is null when the launcher
                // passed none.
                KnowledgePackInfoActivity.startActivity(KnowledgePackListActivity.this,resourceId,packInfo);
            }
        };
        action.setPadding(10);
        return action;
    }

    /**
     *  收藏知识包到指定群组
     */
    private void CollectKnowledgePack(String groupId, int knowledgePackState) {
        // The dialog is dismissed at the start of onChanged, before any null check, so every
        // delivered response closes it.
        HZconfig.ShowColleagueProgressDialog(KnowledgePackListActivity.this);
        // The request body is a JSON object with the keys groupId, resourceId, status and userID.
        // Gson serialises the HashMap, so the key order in the text is not fixed.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("groupId", groupId);
        hashMap.put("resourceId", resourceId);
        hashMap.put("status", knowledgePackState);
        hashMap.put("userID", HZconfig.getInstance().user.getUserId());
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance()
                .createClass(WHYapis.class)
                .collectKnowledgePack(HZconfig.getInstance().user.getToken(),requestBody)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        HZconfig.MissProgressDialog();
                        // A null response or null content returns silently: the collect window
                        // stays open and no toast appears.
                        if (booleanBaseBean ==null)return;
                        if (booleanBaseBean.getContent() ==null)return;
                        if ( booleanBaseBean.getContent()){
                            collectWindow.dismiss();
                            Toast.makeText(KnowledgePackListActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                            // After a success the state is set to 1 and sent as event code 17. It
                            // is also stored under the user id followed by "state", so other
                            // screens can read it.
                            state=1;
                            EventBus.getDefault().post(new ChatEventBus(17,state));
                            HZconfig.setPre(HZconfig.getInstance().user.getUserId()+"state",""+ state);

                        }else {
                            // The server's message is shown when present, and the generic failure
                            // text is used only as a fallback.
                            if (booleanBaseBean.getMessage()!=null){

                                Toast.makeText(KnowledgePackListActivity.this,booleanBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                            }else {

                                Toast.makeText(KnowledgePackListActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });
    }
    private void getKnowledgePackInfo() {
        // Without pack info, the state from the Intent extra (or 0) is kept.
        if (packInfo!=null){
            state=   packInfo.getStatus();
        }
    }

    /**
     * This adapter holds no lists of its own: position i maps to titles[i] and fragmentList[i] of
     * the outer activity.
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            return (Integer) view.getTag();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The check runs only on ACTION_DOWN, so it happens once per gesture, and the event always
        // continues to super afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View view = getCurrentFocus();
            //调用方法判断是否需要隐藏键盘
            if (isShouldHideKeyboard(view, event)) {
                hideKeyboard(view.getWindowToken());

            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isShouldHideKeyboard(View view, MotionEvent event) {
        // Only a focused EditText can trigger hiding; no focus or any other view returns false.
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            boolean isInEditText = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEditText;
        }
        return false;

    }

    private void hideKeyboard(IBinder token) {
        // A null token skips the call, since there is no window to hide input from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
