/*
 * Shows chat history in three tabs (all, images and files), each a fragment in a ViewPager with a
 * scaling tab strip. initView builds the fragments once and keeps them in fragmentList, which the
 * adapter serves by position, while titles gives the tab labels in the same order. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, taking ChatEventBus events on
 * the main thread.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingScaleTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.fragment.ChatAllHistoryIIFragment;
import net.drarorel.okms_hz.chat.chat.fragment.ChatFileHistoryFragment;
import net.drarorel.okms_hz.chat.chat.fragment.ChatImgHistoryFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天记录页面
 */
public class NewRabbitChatHistoryActivity extends MyBaseActivity {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager viewPager;
    private MyViewPagerAdapter fragmentPageAdapter;
    private SlidingScaleTabLayout tabLayout;
    /**
     * Read from the frindName intent extra.
     */
    private String frindName;
    /**
     * Must keep the same order and count as fragmentList, since getPageTitle indexes it by the
     * same position.
     */
    private String[] titles = {"全部", "图片", "文件",};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rabbitchat_history_layout);
        // Must be paired with the unregister in onDestroy, or the default bus keeps a reference to
        // this activity.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {

        baseHeader.setTitle("聊天记录");
        frindName = getIntent().getStringExtra("frindName");
        tabLayout = findViewById(R.id.tb_findPage);
        viewPager = findViewById(R.id.vp_findPage);
        fragmentList.add(new ChatAllHistoryIIFragment());
        fragmentList.add(new ChatImgHistoryFragment());
        fragmentList.add(new ChatFileHistoryFragment());
        fragmentPageAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentPageAdapter);
        viewPager.setCurrentItem(0);
        // With only three pages, a limit of 3 keeps every tab's fragment alive while switching.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip reads its titles from the pager's adapter, so the adapter must be set
        // first.
        tabLayout.setViewPager(viewPager);
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {
        MyViewPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return (Integer) ((View) object).getTag();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChatEventBus event) {
    }
}
