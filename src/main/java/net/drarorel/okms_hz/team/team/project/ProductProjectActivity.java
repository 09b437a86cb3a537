/*
 * Hosts a project screen of three pages (task, data and result) in a ViewPager driven by a tab
 * indicator. The task page comes in two layouts, chosen from a per-user saved preference. A
 * title-bar icon toggles the layout, saves the choice, rebuilds the fragment list in place and
 * swaps itself for the opposite icon. The adapter reports every item as POSITION_NONE and re-adds
 * fragments itself, so a rebuilt list replaces the old pages. Every touch event is also passed to
 * registered listeners before normal dispatch, and the task child fragment's static state is
 * cleared on destroy.
 */
package net.drarorel.okms_hz.team.team.project;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseFragment;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.project.fragment.FragmentProjectData;
import net.drarorel.okms_hz.team.team.project.fragment.FragmentProjectResult;
import net.drarorel.okms_hz.team.team.project.fragment.FragmentProjectTask;
import net.drarorel.okms_hz.team.team.project.fragment.FragmentProjectTaskChild;
import net.drarorel.okms_hz.team.team.project.fragment.TaskViewPager;
import net.drarorel.okms_hz.team.team.project.vertical.FragmentProjectVerticalTask;
import net.drarorel.okms_hz.team.team.team.bean.TeamPageProjectBean;
import net.drarorel.okms_hz.utils.widgets.indicator.BaseIndicatorAdapter;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

//团队项目页面，包括任务、资料、成果三个标签
public class ProductProjectActivity extends MyBaseActivity {
    /**
     * Intent extra key for the project bean. onCreate finishes at once if the bean is missing.
     */
    public static final String TEAM_PROJECT_CHOOSE = "TeamPageProject";
    /**
     * Preference key prefix; the user id is appended, so for user 42 the key is
     * "ProjectTaskVertical42". The value "1" selects the vertical task layout, and anything else
     * selects the default layout.
     */
    public static final String PROJECT_TASK_VERTICAL = "ProjectTaskVertical";

    private TeamPageProjectBean chooseProject;
    private TrackIndicatorView mIndicatorView;
    private TaskViewPager viewPager;
    private MyViewPagerAdapter fragmentPageAdapter;
    /**
     * The adapter holds this same list object, so clearing and refilling it in showVerticalTask
     * changes what the adapter serves.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private boolean isTaskVertical = false;


    public static void startActivity(Context context, TeamPageProjectBean bean) {
        Intent intent = new Intent(context, ProductProjectActivity.class);
        intent.putExtra(TEAM_PROJECT_CHOOSE, bean);
        context.startActivity(intent);
    }

    /**
     * 10 is only the initial capacity, not a limit on listeners.
     */
    private ArrayList<TaskDragTouchListener> onTouchListeners = new ArrayList<TaskDragTouchListener>(10);

    /**
     * dispatchTouchEvent ignores the returned boolean, so a listener cannot consume an event.
     */
    public interface TaskDragTouchListener {
        boolean onTouch(MotionEvent ev);
    }

    /**
     * Icon shown while the vertical layout is active. The flag is set first because
     * showVerticalTask and getHeaderAction both read it; the icon is then replaced by the opposite
     * one.
     */
    BaseTitleBar.Action sacn1 = new BaseTitleBar.ImageAction(R.drawable.stage_scan) {
        @Override
        public void performAction(View view) {
            isTaskVertical = false;
            HZconfig.setPre(ProductProjectActivity.PROJECT_TASK_VERTICAL + HZconfig.getInstance().user.getUserId(), "0");
            showVerticalTask();
            removeHeaderAction();
            baseHeader.addAction(getHeaderAction());
        }
    };

    /**
     * Mirror of sacn1: switches to the vertical layout and saves "1".
     */
    BaseTitleBar.Action sacn2 = new BaseTitleBar.ImageAction(R.drawable.stage_scan_list) {
        @Override
        public void performAction(View view) {
            isTaskVertical = true;
            HZconfig.setPre(ProductProjectActivity.PROJECT_TASK_VERTICAL + HZconfig.getInstance().user.getUserId(), "1");
            showVerticalTask();
            removeHeaderAction();
            baseHeader.addAction(getHeaderAction());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_project);
        if (getIntent() != null)
            chooseProject = (TeamPageProjectBean) getIntent().getSerializableExtra(TEAM_PROJECT_CHOOSE);
        if (chooseProject == null) {
            finish();
            return;
        }
        // With no saved value the default "0" applies, so a first visit uses the non-vertical task
        // page.
        if (TextUtils.equals("1", HZconfig.getPre(ProductProjectActivity.PROJECT_TASK_VERTICAL + HZconfig.getInstance().user.getUserId(), "0")))
            isTaskVertical = true;
        else
            isTaskVertical = false;

        // Concatenating with "" shows a null name as the text "null" rather than failing.
        baseHeader.setTitle(chooseProject.getName() + "");

        viewPager = findViewById(R.id.view_pager);
        mIndicatorView = (TrackIndicatorView) findViewById(R.id.trackIndicatorView);

        if (isTaskVertical) {
            fragmentList.add(FragmentProjectVerticalTask.newInstance(chooseProject));
            fragmentList.add(FragmentProjectData.newInstance(chooseProject));
            fragmentList.add(FragmentProjectResult.newInstance(chooseProject));
        } else {
            fragmentList.add(FragmentProjectTask.newInstance(chooseProject));
            fragmentList.add(FragmentProjectData.newInstance(chooseProject));
            fragmentList.add(FragmentProjectResult.newInstance(chooseProject));
        }

        fragmentPageAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 5 is above the three pages, so every page stays alive offscreen.
        viewPager.setOffscreenPageLimit(5);

        titles.add("任务");
        titles.add("资料");
        titles.add("成果");
        MyIndicatorAdapter mIndicatorAdapter = new MyIndicatorAdapter(this, titles);
        mIndicatorView.setAdapter(viewPager, mIndicatorAdapter);
        // The same 88 as the track view's width in getBottomTrackView.
        mIndicatorView.setBottomTrackWidth(88);

        // Page 0 is current at start, so the layout toggle icon is added now. The page listener
        // keeps it only on the task page.
        baseHeader.addAction(getHeaderAction());


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    baseHeader.addAction(getHeaderAction());
                } else {
                    removeHeaderAction();
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Recreates all three fragments, not just the task page. Because getItemPosition returns
     * POSITION_NONE, notifyDataSetChanged makes the pager drop and re-instantiate every page.
     */
    private void showVerticalTask() {

        fragmentList.clear();
        if (isTaskVertical) {
            fragmentList.add(FragmentProjectVerticalTask.newInstance(chooseProject));
            fragmentList.add(FragmentProjectData.newInstance(chooseProject));
            fragmentList.add(FragmentProjectResult.newInstance(chooseProject));
        } else {
            fragmentList.add(FragmentProjectTask.newInstance(chooseProject));
            fragmentList.add(FragmentProjectData.newInstance(chooseProject));
            fragmentList.add(FragmentProjectResult.newInstance(chooseProject));
        }
        viewPager.getAdapter().notifyDataSetChanged();
    }


    private BaseTitleBar.Action getHeaderAction() {
        return isTaskVertical?sacn1:sacn2;
    }

    /**
     * Removes both icons, so it works whichever one is showing.
     */
    private void removeHeaderAction() {
        baseHeader.removeAction(sacn1);
        baseHeader.removeAction(sacn2);

    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private FragmentManager fm;

        public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;

        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Treating every object as gone forces a full re-instantiation on each
         * notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FragmentTransaction ft = fm.beginTransaction();
            // Removes fragments tagged in the base adapter's format for every position, except
            // those still in the current list. Each tagged fragment must be a BaseFragment or the
            // cast fails.
            for (int i = 0; i < getCount(); i++) {//删除所有
                // The base getItemId returns the position, so tags depend only on the container id
                // and position.
                long itemId = getItemId(i);
                String name = makeFragmentName(container.getId(), itemId);
                BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(name);
                if (fragment != null && !fragments.contains(fragment)) {
                    ft.remove(fragment);
                }
            }
            // The fragment is added with the tag for its position. The commit is scheduled, not run at once.
            ft.add(container.getId(), getItem(position), makeFragmentName(container.getId(), getItemId(position))).attach(getItem(position)).commit(); // 重新添加
            return getItem(position);
        }

        /**
         * For container id C and position 2 this yields "android:switcher:C:2".
         */
        private String makeFragmentName(int viewId, long id) {
            return "android:switcher:" + viewId + ":" + id;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees every touch before the view hierarchy does. Null entries are skipped,
        // and normal dispatch always follows.
        for (TaskDragTouchListener listener : onTouchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(TaskDragTouchListener myTouchListener) {
        // There is no duplicate check, so a listener added twice gets each event twice. unregister
        // removes one occurrence per call.
        onTouchListeners.add(myTouchListener);
    }

    public void unregisterMyOnTouchListener(TaskDragTouchListener myTouchListener) {
        onTouchListeners.remove(myTouchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets two static fields on the task child fragment so they start null the next time it
        // is used.
        FragmentProjectTaskChild.currentTaskStage = null;
        FragmentProjectTaskChild.chooseProject = null;
    }


    /**
     * Builds one TextView per title. The highlight switches to the "change" color and size in
     * bold, and the restore reverts to the "origin" values with normal weight.
     */
    class MyIndicatorAdapter extends BaseIndicatorAdapter {
        private Context mContext;
        private List<String> mList;

        public MyIndicatorAdapter(Context mContext, List<String> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Sizes from the base adapter are applied in dip units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
            textView.setTextColor(getOriginTextColor());
            textView.setGravity(Gravity.CENTER);
            String text = mList.get(position);
            textView.setText(text);
            return textView;
        }

        @Override
        public void highLightIndicator(View view, int position) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(getChangeTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getChangeTextSize());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }

        @Override
        public void restoreIndicator(View view, int position) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(getOriginTextColor());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getOriginTextSize());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        @Override
        public View getBottomTrackView() {
            View view = new View(mContext);
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_bottome_indicator));
            // Raw LayoutParams integers are pixels: an 88 by 8 px bar.
            view.setLayoutParams(new LinearLayout.LayoutParams(88, 8));
            return view;
        }
    }
}
