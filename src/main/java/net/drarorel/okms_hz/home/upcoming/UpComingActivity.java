/*
 * Shows a two-tab to-do screen. A ViewPager holds an UnDealFragment at index 0 and a DealFragment
 * at index 1, and two buttons with underline images act as the tab bar. Button taps and page
 * swipes both go through BtnClicked, which moves the pager, swaps the underline, records flag and
 * enlarges the chosen button's text. A title-bar action posts a clear request for the current
 * user. When the server answers true, it updates the home screen's to-do entry and posts an
 * EventBus event with code 1024.
 */
package net.drarorel.okms_hz.home.upcoming;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.upcoming.fragment.DealFragment;
import net.drarorel.okms_hz.home.upcoming.fragment.UnDealFragment;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class UpComingActivity extends MyBaseActivity {
    protected Button mUnDealBtn;
    protected Button mDealBtn;
    protected ImageView mUnDealLine;
    protected ImageView mDealLine;
    /**
     * Filled lazily by the adapter's getItem, so it stays empty until the pager first asks for a
     * page; afterwards index 0 holds the unDeal fragment and index 1 the deal one.
     */
    protected ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    protected ArrayList<Button> btnArrayList = new ArrayList<>();
    protected ViewPager viewPager;
    protected BtnClicked btnClicked;
    protected BaseTitleBar.ImageAction clearAction;

    protected TextView mUnDealCountTV;

    protected int flag = 0;//0为未处理1为处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_coming);
        initView();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard keeps get(i) from failing when no page has been built yet; once pages exist,
        // the current page's fragment is marked visible again on every start.
        if (fragmentArrayList.size() > 0) {
            int i = viewPager.getCurrentItem();
            Fragment mFragment = fragmentArrayList.get(i);
            mFragment.setUserVisibleHint(true);
        }
    }

    private void initView() {
        baseHeader.setTitle("待办事项");
        mUnDealBtn = (Button) findViewById(R.id.upcoming_list_unDealBtn);
        mDealBtn = (Button) findViewById(R.id.upcoming_list_dealBtn);
        mUnDealLine = (ImageView) findViewById(R.id.upcoming_list_unDealBtn_line);
        mDealLine = (ImageView) findViewById(R.id.upcoming_list_dealBtn_line);
        mUnDealCountTV = (TextView) findViewById(R.id.upcoming_lsit_unDeal_count);

        viewPager = (ViewPager) findViewById(R.id.upcoming_list_viewPager);
        UpComingFragmentAdapter fragmentPagerAdapter = new UpComingFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);
        //缓存数量设置

        btnArrayList.add(mUnDealBtn);
        // Button order must match page order, because the page listener below picks the button by
        // page index.
        btnArrayList.add(mDealBtn);
        btnClicked = new BtnClicked();
        mUnDealBtn.setOnClickListener(btnClicked);
        mDealBtn.setOnClickListener(btnClicked);
        // A swipe selects the tab as its button would.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A button tap therefore runs BtnClicked twice, once directly and once from here.
                // For example, tapping deal calls setCurrentItem(1), which selects page 1 and
                // calls onClick(mDealBtn) again. That second setCurrentItem(1) targets the page
                // already current, which ViewPager ignores, so the chain stops there.
                btnClicked.onClick(btnArrayList.get(position));
            }
        });

        // Each tap on this title-bar icon sends the clear request straight away, with no
        // confirmation step.
        clearAction = new BaseTitleBar.ImageAction(R.drawable.empty) {
            @Override
            public void performAction(View view) {
                clearUnDeals();
            }
        };
        baseHeader.addAction(clearAction);

    }

    private void clearUnDeals() {
        Map<String, String> map = new HashMap<>();
        // HZconfig.getInstance().user must already be set when this runs; the body becomes the
        // JSON object with userId and type "2", sent as UTF-8 JSON.
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("type", "2");
        String postBody = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), postBody);

        LiveData<BaseBean<Boolean>> liveData =
                RetrofitUtils.getInstance().createClass(WHYapis.class).emptyAllUnDeals(requestBody);

        // Using this activity as the lifecycle owner means a reply that arrives while the activity
        // is stopped is held until it starts again, and the observer is removed once the activity
        // is destroyed.
        liveData.observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // A null reply or null content ends here silently; only a content of true triggers
                // the updates below, and false does nothing.
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.getContent() == null) {
                    return;
                }

                if (booleanBaseBean.getContent()) {
                    // Sends HomeDataModel the 待办事项 entry with "0" as its first argument and zero
                    // or empty values for the rest.
                    HomeDataModel.postHomeDataModelToHomeFragment("0", "待办事项", "",
                            0, "", "",
                            0, 0, 0);
                    // Posted on the default EventBus with code 1024 and the tag
                    // FINISH_UPDATE_DEAL_UPCOMING, so any subscriber to HZeventBusObject receives
                    // it.
                    EventBus.getDefault().post(new HZeventBusObject(
                            1024, "FINISH_UPDATE_DEAL_UPCOMING"
                    ));
                }


            }
        });
    }

    /**
     * Shared by both buttons and the page listener. It identifies the tab by view id, and a view
     * with any other id skips the switch but still reaches changeBtnStatus.
     */
    class BtnClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.upcoming_list_dealBtn:
                    viewPager.setCurrentItem(1);
                    mUnDealLine.setVisibility(View.GONE);
                    mDealLine.setVisibility(View.VISIBLE);
                    flag = 1;
                    break;
                case R.id.upcoming_list_unDealBtn:
                    viewPager.setCurrentItem(0);
                    mUnDealLine.setVisibility(View.VISIBLE);
                    mDealLine.setVisibility(View.GONE);
                    flag = 0;
                    break;
                default:
                    break;
            }

            changeBtnStatus((Button) v);
        }

        /**
         * Gives the chosen button a text size of 20 and every other listed button 16; the
         * one-argument setTextSize reads these values as sp.
         */
        private void changeBtnStatus(Button btn) {
            for (Button button : btnArrayList) {
                if (button.equals(btn)) {
                    button.setTextSize(20);
                } else {
                    button.setTextSize(16);
                }
            }


        }

    }

    /**
     * FragmentPagerAdapter keeps the fragments it has added in the FragmentManager, so getItem
     * runs only when the manager has none for that position; this adapter also caches them in
     * fragmentArrayList.
     */
    class UpComingFragmentAdapter extends FragmentPagerAdapter {

        public UpComingFragmentAdapter(FragmentManager fm) {
            super(fm);
            // Calls the activity's setFinishOnTouchOutside, so a touch outside its window does not
            // finish the activity.
            setFinishOnTouchOutside(false);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // New fragments are appended, so the list index matches the position only when page 0
            // is requested before page 1, as happens when the pager starts on page 0.
            if (fragmentArrayList.size() > position) {
                fragment = fragmentArrayList.get(position);
            } else {
                switch (position) {
                    case 0:
                        fragment = new UnDealFragment();
                        break;
                    case 1:
                        fragment = new DealFragment();
                        break;
                }
                fragmentArrayList.add(fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages; getItem builds a fragment only for positions 0 and 1.
            return 2;
        }
    }

}
