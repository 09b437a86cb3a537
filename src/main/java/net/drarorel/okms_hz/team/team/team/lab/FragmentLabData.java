/*
 * Shows one of three child fragments in a single container and keeps the tab buttons, a drop-down
 * state label and two top actions in step with the chosen one. The tab buttons and the popup both
 * pass a state from 1 to 3 to showState. showState sets the label, swaps the visible child through
 * switchFragment, and shows the top actions only for state 1. initData must fill the child list
 * and add the first child before any switch, because showFragment indexes that list and
 * switchFragment hides the child held in mTempFragment. Each switch also posts an EventBus event
 * naming this class.
 */
package net.drarorel.okms_hz.team.team.team.lab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.mine.personalpage.AchievementUpLoadActivity;
import net.drarorel.okms_hz.mine.personalpage.achievements.SearchAchievementsActivity;
import net.drarorel.okms_hz.team.team.team.bill.billStateTopPopWindow;
import net.drarorel.okms_hz.team.team.team.fragment.FragmentTeam;
import net.drarorel.okms_hz.team.team.team.lab.data.FragmentLabDataAchievement;
import net.drarorel.okms_hz.team.team.team.lab.data.FragmentLabDataKnowledge;

import org.greenrobot.eventbus.EventBus;

public class FragmentLabData extends FragmentTeam {
    private TextView btnTwo;
    private TextView btnOne;
    private TextView btnThree;
    /**
     * Child fragments in tab order: index 0 is a FragmentLabDataAchievement, and indexes 1 and 2
     * are FragmentLabDataKnowledge set to type 0 and type 1. Only initData fills this list.
     */
    List<FragmentTeam> mFragmentTeamList = new ArrayList<>();
    private Context mContext;
    private LinearLayout mStateLayout;
    private TextView mStateTv;
    private RelativeLayout mainLayout;
    private ImageView mStateImage;
    private billStateTopPopWindow topPopWindow;
    /**
     * Selected tab as 1 to 3, one above its list index. It starts at 1 to match the child that
     * initData shows first, and each new popup is given it.
     */
    private int state = 1;
    private View mllAcademicClaim, mllupLoad;
    /**
     * The child now shown in the container; switchFragment hides it before showing another, so it
     * must be set before the first switch.
     */
    private Fragment mTempFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initView, which reads colors through it. onAttach runs before the view is
        // built, so it is set by then.
        mContext = context;
    }

    @Override
    protected void initView(View view) {
        btnTwo = (TextView) view.findViewById(R.id.btn2);
        btnOne = (TextView) view.findViewById(R.id.btn1);
        btnThree = (TextView) view.findViewById(R.id.btn3);
        // Needs the three buttons found just above. Each listener highlights its own button and
        // then passes 1, 2 or 3 to showState.
        buttonOnClickListner();
        mStateLayout = (LinearLayout) view.findViewById(R.id.bill_manager_main_state_layout);
        View fLineLayout = view.findViewById(R.id.lesson_fragment_linearLayout);
        fLineLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        buttonOnClickListner();
        mllAcademicClaim = view.findViewById(R.id.ll_academic_claim);
        mllAcademicClaim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both top actions pass 2 and the group id, which is read at click time rather
                // than when the view was built.
                SearchAchievementsActivity.startActivity(mActivity, 2, chooseMyGroup.getID());
            }
        });
        mllupLoad = view.findViewById(R.id.ll_upload);
        mllupLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AchievementUpLoadActivity.startActivity(context, 2, chooseMyGroup.getID());
            }
        });

        mStateTv = (TextView) view.findViewById(R.id.bill_manager_main_state_tv);
        mainLayout = (RelativeLayout) view.findViewById(R.id.bill_manager_main_layout);
        mStateImage = (ImageView) view.findViewById(R.id.bill_manager_main_state_img);
        mStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and is given the current state and the three
                // labels in tab order.
                topPopWindow = new billStateTopPopWindow(context, state, "学术成果", "日常积累", "共享资料");
                topPopWindow.setStateSelectListener(new billStateTopPopWindow.stateSelectListener() {
                    @Override
                    public void selectListener(int type) {
                        // A popup choice goes straight to showState, which updates the label,
                        // child and top actions. The tab button highlights stay as they were,
                        // since only the button listeners set them.
                        showState(type);
                    }
                });
                topPopWindow.showAsDropDown(mainLayout, 0, 0, Gravity.TOP);
                // The arrow points up while the popup is open; the dismiss listener below turns it
                // back down.
                mStateImage.setImageResource(R.drawable.icon_billmanage_state_up);
                topPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mStateImage.setImageResource(R.drawable.icon_billmanage_state_down);
                    }
                });
            }
        });
        // Applies the starting state 1, so the top actions are visible on first show.
        showTopBtn();
    }

    @Override
    protected void initData(Context mContext) {
        // The order of these adds fixes the mapping from state to child: state 1 to index 0, state
        // 2 to index 1 and state 3 to index 2.
        mFragmentTeamList.add(
                FragmentLabDataAchievement.getInstance(false));
        FragmentLabDataKnowledge fragmentLabDataKnowledge = new FragmentLabDataKnowledge();
        fragmentLabDataKnowledge.setType(0);
        mFragmentTeamList.add(fragmentLabDataKnowledge);
        FragmentLabDataKnowledge fragmentLabDataKnowledge1 = new FragmentLabDataKnowledge();
        fragmentLabDataKnowledge1.setType(1);
        mFragmentTeamList.add(fragmentLabDataKnowledge1);
        mTempFragment = mFragmentTeamList.get(0);
        // Only the first child is added here; switchFragment adds each of the other two the first
        // time it is chosen.
        getChildFragmentManager().beginTransaction().add(R.id.frame_layout, mTempFragment).commit();
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_lab_data;
    }

    private void buttonOnClickListner() {
        btnTwo.setOnClickListener(view -> {
            selectedTwo();
            showState(2);
        });
        btnOne.setOnClickListener(view -> {
            selectedOne();
            showState(1);
        });
        btnThree.setOnClickListener(view -> {
            selectThree();
            showState(3);
        });
    }

    private void showState(int type) {
        // The popup and the buttons report 1..3, which map to list indices 0..2. Any other value
        // still updates state and hides the top actions but switches no child.
        state = type;
        if (state == 1) {
            mStateTv.setText("学术成果");
            showFragment(0);
        } else if (state == 2) {
            mStateTv.setText("日常积累");
            showFragment(1);
        } else if (state == 3) {
            mStateTv.setText("共享资料");
            showFragment(2);
        }
        // Runs for every state, so the top actions hide whenever the state is not 1.
        showTopBtn();
    }

    private void showFragment(int position) {
        // Throws IndexOutOfBoundsException if called before initData fills the list.
        switchFragment(mFragmentTeamList.get(position));
        // Posted on every call, even when the target is already shown and switchFragment does
        // nothing.
        EventBus.getDefault().post(new HZeventBusObject(825514, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT", getClass().getName()));
    }

    /**
     * Each of the three select methods gives one button its selected background and white text,
     * and resets the other two to unselected backgrounds and the d333333 color.
     */
    private void selectThree() {
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_unselected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_unselected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_selected);
        btnThree.setTextColor(getResources().getColor(R.color.white));
        btnOne.setTextColor(getResources().getColor(R.color.d333333));
        btnTwo.setTextColor(getResources().getColor(R.color.d333333));
    }

    private void selectedTwo() {
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_unselected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_selected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);
        btnTwo.setTextColor(getResources().getColor(R.color.white));
        btnOne.setTextColor(getResources().getColor(R.color.d333333));
        btnThree.setTextColor(getResources().getColor(R.color.d333333));

    }

    private void selectedOne() {
        btnOne.setBackgroundResource(R.drawable.bg_lesson_isplaying_selected);
        btnTwo.setBackgroundResource(R.drawable.bg_lesson_willplaying_unselected);
        btnThree.setBackgroundResource(R.drawable.bg_lesson_backplay_unselected);
        btnOne.setTextColor(getResources().getColor(R.color.white));
        btnTwo.setTextColor(getResources().getColor(R.color.d333333));
        btnThree.setTextColor(getResources().getColor(R.color.d333333));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment targetFragment) {
        // Choosing the child that is already shown commits no transaction.
        if (targetFragment != mTempFragment) {
            // A child not yet in the manager is added on first use; after that it is only hidden
            // and shown, so the three children are not recreated on each switch.
            if (!targetFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().hide(mTempFragment)
                        .add(R.id.frame_layout, targetFragment).commit();
            } else {
                getChildFragmentManager().beginTransaction().hide(mTempFragment)
                        .show(targetFragment).commit();
            }
            // Set after the commit call so that the next switch hides this child.
            mTempFragment = targetFragment;
        }
    }

    private void showTopBtn() {
        // INVISIBLE, unlike GONE, keeps the space of both actions in the layout, so the row does
        // not shift between states.
        mllAcademicClaim.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
        mllupLoad.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
