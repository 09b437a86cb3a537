/*
 * Shows two vertical lists, followed people and followed teams, built from lists passed in by the
 * caller rather than fetched here; only unfollowing and opening a person's page go to the server.
 * onCreate reads the extras, replaces missing lists with empty ones and decides from the logged-in
 * user id whether this is the viewer's own page, then initView wires both adapters. The empty
 * image is recomputed from both lists at setup and after each confirmed unfollow, and the team
 * list never changes after setup.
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
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.mine.personalpage.model.AttentionTeamModel;
import net.drarorel.okms_hz.mine.personalpage.model.personalPageInfo;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The people and teams a user follows, as handed over by the personal page in the "person" and
 * "attention" extras ("userid" is whose page it is). On one's own page a person can be unfollowed
 * here; the personal page reloads its counts when this screen returns.
 */
public class PersonalFoucsActivity extends MyBaseActivity {

    /**
     * userId is whose follow lists these are; isAdmin is true only when it equals the logged-in
     * user's id, and the person adapter receives it.
     */
    private String userId;
    private boolean isAdmin;
    private List<personalPageInfo> personList;
    private List<AttentionTeamModel> teamList;
    private PersonalFouceListAdapter personAdapter;
    private ImageView noFoucs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_foucs);
        // The casts are unchecked: the extras must have been put as serializable lists of these
        // model types.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
            personList = (List<personalPageInfo>) getIntent().getSerializableExtra("person");
            teamList = (List<AttentionTeamModel>) getIntent().getSerializableExtra("attention");
        }
        // Empty lists stand in for absent extras, so the adapters and showNoDate can call size()
        // without null checks.
        if (personList == null) personList = new ArrayList<>();
        if (teamList == null) teamList = new ArrayList<>();
        // TextUtils.equals is false when only one side is null, so a missing "userid" extra makes
        // isAdmin false for a logged-in user.
        isAdmin = TextUtils.equals(HZconfig.getInstance().user.getUserId(), userId);
        initView();
    }

    /**
     * Must run after the lists are set in onCreate, since both adapters and showNoDate read them
     * at once.
     */
    private void initView() {
        baseHeader.setTitle("关注");
        noFoucs = findViewById(R.id.personal_no_foucs);
        RecyclerView personRecycler = findViewById(R.id.personal_foucs_recycler);
        personAdapter = new PersonalFouceListAdapter(this, personList, isAdmin);
        personAdapter.setListener(new PersonalFouceListAdapter.onFoucsListener() {
            @Override
            public void cancleFoucs(personalPageInfo pageInfo) {
                cancelAttention(pageInfo);
            }

            @Override
            public void headClick(personalPageInfo pageInfo) {
                getPersonIsPublish(pageInfo.getUserId());
            }
        });
        personRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        personRecycler.setAdapter(personAdapter);
        RecyclerView teamRecycler = findViewById(R.id.personal_foucs_team_recycler);
        teamRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        teamRecycler.setAdapter(new TeamAdapter());
        // Called last so the empty image reflects the lists as passed in, e.g. no people and two
        // teams keeps it hidden.
        showNoDate();
    }

    private void showNoDate() {
        noFoucs.setVisibility(personList.size() == 0 && teamList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Unfollows a person (status 0, attentionType 0) and drops the row once the server confirms.
     */
    private void cancelAttention(final personalPageInfo pageInfo) {
        // userId is always the logged-in user, not the page owner, so the unfollow is recorded for
        // the viewer.
        HashMap map = new HashMap();
        map.put("attentionResourceId", pageInfo.getUserId());
        map.put("attentionType", 0);
        map.put("status", 0);
        map.put("userId", HZconfig.getInstance().user.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(map));
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateAttention(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A null response, null content or false leaves the row in place with no message;
                // only true removes it, redraws the list and rechecks the empty image.
                if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                    personList.remove(pageInfo);
                    personAdapter.notifyDataSetChanged();
                    showNoDate();
                }
            }
        });
    }

    /**
     * A person who has published a home page opens it; anyone else opens the personal info page.
     */
    private void getPersonIsPublish(final String userid) {
        RetrofitUtils.getInstance().createClass(LYDapis.class).getIsUserPublish(userid).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A null response or null content counts as not published, so a failed check opens
                // the personal info page.
                if (booleanBaseBean != null && booleanBaseBean.getContent() != null && booleanBaseBean.getContent()) {
                    PersonalMainPageActivity.startActivity(context, userid);
                } else {
                    PersonalInfoActivity.startActivity(context, userid, false);
                }
            }
        });
    }

    /**
     * Inner class reading the activity's teamList directly, so it keeps no list of its own.
     */
    class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

        @NonNull
        @Override
        public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new TeamViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_personal_foucs, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TeamViewHolder holder, int i) {
            final AttentionTeamModel team = teamList.get(i);
            // Falls back to the home_mine drawable when the logo cannot be loaded.
            GlideUtil.loadRoundImgWithError(context, team.getLogo(), holder.headImg, R.drawable.home_mine, 50);
            holder.name.setText(team.getName());
            // Team rows reuse the person item layout but hide its action view, so teams cannot be
            // unfollowed here; a tap opens the team detail by id.
            holder.publish.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindTeamDetailActivity.startActivity(context, team.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return teamList.size();
        }

        class TeamViewHolder extends RecyclerView.ViewHolder {
            private ImageView headImg;
            private TextView publish;
            private TextView name;

            TeamViewHolder(@NonNull View itemView) {
                super(itemView);
                headImg = itemView.findViewById(R.id.adapter_foucs_img);
                publish = itemView.findViewById(R.id.adapter_foucs_deal);
                name = itemView.findViewById(R.id.adapter_foucs_name);
            }
        }
    }
}
