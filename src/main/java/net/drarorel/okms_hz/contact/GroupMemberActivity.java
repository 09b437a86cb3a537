/*
 * Shows a group's members in a list that can be searched by name. The full list arrives as a
 * serialized ArrayList inside the intent's "bundle" extra, and memberlist keeps it as the
 * unfiltered source. Each search builds a new filtered list and swaps it into the adapter.
 * Clearing the search swaps the source list back in. Tapping a row opens that member's personal
 * info screen.
 */
package net.drarorel.okms_hz.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.newGroup.newGroupMemberBean;
import net.drarorel.okms_hz.utils.GlideUtil;

public class GroupMemberActivity extends MyBaseActivity {

    private RecyclerView memberRecycler;
    /**
     * Unfiltered member list; the adapter starts out holding this same list, and search results
     * never modify it.
     */
    private ArrayList<newGroupMemberBean> memberlist = new ArrayList<>();
    private GroupMemberAdapter memberAdapter;
    private EditText search_edit;
    private ImageButton stopSearch;
    /**
     * Read from the "creatorid" extra, only when the bundle extra is present.
     */
    private String mCreatorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        initView();
    }

    private void initView() {
        if (getIntent() != null){
            if (getIntent().getBundleExtra("bundle") != null){
                // The cast is unchecked; the adapter is built from whatever list this yields.
                memberlist = (ArrayList<newGroupMemberBean>) getIntent().getBundleExtra("bundle").getSerializable("groupmembers");
                mCreatorId = getIntent().getStringExtra("creatorid");
            }
        }
        baseHeader.setTitle("讨论组成员");
        memberRecycler = (RecyclerView) findViewById(R.id.group_member_recycler);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        search_edit = (EditText) findViewById(R.id.group_member_searchText);
        stopSearch = (ImageButton) findViewById(R.id.icon_group_member_cancle_search);
        // The check creates the adapter once; later list changes go through setNewArrlist.
        if (memberAdapter == null){
            memberAdapter = new GroupMemberAdapter(this,memberlist);
            // The stable ids come from getItemId, which returns the row position.
            memberAdapter.setHasStableIds(true); //试图复用
            memberRecycler.setAdapter(memberAdapter);
        }

        initSearch();
    }

    private void initSearch() {
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing search on the keyboard runs the same search as typing, but reports a
                // toast when the field is empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search_txt = search_edit.getText().toString();
                    if (search_txt.length() > 0) {
                        searchPeron(search_txt);
                    } else {
                        Toast.makeText(GroupMemberActivity.this, "请先输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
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
            public void afterTextChanged(Editable editable) {
                String search_txt = editable.toString();
                // Empty text starts no search and restores the full list.
                if (search_txt.length() > 0) {
                    searchPeron(search_txt);
                } else {
                    memberAdapter.setNewArrlist(memberlist);
                }
            }
        });

        stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, which restores
                // the full list. It is also restored explicitly on the next lines.
                search_edit.setText("");
                search_edit.clearFocus();
                memberAdapter.setNewArrlist(memberlist);
            }
        });
    }

    /**
     * Matches are found with a case-sensitive substring test on the real name, keeping list order.
     * For members "Wang Li" and "Li Na", "Li" keeps both and "li" keeps neither. The result is set
     * even when empty, so an unmatched query shows an empty list.
     */
    private void searchPeron(String name){
        if (memberlist != null){
            ArrayList<newGroupMemberBean> searchList = new ArrayList<>();
            for (int i = 0; i < memberlist.size(); i++){
                newGroupMemberBean member = memberlist.get(i);
                String mname = member.getRealName();
                if (mname.contains(name)){
                    searchList.add(member);
                    memberAdapter.setNewArrlist(searchList);
                }
            }
            memberAdapter.setNewArrlist(searchList);
        }
    }

    /**
     * The adapter holds a reference to whichever list it was given last rather than a copy.
     */
    class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<newGroupMemberBean> list;

        public GroupMemberAdapter(Context ctx, ArrayList<newGroupMemberBean> list){
            mInflater = LayoutInflater.from(ctx);
            if (list != null)
                this.list = list;
        }

        /**
         * A null list is ignored. Otherwise every row is redrawn, because notifyDataSetChanged
         * gives no finer change detail.
         */
        public void setNewArrlist(ArrayList<newGroupMemberBean> list){
            if (list != null){
                this.list = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GroupMemberHolder it = (GroupMemberHolder)holder;
            // The cast matches because onCreateViewHolder creates only GroupMemberHolder.
            it.bind(list.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = mInflater.inflate(R.layout.adapter_item_group_member, viewGroup, false);
            return new GroupMemberHolder(v);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class GroupMemberHolder extends RecyclerView.ViewHolder{
            private ImageView headImg;
            private TextView nameTV;
            private TextView positionTV;
            private View contentView;

            public GroupMemberHolder(View itemView) {
                super(itemView);
                headImg = (ImageView) itemView.findViewById(R.id.group_member_item_head_img);
                nameTV = (TextView) itemView.findViewById(R.id.group_member_item_name_text);
                positionTV = (TextView) itemView.findViewById(R.id.group_member_item_position_text);
                contentView = itemView.findViewById(R.id.content_view);
            }


            /**
             * The image falls back to the home_mine drawable, and the position text is always
             * hidden. The click listener is set again on every bind, so a recycled row opens the
             * member it currently shows.
             */
            public void bind(final newGroupMemberBean info){
                GlideUtil.loadRoundImgWithError(GroupMemberActivity.this, info.getPhoto(), headImg, R.drawable.home_mine, 40);
                nameTV.setText(info.getRealName());
                positionTV.setVisibility(View.GONE);

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PersonalInfoActivity.startActivity(GroupMemberActivity.this, info.getUserId(),false);
                    }
                });
            }
        }
    }

}
