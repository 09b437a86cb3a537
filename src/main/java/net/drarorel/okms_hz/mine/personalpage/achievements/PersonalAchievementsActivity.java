/*
 * Shows a paged, pull-to-refresh list of academic achievements belonging to the user whose id
 * arrives in the intent extra "userid". Refresh and load-more both call getAchievements, which
 * posts a JSON query through WHYapis and observes the LiveData result tied to this activity. Page
 * 1 replaces the shared mList and later pages append to it; the inner adapter renders mList
 * directly. When the viewer is the owner, each row's more button opens a bottom dialog to edit or
 * delete the item. Returning from a successful edit reloads the list, and a successful delete
 * removes the row locally.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.mine.personalpage.AchievementUpLoadActivity;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementHttpModel;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PersonalAchievementsActivity extends MyBaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared between the network callbacks, which fill it, and the adapter, which reads it by
     * position, so every change must be followed by notifyDataSetChanged.
     */
    private List<AchievementModel> mList;
    private ActivityAchievementAdapter achievementAdapter;
    private String userId;
    private BottomListDilog bottomListDilog;
    /**
     * Decides whether rows show the more button; it is computed once in initView and stays fixed
     * for the activity's lifetime.
     */
    private boolean isAdmin;
    /**
     * One-based index of the page most recently requested: load-more increments it, refresh resets
     * it to 1, and a failed load-more rolls it back.
     */
    private int pageIndex = 1;
    private AchievementModel selectModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page_achievement);
        // Without the extra, userId stays null and getAchievements returns before sending
        // anything.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userid");
        }
        initView();
    }


    private void initView() {
        baseHeader.setTitle("学术成果");
        // TextUtils.equals accepts nulls, so two null ids compare as equal here.
        isAdmin = TextUtils.equals(HZconfig.getInstance().user.getUserId(), userId);
        recyclerView = findViewById(R.id.activity_personal_achievement_recycler);
        smartRefreshLayout = findViewById(R.id.personal_achievement_recycler_refresh);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request so the callback can compare this page against the
                // field and undo the step if loading fails.
                pageIndex++;
                getAchievements(pageIndex);
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                getAchievements(pageIndex);
            }
        });
        mList = new ArrayList<>();
        achievementAdapter = new ActivityAchievementAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(achievementAdapter);
        // autoRefresh fires the refresh listener above, so the first page loads through the same
        // path as a manual pull.
        smartRefreshLayout.autoRefresh();
    }


    /**
     * The parameter captures which page this particular request asked for, while the field
     * pageIndex may move on before the response arrives.
     */
    private void getAchievements(final int pageindex) {
        if (userId == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("isDesc", true);
        map.put("orderBy", "publish_time");
        map.put("pageIndex", pageindex);
        // With a page size of 10, pageIndex 3 asks the server for the third block of ten items.
        map.put("pageSize", 10);
        map.put("sourceId", userId);
        map.put("sourceType", 1);
        String s = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
        RetrofitUtils.getInstance().createClass(WHYapis.class).getAchievements(body).observe(this, new Observer<BaseBean<AchievementHttpModel>>() {
            @Override
            public void onChanged(@Nullable BaseBean<AchievementHttpModel> model) {
                // Both indicators are finished on every response, whether or not it holds data, so
                // whichever spinner is running stops.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (model == null || model.getContent() == null || model.getContent().getList() == null) {
                    // Rolls back a failed load-more, for example page 3 back to 2, so the next
                    // load-more retries page 3; the equality check skips the rollback when a
                    // refresh or another load-more has already changed pageIndex.
                    if (pageindex > 1 && pageIndex == pageindex) {
                        pageIndex = pageindex - 1;
                    }
                    return;
                }
                if (model.getContent() != null && model.getContent().getList() != null) {
                    // Only page 1 clears the list, so a refresh replaces the old rows while later
                    // pages add to them.
                    if (pageindex == 1) {
                        mList.clear();
                    }
                    mList.addAll(model.getContent().getList());
                    achievementAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * The delete option is always offered, but the edit option only when the item's operateType is
     * 1. The option types 0 and 1 select the matching cases in the click handler below.
     */
    private void initBottomDialog(AchievementModel model) {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel model1 = new BottomDialogListModel();
        model1.setItemImg(R.drawable.icon_experience_modification);
        model1.setItemName("编辑学术成果");
        model1.setType(0);

        BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.icon_experience_delete);
        model2.setItemName("删除学术成果");
        model2.setType(1);
        if (model.getOperateType() == 1) {
            list.add(model1);
        }
        list.add(model2);
        bottomListDilog = new BottomListDilog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                switch (type) {
                    case 0:
                        Intent intent = new Intent(PersonalAchievementsActivity.this, AchievementUpLoadActivity.class);
                        if (model != null) {
                            intent.putExtra("model", model);
                        }
                        intent.putExtra("title", "编辑学术成果");
                        // Request code 1 is the one onActivityResult checks to decide whether to
                        // reload.
                        startActivityForResult(intent, 1);
                        break;
                    case 1:
                        deleteAchievement(model.getId());
                        break;

                    default:
                        break;
                }

            }
        });
        bottomListDilog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit reloads from page 1, which replaces the now stale rows.
        if (requestCode == 1 && resultCode == RESULT_OK) smartRefreshLayout.autoRefresh();
    }

    /**
     * On success the first row with the same id is removed locally instead of reloading the list;
     * a null or unsuccessful response leaves the list unchanged.
     */
    private void deleteAchievement(final String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        String s = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteAchievement(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(@Nullable BaseBean<String> model) {
                if (model == null) {
                    return;
                }
                if (model.isSuccess()) {
                    for (int i = 0; i < mList.size(); i++) {
                        // Calls equals on each listed item's id, so listed items are expected to
                        // carry a non-null id.
                        if (mList.get(i).getId().equals(id)) {
                            mList.remove(i);
                            break;
                        }
                    }
                    achievementAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Holds no list of its own: it binds straight from the activity's mList, and it uses isAdmin
     * and initBottomDialog from the activity.
     */
    class ActivityAchievementAdapter extends RecyclerView.Adapter<ActivityAchievementAdapter.AchievementViewHolder> {

        private Context mContext;

        public ActivityAchievementAdapter(Context context) {
            mContext = context;
        }

        @NonNull
        @Override
        public ActivityAchievementAdapter.AchievementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_personal_page_achievement, parent, false);
            return new AchievementViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ActivityAchievementAdapter.AchievementViewHolder holder, final int position) {

            // Null text fields are bound as empty strings so a recycled view doesn't keep the
            // previous row's text.
            final AchievementModel model = mList.get(position);
            if (model.getTitle() != null) {
                holder.name.setText(model.getTitle());
            } else {
                holder.name.setText("");
            }
            if (model.getCreator() != null) {
                holder.creator.setText(model.getCreator());
            } else {
                holder.creator.setText("");
            }
            if (model.getSource() != null) {
                holder.from.setText(model.getSource());
            } else {
                holder.from.setText("");
            }
            if (model.getIsRevocation() == 1) {
                holder.revocation.setVisibility(View.VISIBLE);
            } else {
                holder.revocation.setVisibility(View.GONE);

            }
            // Resets to the placeholder first because views are recycled; otherwise a row with no
            // usable type would show the previous row's icon.
            holder.img.setImageDrawable(holder.defaultImg);
            // When fileSourceType is 1, the icon comes from convertedType with a dot prepended, so
            // "pdf" becomes ".pdf"; otherwise format is passed unchanged.
            if (model.getFileSourceType() == 1) {
                if (!TextUtils.isEmpty(model.getConvertedType())) {
                    holder.img.setImageResource(FileIconUtils.selectFileIcon("." + model.getConvertedType()));
                }
            } else {
                if (!TextUtils.isEmpty(model.getFormat())) {
                    holder.img.setImageResource(FileIconUtils.selectFileIcon(model.getFormat()));
                }
            }


            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.getIsRevocation() == 1) {
                        Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                    } else {
                        // Appends the token as a query parameter, so a readUrl that ends in
                        // "?id=5", with parameter name "t" and token "abc", becomes
                        // "?id=5&t=abc&devtype=android"; readUrl is expected to already contain a
                        // query string.
                        String url = model.getReadUrl() + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken() + "&devtype=android";
                        Intent intent = new Intent(mContext, OpenXmlActivity.class);
                        // Only the id, title, built URL and publish time are filled in; the
                        // remaining fields get zero or empty values.
                        PostAndGetFileModel.ContentBean fileContenBean = new PostAndGetFileModel.ContentBean(model.getId(), model.getTitle(), url, 0L, "", "", "", "", "", model.getPublishTime(), 0, "");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fileContenBean", fileContenBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            });

            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initBottomDialog(model);
                }
            });
            // Because isAdmin never changes within the activity, every row gets the same
            // visibility and recycled views never need to be made visible again.
            if (!isAdmin) {
                holder.more.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the adapter reports zero rows instead of failing.
            return mList == null ? 0 : mList.size();
        }

        class AchievementViewHolder extends RecyclerView.ViewHolder {
            private TextView name, creator, from, revocation;
            private ImageView more, img;
            private Drawable defaultImg;

            public AchievementViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.achievement_name);
                creator = view.findViewById(R.id.achievement_creator);
                from = view.findViewById(R.id.achievement_title);
                more = view.findViewById(R.id.achievement_more);
                img = view.findViewById(R.id.achievement_img);
                // Captured before any binding changes the image, so it keeps the layout's own
                // placeholder for the reset in onBindViewHolder.
                defaultImg = img.getDrawable();
                revocation = view.findViewById(R.id.achievement_reVocation);
            }
        }
    }


}
