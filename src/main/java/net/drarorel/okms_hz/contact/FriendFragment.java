package net.drarorel.okms_hz.contact;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.contact.classes.Contact;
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
 * @Description 好友列表fragment
 */
public class FriendFragment extends MyBaseFragment{

    private RecyclerView friendRecycler;
    private ImageView noDateImage;
    protected Context mContext;

    private LinearLayoutManager layoutManager;
    private LetterView letterView;
    private LinearLayout letterViewLayout;

    private List<Friend> listFriends=new ArrayList<>();
    //包含字符原始数据的集合
    private List<Friend> resultList=new ArrayList<>();
    /**
     * These are the values returned by getItemViewType and must stay distinct.
     */
    private static int FRIEND_ITEM_LETTER = 2;
    private static int FRIEND_ITEM_NORMAL = 1;
    //用于字符列表的集合(A,B,C,D......)
    private List<String> characterList =new ArrayList<>();
    private FriendAdapter mFriendAdapter;
    private int pageNo = 1;
    protected RefreshLayout refreshLayout;

    @Override
    protected int initLayout() {
        return R.layout.fragment_friend;
    }

    @Override
    protected void initView(View view){
        friendRecycler = view.findViewById(R.id.contact_friend_list);
        layoutManager = new LinearLayoutManager(getActivity());
        friendRecycler.setLayoutManager(layoutManager);

        letterViewLayout = view.findViewById(R.id.letter_view);
        noDateImage = view.findViewById(R.id.errorview_image);
        refreshLayout = view.findViewById(R.id.contact_friend_list_refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getFriends(pageNo);
            }
        });
    }

    @Override
    protected void initData(Context context) {
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadFriends();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only loadFriends, run from initData, sets mFriendAdapter. This skips hints that arrive
        // before the views exist and refetches on every later show.
        if(isVisibleToUser && mFriendAdapter != null){
            pageNo = 1;
            getFriends(pageNo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        if (event == null) {
            return;
        }
        if (event.msg != null) {
            if (TextUtils.equals(event.msg, ContactListFragment.REFRSH_CONTACT_LIST)) {
                pageNo = 1;
                getFriends(pageNo);
            }
        }
    }

    public void loadFriends() {

         // This runs again after every server refresh. Clearing the derived lists and the old
         // LetterView first stops rows and index letters from doubling.
         listFriends.clear();
         resultList.clear();
         characterList.clear();
        letterViewLayout.removeAllViews();

        String friendsJsonKey = "friends" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId();

        Log.d("friendsJsonKey", "loadFriends: "+friendsJsonKey);

        String friendsJson = HZconfig.getPre(friendsJsonKey, "");
        Log.d("friendsJson", "loadFriends: "+friendsJson);
        if (friendsJson.length() > 0) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<List<Contact>>() {
            }.getType();
            List<Contact> friendsList = gson.fromJson(friendsJson, type);
            // An empty cached list leaves the shared friends array untouched, so data already held
            // in memory still shows.
            if (friendsList != null && friendsList.size() > 0){
                HZconfig.getInstance().getFriendsArray().clear();
                HZconfig.getInstance().getFriendsArray().addAll(friendsList);
            }
        }
        List<Contact> friendsArray = HZconfig.getInstance().getFriendsArray();
        Log.d("NewFriendFragment", "listFriends: "+listFriends.size());
        Log.d("NewFriendFragment", "resultList: "+resultList.size());
        for (Contact eu : friendsArray) {
            Friend friend = new Friend(eu.getUserId(),eu.getRealName(),eu.getPhoto(),eu.getUserName(),
                    FRIEND_ITEM_NORMAL);
            Log.d("Friend", "loadFriends: "+friend.getmName());
            listFriends.add(friend);
        }
        Log.d("NewFriendFragment", "listFriends: "+listFriends.size());
        handleFriends();
        // The adapter and its click listener are created once; later loads only notify the change.
        if (mFriendAdapter == null) {
            mFriendAdapter = new FriendAdapter(getActivity());
            mFriendAdapter.setHasStableIds(true);
            mFriendAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    long curTime = Calendar.getInstance().getTimeInMillis();
                    // lastClickTime is static, so one 1000 ms guard is shared by all instances and
                    // drops clicks that follow too soon.
                    if (curTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = curTime;
                    String userID = null;
                    // The position is checked because resultList may have been rebuilt since the
                    // row was bound.
                    if (position >= 0 && position < resultList.size()) {
                        Friend f = resultList.get(position);
                        if (f != null) {
                            userID = f.getmUserID();
                            Log.e("WillChat", userID);
                            Intent intent=new Intent(context, PersonalInfoActivity.class);
                            intent.putExtra("userid",userID);
                            intent.putExtra("isFriend",true);
                            startActivity(intent);
                        }
                    }
                }
            });
            friendRecycler.setAdapter(mFriendAdapter);
        }
        mFriendAdapter.notifyDataSetChanged();
        letterView = new LetterView(mActivity, characterList,null);
        letterViewLayout.addView(letterView);
        letterView.setCharacterListener(new LetterView.CharacterClickListener() {
            @Override
            public void clickCharacter(String character) {
                // 滑动到指定位置
                layoutManager.scrollToPositionWithOffset(mFriendAdapter.getScrollPosition(character), 0);
            }

            @Override
            public void clickArrow() {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });
        if(resultList.size()<=0) {
            noDateImage.setVisibility(View.VISIBLE);
        }else{
            noDateImage.setVisibility(View.GONE);
        }
    }
    private void handleFriends(){
        List<String> mContactList = new ArrayList<>();
        Map<String, Friend> map = new HashMap<>();
        for (int i = 0; i < listFriends.size(); i++) {
            // An empty separator joins the syllables into one string, which serves as both sort
            // key and map key.
            // The position after "\u0001" keeps friends whose names give the same pinyin apart.
            String pinyin = Pinyin.toPinyin(listFriends.get(i).getmName(),"") + "\u0001" + i;
            map.put(pinyin, listFriends.get(i));
            mContactList.add(pinyin);
            Log.d("mContactList", "handleFriends: "+pinyin);
        }
        Log.d("NewFriendFragment", "mContactList "+mContactList.size());
        Collections.sort(mContactList,new ContactComparator());
        for (int i = 0; i < mContactList.size(); i++) {
            String name=mContactList.get(i);
            String character="";
            if(!name.isEmpty()){
                character=(name.charAt(0)+"").toUpperCase(Locale.ENGLISH);
            }
            Log.d("NewFriendFragment", "name: " +name+" character: "+character);
            // A header row goes before the first name with each new initial. Headers use the
            // letter as their name and FRIEND_ITEM_LETTER as their type. Example: sorted "anna",
            // "bing", "bo" give A, anna, B, bing, bo.
            if(!characterList.contains(character)){
                // For a one-character string, hashCode equals its char value, so this keeps
                // uppercase A to Z. Every other initial, including an empty name, shares one "#"
                // header, added at the first such name in sorted order.
                if(character.hashCode() >= 'A' && character.hashCode() <= 'Z'){
                    characterList.add(character);
                    resultList.add(new Friend("", character, "", "", FRIEND_ITEM_LETTER));
                }else{
                    if(!characterList.contains("#")){
                        characterList.add("#");
                        resultList.add(new Friend("", "#", "", "", FRIEND_ITEM_LETTER));
                    }
                }
            }
            if(map.get(name) != null){
                resultList.add(map.get(name));
            }
            Log.d("NewFriendFragment", "resultList: item: "+resultList.get(i).getmName());

        }
        Log.d("NewFriendFragment", "resultList: "+resultList.size());
    }

    class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;

        private OnItemClickListener mOnItemClickListener;

        public FriendAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only friend rows get a click listener, so header rows cannot be clicked.
            if (holder instanceof FriendHolder) {
                ((FriendHolder) holder).bind(resultList.get(position));
                if (mOnItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickListener.onItemClick(position);
                        }
                    });
                }
            } else if (holder instanceof CharacterHolder) {
                ((CharacterHolder) holder).bind(resultList.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 根据item的类型进行绘制
            if (viewType == FRIEND_ITEM_NORMAL) {
                View view = mInflater.inflate(R.layout.adapter_item_friend, parent, false);
                return new FriendHolder(view);
            } else {
                View view = mInflater.inflate(R.layout.item_idx_letter, parent, false);
                return new CharacterHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return resultList.get(position).getType();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return resultList.size();
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        /**
         * 根据字符返回具体的位置
         */
        public int getScrollPosition(String character) {
            // Returns the index of the header row for the letter, or -1 when no group has that
            // letter.
            if (characterList.contains(character)) {
                for (int i = 0; i < resultList.size(); i++) {
                    if (resultList.get(i).getmName().equals(character)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        public class FriendHolder extends RecyclerView.ViewHolder {
            private TextView mFriendNameTextView,mFriendDescTextView;
            private ImageView mFriendHead;

            public FriendHolder(View itemView) {
                super(itemView);
                mFriendHead=itemView.findViewById(R.id.friend_new_img_head);
                mFriendNameTextView = itemView.findViewById(R.id.friend_new_lbl_name);
                mFriendDescTextView = itemView.findViewById(R.id.friend_new_lbl_desc);
            }

            public void bind(Friend friend) {
                if(friend.getmHeadUrl() != null) {
                    GlideUtil.loadRoundImgWithError(getActivity(), friend.getmHeadUrl(), mFriendHead,R.drawable.home_mine,40);
                    Log.d("newfrendfragment",friend.getmHeadUrl());
                }
                mFriendNameTextView.setText(friend.getmName());
            }
        }

        public class CharacterHolder extends RecyclerView.ViewHolder {
            TextView mTextView;

            public CharacterHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.lbl_letter);
            }

            public void bind(Friend friend) {
                mTextView.setText(friend.getmName());
                mTextView.setBackgroundColor(Color.rgb(240,242,248));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class Friend {
        private String mUserID,mName,mDesc;
        private String mHeadUrl;
        private int type;
        public Friend(String UserID,String name, String photo, String desc,int type){
            this.mUserID=UserID;
            this.mName = name;
            this.mDesc=desc;
            // The photo argument is not stored. The head URL is looked up by user ID, and header
            // rows with an empty ID go through the same lookup.
            this.mHeadUrl= HZconfig.getInstance().getUserPhoto(mUserID);
            this.type=type;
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
         * A blank name falls back to desc, which loadFriends fills with the user name. Sorting,
         * headers and getScrollPosition all use this value.
         */
        public String getmName() {
            if(mName!=null && mName.trim().length()>0){
                return mName;
            }else{
                return getmDesc();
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

    }

    private static long lastClickTime;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private void getFriends(int pageNo) {
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(WHYapis.class).getFriendsList(userId).observeForever(new Observer<BaseBean<List<Contact>>>() {
            @Override
            public void onChanged(BaseBean<List<Contact>> listBaseBean) {
                // Spinners are stopped on every result, including null, before anything else is
                // checked.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (listBaseBean == null){
                    return;
                }
                if (listBaseBean.getContent() != null) {
                    // This pageNo is the parameter. Every caller passes 1, so the shared list is
                    // always replaced, not appended to.
                    if (pageNo == 1){
                        HZconfig.getInstance().getFriendsArray().clear();
                    }
                    // Must build the same key as loadFriends, or the list is written where it is
                    // never read.
                    String key = "friends" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId();
                    HZconfig.getInstance().getFriendsArray().addAll(listBaseBean.getContent());
                    ArrayList<Contact> friendsList = new ArrayList<Contact>(HZconfig.getInstance().getFriendsArray());
                    Gson gson = new Gson();
                    String friendsJson = gson.toJson(friendsList);
                    HZconfig.setPre(key, friendsJson);
                    // Reloads through the cache just written, so the view and the stored JSON
                    // match.
                    loadFriends();
                    EventBus.getDefault().post(new HZeventBusObject(88874, ContactListFragment.REFRESH_FRIEND_STATE));
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }
}
