/*
 * Shows a paged list of a user's fans, as the screen title states, and opens a profile when a row
 * is tapped. onCreate takes the user id and a first list from the intent and shows that list as it
 * is. Later pages come only from pull-to-refresh, which reloads page 1, and from load-more, which
 * asks for the next page. Each reply stops both refresh indicators, replaces the list on page 1 or
 * appends to it otherwise, and toggles the empty image. A tapped row first asks the server whether
 * that user has published, then opens their main page if so or their info page if not.
 */
package net.drarorel.okms_hz.mine.personalpage.foucs;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.mine.personalpage.model.personalPageInfo;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

public class PersonalFansActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private PersonalFansAdapter adapter;
    /**
     * Shared by the activity and its adapter. It is filled from the intent, then cleared or
     * extended by getFans.
     */
    private List<personalPageInfo> mList;
    private SmartRefreshLayout refreshLayout;
    private ImageView noFans;
    private String userId;
    /**
     * Page number of the latest request. Load-more raises it before asking, and refresh resets it
     * to 1.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_fans);
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            // The cast is unchecked, so only the list type is checked here, not its elements.
            mList = (List<personalPageInfo>) getIntent().getSerializableExtra("person");
        }
        // No request is sent at start. Server data first arrives after a refresh or load-more
        // gesture.
        initView();
    }

    private void initView() {
        baseHeader.setTitle("粉丝");
        recyclerView = findViewById(R.id.personal_fans_recycler);
        refreshLayout = findViewById(R.id.personal_fans_refresh);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, whatever the reply. After page 1, for
                // example, a load-more asks for page 2.
                pageIndex++;
                getFans(pageIndex);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getFans(pageIndex);
            }
        });
        noFans = findViewById(R.id.personal_no_fans);
        // A missing extra becomes an empty list, so getFans and the adapter can use mList, and the
        // empty image is shown.
        if (mList == null) {
            mList = new ArrayList<>();
            noFans.setVisibility(View.VISIBLE);
        } else if (mList.size() == 0) {
            noFans.setVisibility(View.VISIBLE);
        }
        if (adapter == null)
            adapter = new PersonalFansAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    private void getFans(int pageindex){
        // Without a user id, both indicators are stopped so the spinners do not hang, and nothing
        // is requested.
        if (userId == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("attentionType", 1);
        map.put("page", pageindex);
        map.put("pageSize", 20);
        // The reply comes through a LiveData observed with this activity as owner, so it is
        // delivered only while the activity is active.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAttentions(map).observe(this, new Observer<BaseBean<List<personalPageInfo>>>() {
            @Override
            public void onChanged(BaseBean<List<personalPageInfo>> listBaseBean) {
                // Both indicators are finished on every reply, since either gesture may have
                // started this request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A null reply keeps the list and the empty image as they were.
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() != null) {
                    // Page 1 replaces the list and later pages append. With pageSize 20, a refresh
                    // followed by two load-mores holds up to 60 rows.
                    if (pageindex == 1)
                        mList.clear();
                    mList.addAll(listBaseBean.getContent());
                    adapter.notifyDataSetChanged();
                }
                // Runs even when content is null, so the empty image matches whatever the list now
                // holds.
                showNoDate();
            }
        });
    }

    private void showNoDate(){
        if (mList == null || mList.size() == 0) {
            noFans.setVisibility(View.VISIBLE);
        } else
            noFans.setVisibility(View.GONE);
    }

    /**
     * 获取此人是否发表成果
     * @param userid
     */
    private void getPersonIsPublish(String userid){

        RetrofitUtils.getInstance().createClass(LYDapis.class).
                getIsUserPublish(userid).
                observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                        // Any null or false answer, including a null reply, falls through to the
                        // info page.
                        if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                            toPersonalHomePage(userid);
                        } else
                            toPersonalActivity(userid);
                    }
                });
    }

    /**
     * 跳转到个人主页
     * @param userid
     */
    private void toPersonalHomePage(String userid){
        PersonalMainPageActivity.startActivity(context, userid);
    }
    /**
     * 跳转至个人信息页
     */
    private void toPersonalActivity(String userid){
        PersonalInfoActivity.startActivity(context, userid, false);
    }

    /**
     * Reads the activity's mList directly, so the changes getFans makes appear after
     * notifyDataSetChanged.
     */
    class PersonalFansAdapter extends RecyclerView.Adapter<PersonalFansAdapter.PersonalFansViewHolder>{

        @NonNull
        @Override
        public PersonalFansViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_personal_foucs, viewGroup, false);

            return new PersonalFansViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonalFansAdapter.PersonalFansViewHolder personalFansViewHolder, int i) {
            final personalPageInfo pageInfo = mList.get(i);
            GlideUtil.loadRoundImgWithError(context, pageInfo.getLogo(), personalFansViewHolder.headImg,R.drawable.home_mine, 50);
            // Empty or null values are set to "" so a recycled row never keeps another person's
            // text.
            if (!TextUtils.isEmpty(pageInfo.getRealName()))
                personalFansViewHolder.name.setText(pageInfo.getRealName());
            else
                personalFansViewHolder.name.setText("");
            if (!TextUtils.isEmpty(pageInfo.getExMajor()))
                personalFansViewHolder.creator.setText(pageInfo.getExMajor());
            else
                personalFansViewHolder.creator.setText("");
            // The action view is hidden on this screen, but INVISIBLE keeps its place in the row
            // layout.
            personalFansViewHolder.publish.setVisibility(View.INVISIBLE);
            personalFansViewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap sends a fresh publish check for the row's user. Navigation waits
                    // for that reply.
                    getPersonIsPublish(pageInfo.getUserId());
                }
            });

        }

        @Override
        public int getItemCount() {
            return mList==null?0:mList.size();
        }

        public class PersonalFansViewHolder extends RecyclerView.ViewHolder{
            private ImageView headImg;
            private TextView publish;
            private TextView name;
            private TextView creator;
            private RelativeLayout rl;


            public PersonalFansViewHolder(@NonNull View itemView) {
                super(itemView);
                headImg = itemView.findViewById(R.id.adapter_foucs_img);
                publish = itemView.findViewById(R.id.adapter_foucs_deal);
                name = itemView.findViewById(R.id.adapter_foucs_name);
                creator = itemView.findViewById(R.id.adapter_foucs_creator);
                rl = itemView.findViewById(R.id.adapter_foucs_Rl);
            }
        }
    }

}
