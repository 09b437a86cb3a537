package net.drarorel.okms_hz.contact;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.classes.Contact;
import net.drarorel.okms_hz.contact.classes.TeamMember;
import net.drarorel.okms_hz.contact.widget.ContactComparator;
import net.drarorel.okms_hz.contact.widget.LetterView;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row types returned by getItemViewType. onCreateViewHolder inflates the letter layout for any
 * value other than FRIEND_ITEM_NORMAL.
 */
public class AddNewFriendActivity extends MyBaseActivity {
    private static int FRIEND_ITEM_NORMAL = 1;
    private static int FRIEND_ITEM_LETTER = 2;

    private EditText search_edit;

    private LetterView letterView;
    private RecyclerView mRecyclerView;

    /**
     * Team members in arrival order, before sorting. This list is never bound to the adapter.
     */
    private ArrayList<Friend> listFriends = new ArrayList<>();
    /**
     * Sorted members with letter header rows between them. It is the adapter's full list and is
     * cleared in place on reload, so the adapter keeps the same instance.
     */
    private ArrayList<Friend> resultList = new ArrayList<>();
    /**
     * Snapshot of the current friends, used only to set each member's isFriend flag.
     */
    private List<Contact> friends = new ArrayList<>();

    private AddFriensdAdapter addFriendsAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Initials in the order their headers were added. This is what the letter bar shows and what
     * getScrollPosition accepts.
     */
    private List<String> characterList = new ArrayList<>();
    private LinearLayout letterViewLayout;

    private ImageButton stopSearch;
    /**
     * Filled once by getProjectMembers, with the current user excluded. Refresh events rebuild
     * rows from it without fetching again.
     */
    private List<Contact> TeamMembers = new ArrayList<>();

    @Override
    protected int getMyLoadingViewId() {
        return R.id.root_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initSearch();
    }

    private void initView() {
        baseHeader.setTitle("添加好友");
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_add_friend);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        letterViewLayout = (LinearLayout) findViewById(R.id.add_friend_letter_view);

        search_edit = (EditText) findViewById(R.id.addFriend_searchText);
        stopSearch = (ImageButton) findViewById(R.id.icon_add_friend_cancle_search);
        getProjectMembers();
    }

    private void initSearch() {
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String name = search_edit.getText().toString();
                    if (name.length() > 0) {
                        searchPeron(name);
                    } else {
                        Toast.makeText(AddNewFriendActivity.this, "请先输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (name.length() > 0) {
                    // The letter bar is hidden during a query because its letters scroll to
                    // positions in the full list, not in the filtered one.
                    letterViewLayout.setVisibility(View.INVISIBLE);
                    searchPeron(name);
                } else {
                    // Clearing the query restores the full list and dismisses any no-data view
                    // left by searchPeron.
                    letterViewLayout.setVisibility(View.VISIBLE);
                    showAllFriends();
                    dismissMyLoading();
                }
            }
        });
        stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit.setText("");
                search_edit.clearFocus();
                if (addFriendsAdapter != null) {
                    addFriendsAdapter.setNewArrlist(resultList);
                }
            }
        });
    }

    private void showAllFriends() {
        if (addFriendsAdapter != null) {
            addFriendsAdapter.setNewArrlist(resultList);
        }
    }

    /**
     * Case-sensitive substring match on the display name over the full list. Header rows are
     * included, so a query such as "A" also matches the "A" header row.
     */
    private void searchPeron(String name) {
        ArrayList<Friend> temp = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            Friend friend = resultList.get(i);
            // The filtered list holds the same Friend objects as resultList, so a flag changed in
            // onActivityResult also shows up here.
            if (friend.getmName().contains(name)) {
                temp.add(friend);
            }
        }
        if (temp.size() == 0) {
            showMyLoadingNoData();
        } else {
            dismissMyLoading();
            if (addFriendsAdapter != null) {
                addFriendsAdapter.setNewArrlist(temp);
            }
        }

    }

    /**
     * Rebuilds every list and the letter bar from scratch. It runs again on each refresh event,
     * which is why everything is cleared first. With no team members, nothing is rebuilt and no
     * letter bar is added.
     */
    public void loadDates() {
        listFriends.clear();
        resultList.clear();
        characterList.clear();
        letterViewLayout.removeAllViews();
        friends.clear();
        friends.addAll(HZconfig.getInstance().getFriendsArray());
        Log.d("NewFriendFragment", "listFriends: " + listFriends.size());
        Log.d("NewFriendFragment", "resultList: " + resultList.size());
        if (TeamMembers.size() > 0) {
            for (Contact contact : TeamMembers) {
                boolean isFriend = false;
                for (int p = 0; p < friends.size(); p++) {
                    if (contact.getUserId().equals(friends.get(p).getUserId())) {
                        isFriend = true;
                        break;
                    }
                }
                // The user name is passed as mDesc, so getmName falls back to it when the real
                // name is blank.
                Friend f = new Friend(contact.getUserId(), contact.getRealName(), contact.getPhoto(), contact.getUserName(), isFriend, FRIEND_ITEM_NORMAL);
                listFriends.add(f);
            }
            Log.d("NewFriendFragment", "listFriends: " + listFriends.size());
            handleFriends();
            // The adapter is created only once. Later reloads refill resultList in place and
            // notify.
            if (addFriendsAdapter == null) {
                addFriendsAdapter = new AddFriensdAdapter(this, resultList);
                addFriendsAdapter.setHasStableIds(true);
                addFriendsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, Friend friend) {
                        if (!friend.isFriend()) {
                            Intent intent = new Intent(AddNewFriendActivity.this, AddFriendVerificationActivity.class);
                            intent.putExtra("name", friend.getmName());
                            intent.putExtra("id", friend.getmUserID());
                            intent.putExtra("head", friend.getmHeadUrl());
                            // Request code 1 is matched in onActivityResult to mark the row as
                            // added.
                            startActivityForResult(intent, 1);
                        }
                    }

                    @Override
                    public void onHeadClick(Friend friend) {
                        Intent intent = new Intent(AddNewFriendActivity.this, PersonalInfoActivity.class);
                        intent.putExtra("userid", friend.getmUserID());
                        intent.putExtra("isFriend", friend.isFriend);
                        startActivity(intent);
                    }
                });
                mRecyclerView.setAdapter(addFriendsAdapter);
            }
            addFriendsAdapter.notifyDataSetChanged();
            letterView = new LetterView(this, characterList, null);
            letterViewLayout.addView(letterView);
            letterView.setCharacterListener(new LetterView.CharacterClickListener() {
                @Override
                public void clickCharacter(String character) {
                    // getScrollPosition returns the header row's index, and an offset of 0 puts
                    // that header at the top.
                    layoutManager.scrollToPositionWithOffset(addFriendsAdapter.getScrollPosition(character), 0);
                }

                @Override
                public void clickArrow() {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.getStringExtra("id") != null) {
                        for (int i = 0; i < resultList.size(); i++) {
                            // Only the first row with a matching id is updated.
                            if (resultList.get(i).getmUserID().equals(data.getStringExtra("id"))) {
                                resultList.get(i).setFriend(true);
                                break;
                            }
                        }
                    }
                }
                addFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Friend friend);

        void onHeadClick(Friend friend);
    }

    /**
     * adapter
     */
    class AddFriensdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;
        private ArrayList<Friend> friendArrayList;

        public AddFriensdAdapter(Context ctx, ArrayList<Friend> friendArrayList) {
            mInflater = LayoutInflater.from(ctx);
            this.friendArrayList = friendArrayList;
        }

        /**
         * Swaps in the list to display, either the full resultList or a filtered copy.
         */
        public void setNewArrlist(ArrayList<Friend> friendArrayList) {
            this.friendArrayList = friendArrayList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FriendHolder) {
                FriendHolder friendHolder = (FriendHolder) holder;
                friendHolder.bind(friendArrayList.get(position));
                if (mOnItemClickListener != null) {
                    friendHolder.mFriendaddTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(position, friendArrayList.get(position));
                        }
                    });
                    friendHolder.mFriendHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onHeadClick(friendArrayList.get(position));
                        }
                    });
                    friendHolder.mFriendNameTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onHeadClick(friendArrayList.get(position));
                        }
                    });
                }
            } else if (holder instanceof CharacterHolder) {
                CharacterHolder characterHolder = (CharacterHolder) holder;
                characterHolder.bind(friendArrayList.get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Member rows are type 1, and every other type gets the letter header layout.
            if (viewType == FRIEND_ITEM_NORMAL) {
                View view = mInflater.inflate(R.layout.adapter_item_add_friend, parent, false);
                FriendHolder mHolder = new FriendHolder(view);
                return mHolder;
            } else {
                View view = mInflater.inflate(R.layout.item_idx_letter, parent, false);
                CharacterHolder characterHolder = new CharacterHolder(view);
                return characterHolder;
            }
        }

        @Override
        public int getItemViewType(int position) {
            return friendArrayList.get(position).getType();
        }

        @Override
        public int getItemCount() {
            return friendArrayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public class FriendHolder extends RecyclerView.ViewHolder {
            private ImageView mFriendHead;
            private TextView mFriendNameTextView;
            private TextView mFriendaddTV;

            public FriendHolder(View itemView) {
                super(itemView);
                mFriendHead = itemView.findViewById(R.id.item_add_friend_head_img);
                mFriendNameTextView = itemView.findViewById(R.id.item_add_friend_name_text);
                mFriendaddTV = itemView.findViewById(R.id.item_add_friend_addTV);
            }

            public void bind(Friend friend) {
                GlideUtil.loadRoundImg(AddNewFriendActivity.this, friend.getmHeadUrl(), mFriendHead, 40);
                Log.d("newfrendfragment", String.valueOf(friend.getmHeadUrl()));
                mFriendNameTextView.setText(friend.getmName());
                if (friend.isFriend()) {
                    mFriendaddTV.setText("已添加");
                    // Already-added rows lose the button background so they do not look clickable.
                    // onItemClick also ignores them.
                    mFriendaddTV.setBackground(null);
                } else {
                    mFriendaddTV.setText("添加");
                    mFriendaddTV.setBackground(getResources().getDrawable(R.drawable.add_friend_item_addtext_bg));
                }
            }

        }

        public class CharacterHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public CharacterHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.lbl_letter);
            }

            public void bind(Friend friend) {
                // For header rows, mName holds the letter or "#".
                mTextView.setText(friend.getmName());
                mTextView.setBackgroundColor(Color.rgb(240, 242, 248));
            }
        }

        /**
         * Searches the full list rather than the displayed one. Headers are added before the
         * members under them, so the first name equal to the letter is the header row. Returns -1
         * for a letter the list does not have.
         */
        public int getScrollPosition(String character) {
            if (characterList.contains(character)) {
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getmName().equals(character)) {
                        return i;
                    }
                }
                return -1;
            } else {
                return -1;
            }
        }
    }


    /**
     * Friend entity
     */
    public class Friend {
        private String mUserID;
        private String mName;
        private String mDesc;
        private String mHeadUrl;
        private boolean isFriend;
        private int type;

        public Friend(String mUserID, String mName, String mHeadUrl, String mDesc, boolean isFriend, int type) {
            this.mUserID = mUserID;
            this.mName = mName;
            this.mDesc = mDesc;
            this.mHeadUrl = mHeadUrl;
            this.isFriend = isFriend;
            this.type = type;
        }

        public String getmHeadUrl() {
            return mHeadUrl;
        }

        public void setmHeadUrl(String mHeadUrl) {
            this.mHeadUrl = mHeadUrl;
        }

        public String getmDesc() {
            return mDesc;
        }

        public void setmDesc(String mDesc) {
            this.mDesc = mDesc;
        }

        public String getmUserID() {
            return mUserID;
        }

        public void setmUserID(String mUserID) {
            this.mUserID = mUserID;
        }

        /**
         * Falls back to mDesc when mName is null or only whitespace. For example, a blank real
         * name with user name "li" displays as "li".
         */
        public String getmName() {
            if (mName == null || mName.trim().length() <= 0) {
                return getmDesc();
            } else {
                return mName;
            }

        }

        public void setmName(String mName) {
            this.mName = mName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }
    }

    /**
     * Runs on the main thread because loadDates changes views. The message strings must match the
     * senders exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject busObject) {
        if (busObject == null) {
            return;
        }
        if (busObject.msg != null && TextUtils.equals(busObject.msg, "REFRSH_CONTACT_LIST")) {
            loadDates();
        }
        if (busObject.msg != null && TextUtils.equals(busObject.msg, "REFRESH_FRIEND_STATE")) {
            loadDates();
        }
    }

    /**
     * Builds resultList from listFriends. Each display name is converted to pinyin with no
     * separator and sorted with ContactComparator. A header row is inserted the first time an
     * initial appears, just before that name. For example, pinyin "ZHANGSAN" puts a "Z" header
     * ahead of its first Z name.
     */
    private void handleFriends() {
        List<String> mContactList = new ArrayList<>();
        Map<String, Friend> mSortMap = new HashMap<>();
        for (int i = 0; i < listFriends.size(); i++) {
            // The pinyin string is both the sort key and the map key back to the Friend; the
            // position after "\u0001" keeps equal pinyin apart.
            String name = Pinyin.toPinyin(listFriends.get(i).getmName(), "") + "\u0001" + i;
            mSortMap.put(name, listFriends.get(i));
            mContactList.add(name);
        }
        Log.d("NewFriendFragment", "mContactList " + mContactList.size());
        Collections.sort(mContactList, new ContactComparator());
        for (int i = 0; i < mContactList.size(); i++) {
            String friend = mContactList.get(i);
            String character = "";
            if (!friend.isEmpty()) {
                character = friend.charAt(0) + "";
                // Initials are uppercased with Locale.ENGLISH so the A–Z check below does not
                // depend on the device locale.
                character = character.toUpperCase(Locale.ENGLISH);
            }
            Log.d("NewFriendFragment", "name: " + friend + " character: " + character);
            if (!characterList.contains(character)) {
                // For a one-character string, hashCode equals the character code, so 65–90 means
                // A–Z. Every other initial shares a single "#" header, which is added once.
                if (character.hashCode() >= 65 && character.hashCode() <= 90) {
                    characterList.add(character);
                    Friend f = new Friend("", character, "", "", false, FRIEND_ITEM_LETTER);
                    resultList.add(f);
                } else {
                    if (!characterList.contains("#")) {
                        characterList.add("#");
                        Friend f = new Friend("", "#", "", "", false, FRIEND_ITEM_LETTER);
                        resultList.add(f);
                    }
                }
            }
            if (mSortMap.get(friend) != null) {
                resultList.add(mSortMap.get(friend));
            }
            Log.d("NewFriendFragment", "resultList: item: " + resultList.get(i).getmName());
        }
        Log.d("NewFriendFragment", "resultList: " + resultList.size());
    }

    /**
     * Runs only when a team group is chosen; otherwise the list stays empty. The current user is
     * left out.
     */
    private void getProjectMembers() {
        if (HZconfig.getInstance().getTeamGroupChoose() != null) {
            HZconfig.ShowColleagueProgressDialog(this);
            String infoID = HZconfig.getInstance().getTeamGroupChoose().getID();
            RetrofitUtils.getInstance().createClass(WHYapis.class).getTeamInfoMembers(infoID).observe(this, new Observer<BaseBean<List<TeamMember>>>() {
                @Override
                public void onChanged(@Nullable BaseBean<List<TeamMember>> spaceTeams) {
                    // The dialog is dismissed before the null check, so it also closes when no
                    // response arrives.
                    HZconfig.MissProgressDialog();
                    if (spaceTeams == null) {
                        return;
                    }
                    if (spaceTeams.getContent() != null) {
                        for (TeamMember spaceTeam : spaceTeams.getContent()) {
                            if (!spaceTeam.getUserID().equals(HZconfig.getInstance().user.getUserId())) {
                                Contact contact = new Contact();
                                contact.setUserId(spaceTeam.getUserID());
                                contact.setPhoto(spaceTeam.getLogo());
                                contact.setRealName(spaceTeam.getRealName());
                                contact.setUserName(spaceTeam.getUserName());
                                TeamMembers.add(contact);
                            }
                        }
                        // Reloaded only when the response has content.
                        loadDates();
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches loadDates while the views are being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
