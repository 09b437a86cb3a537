/*
 * Shows the user's notes or digests, chosen by the boolean "isNote" intent extra, as an expandable
 * list of literature groups, with a horizontal tag strip that filters the list. onCreate wires the
 * tag strip, pull-to-refresh and load-more, then asks for the first page of groups and for the tag
 * list. Group pages go through getDataByDate to handleNoteGroupByDate, which replaces or extends
 * dataList depending on pageIndex, and expanding a group that has no children yet fetches them on
 * demand. Deletes go to the note or digest endpoint by mode, and the result handlers remove the
 * matching child, and a group left empty, from dataList. A tag click or a refresh starts over at
 * page 1 with a new dataList, which also lets pending child requests see that their list is stale.
 */
package net.drarorel.okms_hz.mine.digest.digest;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.collect.AllTagsModel;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteChildBean;
import net.drarorel.okms_hz.mine.digest.digest.bean.NoteHeadBean;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.net.api.ZWJapis;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的笔记
 */
public class MyNoteActivity extends MyBaseActivity {

    //是否笔记（否为文摘）
    private boolean isNote;
    //是否按日期
    private boolean isTitleDate=true;

    /**
     * Looked up once in getMyLoadingView and cached here.
     */
    private RelativeLayout loadingView;

    /**
     * Found with findViewById in onCreate, not bound; handleNoteGroupByDate uses it directly, so
     * it has to be set before any group response can arrive.
     */
    SmartRefreshLayout mRefreshLayout;

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the unbind in onDestroy, as
     * is elvNote.
     */
    @BindView(R.id.rv_tag)
    RecyclerView ryTag;
    @BindView(R.id.elv_note)
    ExpandableListView elvNote;
    private Unbinder mUnBinder;

    /**
     * Groups currently shown in elvNote; each group's children are attached to it later by
     * handleNoteById, and its reference identity is used to drop child responses that arrive after
     * a reload.
     */
    private List<NoteHeadBean> dataList;
    private CollocationListAdapter adapter;
    private MynoteTagAdapter tagAdapter;


    /**
     * 1-based page number; pageIndex == 1 decides whether a response replaces or extends dataList
     * and which spinner is finished.
     */
    private int pageIndex = 1;
    /**
     * A page holding at least this many groups keeps load-more on: 50 groups returned leaves it
     * enabled, 49 turns it off.
     */
    private int pageSize = 50;
    /**
     * Empty means no tag filter; sent with both group queries and with the digest child query.
     */
    private String tagId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_note);
        mUnBinder = ButterKnife.bind(this);
        // A missing extra keeps the default false, so the screen opens in digest mode.
        if (getIntent() != null)
            isNote = getIntent().getBooleanExtra("isNote", false);
        if (isNote)
            baseHeader.setTitle("我的笔记");
        else
            baseHeader.setTitle("我的文摘");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Tags are laid out in one horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryTag.setLayoutManager(linearLayoutManager);
        tagAdapter=new MynoteTagAdapter(this);
        tagAdapter.setOnItemClickListener(new MynoteTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AllTagsModel.TagsBean tagsBean,boolean isCancel) {
                // isCancel is true when the tapped tag was already selected, which clears the
                // filter back to all notes.
                if (isCancel){
                    tagId="";
                }else{
                    tagId=tagsBean.getTagId();
                }
                // A new filter restarts from page 1 with a fresh list object; child responses
                // still holding the old list are then ignored, and true shows the refresh
                // animation.
                pageIndex=1;
                dataList=new ArrayList<>();
                getDataByDate(true);
            }
        });
        ryTag.setAdapter(tagAdapter);

        mRefreshLayout =(SmartRefreshLayout) this.findViewById(R.id.layout_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh keeps the current tagId and only restarts the paging.
                pageIndex = 1;
                dataList=new ArrayList<>();
                getDataByDate(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is appended to dataList by handleNoteGroupByDate.
                pageIndex++;
                getDataByDate(false);
            }
        });

        // The adapter must exist before the first request, since handleNoteGroupByDate reads and
        // fills it.
        initAdapter();
        getDataByDate(true);
        getAllTagsData();
    }

    /**
     * Fills the tag strip; a null, failed or empty response leaves the strip as it was, and a
     * successful one also clears any selected tag.
     */
    private void getAllTagsData() {
        RetrofitUtils.getInstance()
                .createClass(ZWJapis.class)
                .getAllTagsData()
                .observe(this, new Observer<BaseBean<AllTagsModel>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<AllTagsModel> allTagsModelBaseBean) {
                        if (allTagsModelBaseBean!=null&&allTagsModelBaseBean.isSuccess()&&allTagsModelBaseBean.getContent()!=null){
                            List<AllTagsModel.TagsBean> tags=allTagsModelBaseBean.getContent().getTags();
                            tagAdapter.setData(tags);
                        }
                    }
                });
    }

    @Override
    protected ViewGroup getMyLoadingView() {
        if (loadingView == null) {
            loadingView = findViewById(R.id.loading_view);
        }
        return loadingView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    @Override
    protected void OnMyLoadingErrorRefresh() {
        // Retry after an error reloads the current page, showing the refresh animation only when
        // that page is the first.
        getDataByDate(pageIndex == 1);
    }

    /**
     * 获取按日期排序数据
     */
    private void getDataByDate(boolean isLoading) {
        // isLoading only controls the refresh animation; both modes read pageIndex, pageSize and
        // tagId from the fields.
        if (isLoading) {
            if (mRefreshLayout != null) {
                mRefreshLayout.autoRefreshAnimationOnly();
            }
        }
        if (isNote) {//判断判断是否是笔记:true
            getNoteByDate();
        } else {//是文摘:false
            getNoteByDateDigest();
        }

    }


    /**
     * 获取笔记日期下数据
     *
     * @param position 点击下标
     */
    private void getDataListBySomeday(int position) {
        // Called from onGroupExpand; position must index an existing group of dataList.
        if (isNote) {
            getNoteListBySomeday(position);
        } else {
            getNoteListBySomedayDigest(position);
        }
    }

    /**
     * 删除笔记或文摘
     */
    private void getDataDelete(String id) {
        // The overlay shown here is dismissed by the delete callbacks whatever the result.
        showMyLoading();
        if (isNote) {
            getNoteDelete(id);
        } else {
            getNoteDeleteDigest(id);
        }
    }

    /**
     * 获取笔记按日期数据
     */
    private void getNoteByDate() {
        // Requests the current page of note groups for the active tag; the response is handled by
        // handleNoteGroupByDate.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getNoteGroupByLiterature(0, pageIndex, pageSize, "",tagId)
                .observe(this, new Observer<BaseBean<List<NoteHeadBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<NoteHeadBean>> bean) {
                        handleNoteGroupByDate(bean);
                    }
                });
    }

    /**
     * 根据文章查询文摘
     */
    private void getNoteByDateDigest() {
        // Same flow as getNoteByDate, but against the digest endpoint.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getDigestByLiterature(0, pageIndex, pageSize, "",tagId)
                .observe(this, new Observer<BaseBean<List<NoteHeadBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<NoteHeadBean>> bean) {
                        handleNoteGroupByDate(bean);
                    }
                });
    }

    /**
     * 获取某一日期文章下笔记数据
     *
     * @param position 点击下标
     */
    private void getNoteListBySomeday(final int position) {
        // Takes the group's id now, while position still refers to the list the user expanded.
        String literatureId = dataList.get(position).getId();
        // The list is captured by reference: if a refresh or tag change swaps dataList before the
        // answer arrives, the answer is dropped so children are not attached to a group at the
        // same index in the new list.
        final List<NoteHeadBean> requestList = dataList;
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getNoteByLiteratureId(0, literatureId)
                .observe(this, new Observer<BaseBean<List<NoteChildBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<NoteChildBean>> bean) {
                        if (requestList == dataList)
                            handleNoteById(bean, position);
                    }
                });
    }


    /**
     * 根据文章查询文摘
     */
    private void getNoteListBySomedayDigest(int position) {
        String literatureId = dataList.get(position).getId();
        final List<NoteHeadBean> requestList = dataList;
        // Unlike the note query, digest children are asked for with the tag filter and a fixed
        // first page of 100.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getDigestByLiteratureId(0, literatureId, "",1,100,tagId)
                .observe(this, new Observer<BaseBean<List<NoteChildBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<NoteChildBean>> bean) {
                        if (requestList == dataList)
                            handleNoteById(bean, position);
                    }
                });
    }

    /**
     * Flattens the noteList of every returned item into one child list for the group, skipping
     * null items and null lists; two items with 2 and 3 notes give 5 children. An empty or null
     * response leaves the group without children, so the next expand asks again.
     */
    private void handleNoteById(BaseBean<List<NoteChildBean>> bean, int position) {
        dismissMyLoading();
        if (bean != null && bean.getContent() != null) {
            List<NoteChildBean> beanContent = bean.getContent();
            if (beanContent != null && beanContent.size() > 0) {
                List<NoteChildBean.NoteListEntity> childList;
                childList = new ArrayList<>();
                for (int j = 0; j < bean.getContent().size(); j++) {
                    if (bean.getContent().get(j) != null && bean.getContent().get(j).getNoteList() != null) {
                        childList.addAll(bean.getContent().get(j).getNoteList());
                    }
                }
                // dataList may have been emptied between request and response; with no group left
                // there is nothing to attach to.
                if (dataList == null || dataList.size() == 0)
                    return;
                dataList.get(position).setChildList(childList);
                adapter.setIsNote(isNote, isTitleDate);
            }
        }
    }

    /**
     * 删除笔记
     */
    private void getNoteDelete(final String id) {
        // The note delete sends the id directly; a null response is shown as a failed delete.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getNoteDelete(id)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> bean) {
                        dismissMyLoading();
                        if (bean != null) {
                            onDeleteBack(bean, id);
                        } else {
                            Toast.makeText(MyNoteActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 删除文摘
     */
    private void getNoteDeleteDigest(final String id) {
        // The digest delete sends the id as a JSON body of the form {"id": id}.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        String jsonString = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getNoteDeleteDigest(requestBody)
                .observe(this, new Observer<BaseBean<String>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<String> bean) {
                        dismissMyLoading();
                        if (bean != null) {
                            onDeleteBackDiggest(bean, id);
                        } else {
                            Toast.makeText(MyNoteActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 处理某一日期数据
     */
    private void handleNoteGroupByDate(BaseBean<List<NoteHeadBean>> bean) {
        // The matching spinner is stopped before the failure check, so a failed request still ends
        // the refresh or load-more animation.
        dismissMyLoading();

        if (pageIndex == 1) mRefreshLayout.finishRefresh();
        else mRefreshLayout.finishLoadMore();

        // On failure dataList and pageIndex stay as they are, so the error view's retry asks for
        // the same page again.
        if (bean == null || bean.getContent() == null) {
            showMyLoadingError();
            return;
        }
        //关闭分组
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elvNote.collapseGroup(i);
        }
        // Page 1 uses the response list itself as dataList; later pages are appended to it.
        if (pageIndex == 1)
            dataList = bean.getContent();
        else
            dataList.addAll(bean.getContent());
        adapter.setData(dataList, isNote, isTitleDate);
        // On page 1 the first group opens, which goes through onGroupExpand and loads its
        // children; an empty list shows the no-data view.
        if (pageIndex == 1 && adapter.getGroupCount() > 0)
            elvNote.expandGroup(0);
        else if (adapter.getGroupCount() == 0)
            showMyLoadingNoData();
        if (bean.getContent().size() >= pageSize)
            mRefreshLayout.setEnableLoadMore(true);
        else
            mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Must run before any data request: it creates the adapter, sets the mode flags and adds the
     * lazy child loading and delete handling.
     */
    private void initAdapter() {
        adapter = new CollocationListAdapter(this);
        elvNote.setAdapter(adapter);
        adapter.setIsNote(isNote, isTitleDate);
        elvNote.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int position) {
                // Skips out-of-range positions and groups that already have children, so children
                // are fetched only while a group has none.
                if (dataList == null || position >= dataList.size()
                        || dataList.get(position) != null && dataList.get(position).getChildList() != null
                        && dataList.get(position).getChildList().size() > 0)
                    return;
                // isTitleDate starts true and is never changed in this class, so expanding a group
                // always fetches its children.
                if (isTitleDate)
                    getDataListBySomeday(position);

            }
        });
        // A delete tap on a child row is passed on with that row's id.
        adapter.setOnItemClickListener(new CollocationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClickDel(String id) {
                getDataDelete(id);
            }
        });
    }


    /**
     * 处理删除笔记结果
     */
    private void onDeleteBack(BaseBean<String> deleteResult, String rowId) {
        // Counts as success only when the content is exactly "删除成功". It then removes the first
        // child with that id in each group and drops a group that removal leaves empty, for
        // example a group whose only child had the deleted id.
        if (deleteResult != null && deleteResult.getContent() != null &&
                deleteResult.getContent().equals("删除成功")) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) == null || dataList.get(i).getChildList() == null || dataList.get(i).getChildList().size() <= 0)
                        continue;
                    for (int j = 0; j < dataList.get(i).getChildList().size(); j++) {
                        if (TextUtils.equals(dataList.get(i).getChildList().get(j).getId(), rowId)) {
                            dataList.get(i).getChildList().remove(j);
                            if (dataList.get(i).getChildList() == null || dataList.get(i).getChildList().size() == 0)
                                dataList.remove(i);
                            break;
                        }
                    }
                }
            }
            // The list is changed in place, so the adapter is told to redraw.
            adapter.notifyDataSetChanged();
            // The server message is shown when it is not empty, otherwise a default text.
            Toast.makeText(MyNoteActivity.this, deleteResult.getMessage() != null && deleteResult.getMessage().length() > 0 ? deleteResult.getMessage() : "删除成功", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(MyNoteActivity.this, deleteResult != null && deleteResult.getMessage() != null && deleteResult.getMessage().length() > 0 ? deleteResult.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理删除文摘结果
     */
    private void onDeleteBackDiggest(BaseBean<String> deleteResult, String rowId) {
        // Same removal and messages as onDeleteBack, used for digest deletes.
        if (deleteResult != null && deleteResult.getContent() != null &&
                deleteResult.getContent().equals("删除成功")) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i) == null || dataList.get(i).getChildList() == null || dataList.get(i).getChildList().size() <= 0)
                        continue;
                    for (int j = 0; j < dataList.get(i).getChildList().size(); j++) {
                        if (TextUtils.equals(dataList.get(i).getChildList().get(j).getId(), rowId)) {
                            dataList.get(i).getChildList().remove(j);
                            if (dataList.get(i).getChildList() == null || dataList.get(i).getChildList().size() == 0)
                                dataList.remove(i);
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            Toast.makeText(MyNoteActivity.this, deleteResult.getMessage() != null && deleteResult.getMessage().length() > 0 ? deleteResult.getMessage() : "删除成功", Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(MyNoteActivity.this, deleteResult != null && deleteResult.getMessage() != null && deleteResult.getMessage().length() > 0 ? deleteResult.getMessage() : "删除失败", Toast.LENGTH_SHORT).show();
    }
}
