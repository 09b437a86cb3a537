/*
 * Shows meeting note books passed in through the launching Intent and lets the user move, rename
 * or delete them from a bottom sheet. initView binds the views, hides the search and selection
 * bars, turns off refresh and load-more, and requests the category list into moveClassBeanList. It
 * then builds the adapter from the "noteBooksBeanList" extra. Each action posts a JSON body
 * through a Retrofit API observed with this activity as owner. On success it updates the adapter
 * and posts an EventBus event of type 101 carrying MeetingNoteFragment.REFRESHDATA. Note edits
 * made in a web page arrive as EventBus events and patch the matching item in place.
 */
package net.drarorel.okms_hz.team.team.team.meetingnote;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.handnote.BottomMoveDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteDeleteDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteEditDialog;
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.adapter.NoteBooksAdapter;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.fragment.MeetingNoteFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingNoteActivity  extends MyBaseActivity {


    @BindView(R.id.rv_meetingNote)
    RecyclerView recyclerView;

    @BindView(R.id.smr_meetingNote)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_select_meetingNoteBg)
    LinearLayout ll_selectedBg;

    @BindView(R.id.ll_search_meetingNote)
    LinearLayout ll_search;

    @BindView(R.id.errorview_image)
    ImageView errorview_image;

    @BindView(R.id.iv_search_clear_meetingNote)
    ImageView iv_clear;

    @BindView(R.id.et_meetingNote_search)
    EditText et_search;

    /**
     * Set by ButterKnife.bind in initView and released in onDestroy.
     */
    Unbinder unbinder;
    NoteBooksAdapter adapter;
    /**
     * Handed to the adapter when it is created; the delete path and the web-edit path change this
     * list and then notify the adapter.
     */
    private List<MeetingNoteBean.NoteBooksBean> noteBooksBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_meeting_note);
        initView();
    }

    private void initView() {
        unbinder = ButterKnife.bind(this);
        ll_search.setVisibility(View.GONE);
        ll_selectedBg.setVisibility(View.GONE);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        // The request is sent before the extras are read, and moveClassBeanList stays empty until
        // its response arrives.
        getPopClassListData();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The header title is replaced only by a non-empty "title" extra.
        String title = getIntent().getStringExtra("title");
        if (title != null && title.length() > 0){
            baseHeader.setTitle(title);
        }
        // Unchecked cast of the serializable extra; if it is missing the method returns early,
        // leaving no adapter and no more-click handling.
        noteBooksBeanList = (List<MeetingNoteBean.NoteBooksBean>) getIntent().getSerializableExtra("noteBooksBeanList");
        if (noteBooksBeanList == null) return;
        adapter = new NoteBooksAdapter(this, noteBooksBeanList);
        recyclerView.setAdapter(adapter);

        // errorview_image is the empty-state image and is visible only when there are no items.
        if (adapter.getItemCount() == 0){
            errorview_image.setVisibility(View.VISIBLE);
        }else {
            errorview_image.setVisibility(View.GONE);
        }


        // The listener gets the row's bean and adapter position; that position is passed through
        // every dialog to the request callbacks, which remove or rename that row.
        adapter.setOnMoreClickListner((bean, integer) -> {
            showBottomDeleteOrMoveDialog(bean,integer);
        });


    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard is needed because onStart runs each time the activity comes back to the
        // foreground, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject mMessage) {
        switch (mMessage.type) {
            case 50010:
                if (mMessage.msg != null && mMessage.msg.equals("ADD_HAND_NOTE") && mMessage.obj != null) {
                    try {
                        JSONObject resultObject = new JSONObject((String) mMessage.obj);
                        String noteId = resultObject.optString("noteId");
                        String title = resultObject.optString("title");
                        String content = resultObject.optString("content");
                        String modifyTime = resultObject.optString("time");
                        if (!TextUtils.isEmpty(noteId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(modifyTime)) {
                            updateHandNoteFromWeb(noteId, title, content, modifyTime);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 更新手写笔记内容
     */
    private void updateHandNoteFromWeb(String noteId, String title, String content, String modifyTime) {
        // Updates the title, content and modify time of the first bean whose id equals noteId,
        // then hands the list to the adapter through setDateList; the adapter gets the list even
        // when no id matched.
        if (noteBooksBeanList != null && noteBooksBeanList.size() > 0) {
            for (int i = 0; i < this.noteBooksBeanList.size(); i++) {
                if (noteBooksBeanList.get(i).getId().equals(noteId)) {
                    noteBooksBeanList.get(i).setTitle(title);
                    noteBooksBeanList.get(i).setContent(content);
                    noteBooksBeanList.get(i).setModifyTime(modifyTime);
                    break;
                }
            }
            adapter.setDateList(noteBooksBeanList);
        }
    }

    private BottomMoveDialog moveDialog;
    /**
     * Move targets: a "root" entry titled "未分类" comes first, followed by the server categories.
     * Filled by getPopClassListData.
     */
    public List<bottomMoveModel> moveClassBeanList = new ArrayList<>();
    /**
     * 弹出底部item数据对话框
     */
    private void showBottomDeleteOrMoveDialog(MeetingNoteBean.NoteBooksBean noteBooksBean, int integer) {
        List<BottomDialogListModel> dialogItemData = new ArrayList<>();
        BottomDialogListModel moveLabel = new BottomDialogListModel();
        if (noteBooksBean.getType() == 0){
            moveLabel.setItemName("移动");
            moveLabel.setItemImg(R.drawable.move);

        }else {
            moveLabel.setItemName("重命名");
            moveLabel.setItemImg(R.drawable.icon_bill_form_rename);
        }
        BottomDialogListModel deletLabel = new BottomDialogListModel();
        deletLabel.setItemImg(R.drawable.delete_note);
        deletLabel.setItemName("删除");
        dialogItemData.add(moveLabel);
        dialogItemData.add(deletLabel);
        BottomListDilog listDilog = new BottomListDilog(this, dialogItemData, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        if (noteBooksBean.getType() == 0){
                            showMoveDialog(noteBooksBean, position, integer);
                        }else {
                            showRenameDialog(noteBooksBean,position, integer);
                        }
                        break;
                    case 1:
                        showDelMeeingNotetDialog(noteBooksBean, position, integer);
                        break;
                }
            }

        });
        listDilog.show();
    }


    /**
     * 显示移动对话框
     */
    private void showMoveDialog(MeetingNoteBean.NoteBooksBean noteBooksBean, int position, int integer) {
        // A new dialog is built on each call, with the item's current parent preselected; picking
        // that same category shows a toast and sends no request.
        moveDialog = new BottomMoveDialog(context, moveClassBeanList);
        moveDialog.setSelectedModel(noteBooksBean.getParentId());
        moveDialog.show();
        moveDialog.setOnDialogItemClickListener(new BottomMoveDialog.onDialogItemClickListener() {
            @Override
            public void MoveTo(bottomMoveModel moveModel) {
                if (moveModel.getId().equals(noteBooksBean.getParentId())) {
                    Toast.makeText(context, R.string.have_exit_class, Toast.LENGTH_SHORT).show();
                    return;
                }
                postMoveMeetingNote(noteBooksBean, moveModel, position, integer);

            }
        });
    }

    /**
     * 移动到指定分类
     */
    private void postMoveMeetingNote(MeetingNoteBean.NoteBooksBean noteBooksBean, bottomMoveModel moveModel, int position, int integer) {
        // Without a chosen team group that has an id, the method returns and sends no request.
        MyGroupsBean teamGroupChoose = HZconfig.getInstance().getTeamGroupChoose();
        if (teamGroupChoose == null) return;
        String groupId = teamGroupChoose.getID();
        if (groupId == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("id", noteBooksBean.getId());
        // The "root" entry maps to an empty parentId, so moving into "未分类" sends {"id":…,
        // "parentId":"", "resourceId":…}.
        if (moveModel.getId() != null && moveModel.getId().equals("root")){
            map.put("parentId", "");
        }else {
            map.put("parentId", moveModel.getId());
        }
        map.put("resourceId", noteBooksBean.getResourceId());
        String route = new Gson().toJson(map);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route);
        // The callback is tied to this activity's lifecycle. A null response or null content is
        // ignored, true content means success, and false shows the server message.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).moveNoteBooks(body).observe(this, booleanBaseBean -> {
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                return;
            }
            if (booleanBaseBean.getContent()) {
                Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
                // Here the row is removed through the adapter by position, while delete removes it
                // from noteBooksBeanList and then calls notifyItemRemoved.
                adapter.removeItem(integer);
                EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
                booleanShowNoData();
            } else {
                Toast.makeText(context, "" + booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 删除移交回收站对话框
     */
    private void showDelMeeingNotetDialog(MeetingNoteBean.NoteBooksBean noteBooksBean, int position, int integer) {
        HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Confirming always sends status 1 for the row; cancelling does nothing.
                postDeletMeetingNote(noteBooksBean, 1, integer);
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        deleteDialog.setTipText(MeetingNoteFragment.deleteTipType);
        deleteDialog.show();
    }

    /**
     * 删除移交回收站
     */
    private void postDeletMeetingNote(MeetingNoteBean.NoteBooksBean noteBooksBean, int status, int integer) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", noteBooksBean.getId());
        map.put("status", status);
        map.put("resourceId", noteBooksBean.getResourceId());
        String route = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).deleteNoteBooks(body).observe(this, booleanBaseBean -> {
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                return;
            }
            if (booleanBaseBean.getContent()) {
                Toast.makeText(context, "已移除到回收站", Toast.LENGTH_SHORT).show();
                // integer is a primitive int, so remove(int) removes by index: integer 2 drops the
                // third bean.
                noteBooksBeanList.remove(integer);
                adapter.notifyItemRemoved(integer);
                booleanShowNoData();
                EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
            } else {
                Toast.makeText(context, "" + booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Recomputes the empty-state image after a removal.
     */
    private void booleanShowNoData() {
        if (adapter.getItemCount() == 0){
            errorview_image.setVisibility(View.VISIBLE);
        }else {
            errorview_image.setVisibility(View.GONE);
        }
    }

    /**
     * 获取分类列表数据
     */
    private void getPopClassListData() {
        MyGroupsBean teamGroupChoose = HZconfig.getInstance().getTeamGroupChoose();
        if (teamGroupChoose == null) return;
        String groupId = teamGroupChoose.getID();
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getCategoryNoteBooksData(groupId).observe(this, new Observer<BaseBean<List<bottomMoveModel>>>() {
            @Override
            public void onChanged(BaseBean<List<bottomMoveModel>> listBaseBean) {
                if (listBaseBean == null || listBaseBean.getContent() == null) {
                    return;
                }
                List<bottomMoveModel> moveClassBeans = listBaseBean.getContent();
                // The list is rebuilt on each response so repeated deliveries do not duplicate
                // entries; the synthetic "root" id is what postMoveMeetingNote turns into an empty
                // parentId.
                moveClassBeanList.clear();
                bottomMoveModel model = new bottomMoveModel();
                model.setId("root");
                model.setResourceId("");
                model.setTitle("未分类");
                model.setSelected(false);
                moveClassBeanList.add(model);
                moveClassBeanList.addAll(moveClassBeans);
            }
        });
    }


    private void showRenameDialog(MeetingNoteBean.NoteBooksBean noteBooksBean,int position, int integer) {
        // The edit dialog opens with the current title filled in; confirming passes the entered
        // title to initRenameData.
        HandNoteEditDialog deleteDialog = new HandNoteEditDialog(context,1);
        deleteDialog.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String title) {
                initRenameData(noteBooksBean, title, integer);

            }

            @Override
            public void onNegtiveClick() {

            }
        });
        deleteDialog.setEdit(noteBooksBean.getTitle());
        deleteDialog.show();
    }

    /**
     * 重命名
     */
    private void initRenameData(MeetingNoteBean.NoteBooksBean noteBooksBean, String title, int integer) {
        // Sends type 1, an empty parentId and empty content, with the group id as resourceId;
        // HZconfig's user must be set. The row is renamed only after the server confirms.
        MyGroupsBean teamGroupChoose = HZconfig.getInstance().getTeamGroupChoose();
        if (teamGroupChoose == null) return;
        String groupId = teamGroupChoose.getID();
        if (groupId == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("id", noteBooksBean.getId());
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("resourceId", groupId);
        map.put("parentId", "");
        map.put("type", 1);
        map.put("content", "");
        map.put("title", title);
        String route = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), route);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).updateNoteBooksByTeam(requestBody).observe(this, booleanBaseBean -> {
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                return;
            }
            if (booleanBaseBean.getContent()) {
                Toast.makeText(context, "重命名成功", Toast.LENGTH_SHORT).show();
                adapter.reNameItem(integer, title);
                EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
            } else {
                Toast.makeText(context, "" + booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after unbind because a second unbind throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
