/*
 * Hosts two pages of hand notes, a newest list and a category list, in a ViewPager with a tab
 * button for each. It also has an add button and a title-bar action that opens the recycle bin.
 * Tab taps and page swipes both go through BtnClicked, which moves the pager, shows the chosen
 * tab's underline, enlarges its text and records the page in flag. The add button reads flag to
 * pick one of two bottom menus; both can open HandNoteEditDialog, and addSort sends its confirmed
 * title to the server. A true reply shows a toast and posts an EventBus message; the activity
 * registers with EventBus on create and unregisters on destroy.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.meetingnote.RecycleBinActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandNoteActivity extends MyBaseActivity {

    private ViewPager viewPager;
    private Button newestBtn;
    private Button sortBtn;
    private ImageView newestBtnLine;
    private ImageView sortBtnLine;
    /**
     * Caches the pages built by HandNoteFragmentAdapter, indexed by page position.
     */
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    /**
     * The order must match the pager pages: index 0 is newestBtn and index 1 is sortBtn, because
     * onPageSelected looks buttons up by page position.
     */
    private ArrayList<Button> btnArrayList = new ArrayList<>();
    private BtnClicked btnClicked;
    private Button addBtn;
    /**
     * The selected tab: 0 is newest, 1 is categories. It decides which add menu the add button
     * opens. The tab buttons and page swipes both set it.
     */
    private int flag = 0;
    /**
     * Event code sent with the message posted after a category is created.
     */
    private static int ADD_HAND_NOTE_MESSAGE = 50010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hand_note);

        // Registering the same subscriber twice makes EventBus throw, so the check skips a second
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("随手记");
        viewPager = findViewById(R.id.hand_note_viewPager);
        newestBtn = findViewById(R.id.hand_note_most_newBtn);
        sortBtn = findViewById(R.id.hand_note_classificationBtn);
        newestBtnLine = findViewById(R.id.hand_note_most_newBtn_line);
        sortBtnLine = findViewById(R.id.hand_note_classificationBtn_line);
        addBtn = findViewById(R.id.hand_note_list_add_btn);
        HandNoteFragmentAdapter adapter = new HandNoteFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A swipe is routed through the same handler as a tab tap by passing the button at that
        // page index. This way the underline, text size and flag follow swipes too; the handler's
        // setCurrentItem then targets the page already shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                btnClicked.onClick(btnArrayList.get(position));
            }
        });
        // Keeps both pages alive, so each fragment's state survives switching tabs.
        viewPager.setOffscreenPageLimit(2);

        btnClicked = new BtnClicked();
        newestBtn.setOnClickListener(btnClicked);
        // Only the first tab starts at the selected size; sortBtn keeps its layout text size until
        // changeBtnStatus sets it to 16.
        newestBtn.setTextSize(20);
        sortBtn.setOnClickListener(btnClicked);

        btnArrayList.add(newestBtn);
        btnArrayList.add(sortBtn);

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag 0 offers a new note and a new category; flag 1 offers only a new category.
                if (flag == 0) {
                    initCreateBottomDialog();
                } else if (flag == 1) {
                    initCreateBottomDialog2();
                }
            }
        });
        baseHeader.addAction(new BaseTitleBar.ImageAction(R.drawable.icon_recycle_bin) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(HandNoteActivity.this, RecycleBinActivity.class);
                intent.putExtra("meetingType", 4);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the two-item menu for the newest tab. The tapped position decides the action, not the
     * items' type fields: 0 opens the note editor and 1 asks for a category name.
     */
    private void initCreateBottomDialog() {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemImg(R.drawable.icon_create_hand_note);
        model1.setItemName("新建随手记");
        model1.setType(0);
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.icon_create_hand_note_sort);
        model2.setItemName("新建分类");
        model2.setType(1);
        list.add(model1);
        list.add(model2);
        BottomListDilog dilog = new BottomListDilog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (position == 0) {
                    // Opens the web editor for a new note: only the user id is filled, and every
                    // other extra is an empty string.
                    Intent intent = new Intent(context, HandNoteWebActivity.class);
                    intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                    intent.putExtra("teamid", "");
                    intent.putExtra("noteid", "");
                    intent.putExtra("title", "");
                    intent.putExtra("parentid", "");
                    intent.putExtra("content", "");

                    startActivity(intent);
                } else if (position == 1) {
                    // Type 0 puts the edit dialog in new-category mode; the cancel callback does
                    // nothing.
                    HandNoteEditDialog dialog = new HandNoteEditDialog(context, 0);
                    dialog.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {

                        @Override
                        public void onPositiveClick(String title) {
                            addSort(title);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    });
                    dialog.show();
                }
            }

        });
        dilog.show();
    }

    /**
     * Single-item menu for the category tab, so position 0 here means a new category.
     */
    private void initCreateBottomDialog2() {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.icon_create_hand_note_sort);
        model2.setItemName("新建分类");
        model2.setType(0);
        list.add(model2);
        BottomListDilog dilog = new BottomListDilog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                if (position == 0) {
                    HandNoteEditDialog dialog = new HandNoteEditDialog(context, 0);
                    dialog.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {

                        @Override
                        public void onPositiveClick(String title) {
                            addSort(title);
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    });
                    dialog.show();

                }
            }

        });
        dilog.show();
    }

    /**
     * Sends a create request for a category. Gson serializes the map to a JSON body with an empty
     * id and parentId, resourceId "-1", type 1, the given title and the current user's id. The
     * reply is observed with this activity as the lifecycle owner.
     */
    private void addSort(String title) {
        Map map = new HashMap();
        map.put("content", "");
        map.put("id", "");
        map.put("parentId", "");//父id
        map.put("resourceId", "-1");//资源id
        map.put("title", title);
        map.put("type", 1);
        map.put("userId", HZconfig.getInstance().user.getUserId());//操作用户id
        Gson gson = new Gson();
        String json = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;" + "charset=UTF-8"), json);
        WHYapis mteamService = RetrofitUtils.getInstance().createClass(WHYapis.class);
        mteamService.updateHandNoteSort(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> baseBean) {
                // A null reply, null content or false content does nothing. Only true shows the
                // success toast and posts the event with code ADD_HAND_NOTE_MESSAGE and tag
                // "ADD_HAND_NOTE_SORT".
                if (baseBean == null) {
                    return;
                }
                if (baseBean.getContent() == null) {
                    return;
                }
                if (baseBean.getContent()) {
                    Toast.makeText(HandNoteActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(ADD_HAND_NOTE_MESSAGE, "ADD_HAND_NOTE_SORT"));
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops holding this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {

    }

    /**
     * Shared by both tab buttons and by the pager's page listener. It switches on the view id, so
     * only those two ids move the pager or change flag.
     */
    class BtnClicked implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.hand_note_most_newBtn:
                    viewPager.setCurrentItem(0);
                    newestBtnLine.setVisibility(View.VISIBLE);
                    sortBtnLine.setVisibility(View.GONE);
                    flag = 0;
                    break;
                case R.id.hand_note_classificationBtn:
                    viewPager.setCurrentItem(1);
                    newestBtnLine.setVisibility(View.GONE);
                    sortBtnLine.setVisibility(View.VISIBLE);
                    flag = 1;
                    break;
            }
            changeBtnStatus((Button) view);
        }

        /**
         * Compares each tab button with equals: the match gets text size 20 and every other tab
         * 16, so one tab looks selected.
         */
        private void changeBtnStatus(Button button) {
            for (Button btn : btnArrayList) {
                if (btn.equals(button))
                    btn.setTextSize(20);
                else
                    btn.setTextSize(16);
            }

        }
    }

    class HandNoteFragmentAdapter extends FragmentPagerAdapter {


        public HandNoteFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the cached page if one exists at index i; otherwise it builds the page and
         * appends it. Appending puts the page at the end of the list rather than at index i, so
         * the cache lines up only when pages are first requested as 0 then 1. For example,
         * getItem(0) on an empty list builds the newest page, which lands at index 0.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            if (fragmentArrayList.size() > i) {
                fragment = fragmentArrayList.get(i);
            } else {
                switch (i) {
                    case 0:
                        fragment = new HandNoteNewestFragment();
                        break;
                    case 1:
                        fragment = new HandNoteSortFragment();
                        break;
                }
                fragmentArrayList.add(fragment);
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two tab buttons.
            return 2;
        }
    }
}
