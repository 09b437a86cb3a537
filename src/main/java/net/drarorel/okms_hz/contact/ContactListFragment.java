/*
 * Shows a three-page contact screen: a ViewPager whose friend, group and IM-group pages are chosen
 * either by three tab buttons or by swiping. Both routes run BtnClicked, which moves the pager,
 * shows the matching underline, enlarges the chosen button's text and records the tab index in
 * flag. The "+" button reads flag to decide which screen to open. The adapter creates each page
 * fragment once and caches it in fragmentArrayList, which onStart uses to re-send the visible hint
 * to the page on screen.
 */
package net.drarorel.okms_hz.contact;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.contact.widget.newIMGroupFragment;

public class ContactListFragment extends MyBaseFragment {
    /**
     * Event message strings; FriendFragment posts REFRESH_FRIEND_STATE after a fetch and refetches
     * when it receives REFRSH_CONTACT_LIST.
     */
    public static final String REFRESH_FRIEND_STATE = "REFRESH_FRIEND_STATE";
    public static final String REFRESH_APPLY_NUMBER = "REFRESH_APPLY_NUMBER";
    public static final String REFRESH_IM_GROUP = "REFRESH_IM_GROUP";
    public static final String REFRSH_CONTACT_LIST ="REFRSH_CONTACT_LIST";
    protected Button imGroupBtn;
    protected Button contactBtn;
    protected Button groupBtn;
    protected ImageView imGroupBtnLine;
    protected ImageView contactBtnLine;
    protected ImageView groupBtnLine;
    protected Button addBtn;
    protected BtnClicked btnClicked;
    protected ViewPager viewPager;
    protected ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    protected ArrayList<Button> btnArrayList = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 2, set only in BtnClicked; it starts at 0 because the pager
     * opens on page 0.
     */
    protected int flag = 0;

    @Override
    protected int initLayout() {
        return R.layout.fragment_contact_list;
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.contact_list_viewPager);
        ContactFragmentAdapter adapter = new ContactFragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every page fragment alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(3);
        contactBtn = view.findViewById(R.id.contact_list_friendBtn);
        groupBtn = view.findViewById(R.id.contact_list_groupBtn);
        imGroupBtn = view.findViewById(R.id.contact_list_im_groupBtn);
        btnClicked = new BtnClicked();
        contactBtn.setOnClickListener(btnClicked);
        // Matches the size changeBtnStatus gives a selected button, since the friend tab is shown
        // first without any click.
        contactBtn.setTextSize(20);
        groupBtn.setOnClickListener(btnClicked);
        imGroupBtn.setOnClickListener(btnClicked);
        contactBtnLine = view.findViewById(R.id.contact_list_friendBtn_line);
        groupBtnLine = view.findViewById(R.id.contact_list_groupBtn_line);
        imGroupBtnLine = view.findViewById(R.id.contact_list_im_groupBtn_line);
        addBtn = view.findViewById(R.id.contact_list_add_btn);
        // The order must match page positions 0, 1, 2, because onPageSelected looks up the button
        // by page index.
        btnArrayList.add(contactBtn);
        btnArrayList.add(groupBtn);
        btnArrayList.add(imGroupBtn);
        // A swipe selects the tab as its button would, so flag and the "+" action follow the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnClicked.onClick(btnArrayList.get(position));
            }
        });
    }

    @Override
    protected void initData(Context context) {
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab 1 has no action here; its tab hides the button anyway.
                if (flag == 0) {
                    startActivity(new Intent(ContactListFragment.this.context, AddNewFriendActivity.class));
                } else if(flag == 2){
                    Intent intent = new Intent(ContactListFragment.this.context, CreateNewGroupActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The list is empty until the adapter has built pages. Re-sending the hint lets the shown
        // page react, for example FriendFragment refetching once its adapter exists.
        if (fragmentArrayList.size() > 0){
            int curr_index = viewPager.getCurrentItem();
            fragmentArrayList.get(curr_index).setUserVisibleHint(true);
        }
    }

    class BtnClicked implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Only the three tab buttons use this listener, so any other id only resizes the
            // buttons.
            switch (view.getId()) {
                case R.id.contact_list_friendBtn:
                    viewPager.setCurrentItem(0);
                    contactBtnLine.setVisibility(View.VISIBLE);
                    groupBtnLine.setVisibility(View.GONE);
                    imGroupBtnLine.setVisibility(View.GONE);
                    addBtn.setVisibility(View.VISIBLE);
                    flag = 0;
                    break;
                case R.id.contact_list_groupBtn:
                    viewPager.setCurrentItem(1);
                    contactBtnLine.setVisibility(View.GONE);
                    groupBtnLine.setVisibility(View.VISIBLE);
                    imGroupBtnLine.setVisibility(View.GONE);
                    addBtn.setVisibility(View.GONE);
                    flag = 1;
                    break;
                case R.id.contact_list_im_groupBtn:
                    viewPager.setCurrentItem(2);
                    contactBtnLine.setVisibility(View.GONE);
                    groupBtnLine.setVisibility(View.GONE);
                    imGroupBtnLine.setVisibility(View.VISIBLE);
                    addBtn.setVisibility(View.VISIBLE);
                    flag = 2;
                    break;
            }
            // Runs after the switch so the clicked button keeps size 20 and the others drop to 16.
            changeBtnStatus((Button) view);
        }

        private void changeBtnStatus(Button view) {
            for (Button item : btnArrayList) {
                if (item.equals(view)) {
                    item.setTextSize(20);
                } else {
                    item.setTextSize(16);
                }
            }
        }
    }



    class ContactFragmentAdapter extends FragmentPagerAdapter {

        public ContactFragmentAdapter(FragmentManager fm) {
            super(fm);
            // Stops the host activity from finishing when the user touches outside it.
            getActivity().setFinishOnTouchOutside(false);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // A position already in the list returns the cached fragment. Otherwise a new one is
            // appended, so list index equals page position only while pages are first requested in
            // order, as with positions 0, 1 and 2 in turn.
            if (fragmentArrayList.size() > position) {
                fragment = fragmentArrayList.get(position);
            } else {
                switch (position) {
                    case 0:
                        fragment = new FriendFragment();
                        break;
                    case 1:
                        fragment = new GroupFragment();
                        break;
                    case 2:
                        fragment = new newIMGroupFragment();
                        break;
                }
                fragmentArrayList.add(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tab buttons and the cases in getItem.
            return 3;
        }
    }
}
