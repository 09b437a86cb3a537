/*
 * Shows a two-tab points-detail screen. The static startActivity puts a type string and a team id
 * into the Intent. onCreate sets the layout and calls initView, which reads the extras back, binds
 * the views, picks the header title from the type, and connects a ViewPager of two fragments to a
 * TrackIndicatorView. The inner pager adapter reads the activity's fragmentList and titles
 * directly, so both lists are filled before the adapter is set on the pager.
 */
package net.drarorel.okms_hz.mine.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.home.discuss.adapter.DiscussIndicatorAdapter;
import net.drarorel.okms_hz.mine.integral.fragment.GetIntegralFragment;
import net.drarorel.okms_hz.mine.integral.fragment.UseIntegralFragment;
import net.drarorel.okms_hz.utils.widgets.indicator.TrackIndicatorView;

/**
 * 我的积分明细页面
 */

public class MyIntegralDetailActivity extends MyBaseActivity {

    /**
     * fragmentList and titles are parallel lists: pager position i shows fragmentList.get(i) under
     * the tab titles.get(i), so entries must be added to both in the same order.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    /**
     * Only the value "person" selects the personal header title in initView; any other value
     * selects the team title.
     */
    private String integralType="";
    /**
     * Declared as Serializable because it is read back with getSerializableExtra; the String put
     * by startActivity comes back as that String.
     */
    private Serializable teamId="";

    @BindView(R.id.tb_integral)
    TrackIndicatorView tabLayout;
    @BindView(R.id.vp_integral)
    ViewPager viewPager;
    Unbinder unbinder;

    private MyViewPagerAdapter fragmentPageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_detail);
        initView();
    }

    /**
     * The extra keys written here must match the keys read in initView, or the screen falls back
     * to the team title branch.
     */
    public static void startActivity(Context context, String integralType, String teamId){
        Intent intent=new Intent(context,MyIntegralDetailActivity.class);
        intent.putExtra("integralType",integralType);
        intent.putExtra("teamId",teamId);
        context.startActivity(intent);
    }

    private void initView() {
        if (getIntent()!=null){
            integralType=getIntent().getStringExtra("integralType");
            teamId = getIntent().getSerializableExtra("teamId");

        }
        // Must run before tabLayout and viewPager are used below, because the binding is what
        // assigns those two fields.
        unbinder = ButterKnife.bind(this);
        // For example, "person" gives the personal title, while a value such as "team" or any
        // other string gives the team title.
        if(integralType.equals("person")){
            baseHeader.setTitle("我的积分明细");
        }else{
            baseHeader.setTitle("团队积分明细");
        }

        titles.add("积分赚取");
        titles.add("积分消耗");
        fragmentList.add(new GetIntegralFragment());
        fragmentList.add(new UseIntegralFragment());
        // The adapter is created after both lists are filled, so getCount already returns 2 when
        // the pager first asks for it.
        fragmentPageAdapter=new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPageAdapter);
        DiscussIndicatorAdapter discussIndicatorAdapter=new DiscussIndicatorAdapter(titles,this );
        // The indicator receives the pager after the pager already has its adapter, together with
        // a tab adapter built from the same titles list.
        tabLayout.setAdapter(viewPager,discussIndicatorAdapter);
        tabLayout.setBottomTrackWidth(88);
    }

    /**
     * Serves pages straight from the activity's lists; it keeps no copy, so its page count follows
     * fragmentList.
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
            return (Integer) ((View) object).getTag();
        }

        @Override
        public CharSequence getPageTitle(int in) {
            // The index is the page position, which lines up with the same index in fragmentList.
            return titles.get(in);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

}
