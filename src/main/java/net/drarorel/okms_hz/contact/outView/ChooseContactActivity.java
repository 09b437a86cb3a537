package net.drarorel.okms_hz.contact.outView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.SelectMemberDate;
import net.drarorel.okms_hz.contact.widget.ContactComparator;
import net.drarorel.okms_hz.contact.widget.LetterView;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * Lets the user pick members from a contact list passed in the intent, and returns the picks as
 * Contact objects under "memberback". The screen shows letter header rows followed by members, a
 * horizontal strip of current picks, a letter index for jumping, and a name search.
 */
public class ChooseContactActivity extends MyBaseActivity {

    private CheckBox selectAll;
    private List<Contact> allMemberslist = new ArrayList<>();
    private ArrayList<SelectMemberDate> selectedMemberslist = new ArrayList<>();


    private RecyclerView selectedRecycler;
    private SelectMembersAdapter selectedAdapter;

    private RecyclerView membersRecycler;
    private MembersAdapter allMembersAdapter;

    /**
     * Flattened rows for the member list: one FRIEND_ITEM_LETTER header per initial, then the
     * members under it. Search swaps the adapter to filtered lists that hold these same row
     * objects, so a check made during a search stays on the row here.
     */
    private ArrayList<SelectMemberDate> resultList = new ArrayList<>();
    //字符列表
    private ArrayList<String> characterList = new ArrayList<>();
    /**
     * Row view types returned by getItemViewType. Header rows keep their letter in the name field,
     * with an empty photo and user id.
     */
    private static int FRIEND_ITEM_NORMAL = 1;
    private static int FRIEND_ITEM_LETTER = 2;

    private LinearLayout letterViewLayout;
    private EditText searchEdit;
    private ImageButton stopSearch;

    private LetterView letterView;

    private boolean isImGroup;

    private BaseTitleBar.TextAction completeAction;

    private LinearLayoutManager memberslayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact_out);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // Members marked isChecked in this extra start out selected. A missing list becomes
            // empty, and initDate then builds no member rows or letter index.
            allMemberslist = (List<Contact>) getIntent().getExtras().getSerializable("outSelectMember");
            if (allMemberslist == null)
                allMemberslist = new ArrayList<>();

             isImGroup = getIntent().getExtras().getBoolean("isImGroupEdit",false);
        }
        if (isImGroup)
            baseHeader.setTitle("讨论组成员成员");
        else
            baseHeader.setTitle("选择成员");

        //点击完成
        completeAction = new BaseTitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // handleMembers removes the current user from the list, so two picks are needed to
                // reach the three-member minimum of a discussion group.
                if (isImGroup && selectedMemberslist.size()<=1){
                    Toast.makeText(ChooseContactActivity.this,"讨论组人数不能少于3人",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only name, user id and photo are carried back, in new Contact objects rather
                // than the ones passed in.
                List<Contact> selectedcontact = new ArrayList<>();
                for (SelectMemberDate item : selectedMemberslist) {
                    Contact contact =new Contact();
                    contact.setRealName(item.getmName());
                    contact.setUserId(item.getmUserID());
                    contact.setPhoto(item.getmHeadUrl());
                    selectedcontact.add(contact);
                }
                Intent intent = new Intent();
                intent.putExtra("memberback", (Serializable) selectedcontact);
                ChooseContactActivity.this.setResult(RESULT_OK, intent);
                ChooseContactActivity.this.finish();
            }
        };
        baseHeader.addAction(completeAction);

        //初始化recycler
        selectedRecycler = (RecyclerView) findViewById(R.id.recycle_choose_contact_selected_member);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);

        if (selectedAdapter == null) {
            selectedAdapter = new SelectMembersAdapter(this);
            selectedAdapter.setHasStableIds(false);
            selectedRecycler.setAdapter(selectedAdapter);
        }

        //全部成员
        membersRecycler = (RecyclerView) findViewById(R.id.recycle_choose_contact_member);
        memberslayoutManager = new LinearLayoutManager(this);
        membersRecycler.setLayoutManager(memberslayoutManager);

        //全选
        selectAll = (CheckBox) findViewById(R.id.check_choose_contact_selectAll);

        letterViewLayout = (LinearLayout) findViewById(R.id.choose_contact_letter_view);

        //搜索
        searchEdit = (EditText) findViewById(R.id.choose_contact_searchText);
        stopSearch = (ImageButton) findViewById(R.id.icon_choose_contact_cancle_search);

        // initDate uses the views found above, and initSearch uses letterViewLayout and the member
        // adapter that initDate sets up.
        initDate();
        initSearch();
    }

    /**
     * Rebuilds every derived list from allMemberslist. The selection is cleared first because
     * handleMembers refills it from the contacts' isChecked flags.
     */
    private void initDate() {
        characterList.clear();
        resultList.clear();
        letterViewLayout.removeAllViews();
        selectedMemberslist.clear();

        if (allMemberslist.size() > 0) {
            handleMembers();
            if (allMembersAdapter == null) {
                // The adapter keeps a reference to resultList, not a copy, so rows added to
                // resultList show after a notify.
                allMembersAdapter = new MembersAdapter(this, resultList);
                allMembersAdapter.setHasStableIds(false);
                allMembersAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(SelectMemberDate item, boolean isSelect) {
                        // Selections are matched by user id. Checking a member twice adds only one
                        // entry, and unchecking removes only the first match.
                        boolean isAdd = false;
                        if (isSelect) {
                            for (int i = 0; i < selectedMemberslist.size(); i++) {
                                if (selectedMemberslist.get(i).getmUserID().equals(item.getmUserID())) {
                                    isAdd = true;
                                    break;
                                }
                            }
                            if (!isAdd) {
                                selectedMemberslist.add(item);
                            }
                        } else {
                            for (int i = 0; i < selectedMemberslist.size(); i++) {
                                if (selectedMemberslist.get(i).getmUserID().equals(item.getmUserID())) {
                                    selectedMemberslist.remove(selectedMemberslist.get(i));
                                    break;
                                }
                            }
                        }
                        selectedAdapter.notifyDataSetChanged();
                    }
                });
                membersRecycler.setAdapter(allMembersAdapter);
                membersRecycler.setItemViewCacheSize(-1);

            }
            allMembersAdapter.notifyDataSetChanged();
            letterView = new LetterView(this, characterList, null);
            letterViewLayout.addView(letterView);
            letterView.setCharacterListener(new LetterView.CharacterClickListener() {
                @Override
                public void clickCharacter(String character) {
                    // The position is looked up in resultList, the unfiltered rows.
                    memberslayoutManager.scrollToPositionWithOffset(allMembersAdapter.getScrollPosition(character), 0);
                }

                @Override
                public void clickArrow() {
                    memberslayoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
        }

        //已经选择的item被移除回调
        selectedAdapter.setmListener(new OnItemClickListener() {
            @Override
            public void onItemClick(SelectMemberDate item, boolean isSelect) {
                // Tapping a pick in the strip removes it and clears the check on the matching row,
                // so both lists stay in step.
                for (int i = 0; i < selectedMemberslist.size(); i++) {
                    if (selectedMemberslist.get(i).getmUserID().equals(item.getmUserID())) {
                        selectedMemberslist.remove(selectedMemberslist.get(i));
                        break;
                    }
                }
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getmUserID().equals(item.getmUserID())) {
                        resultList.get(i).setCheckSelected(false);
                        break;
                    }
                }
                selectedAdapter.notifyDataSetChanged();
                allMembersAdapter.notifyDataSetChanged();
            }
        });

        //全选
        selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean selectedAll) {
                if (selectedAll) {
                    // Select all replaces the selection with new entries built from
                    // allMemberslist, which no longer holds the current user. It then checks every
                    // row, header rows included.
                    selectedMemberslist.clear();
                    for(Contact contact:allMemberslist){
                        SelectMemberDate selectedItem = new SelectMemberDate(contact.getPhoto(),
                                contact.getUserId(),contact.getRealName(),"",true,FRIEND_ITEM_NORMAL);
                        selectedMemberslist.add(selectedItem);
                    }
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
                if (allMembersAdapter != null)
                    allMembersAdapter.notifyDataSetChanged();
            }
        });
    }


    /*
        处理成员列表
     */
    private void handleMembers() {

        // Builds resultList. It drops the current user, sorts members by the pinyin of their real
        // name, and puts a header row before the first member of each initial.
        final List<String> mContactList = new ArrayList<>();
        final Map<String, Contact> mContactMap = new HashMap<>();

        //1. 移除当前登录用户，再将所有姓名的拼音放入联系人排序列表中
        for (int i = 0; i < allMemberslist.size(); i++) {
            // Only the first entry with the logged-in user's id is removed.
            if (allMemberslist.get(i).getUserId().equals(HZconfig.getInstance().user.getUserId())) {
                allMemberslist.remove(i);
                break;
            }
        }

        for (int index = 0; index < allMemberslist.size(); index++) {
            // The pinyin label is both the sort key and the map key that leads back to the
            // contact. The position after "\u0001" keeps members whose names give the same pinyin
            // apart.
            String label = Pinyin.toPinyin(allMemberslist.get(index).getRealName(), "") + "\u0001" + index;
            mContactMap.put(label, allMemberslist.get(index));
            mContactList.add(label);
        }

        //已经选中的
        for (int i = 0; i < allMemberslist.size(); i++) {
            Contact contact=allMemberslist.get(i);
            if (contact.isChecked()){
                SelectMemberDate selectedItem = new SelectMemberDate(allMemberslist.get(i).getPhoto(),
                        allMemberslist.get(i).getUserId(),allMemberslist.get(i).getRealName(),"",allMemberslist.get(i).isChecked(),FRIEND_ITEM_NORMAL);
                selectedMemberslist.add(selectedItem);
            }
        }


        Log.d("NewFriendFragment", "mContactList " + mContactList.size());
        // ContactComparator decides where labels that don't start with A–Z fall relative to the
        // letters.
        Collections.sort(mContactList, new ContactComparator()); //排序

        for (int j = 0; j < mContactList.size(); ++j) {
            String name = mContactList.get(j);

            //获得排序后的大写拼音首字母的字符
            String character;
            if (!name.isEmpty()) {
                // Locale.ENGLISH keeps upper-casing independent of the device locale. For example,
                // "zhangsan" gives "Z".
                character = ("" + name.charAt(0)).toUpperCase(Locale.ENGLISH);
            } else {
                character = "";
            }
            Log.d("NewFriendFragment", "name: " + name + " character: " + character);

            if (!characterList.contains(character)) {
                // For a one-character string, hashCode is that character's code, so 65–90 is
                // exactly 'A'–'Z'. Anything else, including an empty label, goes under a single
                // '#' header created the first time one appears.
                if (character.hashCode() >= 65 && character.hashCode() <= 90) {
                    characterList.add(character);
                    resultList.add(new SelectMemberDate("", "", character, "",
                            false, FRIEND_ITEM_LETTER));
                } else {
                    //其他字符均放到'#'下面
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        resultList.add(new SelectMemberDate("", "", "#", "",
                                false, FRIEND_ITEM_LETTER));
                    }
                }
            }


            // Member rows follow the header added just above, so each member sits under its
            // initial.
            if (mContactMap.get(name) != null) {
                Contact contact = mContactMap.get(name);
                SelectMemberDate item = new SelectMemberDate(contact.getPhoto(),contact.getUserId(),contact.getRealName(),"",contact.isChecked(),FRIEND_ITEM_NORMAL);
                resultList.add(item);
            }

            Log.d("NewFriendFragment", "resultList: item: " + resultList.get(j).getmName());
        }
        Log.d("NewFriendFragment", "resultList: " + resultList.size());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //查找
    private void initSearch() {
        // Only the search action is handled. Returning false leaves the keyboard's default
        // handling in place.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String newText = searchEdit.getText().toString();
                        if (newText.length() > 0) {
                            searchPeron(newText);
                        }else{
                            Toast.makeText(ChooseContactActivity.this,"请先输入搜索内容",Toast.LENGTH_SHORT).show();
                        }
                }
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
            public void afterTextChanged(Editable editable) {
                String newText = editable.toString();
                // Clearing the text restores the full list and the letter index.
                if (newText.length() > 0) {
                    searchPeron(newText);
                } else {
                    letterViewLayout.setVisibility(View.VISIBLE);
                    if (allMembersAdapter != null)
                        allMembersAdapter.setNewArrlist(resultList);
                }
            }
        });

        stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which restores the full list and the
                // letter index. They are also restored here explicitly.
                searchEdit.setText("");
                searchEdit.clearFocus();
                letterViewLayout.setVisibility(View.VISIBLE);
                if (allMembersAdapter != null)
                    allMembersAdapter.setNewArrlist(resultList);
                Log.d("stopSearch", "onClick: " + selectedMemberslist.size());
            }
        });
    }

    /**
     * Plain, case-sensitive substring match on the row name. Header rows match as well when the
     * text is their letter. The letter index is hidden because its positions refer to resultList,
     * not to the filtered rows.
     */
    private void searchPeron(String newText) {
        ArrayList<SelectMemberDate> searchResult = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            SelectMemberDate item = resultList.get(i);
            if (item.getmName().contains(newText)) {
                searchResult.add(item);
            }
        }
        letterViewLayout.setVisibility(View.GONE);
        if (allMembersAdapter != null)
            allMembersAdapter.setNewArrlist(searchResult);
    }

    /**
     * 被选择的item
     */
    class SelectMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The strip reads selectedMemberslist directly, so every change to that list must be
         * followed by notifyDataSetChanged on this adapter.
         */
        private LayoutInflater mInflater;
        private OnItemClickListener mListener;

        public void setmListener(OnItemClickListener mListener) {
            this.mListener = mListener;
        }

        public SelectMembersAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.adapter_item_create_group_select, parent, false);
            return new SelectMeneberHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            SelectMeneberHolder selectMeneberHolder = (SelectMeneberHolder) holder;
            selectMeneberHolder.bind(selectedMemberslist.get(position));
            if (mListener != null) {
                ((SelectMeneberHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.onItemClick(selectedMemberslist.get(position), false);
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

            public SelectMeneberHolder(View itemView) {
                super(itemView);
                headImg = (ImageView) itemView.findViewById(R.id.create_group_selected_headImg);
                nameText = (TextView) itemView.findViewById(R.id.create_group_selected_nameTV);
            }

            public void bind(SelectMemberDate item) {
                GlideUtil.loadRoundImg(ChooseContactActivity.this, item.getmHeadUrl(), headImg,30);
                Log.d("SelectMeneberHolder", "" + item.getmHeadUrl());
                nameText.setText(item.getmName());
            }
        }
    }

    /**
     * 所有成员
     */
    class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<SelectMemberDate> membersArrayList;
        private OnItemClickListener mOnItemClickListener;

        public MembersAdapter(Context context, ArrayList<SelectMemberDate> membersArrayList) {
            mInflater = LayoutInflater.from(context);
            this.membersArrayList = membersArrayList;
        }

        /**
         * Swaps the backing list by reference and redraws. The rows themselves are shared with
         * resultList.
         */
        public void setNewArrlist(ArrayList<SelectMemberDate> membersArrayList) {
            this.membersArrayList = membersArrayList;
            notifyDataSetChanged();
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FRIEND_ITEM_NORMAL) {
                View view = mInflater.inflate(R.layout.adapter_item_create_group, parent, false);
                return new FriendHolder(view);
            } else {
                View view = mInflater.inflate(R.layout.item_idx_letter, parent, false);
                return new CharacterHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof FriendHolder) {
                ((FriendHolder) holder).bind(membersArrayList.get(position));
                if (mOnItemClickListener != null) {
                    ((FriendHolder) holder).mSelectedBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On click the box has already toggled, so isChecked is the new state.
                            // The row is updated before the callback so that a later rebind shows
                            // it.
                            if (((CheckBox) v).isChecked()) {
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

        public int getScrollPosition(String character) {
            // Returns the position of the letter's header row in resultList, or -1 when no row has
            // that letter.
            if (characterList.contains(character)) {

                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getmName().equals(character)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * 成员 view holder
         */
        public class FriendHolder extends RecyclerView.ViewHolder {
            private CheckBox mSelectedBox;
            private ImageView mFriendHead;
            private TextView mFriendNameTextView;
            private TextView mFrienddecTV;

            public FriendHolder(View itemView) {
                super(itemView);
                mSelectedBox = (CheckBox) itemView.findViewById(R.id.group_member_select_check);
                mFriendHead = (ImageView) itemView.findViewById(R.id.group_new_img_head);
                mFriendNameTextView = (TextView) itemView.findViewById(R.id.group_new_lbl_name);
                mFrienddecTV = (TextView) itemView.findViewById(R.id.group_new_lbl_desc);
            }

            public void bind(SelectMemberDate item) {

                GlideUtil.loadRoundImg(ChooseContactActivity.this, item.getmHeadUrl(), mFriendHead,40);
                Log.d("newfrendfragment", "" + item.getmHeadUrl());
                // Falls back to the description when the name is null or empty.
                if (item.getmName() != null && !item.getmName().isEmpty()) {
                    mFriendNameTextView.setText(item.getmName());
                } else if (item.getmDec() != null && !item.getmDec().isEmpty()) {
                    mFriendNameTextView.setText(item.getmDec());
                } else {
                    mFriendNameTextView.setText("");
                }
                Log.d("mFriendNameTextView", "bind: " + item.getmName());
                mFrienddecTV.setText(item.getmDec());
                // Set in both directions because holders are recycled and may still carry another
                // row's state.
                if (item.isCheckSelected()) {
                    mSelectedBox.setChecked(true);
                } else {
                    mSelectedBox.setChecked(false);
                }
            }
        }

        /**
         * character view holder
         */
        public class CharacterHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public CharacterHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.lbl_letter);
            }

            public void bind(SelectMemberDate item) {
                mTextView.setText(item.getmName());
                mTextView.setBackgroundColor(Color.rgb(240, 242, 248));
            }
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    public interface OnItemClickListener {
        /**
         * 条目被点击
         * @param item
         * @param isSelect
         */
        void onItemClick(SelectMemberDate item, boolean isSelect);
    }

}
