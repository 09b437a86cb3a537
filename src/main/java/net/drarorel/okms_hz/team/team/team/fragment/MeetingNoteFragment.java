/*
 * Shows a team's meeting notes in a pull-to-refresh list, and lets the user filter, search, move,
 * rename and delete them. Every reload goes through the refresh layout: autoRefresh calls getData.
 * getData requests the notes for chooseMyGroup using the current slectedItem filter and keyWord,
 * and also reloads the move targets into moveClassBeanList. The search key, the clear icon, the
 * filter pop-up, EventBus events and a successful move all trigger autoRefresh, while delete and
 * rename patch the shown row in place by note id. initView must run before any of this, since it
 * binds the views, registers with EventBus and connects the adapter to the static list that
 * responses fill.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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
import net.drarorel.okms_hz.mine.handnote.BottomMoveDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteDeleteDialog;
import net.drarorel.okms_hz.mine.handnote.HandNoteEditDialog;
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.adapter.MeetingNoteAdapter;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.MeetingNoteSlectPopWindow;
import net.drarorel.okms_hz.team.team.team.meetingnote.RecycleBinActivity;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议笔记
 */

public class MeetingNoteFragment extends FragmentTeam {

    /**
     * Holds the ButterKnife binding made in initView; onDestroy unbinds it and sets it back to
     * null.
     */
    Unbinder mUnbinder;
    @BindView(R.id.rv_meetingNote)
    RecyclerView recyclerView;
    @BindView(R.id.ll_selected_meetingNote)
    LinearLayout ll_selected;
    @BindView(R.id.tv_selectText_meetingNote)
    TextView tv_selectText;
    @BindView(R.id.ll_select_meetingNoteBg)
    LinearLayout ll_selectedBg;
    @BindView(R.id.ll_recycleBin_meetingNote)
    LinearLayout ll_recycleBin;
    @BindView(R.id.iv_selectText_meetingNote)
    ImageView iv_select;
    @BindView(R.id.iv_search_clear_meetingNote)
    ImageView iv_clear;
    @BindView(R.id.et_meetingNote_search)
    EditText et_search;
    @BindView(R.id.errorview_image)
    ImageView errorview_image;
    @BindView(R.id.smr_meetingNote)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_search_meetingNote)
    LinearLayout ll_search;

    private static String ARG_PARAM1 = "typeString";
    /**
     * Total count reported by the last successful list response.
     */
    private int total;
    /**
     * Search text sent as keyWord with each list request; empty means no search. It is set by the
     * keyboard search action and reset to empty by the clear icon and by choosing a new filter.
     */
    private String keyWord = "";
    /**
     * Position of the filter chosen in the pop-up, starting at 0. It is sent as noteBookType and
     * passed to each new pop-up.
     */
    private int slectedItem = 0;

    /**
     * Static, so one list is shared by every instance of this fragment and outlives onDestroy. A
     * successful response with non-null content replaces its contents, and findNotePosition
     * searches it by note id.
     */
    private static List<MeetingNoteBean> list = new ArrayList<>();

    /**
     * Event message that, together with event type 101, makes onMessageEvent reload the list.
     */
    public static String REFRESHDATA = "refreshData";
    MeetingNoteAdapter adapter;

    //移动相关
    private BottomMoveDialog moveDialog;
    /**
     * Targets for the move dialog. After each category fetch that returns content, it holds a
     * "root" entry titled 未分类 first and then the server's categories. It stays empty until the
     * first such fetch.
     */
    private List<bottomMoveModel> moveClassBeanList = new ArrayList<>();

    /**
     * Tip kinds for HandNoteDeleteDialog.setTipText; this fragment passes deleteTipType when
     * confirming a delete.
     */
    public static int deleteTipType = 2;
    public static int deleteForeverTipsType = 3;
    public static int callBackTipsType = 4;
    public static int empertyTipsType = 5;

    /**
     * Nothing is prepared here; all setup happens in initView.
     */
    @Override
    protected void initData(Context context) {

    }

    /**
     * Binds views, registers for EventBus, attaches the adapter to the static list and wires the
     * listeners. It loads no data itself; loading waits until a refresh is triggered.
     */
    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        //判断eventbus是否注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check prevents a second register call when the view is created again; EventBus
            // throws if a subscriber is registered twice.
            EventBus.getDefault().register(this);
        }
        ll_selectedBg.setVisibility(View.VISIBLE);
        // The search box starts empty, so the clear icon starts hidden.
        iv_clear.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new MeetingNoteAdapter(mActivity, list);
        recyclerView.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon follows the text: shown while the box has any text, hidden once
                // it is empty.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only the keyboard search key starts a search. Text that is too long or contains special
        // characters shows a toast and no refresh runs. Returning false in every branch leaves the
        // action unconsumed.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = et_search.getText().toString();
                // For example, a 51-character entry is rejected, while exactly 50 characters pass.
                if (keyWord.length() > 50) {//最多50字
                    Toast.makeText(context, "最多输入50字", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (EditTextModifyUtil.hasSpecialWord(keyWord)) {
                    Toast.makeText(context, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // autoRefresh runs the refresh listener set below, which calls getData and so
                // sends the new keyWord; then the keyboard is hidden.
                mRefreshLayout.autoRefresh();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return false;
        });
        // Does nothing when the box is already empty, so no extra request is sent. Otherwise it
        // empties the text and keyWord and reloads the unfiltered list.
        iv_clear.setOnClickListener(v -> {
            if (et_search.getText().length() > 0) {
                et_search.setText("");
                keyWord = "";
                mRefreshLayout.autoRefresh();
            }
        });
        // Single entry point for loading: both a user pull and every autoRefresh call land here.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        // The row's more button opens the move/rename/delete sheet for that note and its position.
        adapter.setOnMoreClickListner((bean, position) -> {
            showBottomDeleteOrMoveDialog(bean, position);
        });

    }

    /**
     * Wired through ButterKnife for the filter bar and the recycle-bin row. The bar opens the
     * filter pop-up; the recycle bin starts RecycleBinActivity with meetingType 0.
     */
    @OnClick({R.id.ll_selected_meetingNote, R.id.ll_recycleBin_meetingNote})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_selected_meetingNote:
                //分类弹框

                showPopWindow(view);
                break;
            case R.id.ll_recycleBin_meetingNote:
                Intent intent = new Intent(context, RecycleBinActivity.class);
                intent.putExtra("meetingType", 0);
                context.startActivity(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        // Runs on the main thread. Type 101 with REFRESHDATA reloads unconditionally. The
        // product-choose event reloads only when its obj is this class's name and the adapter
        // currently has no rows.
        if (event.type == 101 && event.msg.equals(REFRESHDATA)) {
            // 更新列表
            mRefreshLayout.autoRefresh();
        } else if (event != null && event.msg != null
                && TextUtils.equals(event.msg, "REFRSH_PRODUCT_CHOOSE_CHILD_EVENT") && event.obj != null) {
            if (event.obj != null && event.obj instanceof String && TextUtils.equals(getClass().getName(), (String) event.obj)) {
                if (adapter != null && adapter.getItemCount() == 0) {
                    mRefreshLayout.autoRefresh();
                }
                return;
            }
        }
    }

    /**
     * 显示分类选择框
     */
    private void showPopWindow(View v) {
        // While the pop-up is open the bar is white and the arrow points up; the dismiss listener
        // below restores the f6f7f8 background and the down arrow.
        ll_selectedBg.setBackgroundColor(context.getResources().getColor(R.color.white));
        MeetingNoteSlectPopWindow meetingNoteSlectPopWindow;
        // A new pop-up is built on every open and is given the current slectedItem.
        meetingNoteSlectPopWindow = new MeetingNoteSlectPopWindow(getActivity(), slectedItem);
        meetingNoteSlectPopWindow.showAsDropDown(v, 0, 30, Gravity.BOTTOM);
        iv_select.setImageResource(R.drawable.icon_billmanage_state_up);
        // Choosing an item that has a title stores its position, shows its title, clears keyWord
        // and reloads. The text in the search box is not cleared on this path.
        meetingNoteSlectPopWindow.setOnItemClickListener((popWindowbean, position) -> {
            if (popWindowbean != null && popWindowbean.getTitle() != null) {
                getBottomMoveData();
                tv_selectText.setText(popWindowbean.getTitle());
                slectedItem = position;
                meetingNoteSlectPopWindow.dismiss();
                keyWord = "";
                //重新请求数据
                mRefreshLayout.autoRefresh();
            }
        });
        meetingNoteSlectPopWindow.setOnDismissListener(() -> {
            iv_select.setImageResource(R.drawable.icon_billmanage_state_down);
            ll_selectedBg.setBackgroundColor(context.getResources().getColor(R.color.color_f6f7f8));
        });
    }

    /**
     * Starts the note-list request and the move-target request together; each updates its own
     * state independently when it returns.
     */
    private void getData() {
        getMeetingNoteData(chooseMyGroup);
        getBottomMoveData();
    }

    /**
     * With no group chosen, it only stops the refresh spinner and sends nothing. Otherwise it
     * sends resourceId, noteBookType and keyWord, and observes the result on this fragment's
     * lifecycle.
     */
    private void getMeetingNoteData(MyGroupsBean mygroupsbean) {
        if (mygroupsbean == null) {
            if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                return;
            }
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("resourceId", mygroupsbean.getID());
        paramMap.put("noteBookType", slectedItem);
        paramMap.put("keyWord", keyWord);
        Log.e("noteBookType", slectedItem + "");
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getTeamNoteBooksData(paramMap).observe(this, new Observer<BaseBean<List<MeetingNoteBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<MeetingNoteBean>> bean) {
                // The spinner is stopped for every outcome. View fields are null after unbind,
                // hence the check.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh();
                }
                if (bean != null && bean.isSuccess()) {
                    errorview_image.setVisibility(View.GONE);
                    total = bean.getTotal();
                    List<MeetingNoteBean> beanList = bean.getContent();
                    // A success with null content keeps the previous rows unchanged.
                    if (beanList != null) {
                        list.clear();
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    }
                    // On success, the empty image shows when the adapter ends up with no rows or
                    // the reported total is 0; any other success leaves it hidden.
                    if (adapter.getItemCount() == 0 || bean.getTotal() == 0) {
                        errorview_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or failed response shows the empty image and leaves the current rows
                    // in place.
                    errorview_image.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 笔记弹框按钮
     */
    private void showBottomDeleteOrMoveDialog(final MeetingNoteBean meetingNoteBean, int adapterPosition) {

        // Builds a two-item sheet. Item 0 depends on the note type: type 0 offers move, and any
        // other type offers rename. Item 1 is delete. Click positions 0 and 1 in the switch below
        // rely on this order.
        List<BottomDialogListModel> dataList = new ArrayList<>();

        final BottomDialogListModel model1 = new BottomDialogListModel();
        if (meetingNoteBean.getType() == 0) {
            model1.setItemName("移动");
            model1.setItemImg(R.drawable.move);
        } else {
            model1.setItemName("重命名");
            model1.setItemImg(R.drawable.icon_bill_form_rename);
        }

        final BottomDialogListModel model2 = new BottomDialogListModel();
        model2.setItemImg(R.drawable.delete_note);
        model2.setItemName("删除");

        dataList.add(model1);
        dataList.add(model2);

        BottomListDilog bottomListDilog = new BottomListDilog(getActivity(), dataList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        //移动or重命名
                        if (meetingNoteBean.getType() == 0) {
                            //移动
                            showMoveDialog(meetingNoteBean, adapterPosition);
                        } else {
                            //重命名
                            showRenameDialog(meetingNoteBean, adapterPosition);
                        }

                        break;
                    case 1:
                        //删除
                        showDelMeeingNotetDialog(meetingNoteBean, adapterPosition);
                        break;

                }
            }
        });
        bottomListDilog.show();
    }

    /**
     * 显示移动的dialog
     */
    private void showMoveDialog(MeetingNoteBean meetingNoteBean, final int adapterPosition) {

        // The entry whose id equals the note's own id is flagged selected; the note's parentId is
        // passed separately through setSelectedModel. Flags set here stay on the shared entries
        // until getBottomMoveData rebuilds the list.
        String classIdOrAudioID = meetingNoteBean.getId();

        if (moveClassBeanList != null && moveClassBeanList.size() > 0) {
            for (int i = 0; i < moveClassBeanList.size(); i++) {
                bottomMoveModel tempbean = moveClassBeanList.get(i);
                if (tempbean.getId().equals(classIdOrAudioID)) {
                    tempbean.setSelected(true);
                }
            }
        }
        // The dialog gets whatever moveClassBeanList holds right now, which is empty if no
        // category fetch has returned yet.
        moveDialog = new BottomMoveDialog(context, moveClassBeanList);
        moveDialog.setSelectedModel(meetingNoteBean.getParentId());
        moveDialog.show();
        moveDialog.setOnDialogItemClickListener(new BottomMoveDialog.onDialogItemClickListener() {
            @Override
            public void MoveTo(bottomMoveModel selectedClassBean) {
                // Choosing the category the note is already in shows a toast and sends no request.
                if (selectedClassBean.getId().equals(meetingNoteBean.getParentId())) {
                    Toast.makeText(context, R.string.have_exit_class, Toast.LENGTH_SHORT).show();
                } else {
                    postMoveMeetingNote(meetingNoteBean, selectedClassBean, adapterPosition);
                }
            }
        });

    }

    /**
     * 移动笔记到分类
     */
    private void postMoveMeetingNote(MeetingNoteBean classIdOrName, bottomMoveModel selectedClassBean, int adapterPosition) {
        // Sends the note id, the target parentId and the note's own resourceId as JSON. If content
        // is true, it shows success and reloads the list. If false, it shows the server message. A
        // null response or null content shows nothing.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", classIdOrName.getId());//笔记本id
        // The "root" entry added in getBottomMoveData is sent as an empty parentId.
        if (selectedClassBean.getId() != null && selectedClassBean.getId().equals("root")) {
            paramMap.put("parentId", "");//目标分类id
        } else {
            paramMap.put("parentId", selectedClassBean.getId());//目标分类id
        }
        paramMap.put("resourceId", classIdOrName.getResourceId());
        String json = new Gson().toJson(paramMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).moveNoteBooks(requestBody).observe(this, booleanBean -> {
            if (booleanBean != null && booleanBean.getContent() != null) {
                if (booleanBean.getContent()) {
                    Toast.makeText(context, "移动成功", Toast.LENGTH_SHORT).show();
                    mRefreshLayout.autoRefresh();
                } else {
                    Toast.makeText(context, booleanBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 删除会议笔记dialog
     */
    private void showDelMeeingNotetDialog(MeetingNoteBean classIdOrName, int adapterPosition) {
        // Confirming calls postDeletMeetingNote with status 1; cancelling does nothing.
        HandNoteDeleteDialog dialog = new HandNoteDeleteDialog(context);
        dialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                postDeletMeetingNote(classIdOrName, 1, adapterPosition);
            }

            @Override
            public void onNegtiveClick() {
            }
        });
        dialog.setTipText(deleteTipType);
        dialog.show();
    }

    /**
     * 删除会议笔记
     */
    private void postDeletMeetingNote(MeetingNoteBean meetingNoteBean, int deleteStatus, int adapterPosition) {
        // The status value comes from the caller; the delete dialog passes 1.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", meetingNoteBean.getId());//笔记本id
        paramMap.put("status", deleteStatus);
        paramMap.put("resourceId", meetingNoteBean.getResourceId());//团队id
        String json = new Gson().toJson(paramMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // On success the row is removed locally by its current position, found by the note id,
        // rather than by reloading. The move targets are fetched again.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).deleteNoteBooks(requestBody).observe(this, booleanBean -> {
            if (booleanBean != null && booleanBean.getContent() != null) {
                if (booleanBean.getContent()) {
                    // The move targets are fetched again before the row is removed.
                    getBottomMoveData();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    int currentPosition = findNotePosition(meetingNoteBean.getId());
                    if (currentPosition >= 0) {
                        adapter.removeItem(currentPosition);
                    }
                    // Shows the empty image once the last row has been removed.
                    if (adapter.getItemCount() == 0) {
                        errorview_image.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, "" + booleanBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null response or null content shows the generic request-error toast.
                Toast.makeText(context, R.string.ruqust_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds a row by note id in the static list, so callbacks use the row's position when the
     * response arrives, not the position captured when the sheet opened. Returns -1 when no row
     * matches, and callers then skip the update; TextUtils.equals also matches two null ids.
     */
    private int findNotePosition(String noteId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), noteId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 重命名弹框
     */
    private void showRenameDialog(MeetingNoteBean meetingNoteBean, int adapterPosition) {
        // The edit dialog is built in mode 1 and pre-filled with the current title; confirming
        // passes the entered text to initRenameData.
        HandNoteEditDialog handNoteEditDialog = new HandNoteEditDialog(context, 1);
        handNoteEditDialog.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String mEditText) {
                //重命名业务请求
                initRenameData(meetingNoteBean, mEditText, adapterPosition);
            }

            @Override
            public void onNegtiveClick() {
            }
        });
        handNoteEditDialog.setEdit(meetingNoteBean.getTitle());
        handNoteEditDialog.show();

    }

    /**
     * 重命名请求
     */
    private void initRenameData(MeetingNoteBean meetingNoteBean, String mEditText, int adapterPosition) {
        // Sends the note id, the current user's id, the selected group's id as resourceId, fixed
        // values for parentId (""), type (1) and content (""), and the new title. resourceId comes
        // from chooseMyGroup here, while move and delete take it from the note.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("id", meetingNoteBean.getId());//会议笔记是笔记本id
        paramMap.put("userId", HZconfig.getInstance().user.getUserId());
        paramMap.put("resourceId", chooseMyGroup.getID());//团队id
        paramMap.put("parentId", "");
        paramMap.put("type", 1);
        paramMap.put("content", "");
        paramMap.put("title", mEditText);
        String json = new Gson().toJson(paramMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).updateNoteBooksByTeam(requestBody).observe(this, booleanBean -> {
            if (booleanBean != null && booleanBean.getContent() != null) {
                if (booleanBean.getContent()) {
                    Toast.makeText(context, "重命名成功", Toast.LENGTH_SHORT).show();
                    // On success the row is renamed in place by note id, without a reload.
                    int currentPosition = findNotePosition(meetingNoteBean.getId());
                    if (currentPosition >= 0) {
                        adapter.reNameItem(currentPosition, mEditText);
                    }
                } else {
                    Toast.makeText(context, "" + booleanBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Does nothing when no group is chosen. A response with content rebuilds moveClassBeanList
     * from scratch; a null response or null content leaves the previous list untouched.
     */
    private void getBottomMoveData() {
        if (chooseMyGroup == null) {
            return;
        }
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getCategoryNoteBooksData(chooseMyGroup.getID()).observe(this, new Observer<BaseBean<List<bottomMoveModel>>>() {

            @Override
            public void onChanged(@Nullable BaseBean<List<bottomMoveModel>> billclassBeanBaseBean) {
                if (billclassBeanBaseBean != null && billclassBeanBaseBean.getContent() != null) {

                    List<bottomMoveModel> metingClassBeanList = billclassBeanBaseBean.getContent();

                    moveClassBeanList.clear();
                    // This entry is added ahead of the server list. Its id "root" is what
                    // postMoveMeetingNote turns into an empty parentId.
                    bottomMoveModel bottomMoveModel = new bottomMoveModel();
                    bottomMoveModel.setId("root");
                    bottomMoveModel.setResourceId("");
                    bottomMoveModel.setTitle("未分类");
                    bottomMoveModel.setSelected(false);
                    moveClassBeanList.add(bottomMoveModel);

                    moveClassBeanList.addAll(metingClassBeanList);


                }
            }
        });
    }


    /**
     * Layout inflated by the parent class; its ids must match the bindings.
     */
    @Override
    protected int initLayout() {
        return R.layout.fragment_meeting_note;
    }

    /**
     * Unbinds the views, which nulls the view fields, and unregisters from EventBus. The static
     * list keeps its contents for the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        EventBus.getDefault().unregister(this);
    }
}
