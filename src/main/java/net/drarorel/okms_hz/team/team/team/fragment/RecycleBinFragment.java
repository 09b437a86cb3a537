/*
 * Shows a searchable list of recycled notes and lets the user restore or permanently delete each
 * entry. The type argument picks the source: 2 loads team data for the team chosen in HZconfig, 4
 * loads the current user's personal data, and other values load no list. Every reload goes through
 * the refresh layout's listener into getData, which empties the shared static list before a
 * request fills it again. Restore and delete both end by triggering that reload. EventBus events
 * of type 101 can reload or clear the list from outside, and a successful restore makes onDestroy
 * broadcast a refresh.
 */
package net.drarorel.okms_hz.team.team.team.fragment;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.team.team.team.adapter.MeetingNoteAdapter;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.bean.SlectPopBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.team.team.team.dialog.MeetingNoteSlectPopWindow;
import net.drarorel.okms_hz.team.team.team.meetingnote.RecycleBinActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleBinFragment extends FragmentTeam {


    /**
     * Static, so every instance and getRecycleBinListSize share one list. It outlives the fragment
     * and keeps the last loaded entries until the next clear.
     */
    private static List<MeetingNoteBean> list = new ArrayList<>();

    /**
     * Bundle key under which newInstance stores the int type and initView reads it back.
     */
    private static String ARG_PARAM1 = "typeString";

    public static RecycleBinFragment newInstance(int type) {
        RecycleBinFragment fragment = new RecycleBinFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.rv_meetingNote)
    RecyclerView recyclerView;
    @BindView(R.id.smr_meetingNote)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.et_meetingNote_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear_meetingNote)
    ImageView iv_clear;
    @BindView(R.id.ll_selected_meetingNote)
    LinearLayout ll_selected;
    @BindView(R.id.ll_select_meetingNoteBg)
    LinearLayout ll_selectedBg;
    @BindView(R.id.ll_search_meetingNote)
    LinearLayout ll_search;
    @BindView(R.id.ll_recycleBin_meetingNote)
    LinearLayout ll_recycleBin;

    @BindView(R.id.errorview_image)
    ImageView errorview_image;

    @BindView(R.id.tv_selectText_meetingNote)
    TextView tv_selectText;
    @BindView(R.id.iv_selectText_meetingNote)
    ImageView iv_select;
    private int total;

    Unbinder mUnbinder;

    /**
     * Search term sent with every load; an empty string sends no filter text. Only the keyboard
     * search action and the clear button change it, so typing alone does not reload.
     */
    private String keyWord = "";
    /**
     * Set after a successful team or personal restore; onDestroy reads it to decide whether to
     * post a refresh event.
     */
    private boolean isRrestore;
    /**
     * Index of the last option picked in the dropdown, passed into the popup's constructor each
     * time it opens.
     */
    private int slectedItem = 0;
    //标记类型 1、团队讨论资料；2、团队会议记录；3、个人原始资料；4、个人手写笔记
    private int type;

    @Override
    protected void initView(View view) {
        mUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // Relies on arguments set by newInstance; without a Bundle, getArguments() returns null
        // and this line throws.
        type = getArguments().getInt(RecycleBinFragment.ARG_PARAM1);
        // The filter dropdown is hidden for both types that have a recycle-bin menu.
        if (type == 2){
            ll_selectedBg.setVisibility(View.GONE);
        }else if (type == 4){
            ll_selectedBg.setVisibility(View.GONE);
        }
        iv_clear.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The static list is handed to the adapter once and later changed in place with
        // clear/addAll, each followed by notifyDataSetChanged.
        adapter = new MeetingNoteAdapter(mActivity, list);
        recyclerView.setAdapter(adapter);

        ViewGroup.LayoutParams layoutParams = errorview_image.getLayoutParams();
        // Sizes the empty-state image to 90% of the screen height; for example, a 1920 px tall
        // display gives (int)(1920 * 0.9) = 1728 px.
        layoutParams.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.9);
        errorview_image.setLayoutParams(layoutParams);


        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the box has text.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action commits the text as keyWord and starts a reload.
                // Returning false leaves the default editor handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = et_search.getText().toString();
                    mRefreshLayout.autoRefresh();
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        iv_clear.setOnClickListener(view1 -> {
            // Clearing also resets keyWord and reloads, so the unfiltered list comes back. Tapping
            // with an already empty box does nothing.
            if (et_search.getText().length() > 0){
                et_search.setText("");
                keyWord= "";
                mRefreshLayout.autoRefresh();
            }

         });
        // Every refresh, whether from a pull or from autoRefresh, funnels into getData.
        mRefreshLayout.setOnRefreshListener(refresh -> {
            getData();
        });
        adapter.setOnMoreClickListner(new MeetingNoteAdapter.OnMoreClickListner() {
            @Override
            public void onMoreClickListner(MeetingNoteBean meetingNoteBean, int adapterPosition) {
                // Only types 2 and 4 open the restore/delete menu; for other types the more button
                // does nothing.
                if (type == 2) {
                    showBotoomRecycleBinDialog(meetingNoteBean,adapterPosition);
                }else if (type == 4){
                    showBotoomRecycleBinDialog(meetingNoteBean,adapterPosition);
                }
            }
        });
    }

    @OnClick({R.id.ll_selected_meetingNote, R.id.ll_recycleBin_meetingNote,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_recycleBin_meetingNote:
                // Opens the recycle bin screen with meetingType 0.
                Intent intent = new Intent(context, RecycleBinActivity.class);
                intent.putExtra("meetingType",0);
                context.startActivity(intent);
                break;
            case R.id.ll_selected_meetingNote:
                showPopWindow(view);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject event) {
        // Type 101 carries one of the two strings below. REFRESHDATA reloads through the refresh
        // layout. CLEARDATA empties the list and shows the empty-state image without sending any
        // request.
        if (event.type == 101) {
            if (event.msg.equals(REFRESHDATA)) {
                mRefreshLayout.autoRefresh();
            }
        }
        if (event.type == 101) {
            if (event.msg.equals(CLEARDATA)) {
                list.clear();
                adapter.notifyDataSetChanged();
                errorview_image.setVisibility(View.VISIBLE);
            }
        }
    }

    MeetingNoteAdapter adapter;

    private void showPopWindow(View view) {

        ll_selectedBg.setBackgroundColor(context.getResources().getColor(R.color.white));


        // The arrow turns up while the popup is open. The dismiss listener turns it back down and
        // restores the grey background that was set to white just above.
        MeetingNoteSlectPopWindow popWindow = new MeetingNoteSlectPopWindow(getActivity(), slectedItem);

        popWindow.showAsDropDown(view, 0, 30, Gravity.BOTTOM);

        iv_select.setImageResource(R.drawable.icon_billmanage_state_up);
        popWindow.setOnItemClickListener(new MeetingNoteSlectPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(SlectPopBean slectPopBean, int pos) {
                // A click on an entry without a title is ignored, and the popup stays open.
                if (slectPopBean == null || slectPopBean.getTitle() == null)
                    return;
                getBottomMoveData();
                tv_selectText.setText(slectPopBean.getTitle());
                slectedItem = pos;
                popWindow.dismiss();
                // autoRefresh reruns getData, which fetches again with the current keyWord.
                mRefreshLayout.autoRefresh();
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_select.setImageResource(R.drawable.icon_billmanage_state_down);
                ll_selectedBg.setBackgroundColor(context.getResources().getColor(R.color.color_f6f7f8));
            }
            });
    }

    /**
     * Message strings matched in onMessageEvent. They are public static, so other classes can post
     * matching events.
     */
    public static String REFRESHDATA = "refreshData";
    public static String CLEARDATA = "clearData";

    @Override
    protected int initLayout() {
        return R.layout.fragment_meeting_note;
    }

    @Override
    protected void initData(Context context) {
        // Plays only the refresh animation without firing the refresh listener, so getData is
        // called directly here. The response callbacks end the animation with finishRefresh.
        mRefreshLayout.autoRefreshAnimationOnly();
        getData();
    }

    private void getData() {
        // Both branches clear the list and redraw before requesting, so a failed or empty response
        // leaves the list empty. getBottomMoveData runs for every type, regardless of branch.
        if (type == 2) {
            list.clear();
            adapter.notifyDataSetChanged();
            getRecycleBinDate(HZconfig.getInstance().getTeamGroupChoose());
        } else if (type == 4) {
            list.clear();
            adapter.notifyDataSetChanged();
            getRecycleBinDatePersonal();
        }
        getBottomMoveData();
    }

    private void getRecycleBinDate(MyGroupsBean teamChoose) {
        // With no team chosen, the spinner is stopped and the list stays as getData left it:
        // empty.
        if (teamChoose ==null){
            if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("resourceId",teamChoose.getID());
        map.put("keyWord",keyWord);
        // The result is observed with this fragment as lifecycle owner, so the callback is tied to
        // the fragment's lifecycle.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getRecycleBinData(map).observe(this, new Observer<BaseBean<List<MeetingNoteBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<MeetingNoteBean>> listBaseBean) {
                // The spinner is stopped before any check, so it also ends on failure.
                if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
                // On failure the team view hides the whole refresh layout and shows only the
                // empty-state image. The next successful load makes the layout visible again.
                if (listBaseBean == null || !listBaseBean.isSuccess()) {
                    errorview_image.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    return;
                }
                mRefreshLayout.setVisibility(View.VISIBLE);
                errorview_image.setVisibility(View.GONE);
                total = listBaseBean.getTotal();
                List<MeetingNoteBean> datas = listBaseBean.getContent();
                // A successful but empty result is displayed the same way as a failure.
                if (datas == null || datas.size() <= 0) {

                    errorview_image.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    return;
                }

                // Clearing before addAll means that when two loads overlap, the response that
                // arrives last replaces the list instead of appending to it.
                list.clear();
                list.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getRecycleBinDatePersonal() {

        Map<String,Object> map = new HashMap<>();
        // Personal data is requested with resourceId "-1" plus the user's id instead of a team id.
        map.put("resourceId","-1");
        map.put("keyWord",keyWord);
        map.put("userId",HZconfig.getInstance().user.getUserId());
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getRecycleBinData(map).observe(this, new Observer<BaseBean<List<MeetingNoteBean>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<MeetingNoteBean>> listBaseBean) {
                if (mRefreshLayout != null) mRefreshLayout.finishRefresh();

                // Unlike the team load, a failure here only shows the empty-state image and keeps
                // the refresh layout visible.
                if (listBaseBean == null || !listBaseBean.isSuccess()) {
                    errorview_image.setVisibility(View.VISIBLE);
                    return;
                }
                errorview_image.setVisibility(View.GONE);
                total = listBaseBean.getTotal();
                List<MeetingNoteBean> datas = listBaseBean.getContent();
                if (datas == null || datas.size() <= 0) {
                    errorview_image.setVisibility(View.VISIBLE);
                    return;
                }

                list.clear();
                list.addAll(datas);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private BottomMoveDialog moveDialog;

    /**
     * Builds a two-entry menu whose order fixes the callback positions: 0 is restore and 1 is
     * permanent delete. Both open a confirmation dialog before any request is sent.
     */
    private void showBotoomRecycleBinDialog(MeetingNoteBean meetingNoteBean, int adapterPosition) {
        List<BottomDialogListModel> bottomDialogDatas = new ArrayList<>();
        BottomDialogListModel bottomDialogListModel = new BottomDialogListModel();
        bottomDialogListModel.setItemName("还原");
        bottomDialogListModel.setItemImg(R.drawable.recover);

        BottomDialogListModel bottomDialogListModel1 = new BottomDialogListModel();
        bottomDialogListModel1.setItemImg(R.drawable.delete_note);
        bottomDialogListModel1.setItemName("删除");
        bottomDialogDatas.add(bottomDialogListModel);
        bottomDialogDatas.add(bottomDialogListModel1);

        BottomListDilog mBottomDialog = new BottomListDilog(getActivity(), bottomDialogDatas, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        showReturnDialog(meetingNoteBean,adapterPosition);
                        break;
                    case 1:
                        showDelForeverDialog(meetingNoteBean,adapterPosition);
                        break;
                }
            }
        });
        mBottomDialog.show();

    }

    /**
     * 提交 删除或 永久删除 数据
     *
     * @param meetingNoteBean
     */
    private void postDeletMeetingNote(MeetingNoteBean meetingNoteBean, int status,int adapterPosition) {

        // The body is JSON holding id, status and resourceId. Status comes from the caller;
        // showDelForeverDialog passes 2.
        Map<String, Object> pramersmap = new HashMap<>();

        pramersmap.put("id", meetingNoteBean.getId());
        pramersmap.put("status", status);
        pramersmap.put("resourceId", meetingNoteBean.getResourceId());
        String paramsJson = new Gson().toJson(pramersmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJson);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).deleteNoteBooks(requestBody)
                .observe(this, (BaseBean<Boolean> booleanBaseBean) -> {
                    // A missing response or missing content shows the generic request error. A
                    // false result shows the server message, which the string concatenation prints
                    // as "null" when the message is null.
                    if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                        Toast.makeText(context, R.string.ruqust_error, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (booleanBaseBean.getContent()) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // Success triggers a reload, so the deleted entry drops out when the list
                        // is fetched again.
                        mRefreshLayout.autoRefresh();
                    } else {
                        Toast.makeText(context, ""+booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                });


    }


    private void postDeletMeetingNoteByUser(MeetingNoteBean meetingNoteBean,int adapterPosition) {

        Map<String, Object> pramersmap = new HashMap<>();
        pramersmap.put("id", meetingNoteBean.getId());
        // The personal delete always sends status 2 and identifies the owner by userId instead of
        // resourceId.
        pramersmap.put("status", 2);
        pramersmap.put("userId", HZconfig.getInstance().user.getUserId());
        String paramsJson = new Gson().toJson(pramersmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJson);
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteHandNoteByUser(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // A null response or null content is dropped here with no toast.
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                    return;
                }
                if (booleanBaseBean.getContent()) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    mRefreshLayout.autoRefresh();
                } else {

                    // A false result shows a fixed message instead of the server's text.
                    Toast.makeText(context, "删除失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private List<bottomMoveModel> moveClassBeanList = new ArrayList<>();

    private void getBottomMoveData() {
        // When chooseMyGroup is null, no categories are loaded and moveClassBeanList keeps its
        // previous contents.
        if (chooseMyGroup == null) {
            return;
        }
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getCategoryNoteBooksData(chooseMyGroup.getID())
                .observe(this, new Observer<BaseBean<List<bottomMoveModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<bottomMoveModel>> listBaseBean) {
                        if (listBaseBean == null || listBaseBean.getContent() == null) {
                            return;
                        }
                        List<bottomMoveModel> datas = listBaseBean.getContent();
                        moveClassBeanList.clear();
                        // The list is rebuilt on each response. A synthetic first entry with id
                        // "root", an empty resourceId and the title 未分类 comes first, followed by
                        // the server categories in the order received.
                        bottomMoveModel rootModel = new bottomMoveModel();
                        rootModel.setId("root");
                        rootModel.setResourceId("");
                        rootModel.setTitle("未分类");
                        rootModel.setSelected(false);
                        moveClassBeanList.add(rootModel);

                        moveClassBeanList.addAll(datas);
                    }
                });

    }


    /**
     * 返回使用dialog
     */
    private void showReturnDialog(MeetingNoteBean meetingNoteBean,int adapterPosition) {

        HandNoteDeleteDialog handNoteDeleteDialog = new HandNoteDeleteDialog(context);
        handNoteDeleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Type 4 restores through the per-user API; every other type goes to the team API.
                if (type ==4 ){
                    initRestoreDatePersonal(meetingNoteBean, adapterPosition);
                }else {
                    initRestoreData(meetingNoteBean, adapterPosition);
                }
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        handNoteDeleteDialog.setTipText(MeetingNoteFragment.callBackTipsType);
        handNoteDeleteDialog.show();
    }

    private void initRestoreData(MeetingNoteBean meetingNoteBean, int adapterPosition) {

        Map<String, Object> pramersmap = new HashMap<>();
        // The team restore sends only id and resourceId as JSON, with no status field.
        pramersmap.put("id", meetingNoteBean.getId());
        pramersmap.put("resourceId", meetingNoteBean.getResourceId());
        String paramsJson = new Gson().toJson(pramersmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJson);
        RetrofitUtils.getInstance().createClass(ZWJapis.class).restoreNoteBooksByTeam(requestBody).observe(this, (BaseBean<Boolean> booleanBaseBean) -> {
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                return;
            }

            if (booleanBaseBean.getContent()) {
                Toast.makeText(context, "还原成功", Toast.LENGTH_SHORT).show();
                // Marks that a restore happened, so onDestroy posts
                // MeetingNoteFragment.REFRESHDATA with type 101.
                isRrestore =true;
                mRefreshLayout.autoRefresh();
            } else {
                Toast.makeText(context, ""+booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initRestoreDatePersonal(MeetingNoteBean meetingNoteBean, int adapterPosition) {

        Map<String, Object> pramersmap = new HashMap<>();
        pramersmap.put("id", meetingNoteBean.getId());
        pramersmap.put("userId", HZconfig.getInstance().user.getUserId());
        String paramsJson = new Gson().toJson(pramersmap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), paramsJson);
        RetrofitUtils.getInstance().createClass(WHYapis.class).restoreHandNoteByUser(requestBody).observe(this, (BaseBean<Boolean> booleanBaseBean) -> {
            if (booleanBaseBean == null || booleanBaseBean.getContent() == null) {
                return;
            }
            if (booleanBaseBean.getContent()) {
                Toast.makeText(context, "还原成功", Toast.LENGTH_SHORT).show();
                // Posts type 50010 with "ADD_HAND_NOTE" as soon as the restore succeeds. This is
                // in addition to the refresh event that onDestroy posts later.
                EventBus.getDefault().post(new HZeventBusObject(50010,"ADD_HAND_NOTE"));
                isRrestore =true;
                mRefreshLayout.autoRefresh();
            } else {
                Toast.makeText(context, ""+booleanBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 永久删除dialog
     */
    private void showDelForeverDialog(MeetingNoteBean meetingNoteBean,int adapterPosition) {

        HandNoteDeleteDialog handNoteDeleteForeverDialog = new HandNoteDeleteDialog(context);
        handNoteDeleteForeverDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                if (type == 4){
                    // 个人永久删除
                    postDeletMeetingNoteByUser(meetingNoteBean,adapterPosition);
                }else {
                    // 团队永久删除
                    postDeletMeetingNote(meetingNoteBean, 2,adapterPosition);
                }
            }

            @Override
            public void onNegtiveClick() {

            }
        });
        handNoteDeleteForeverDialog.setTipText(MeetingNoteFragment.deleteForeverTipsType);
        handNoteDeleteForeverDialog.show();
    }


    /**
     * Reads the shared static list, so it reports the size of the last load even when no instance
     * is showing.
     */
    public static int getRecycleBinListSize() {
        return list.size();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings; setting mUnbinder to null makes a repeated call
        // skip this block.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        // Posted only when a restore succeeded during this fragment's life.
        if (isRrestore) {

            EventBus.getDefault().post(new HZeventBusObject(101, MeetingNoteFragment.REFRESHDATA));
        }
        // Removes the subscription made in initView.
        EventBus.getDefault().unregister(this);
    }
}
