/*
 * Screen for picking a project template, opened with a sourceId that its page fragments read from
 * this activity's intent. onCreate binds the views and requests the template tree. When a reply
 * arrives, it builds one pager page for creating from an empty template, then one page per
 * returned template, and links a tab-style indicator to the pager. The activity listens on
 * EventBus and closes itself when the project-created event arrives, which
 * ProductProjectCreateEditActivity posts after a successful create. titles and fragmentList are
 * filled in the same order, so tab i always labels page i.
 */
package net.drarorel.okms_hz.team.team.project.create;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.utils.widgets.indicator.BaseIndicatorAdapter;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//产品项目
public class ProductProjectCreateActivity extends MyBaseActivity {

    private MyViewPagerAdapter fragmentPageAdapter;
    private TrackIndicatorView mIndicatorView;
    private ViewPager viewPager;
    /**
     * Shared with MyIndicatorAdapter, which keeps this same list object rather than a copy.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragmentList = new ArrayList<>();

    /**
     * This class never reads the sourceId extra itself; ProductProjectCreateEmptyFragment reads it
     * from this activity's intent.
     */
    public static void startActivity(Context context, String sourceId) {
        Intent intent = new Intent(context, ProductProjectCreateActivity.class);
        intent.putExtra("sourceId", sourceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_project_create);
        /*注册*/
        EventBus.getDefault().register(this);


        baseHeader.setTitle("从模板新建项目");

        viewPager = findViewById(R.id.view_pager);
        mIndicatorView = findViewById(R.id.trackIndicatorView);
        // Runs after both views are bound, because handleChildFragment uses viewPager and
        // mIndicatorView when the reply arrives.
        getTemplateTree();

    }

    /*EventBus 接收参数*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject hzEventBusObject) {
        // Only the exact message posted after a project is created closes this chooser, so the
        // user does not come back to it afterwards; other messages and null events are ignored.
        if (hzEventBusObject != null && hzEventBusObject.msg != null) {
            if (TextUtils.equals(hzEventBusObject.msg, "REFRSH_PROJECT_TEAM_MANNAGE")) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters in onDestroy to pair with the register call in onCreate, so a destroyed
        // activity gets no more events.
        super.onDestroy();
        /*解除注册*/
        EventBus.getDefault().unregister(this);
    }


    // 获取项目模板树
    private void getTemplateTree() {
        // The LiveData observer is bound to this activity's lifecycle, so the reply is delivered
        // only while the activity is active.
        RetrofitUtils.getInstance().createClass(LYDapis.class).getTemplateTree().observe(this, new Observer<BaseBean<List<ProjectTemplateBean>>>() {
            @Override
            public void onChanged(BaseBean<List<ProjectTemplateBean>> response) {
                // A null reply or null content leaves the pager without pages and shows no
                // message.
                if (response != null && response.getContent() != null) {
                    handleChildFragment(response.getContent());
                }
            }
        });
    }

    /**
     * Page 0 is always the empty template, and template i goes to page i + 1; for example, three
     * templates give four titles and four fragments.
     */
    private void handleChildFragment(List<ProjectTemplateBean> dataList) {
        titles.add("空模板");
        fragmentList.add(ProductProjectCreateEmptyFragment.newInstance());
        for (int i = 0; i < dataList.size(); i++) {
            // Concatenating with "" turns a null template name into the text "null" instead of
            // throwing.
            titles.add("" + dataList.get(i).getName());
            fragmentList.add(ProductProjectCreateFragment.newInstance(dataList.get(i)));
        }
        fragmentPageAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to five pages on each side of the current one alive, so with six or fewer pages
        // none are destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);

        MyIndicatorAdapter indicatorAdapter = new MyIndicatorAdapter(this, titles);//titles标题列表
        mIndicatorView.setAdapter(viewPager, indicatorAdapter);
        // 88 matches the 88-pixel width given to the track view in getBottomTrackView.
        mIndicatorView.setBottomTrackWidth(88);
    }


    //在自定义适配器中使用 适配器方法自定义布局
    class MyIndicatorAdapter extends BaseIndicatorAdapter {
        private List<String> mList;
        private Context mContext;

        /**
         * The list is kept by reference, so it must already hold every title when the indicator is
         * attached.
         */
        public MyIndicatorAdapter(Context context, List<String> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /*指示器picker*/
        @Override
        public TextView getView(int position, ViewGroup parent) {
            // Each tab starts in the unselected style; highLightIndicator and restoreIndicator
            // then switch it as the selected page changes.
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
            tv.setTextColor(getOriginTextColor());
            tv.setGravity(Gravity.CENTER);
            tv.setText(mList.get(position));
            return tv;
        }

        @Override
        public void highLightIndicator(View v, int position) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(getChangeTextColor());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getChangeTextSize());
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

        @Override
        public void restoreIndicator(View v, int position) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(getOriginTextColor());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        /**
         * 指示器
         */
        @Override
        public View getBottomTrackView() {
            View v = new View(mContext);
            v.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_bottome_indicator));
            // LinearLayout.LayoutParams takes pixels, so the track is 88 by 8 pixels whatever the
            // screen density.
            v.setLayoutParams(new LinearLayout.LayoutParams(88, 8));
            return v;
        }
    }


    /**
     * Pages are taken from a fixed list of fragment instances instead of being created on demand
     * by getItem.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        private FragmentManager fm;
        private List<BaseFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int pos) {
            return fragments.get(pos);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Removes every page fragment registered under this pager's tags that is no longer in
            // the list, such as one restored after a rotation, then adds the requested one.
            FragmentTransaction trans = fm.beginTransaction();
            for (int i = 0; i < getCount(); i++) {
                // getItemId is not overridden, so it returns the position, and the tag repeats
                // FragmentPagerAdapter's "android:switcher:" + viewId + ":" + id format so
                // fragments it registered can be found.
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);

                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(name);
                if (fragment != null && !fragments.contains(fragment)) {
                    trans.remove(fragment);
                }
            }
            // Commits a separate transaction on each call and returns the fragment object from the
            // list, so the page shown is always the instance held in fragmentList.
            trans.add(container.getId(), getItem(position), makeFragmentName(container.getId(), getItemId(position))).attach(getItem(position)).commit();
            return getItem(position);
        }

        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged call treat each page as removed, so
            // all pages are rebuilt.
            return POSITION_NONE;
        }
    }
}
