/*
 * Hosts the discovery screen's tab strip and pager, with one child fragment per tab title.
 * Candidate pages are put into fragmentMap under their tab title. The title list from HZconfig
 * then decides which of them appear and in what order, filling the parallel titles and
 * fragmentList that the pager adapter reads. The knowledge-pack page is included only when the
 * user has project groups. The pager is built on first visibility or from a groups response
 * requested by an EventBus message, and that response rebuilds every page whenever the
 * knowledge-pack page must be added or removed.
 */
package net.drarorel.okms_hz.find;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.find.knowledgepack.KnowledgePackFragment;
import net.drarorel.okms_hz.find.learned.LearnedFragment;
import net.drarorel.okms_hz.find.team.FindTeamFragment;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussIndicatorAdapter;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPageFragment extends MyBaseFragment {

    private Context mContext;
    private TrackIndicatorView tabLayout;
    private ViewPager viewPager;
    private MyViewPagerAdapter fragmentPageAdapter;
    /**
     * fragmentList and titles are index-aligned: entry i of each describes the same tab, and both
     * are filled only by walking the configured title list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Set only by a groups response with non-null content; while it is null or empty, a build from
     * setUserVisibleHint leaves out the knowledge-pack page.
     */
    private List<MyGroupsBean> myGroupsBeanList;
    /**
     * Maps each tab title to its page; a configured title with no entry here gets no tab.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<>();

    public FindPageFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // EventBus rejects registering the same subscriber twice, and onAttach can run again for a
        // reattached fragment, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View rootView) {
        tabLayout = (TrackIndicatorView) rootView.findViewById(R.id.tb_findPage);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_findPage);
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Builds the pages only when the fragment becomes visible with no pages yet; a build
        // already done by a groups response makes this a no-op.
        if (isVisibleToUser && fragmentList.size() == 0) {
            fragmentMap.put("文献", new FindDocumentFragment());
            fragmentMap.put("团队", new FindTeamFragment());
            fragmentMap.put("学者", new LearnedFragment());
            if (myGroupsBeanList != null && myGroupsBeanList.size() > 0) {
                fragmentMap.put("知识包", new KnowledgePackFragment());
            }
            fragmentMap.put("课程", new FindLessonFragment());


            List<String> findPageTitleList = HZconfig.getInstance().getFindPageTitleList();
            if (findPageTitleList != null && findPageTitleList.size() > 0) {
                // The visible count comes from the map, not the filtered list; e.g. five map
                // entries with only four of those titles configured still passes five.
                tabLayout.setVisibleNum(fragmentMap.size());
                // Iteration follows the configured list, so tab order is set by the configuration,
                // not by the map, whose order a HashMap does not keep.
                for (int i = 0; i < findPageTitleList.size(); i++) {
                    String s = findPageTitleList.get(i);
                    if (fragmentMap.containsKey(s)) {
                        titles.add(s);
                        fragmentList.add(fragmentMap.get(s));
                    }
                }
            }

            fragmentPageAdapter = new MyViewPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(fragmentPageAdapter);

            DiscussIndicatorAdapter discussIndicatorAdapter = new DiscussIndicatorAdapter(titles, mContext);
            tabLayout.setAdapter(viewPager, discussIndicatorAdapter);
            tabLayout.setBottomTrackWidth(88);
            discussIndicatorAdapter.setOnItemChooseListener(new DiscussIndicatorAdapter.OnItemChooseListener() {
                @Override
                public void onItemChoose(final int pos) {
                    // After a tab tap, waits 500 ms and, if that tab is still the current page and
                    // within range, marks its fragment visible, so a page that never got the hint
                    // from the pager still starts its first load.
                    getMyHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (viewPager != null && pos == viewPager.getCurrentItem() && fragmentList != null && pos >= 0 && pos < fragmentList.size()) {
                                if (!fragmentList.get(pos).getUserVisibleHint())
                                    fragmentList.get(pos).setUserVisibleHint(true);
                            }

                        }
                    }, 500);
                }
            });
            // Keeping all pages within the offscreen limit stops the pager from destroying pages
            // and their loaded lists when the user moves away.
            viewPager.setOffscreenPageLimit(fragmentList.size());

        }
    }

    public static FindPageFragment newInstance() {

        FindPageFragment findPageFragment = new FindPageFragment();

        return findPageFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        if (eventBusObject != null && eventBusObject.msg != null) {
            // Only the group-refresh message is handled; any other message text is ignored.
            if (TextUtils.equals(eventBusObject.msg, "REFRSH_PROJECT_GROUPS")) {
                getMyGroups();
            }
        }

    }

    /**
     * 获取我的项目组
     */
    private void getMyGroups() {
        String userId = HZconfig.getInstance().user.getUserId();
        LiveData<BaseBean<List<MyGroupsBean>>> myGroups = RetrofitUtils.getInstance().createClass(LYDapis.class).getMyGroups(userId);

        // observeForever is not tied to this fragment's lifecycle, so the callback can run after
        // the host activity is gone; see the activity checks below and in setFragments.
        myGroups.observeForever(new Observer<BaseBean<List<MyGroupsBean>>>() {
            @Override
            public void onChanged(BaseBean<List<MyGroupsBean>> listBaseBean) {
                if (listBaseBean != null && listBaseBean.getContent() != null) {
                    // A null or content-less response keeps the previous groups list, yet the
                    // decisions below read the response itself, so it then counts as having no
                    // groups.
                    myGroupsBeanList = listBaseBean.getContent();
                }

                // With no pages yet, builds them as setUserVisibleHint does, except that the
                // knowledge-pack decision uses this response.
                if (fragmentList.size() == 0) {
                    fragmentMap.put("文献", new FindDocumentFragment());
                    fragmentMap.put("团队", new FindTeamFragment());
                    fragmentMap.put("学者", new LearnedFragment());


                    if (listBaseBean != null && listBaseBean.getContent() != null && listBaseBean.getContent().size() > 0) {
                        fragmentMap.put("知识包", new KnowledgePackFragment());
                    }

                    fragmentMap.put("课程", new FindLessonFragment());


                    List<String> findPageTitleList = HZconfig.getInstance().getFindPageTitleList();
                    if (findPageTitleList != null && findPageTitleList.size() > 0) {
                        tabLayout.setVisibleNum(fragmentMap.size());
                        for (int i = 0; i < findPageTitleList.size(); i++) {
                            String s = findPageTitleList.get(i);
                            if (fragmentMap.containsKey(s)) {
                                titles.add(s);
                                fragmentList.add(fragmentMap.get(s));
                            }
                        }
                    }

                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    fragmentPageAdapter = new MyViewPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(fragmentPageAdapter);

                    DiscussIndicatorAdapter discussIndicatorAdapter = new DiscussIndicatorAdapter(titles, mContext);

                    tabLayout.setAdapter(viewPager, discussIndicatorAdapter);
                    tabLayout.setBottomTrackWidth(88);
                    discussIndicatorAdapter.setOnItemChooseListener(new DiscussIndicatorAdapter.OnItemChooseListener() {
                        @Override
                        public void onItemChoose(final int pos) {
                            getMyHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (viewPager != null && pos == viewPager.getCurrentItem() && fragmentList != null && pos >= 0 && pos < fragmentList.size()) {
                                        if (!fragmentList.get(pos).getUserVisibleHint())
                                            fragmentList.get(pos).setUserVisibleHint(true);
                                    }

                                }
                            }, 500);


                        }
                    });
                    viewPager.setOffscreenPageLimit(fragmentList.size());
                } else {
                    // With pages already built, rebuilds only when the knowledge-pack page's
                    // presence no longer matches the response; e.g. pages built without it plus a
                    // response with two groups rebuilds all five candidates, while a second such
                    // response changes nothing.
                    if (listBaseBean != null && listBaseBean.getContent() != null && listBaseBean.getContent().size() > 0) {
                        if (!fragmentMap.containsKey("知识包")) {
                            fragmentMap.clear();
                            fragmentList.clear();
                            titles.clear();
                            fragmentMap.put("文献", new FindDocumentFragment());
                            fragmentMap.put("团队", new FindTeamFragment());
                            fragmentMap.put("学者", new LearnedFragment());
                            fragmentMap.put("知识包", new KnowledgePackFragment());
                            fragmentMap.put("课程", new FindLessonFragment());
                            setFragments();
                        }
                    } else {
                        // An empty or missing groups response removes the knowledge-pack page the
                        // same way, with fresh instances of the other four pages.
                        if (fragmentMap.containsKey("知识包")) {
                            fragmentMap.clear();
                            fragmentList.clear();
                            titles.clear();
                            fragmentMap.put("文献", new FindDocumentFragment());
                            fragmentMap.put("团队", new FindTeamFragment());
                            fragmentMap.put("学者", new LearnedFragment());
                            fragmentMap.put("课程", new FindLessonFragment());
                            setFragments();
                        }

                    }

                }

            }
        });


    }

    /**
     * Expects fragmentMap to hold the new candidate pages and titles and fragmentList to be empty,
     * as getMyGroups leaves them; it refills the lists and attaches a new adapter and indicator.
     */
    private void setFragments() {

        List<String> findPageTitleList = HZconfig.getInstance().getFindPageTitleList();
        if (findPageTitleList != null && findPageTitleList.size() > 0) {
            tabLayout.setVisibleNum(fragmentMap.size());
            for (int i = 0; i < findPageTitleList.size(); i++) {
                String s = findPageTitleList.get(i);
                if (fragmentMap.containsKey(s)) {
                    titles.add(s);
                    fragmentList.add(fragmentMap.get(s));
                }
            }
        }
        if (fragmentPageAdapter != null) {
            fragmentPageAdapter = null;
        }
        // As in the first build, only the adapter and indicator setup is skipped when the activity
        // is gone: a detached fragment has no child fragment manager.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // A new adapter, together with getItemPosition returning POSITION_NONE, makes the pager
        // drop the old page fragments and ask for the new ones.
        fragmentPageAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentPageAdapter);
        fragmentPageAdapter.notifyDataSetChanged();
        DiscussIndicatorAdapter discussIndicatorAdapter = new DiscussIndicatorAdapter(titles, mContext);

        tabLayout.setAdapter(viewPager, discussIndicatorAdapter);
        tabLayout.setBottomTrackWidth(88);
        discussIndicatorAdapter.setOnItemChooseListener(new DiscussIndicatorAdapter.OnItemChooseListener() {
            @Override
            public void onItemChoose(final int pos) {
                getMyHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (viewPager != null && pos == viewPager.getCurrentItem() && fragmentList != null && pos >= 0 && pos < fragmentList.size()) {
                            if (!fragmentList.get(pos).getUserVisibleHint())
                                fragmentList.get(pos).setUserVisibleHint(true);
                        }

                    }
                }, 500);
            }
        });
        // Raised to the new page count so every rebuilt page stays alive.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }


    /**
     * Reads the outer fragmentList and titles directly, so its count and pages follow those lists
     * at call time; ViewPager expects notifyDataSetChanged after the count changes.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by pager position, relying on titles staying aligned with
            // fragmentList.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // pages are recreated on every notifyDataSetChanged
            return POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, so a destroyed fragment no longer receives
        // group-refresh messages.
        EventBus.getDefault().unregister(this);
    }
}
