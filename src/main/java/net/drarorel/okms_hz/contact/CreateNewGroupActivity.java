package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.socketchat.SocketChatMannager;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.SelectMemberDate;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.contact.widget.ContactComparator;
import net.drarorel.okms_hz.contact.widget.LetterView;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateNewGroupActivity extends MyBaseActivity {
    /**
     * Row type codes returned by SelectMemberDate.getType() and used as RecyclerView view types.
     * Any value other than FRIEND_ITEM_NORMAL is inflated as a letter header row.
     */
    private static int FRIEND_ITEM_NORMAL = 1;
    private static int FRIEND_ITEM_LETTER = 2;

    protected RefreshLayout refreshLayout;

    private BaseTitleBar.TextAction completeAction;

    private RecyclerView selectedRecycler, membersRecycler;
    /*全部成员列表*/
    private ArrayList<SelectMemberDate> allMemberslist = new ArrayList<>();
    /*已选择成员列表*/
    private ArrayList<SelectMemberDate> selectedMemberslist = new ArrayList<>();
    /*查询到的成员显示*/
    private ArrayList<SelectMemberDate> resultList = new ArrayList<>();

    private MembersAdapter allMembersAdapter;
    private SelectMembersAdapter selectedAdapter;
    private LinearLayoutManager memberslayoutManager;

    private LetterView letterView;

    private LinearLayout letterViewLayout, selectedLayout;
    private EditText searchEdit;
    private ImageButton stopSearch;
    private CheckBox selectAll;

    private ArrayList<String> characterList = new ArrayList<>();
    private int pageNo = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        // The guard avoids a second registration, which EventBus rejects with an exception, if
        // this code runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("新建讨论组");
        completeAction = new BaseTitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // The group name is the current user's name followed by the first two picked
                // members. For example, with own name "A" and picks B, C, D, names becomes
                // "A,B,C," and the trailing comma is cut off to give "A,B,C". If both the real
                // name and the user name are empty, only the two picked names are used.
                String names = "";
                String members = "";
                if(!HZconfig.getInstance().user.getRealName().isEmpty()){
                    names = HZconfig.getInstance().user.getRealName()+",";
                }else{
                    if(!HZconfig.getInstance().user.getUserName().isEmpty()){
                        names = HZconfig.getInstance().user.getUserName()+",";
                    }
                }
                // Members are joined as user IDs, each ending in ";". For example, IDs 7 and 9
                // give "7;9;", and the last separator is sent as it is.
                for (SelectMemberDate date : selectedMemberslist) {
                    members = members + date.getmUserID() + ";";
                }
                // At least two picks are needed, because with the creator that makes three people,
                // as the toast says.
                if (selectedMemberslist.size() >= 2) {
                    for (int i = 0; i < 2; i++) {
                        names = names + selectedMemberslist.get(i).getmName() + ",";
                    }
                    // After two picks, names always ends with ",", so substring removes exactly
                    // that last character.
                    if(names.length() > 2){
                        String groupName = names.substring(0, names.length() - 1);
                        create(members, groupName);
                    }else{
                        Toast.makeText(CreateNewGroupActivity.this, "请选择成员", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(CreateNewGroupActivity.this, "讨论组人数不能少于3人", Toast.LENGTH_SHORT).show();
                }

            }
        };
        baseHeader.addAction(completeAction);


        selectedRecycler = findViewById(R.id.recycle_create_group_selected_member);
        LinearLayoutManager selectedlayoutManager = new LinearLayoutManager(this);
        selectedlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(selectedlayoutManager);
        // The selected strip is built once and reads selectedMemberslist directly, so later
        // changes only need notifyDataSetChanged.
        if (selectedAdapter == null) {
            selectedAdapter = new SelectMembersAdapter(this);
            selectedAdapter.setHasStableIds(false);
            selectedRecycler.setAdapter(selectedAdapter);
        }

        membersRecycler = findViewById(R.id.recycle_create_group_member);

        memberslayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        membersRecycler.setLayoutManager(memberslayoutManager);

        selectAll = findViewById(R.id.check_create_group_selectAll);
        letterViewLayout = findViewById(R.id.create_group_letter_view);

        searchEdit = findViewById(R.id.create_group_searchText);
        stopSearch = findViewById(R.id.icon_create_group_cancle_search);
        refreshLayout = findViewById(R.id.create_group_member_refreshLayout);
        selectedLayout = findViewById(R.id.recycle_create_group_selected_member_layout);
        /*加载成员*/
        initMemberList();
        initDate();
        initSearch();

    }

    /*加载Recyclerview*/
    private void initDate() {
        // initDate can run again after a reload, so the letter index, the display rows and the old
        // LetterView are cleared first to avoid duplicate headers.
        characterList.clear();
        resultList.clear();
        letterViewLayout.removeAllViews();
        if (allMemberslist.size() > 0) {
            Log.d("NewFriendFragment", "listFriends: " + allMemberslist.size());
            handleMembers();
            // The adapter is created only once. Later runs only refill resultList, which this
            // adapter already holds.
            if (allMembersAdapter == null) {
                allMembersAdapter = new MembersAdapter(CreateNewGroupActivity.this, resultList);
                allMembersAdapter.setHasStableIds(false);
                allMembersAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectMemberDate date, boolean isSelcet) {
                        // A member is added only if no entry with the same user ID exists, so
                        // clicking an already-selected row twice cannot duplicate it.
                        if (isSelcet) {
                            boolean isHave = false;
                            for (int i = 0; i < selectedMemberslist.size(); i++) {
                                if (selectedMemberslist.get(i).getmUserID().equals(date.getmUserID())) {
                                    isHave = true;
                                    break;
                                }
                            }
                            if (!isHave) {
                                selectedMemberslist.add(date);
                            }
                        } else {
                            // Removal is by user ID and stops at the first match, which is the
                            // only one because adds are deduplicated.
                            for (int i = 0; i < selectedMemberslist.size(); i++) {
                                if (selectedMemberslist.get(i).getmUserID().equals(date.getmUserID())) {
                                    selectedMemberslist.remove(selectedMemberslist.get(i));
                                    break;
                                }
                            }
                        }
                        selectedAdapter.notifyDataSetChanged();
                        if (selectedMemberslist.size() > 0) {
                            selectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectedLayout.setVisibility(View.GONE);
                        }
                        // Any deselection clears "select all". When picks and members are equal in
                        // count, the box is left as it is.
                        if(selectedMemberslist.size() < allMemberslist.size()){
                            selectAll.setChecked(false);
                        }
                    }
                });
                membersRecycler.setAdapter(allMembersAdapter);

                membersRecycler.setItemViewCacheSize(-1);
            }
            allMembersAdapter.notifyDataSetChanged();

            /*头部字母导航 begin*/
            letterView = new LetterView(CreateNewGroupActivity.this, characterList, null);

            letterViewLayout.addView(letterView);

            letterView.setCharacterListener(new LetterView.CharacterClickListener() {
                @Override
                public void clickCharacter(String character) {
                    // getScrollPosition returns -1 for a letter with no header row.
                    memberslayoutManager.scrollToPositionWithOffset(allMembersAdapter.getScrollPosition(character), 0);
                }

                @Override
                public void clickArrow() {
                    memberslayoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
        }


        selectedAdapter.setmListener(new SelectedOnItemClickListener() {
            @Override
            public void selectedOnItemClick(SelectMemberDate date, boolean isChecked) {
                // Removing a chip must also clear the checked flag on the matching member.
                // Otherwise the main list would still show the member as ticked.
                for (int i = 0; i < selectedMemberslist.size(); i++) {
                    if (selectedMemberslist.get(i).getmUserID().equals(date.getmUserID())) {
                        selectedMemberslist.remove(selectedMemberslist.get(i));
                        break;
                    }

                }

                // The flag is cleared on the allMemberslist entry, which is the same object shown
                // in resultList, so the main list shows the change after notify.
                for (int i = 0; i < allMemberslist.size(); i++) {
                    if (allMemberslist.get(i).getmUserID().equals(date.getmUserID())) {
                        allMemberslist.get(i).setCheckSelected(false);
                        break;
                    }
                }

                selectedAdapter.notifyDataSetChanged();
                allMembersAdapter.notifyDataSetChanged();
                if (selectedMemberslist.size() > 0) {
                    selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedLayout.setVisibility(View.GONE);
                }
                if(selectedMemberslist.size() < allMemberslist.size()){
                    selectAll.setChecked(false);
                }
            }
        });

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.widget.CheckBox ck = (android.widget.CheckBox) v;
                Log.d("CheckBox", "onClick: isSelected " + ck.isChecked());
                if (ck.isChecked()) {
                    // Select-all copies every member, replacing any partial selection. The checked
                    // flag is set on every row in resultList, letter headers included.
                    selectedMemberslist.clear();
                    selectedMemberslist.addAll(allMemberslist);
                    for (int i = 0; i < resultList.size(); i++) {
                        resultList.get(i).setCheckSelected(true);
                    }

                } else {
                    selectedMemberslist.clear();
                    for (int i = 0; i < resultList.size(); i++) {
                        resultList.get(i).setCheckSelected(false);
                    }
                }
                selectedAdapter.notifyDataSetChanged();
                // The members adapter is null when the member list was empty at initDate time.
                if (allMembersAdapter != null) {
                    allMembersAdapter.notifyDataSetChanged();
                }

                if (selectedMemberslist.size() > 0) {
                    selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    selectedLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    /*处理成员列表 排列*/
    private void handleMembers() {
        // Names are keyed by their pinyin spelling, so Chinese names can be sorted and grouped by
        // Latin initials.
        List<String> mContactList = new ArrayList<>();
        Map<String, SelectMemberDate> mContactMap = new HashMap<>();
        for (int i = 0; i < allMemberslist.size(); i++) {
            // The position after "\u0001" keeps members whose names give the same pinyin apart.
            String name_py = Pinyin.toPinyin(allMemberslist.get(i).getmName(), "") + "\u0001" + i;

            mContactMap.put(name_py, allMemberslist.get(i));
            mContactList.add(name_py);

        }

        Log.d("NewFriendFragment", "mContactList " + mContactList.size());

        // 将联系人进行排序(按照拼音 a-z 的顺序)
        Collections.sort(mContactList, new ContactComparator());

        for (int i = 0; i < mContactList.size(); i++) {
            String name = mContactList.get(i);
            String character = "";
            if (!name.isEmpty()) {
                // The first letter is upper-cased with the ENGLISH locale so the result does not
                // depend on the device language.
                character = name.charAt(0) + "";
                character = character.toUpperCase(java.util.Locale.ENGLISH);
            }

            // 如果首字母在字母列表中还不存在
            Log.d("NewFriendFragment", "name: " + name + " character: " + character);
            if (!characterList.contains(character)) {
                // For a one-character string, hashCode() equals the char value, so 65..90 means
                // 'A'..'Z'. An empty name gives "" with hash 0, and any other first character goes
                // under the single "#" group.
                if (character.hashCode() >= 65 && character.hashCode() <= 90) {
                    characterList.add(character);
                    // Header rows store the letter in the name field. getScrollPosition finds them
                    // by comparing that name with the letter.
                    resultList.add(new SelectMemberDate("", "", character, "", false, FRIEND_ITEM_LETTER));
                } else {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new SelectMemberDate("", "", "#", "", false, FRIEND_ITEM_LETTER));
                    }
                }
            }
            //添加联系人
            if (mContactMap.get(name) != null) {
                resultList.add(mContactMap.get(name));
            }
            Log.d("NewFriendFragment", "resultList: item: " + resultList.get(i).getmName());
        }
        Log.d("NewFriendFragment", "resultList: " + resultList.size());
    }

    private void initSearch() {


        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = searchEdit.getText().toString();
                    if (search.length() > 0) {
                        searchPeron(search);
                    } else {
                        Toast.makeText(CreateNewGroupActivity.this, "请先输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the keyboard keep its default handling of the search
                // action.
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String search = s.toString();
                if (search.length() > 0) {
                    searchPeron(search);
                } else {
                    // Clearing the text shows the full sorted list again.
                    letterViewLayout.setVisibility(View.VISIBLE);
                    if (allMembersAdapter != null) {
                        allMembersAdapter.setNewArrlist(resultList);
                    }
                }
            }
        });

        stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                searchEdit.clearFocus();

                // The letter bar is shown only for the full list. Its positions index resultList,
                // not search results.
                letterViewLayout.setVisibility(View.VISIBLE);
                if (allMembersAdapter != null) {
                    allMembersAdapter.setNewArrlist(resultList);
                }
            }
        });
    }


    private void searchPeron(String name) {
        ArrayList<SelectMemberDate> searchList = new ArrayList<>();
        // The search is a case-sensitive substring match on the display name, and it scans the
        // full sorted list, header rows included.
        for (int i = 0; i < resultList.size(); i++) {
            SelectMemberDate date = resultList.get(i);
            if (date.getmName().contains(name)) {
                searchList.add(date);
            }
        }

        // The letter bar is hidden because its scroll positions do not match the filtered list.
        letterViewLayout.setVisibility(View.GONE);
        if (allMembersAdapter != null) {
            allMembersAdapter.setNewArrlist(searchList);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        // The screen closes only on the "FINISH_CREATE_GROUP" message. Null events and null
        // messages are ignored.
        if (eventBusObject == null || eventBusObject.msg == null) {
            return;
        }
        if (TextUtils.equals(eventBusObject.msg, "FINISH_CREATE_GROUP")) {
            finish();
        }
    }

    class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<SelectMemberDate> membersArrayList;

        private OnItemClickListener mOnItemClickListener;

        public MembersAdapter(Context context, ArrayList<SelectMemberDate> list) {
            mInflater = LayoutInflater.from(context);
            membersArrayList = list;
        }

        /**
         * This swaps the list being shown without copying it, then redraws every row.
         */
        public void setNewArrlist(ArrayList<SelectMemberDate> list) {
            membersArrayList = list;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FRIEND_ITEM_NORMAL) {
                View holder = mInflater.inflate(R.layout.adapter_item_create_group, parent, false);
                return new FriendHolder(holder);
            } else {
                View holder = mInflater.inflate(R.layout.item_idx_letter, parent, false);
                return new CharacterHolder(holder);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The click listener captures the bind-time position. Every list swap calls
            // notifyDataSetChanged, which rebinds rows so the captured position stays current.
            if (holder instanceof FriendHolder) {
                ((FriendHolder) holder).bind(membersArrayList.get(position));
                if (mOnItemClickListener != null) {
                    ((FriendHolder) holder).mSelectedBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.widget.CheckBox ck = (android.widget.CheckBox) v;
                            // The checked flag is written onto the shared member object before the
                            // callback, so the selected list and the main list agree.
                            if (ck.isChecked()) {
                                membersArrayList.get(position).setCheckSelected(true);
                                mOnItemClickListener.onItemClick(membersArrayList.get(position), true);
                            } else {
                                membersArrayList.get(position).setCheckSelected(false);
                                mOnItemClickListener.onItemClick(membersArrayList.get(position), false);
                            }

                        }
                    });
                }

            } else if (holder instanceof CharacterHolder) {
                ((CharacterHolder) holder).bind(membersArrayList.get(position));
            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return membersArrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return membersArrayList.get(position).getType();
        }

        /**
         * The position is always looked up in resultList, even while a filtered list is shown.
         */
        public int getScrollPosition(String character) {

            if (characterList.contains(character)) {
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getmName().equals(character)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }


        public class FriendHolder extends RecyclerView.ViewHolder {

            private CheckBox mSelectedBox;
            private ImageView mFriendHead;
            private TextView mFriendNameTextView, mFrienddecTV;

            public FriendHolder(View view) {
                super(view);
                mSelectedBox = view.findViewById(R.id.group_member_select_check);
                mFriendHead = view.findViewById(R.id.group_new_img_head);
                mFriendNameTextView = view.findViewById(R.id.group_new_lbl_name);
                mFrienddecTV = view.findViewById(R.id.group_new_lbl_desc);
            }

            public void bind(final SelectMemberDate date) {
                GlideUtil.loadRoundImg(CreateNewGroupActivity.this, date.getmHeadUrl(), mFriendHead, 40);

                Log.d("newfrendfragment", "" + date.getmHeadUrl());
                // If the real name is empty, the user name stored in the description field is
                // shown instead.
                if (date.getmName() != null && !date.getmName().isEmpty()) {
                    mFriendNameTextView.setText(date.getmName());
                } else {
                    if (date.getmDec() != null && !date.getmDec().isEmpty()) {
                        mFriendNameTextView.setText(date.getmDec());
                    } else {
                        mFriendNameTextView.setText("");
                    }
                }
                Log.d("mFriendNameTextView", "bind: " + date.getmName());
                mFrienddecTV.setText(date.getmDec());

                // The checkbox is always set, because recycled holders would otherwise keep the
                // previous row's state.
                if (date.isCheckSelected()) {
                    mSelectedBox.setChecked(true);
                } else {
                    mSelectedBox.setChecked(false);
                }
            }
        }

        public class CharacterHolder extends RecyclerView.ViewHolder {

            TextView mTextView;

            public CharacterHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.lbl_letter);
            }

            public void bind(final SelectMemberDate date) {
                mTextView.setText(date.getmName());
                mTextView.setBackgroundColor(Color.rgb(240, 242, 248));
            }
        }
    }

    class SelectMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private SelectedOnItemClickListener mListener;

        public SelectMembersAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public void setmListener(SelectedOnItemClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View holder = mInflater.inflate(R.layout.adapter_item_create_group_select, parent, false);
            return new SelectMeneberHolder(holder);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((SelectMeneberHolder) holder).bind(selectedMemberslist.get(position));
            if (mListener != null) {
                ((SelectMeneberHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.selectedOnItemClick(selectedMemberslist.get(position), false);
                    }
                });

            }
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return selectedMemberslist.size();
        }

        @Override
        public int getItemViewType(int position) {
            return selectedMemberslist.get(position).getType();
        }

        public class SelectMeneberHolder extends RecyclerView.ViewHolder {
            private ImageView headImg;
            private TextView nameText;

            public SelectMeneberHolder(View view) {
                super(view);
                headImg = view.findViewById(R.id.create_group_selected_headImg);
                nameText = view.findViewById(R.id.create_group_selected_nameTV);
            }

            public void bind(final SelectMemberDate date) {
                GlideUtil.loadRoundImg(CreateNewGroupActivity.this, date.getmHeadUrl(), headImg, 30);
                Log.d("SelectMeneberHolder", "" + date.getmHeadUrl());
                nameText.setText(date.getmName());

            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(SelectMemberDate date, boolean isSelcet);
    }

    public interface SelectedOnItemClickListener {
        void selectedOnItemClick(SelectMemberDate date, boolean isSelect);
    }

    /*加载成员*/
    private void getProjectMembers(int page) {
        // Nothing is loaded when no team is chosen. The refresh indicator is left as it is in that
        // case.
        if (HZconfig.getInstance().getTeamGroupChoose() == null) {
            return;
        }
        String projectId = HZconfig.getInstance().getTeamGroupChoose().getID();

        RetrofitUtils.getInstance().createClass(WHYapis.class).getTeamInfoMembers(projectId)
                .observe(this, new Observer<BaseBean<List<TeamMember>>>() {
                    @Override
                    public void onChanged(BaseBean<List<TeamMember>> listBaseBean) {
                        // The refresh indicator is stopped on every response, including a null
                        // one.
                        refreshLayout.finishRefresh();
                        if (listBaseBean == null) {
                            return;
                        }
                        if (listBaseBean.getContent() != null) {
                            Log.d("pageNo", "onChanged: " + page);
                            // The list is cleared before the size check, so members are added
                            // whenever the server reports a total above zero. The page argument is
                            // only logged.
                            allMemberslist.clear();
                            if (allMemberslist.size() < listBaseBean.getTotal()) {
                                for (TeamMember member : listBaseBean.getContent()) {
                                    // The current user is left out because the creator is added to
                                    // the group separately.
                                    if (!member.getUserID().equals(HZconfig.getInstance().user.getUserId())) {
                                        SelectMemberDate date = new SelectMemberDate(member.getLogo(), member.getUserID(),
                                                member.getRealName(), member.getUserName(), false, FRIEND_ITEM_NORMAL);
                                        Log.d("allMemberslist", "allMemberslist: " + member.getRealName());
                                        allMemberslist.add(date);

                                    }
                                }
                            }
                            // The display list, letter index and adapter are rebuilt from the new
                            // members.
                            initDate();

                        }
                    }
                });
    }

    private void initMemberList() {
        allMemberslist.clear();
        // Friends are copied only when the friends array is non-empty. This source does not filter
        // out the current user.
        if (allMemberslist.size() < HZconfig.getInstance().getFriendsArray().size()) {
            for (Contact contact : HZconfig.getInstance().getFriendsArray()) {
                SelectMemberDate date = new SelectMemberDate(contact.getPhoto(), contact.getUserId(),
                        contact.getRealName(), contact.getUserName(), false, FRIEND_ITEM_NORMAL);
                Log.d("allMemberslist", "allMemberslist: " + contact.getRealName());
                allMemberslist.add(date);
            }
        }
    }

    private void create(String members, String name) {
        // The progress dialog is dismissed at the start of every response, including a null one.
        HZconfig.ShowColleagueProgressDialog(CreateNewGroupActivity.this);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Members are sent as the semicolon-separated ID string built in performAction. The
        // creator's ID is sent separately.
        builder.addFormDataPart("creator",HZconfig.getInstance().user.getUserId());
        builder.addFormDataPart("createDate", TimeTools.lessonTimFormat(TimeTools.getTimestap()));
        builder.addFormDataPart("name",name);
        builder.addFormDataPart("des","简介");
        builder.addFormDataPart("members",members);
        builder.addFormDataPart("photo","");
        builder.addFormDataPart("isEditMembers","0");


        RetrofitUtils.getInstance().createClass(WHYapis.class).createGroup(builder.build()).observe(this, new Observer<BaseBean<List<newApplyBean>>>() {
            @Override
            public void onChanged(BaseBean<List<newApplyBean>> listBaseBean) {
                HZconfig.MissProgressDialog();
                if (listBaseBean == null) {
                    return;
                }

                // Both a non-null content and the success flag are needed before the group is
                // treated as created.
                if (listBaseBean.getContent() != null && listBaseBean.isSuccess()) {
                    Toast.makeText(CreateNewGroupActivity.this,"创建成功",Toast.LENGTH_SHORT).show();
                    HZconfig.MissProgressDialog();
//                    平台群组
                    EventBus.getDefault().post(new HZeventBusObject(88874,"REFRESH_IM_GROUP"));

                    // Only the first returned entry is used to register the group and open its
                    // chat.
                    if(listBaseBean.getContent().size()>0){
                        String result = new Gson().toJson(listBaseBean.getContent());
                        send(result);
                        HomeDataModel.postHomeDataModelToHomeFragment(""+listBaseBean.getContent().get(0).getToId(),listBaseBean.getContent().get(0).getToName(),"",9,"","",0,0,1);
                        // The new group is recorded with status 0, which matches the "groupStatus"
                        // extra passed to ChatActivity below.
                        HZconfig.getInstance().getTeamGroupStatus().put(listBaseBean.getContent().get(0).getToId(), 0);

                        Intent intent = new Intent(CreateNewGroupActivity.this.context, ChatActivity.class);
                        intent.putExtra("friendId", "" + listBaseBean.getContent().get(0).getToId());
                        intent.putExtra("friendName", listBaseBean.getContent().get(0).getToName());
                        intent.putExtra("isGroup", true);

                        intent.putExtra("groupStatus", 0);
                        intent.putExtra("teamType", 0);

                        startActivity(intent);
                        // This screen closes after the chat opens, so going back skips the
                        // creation form.
                        finish();
                    }
                }
            }
        });

    }
    private void send(String result) {
        /*发送讨论组修改通知*/
        SocketChatMannager.getInstance().sendGroupEdit(result);
        Toast.makeText(CreateNewGroupActivity.this,"已发送通知",Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate and stops events from
        // reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
