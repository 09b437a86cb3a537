/*
 * Shows the user's notes and note categories in one list and lets the user search it, refresh it,
 * and open, move, rename or delete entries. initData wires the views and calls autoRefresh. That
 * refresh clears the search and starts two requests: getHandNoteSort fills sortList, which the
 * adapter reads, and getHandNoteSortList fills sortsListModels, which the move dialog and the
 * category screen read. After a successful rename, delete or move, the code posts event 50010
 * "ADD_HAND_NOTE", and onMessageEvent answers it with another autoRefresh, so the list is reloaded
 * from the server. selectedPosition carries the tapped row from the row's more button to the move
 * dialog's callback.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.mine.handnote.model.HandNoteModel;
import net.drarorel.okms_hz.mine.handnote.model.HandNoteSortListModel;
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的手记 附属分类fragment
 */
public class HandNoteSortFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEd;
    private HandNoteSortAdapter adapter;
    /**
     * Rows for the adapter, notes and categories mixed. It is refilled in place with clear/addAll
     * and never replaced, because the adapter reads this field on every bind.
     */
    private List<HandNoteModel> sortList;
    private ImageView clearEditImg;
    private ImageView noDateImg;
    private BottomMoveDialog moveDialog;
    /**
     * Move targets. The same list object is handed to moveDialog's constructor and later to
     * setMoveList, and it is passed to the category screen as "sortList". Until
     * getHandNoteSortList returns it is empty.
     */
    private List<bottomMoveModel> sortsListModels;
    /**
     * Adapter position of the note whose menu was opened last. Only the more button on a note row
     * (type 0) sets it, and only the MoveTo callback reads it.
     */
    private int selectedPosition;


    @Override
    protected int initLayout() {
        return R.layout.fragment_sort_hand_note;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.hand_note_sort_recycler);
        refreshLayout = view.findViewById(R.id.hand_note_sort_refresh);
        searchEd = view.findViewById(R.id.et_hand_note_sort_search);
        clearEditImg = view.findViewById(R.id.iv_sort_search_clear);
        noDateImg = view.findViewById(R.id.hand_note_sort_no_date_img);
    }

    @Override
    protected void initData(Context context) {

        sortsListModels = new ArrayList<>();
        sortList = new ArrayList<>();
        // The adapter and layout manager are made once. Because the adapter reads the sortList
        // field, giving that field a new list above still feeds the same adapter.
        if (null == adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            adapter = new HandNoteSortAdapter();
            recyclerView.setAdapter(adapter);
        }

        clearEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the search box and reloads with an empty key, which requests the
                // unfiltered list.
                searchEd.setText("");
                getHandNoteSort("");
            }
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon shows only while the box has text, so clearing an empty box
                // cannot trigger a reload.
                if (searchEd.getText().length() > 0)
                    clearEditImg.setVisibility(View.VISIBLE);
                else
                    clearEditImg.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action sends a request. Typing alone does not search,
                // and every path returns false, so the IME's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Input longer than 50 characters is refused with a toast and no request. For
                    // example, 51 characters are blocked and 50 pass.
                    if (searchEd.getText().toString().length() > 50) {//如果搜索框内容包含了太多字符
                        Toast.makeText(HandNoteSortFragment.this.context, "最多输入50个字", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Input that EditTextModifyUtil flags for special characters is refused before
                    // the request is built.
                    if (EditTextModifyUtil.hasSpecialWord(searchEd.getText().toString())) {
                        Toast.makeText(HandNoteSortFragment.this.context, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    getHandNoteSort(searchEd.getText().toString());
                }
                return false;
            }
        });

        //当editText失去焦点时收起键盘
        searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {//失去焦点
                    InputMethodManager imm = (InputMethodManager) HandNoteSortFragment.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull to refresh drops any search filter first, so the refreshed list is always
                // the unfiltered one. The category list is fetched as well, so move targets stay
                // current.
                searchEd.setText("");
                getHandNoteSort("");
                getHandNoteSortList();
            }
        });

        // One dialog is built here and reused for every move. Its target list fills in later
        // through setMoveList.
        moveDialog = new BottomMoveDialog(this.context, sortsListModels);
        moveDialog.setOnDialogItemClickListener(new BottomMoveDialog.onDialogItemClickListener() {
            @Override
            public void MoveTo(bottomMoveModel model) {
                //目标分类
                if (!sortList.get(selectedPosition).getParentId().equals(model.getId())) {
                    moveNote(sortList.get(selectedPosition).getId(), model.getId());
                }
            }
        });

        // Starts the first load: autoRefresh runs the onRefresh listener above.
        refreshLayout.autoRefresh();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible again, so the isRegistered guard
        // prevents a second registration. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 消息事件
     *
     * @param eventType 事件类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventType) {
        // Only type 50010 is handled, and a null msg is ignored. Both known messages trigger
        // autoRefresh, which reloads the notes and the categories. This includes the events this
        // fragment posts itself after rename, delete and move.
        if (eventType.type == 50010) {
            if (eventType.msg == null)
                return;
            if (eventType.msg.equals("ADD_HAND_NOTE")) {
                refreshLayout.autoRefresh();
            }
            if (eventType.msg.equals("ADD_HAND_NOTE_SORT")) {
                refreshLayout.autoRefresh();
            }
        }
    }

    public class HandNoteSortAdapter extends RecyclerView.Adapter<HandNoteSortAdapter.HandNoteSortViewHolder> {

        @NonNull
        @Override
        public HandNoteSortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows reuse the note-list item layout. Its category line (sortLl) is hidden further
            // down.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_hand_note_newest, parent, false);
            return new HandNoteSortViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HandNoteSortViewHolder holder, int position) {
            final HandNoteModel model = sortList.get(position);

            // Type 1 marks a category and type 0 a note. Any other type sets no icon, so a
            // recycled row keeps whatever icon it had before.
            if (model.getType() == 1) {
                //是分类
                holder.typeImg.setImageResource(R.drawable.icon_hand_note_big_sort);
            } else if (model.getType() == 0) {
                holder.typeImg.setImageResource(R.drawable.icon_hand_note_article);
            }

            if (!TextUtils.isEmpty(model.getTitle())) {
                holder.nameTv.setText(model.getTitle());
            } else {
                holder.nameTv.setText("");
            }

            if (!TextUtils.isEmpty(model.getContent())) {
                holder.contentTv.setVisibility(View.VISIBLE);
                String htmlContent = Html.fromHtml(model.getContent()).toString();
                String content = htmlContent.replaceAll("\ufffc", "").trim();//去掉\n空格\ufffc空位
                holder.contentTv.setText(content);
            } else {
                holder.contentTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.getModifyTime())) {
                holder.timeTv.setText(TimeTools.lessonTimFormat(model.getModifyTime()));
            } else {
                holder.timeTv.setText("");
            }

            // The category line stays hidden because every row in this list already sits at the
            // top level.
            holder.sortLl.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A category opens the category screen with its notes, title and id, plus the
                    // full move-target list. A note opens the web detail screen with the current
                    // user's id and an empty team id.
                    if (model.getType() == 1) {
                        //当前列表是分类,直接进入分类中
                        Intent intent = new Intent(context, HandNoteSortInsideActivity.class);
                        intent.putExtra("noteList", (Serializable) model.getNoteBooks());
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("sortList", (Serializable) sortsListModels);//分类列表
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    } else {
                        //点击进入详情
                        Intent intent = new Intent(context, HandNoteWebActivity.class);
                        intent.putExtra("userid", HZconfig.getInstance().user.getUserId());//用户id
                        intent.putExtra("teamid", "");//团队id
                        intent.putExtra("noteid", model.getId());//笔记id
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("parentid", model.getParentId());
                        intent.putExtra("content",model.getContent());
                        startActivity(intent);
                    }
                }
            });

            holder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A category gets the rename/delete menu and a note gets the move/delete menu.
                    // Only for a note is the position remembered for moveNote. That position is
                    // the one captured when the row was bound.
                    if (model.getType() == 1) {
                        initSortBottomDialog(model);
                    } else if (model.getType() == 0) {
                        initNoteBottomDialog(model);
                        selectedPosition = position;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while sortList is null, so the list can show before initData runs.
            return sortList == null ? 0 : sortList.size();
        }

        public class HandNoteSortViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTv;
            public TextView contentTv;
            public RelativeLayout pictureRl;
            public ImageView picture1;
            public ImageView picture2;
            public ImageView picture3;
            public TextView picNumberTv;
            public ImageView moreImg;
            public ImageView typeImg;//分类或文章
            public TextView timeTv;
            public TextView sortTv;
            public LinearLayout sortLl;

            public HandNoteSortViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.text_hand_note_name);
                contentTv = itemView.findViewById(R.id.text_hand_note_content);
                pictureRl = itemView.findViewById(R.id.Rl_hand_note_pictures);
                picture1 = itemView.findViewById(R.id.hand_note_picture_1);
                picture2 = itemView.findViewById(R.id.hand_note_picture_2);
                picture3 = itemView.findViewById(R.id.hand_note_picture_3);
                picNumberTv = itemView.findViewById(R.id.hand_note_more_pic_text);
                moreImg = itemView.findViewById(R.id.img_hand_note_more);
                typeImg = itemView.findViewById(R.id.img_hand_note_article);
                timeTv = itemView.findViewById(R.id.hand_note_time_text);
                sortTv = itemView.findViewById(R.id.hand_note_sort_name_text);
                sortLl = itemView.findViewById(R.id.hand_note_sort_ll);
            }
        }
    }

    /**
     * 文章菜单
     *
     * @param model
     */
    private void initNoteBottomDialog(HandNoteModel model) {
        // Builds the note menu. Here type 1 means move and type 2 means delete, and the switch
        // below maps these same numbers.
        List<BottomDialogListModel> listModels = new ArrayList<>();
        BottomDialogListModel moveModel = new BottomDialogListModel();
        moveModel.setItemName("移动");
        moveModel.setItemImg(R.drawable.icon_hand_note_move);
        moveModel.setType(1);

        BottomDialogListModel deleteModel = new BottomDialogListModel();
        deleteModel.setItemName("删除");
        deleteModel.setItemImg(R.drawable.icon_hand_note_delete);
        deleteModel.setType(2);
        listModels.add(moveModel);
        listModels.add(deleteModel);

        new BottomListDilog(context, listModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {

                switch (type) {

                    case 1:
                        //移动
                        moveDialog.setSelectedModel(model.getParentId());
                        moveDialog.show();
                        break;

                    case 2:
                        //删除
                        HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
                        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Deletion only starts after the confirm dialog's positive button.
                                deleteHandNote(model.getId());
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                        deleteDialog.setTipText(0);
                        deleteDialog.show();
                        break;
                }

            }
        }).show();
    }

    /**
     * 分类菜单
     *
     * @param model
     */
    private void initSortBottomDialog(HandNoteModel model) {
        // Builds the category menu. Its numbering differs from the note menu: type 0 means rename
        // and type 1 means delete, matching the switch below.
        List<BottomDialogListModel> listModels = new ArrayList<>();
        BottomDialogListModel editModel = new BottomDialogListModel();
        editModel.setItemName("重命名");
        editModel.setItemImg(R.drawable.icon_hand_note_sort_rename);
        editModel.setType(0);

        BottomDialogListModel deleteModel = new BottomDialogListModel();
        deleteModel.setItemName("删除");
        deleteModel.setItemImg(R.drawable.icon_hand_note_delete);
        deleteModel.setType(1);
        listModels.add(editModel);
        listModels.add(deleteModel);

        new BottomListDilog(context, listModels, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {

                switch (type) {
                    case 0:
                        //重命名
                        HandNoteEditDialog editDialog = new HandNoteEditDialog(context, 1);
                        editDialog.setOnClickBottomListener(new HandNoteEditDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String edit) {
                                editSort(model, edit);
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                        // Fills the edit box with the category's current title before the dialog
                        // opens.
                        editDialog.setEdit(model.getTitle());
                        editDialog.show();
                        break;

                    case 1:
                        //删除
                        HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
                        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // A category is deleted through the same deleteHandNote request as
                                // a note.
                                deleteHandNote(model.getId());
                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        });
                        deleteDialog.setTipText(1);
                        deleteDialog.show();
                        break;
                }

            }
        }).show();
    }

    /**
     * 分类修改
     *
     * @param model
     * @param title
     */
    private void editSort(HandNoteModel model, String title) {
        // Sends the category's full record back with only the title replaced, and type fixed at 1
        // for a category. On a true result the posted event causes a full reload, so the new title
        // appears only after that reload.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("content", model.getContent());
        hashMap.put("id", model.getId());
        hashMap.put("parentId", model.getParentId());
        hashMap.put("resourceId", "-1");
        hashMap.put("title", title);
        hashMap.put("type", 1);
        hashMap.put("userId", HZconfig.getInstance().user.getUserId());

        String jsonStr = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonStr);
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateHandNoteSort(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                // A null response, a null content value or false all end the request silently,
                // with no message to the user.
                if (null == booleanBaseBean)
                    return;

                if (null == booleanBaseBean.getContent()) {
                    return;
                }

                if (booleanBaseBean.getContent()) {
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取数据
     */
    private void getHandNoteSort(String key) {
        // key filters the list, and an empty key fetches everything. finishRefresh is called first
        // so the refresh spinner stops even when the response is null. If content is null, the
        // empty-state image shows but the old rows stay. If the list is empty, the rows are
        // cleared and the image shows.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getHandNotes(1, key).observe(this, new Observer<BaseBean<List<HandNoteModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HandNoteModel>> listBaseBean) {
                refreshLayout.finishRefresh();
                if (null == listBaseBean)
                    return;
                if (null != listBaseBean.getContent()) {

                    if (listBaseBean.getContent().size() > 0)
                        noDateImg.setVisibility(View.GONE);
                    else
                        noDateImg.setVisibility(View.VISIBLE);

                    sortList.clear();
                    sortList.addAll(listBaseBean.getContent());
                    adapter.notifyDataSetChanged();
                } else {
                    noDateImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 删除
     *
     * @param id
     */
    private void deleteHandNote(final String id) {
        // Sends status 1 with the item's id and the user id. The same request serves both notes
        // and categories.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", id);
        hashMap.put("status", 1);
        hashMap.put("userId", HZconfig.getInstance().user.getUserId());
        String jsonStr = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonStr);

        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (null == booleanBaseBean)
                    return;

                if (null == booleanBaseBean.getContent()) {
                    return;
                }

                if (booleanBaseBean.getContent()) {
                    // On success, removes the first row with this id at once, then posts the
                    // event, which also reloads the whole list.
                    for (int i = 0; i < sortList.size(); i++) {
                        if (sortList.get(i).getId().equals(id)) {
                            sortList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                }

            }
        });
    }

    /**
     * 获取分类列表
     */
    private void getHandNoteSortList() {
        String userId = HZconfig.getInstance().user.getUserId();
        // -1 is sent as the second argument to getSortList. The listed categories become move
        // targets.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getSortList(userId, -1).observe(this, new Observer<BaseBean<List<HandNoteSortListModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HandNoteSortListModel>> listBaseBean) {
                if (null == listBaseBean)
                    return;
                if (null != listBaseBean.getContent()) {
                    sortsListModels.clear();
                    List<HandNoteSortListModel> sortListModel = listBaseBean.getContent();
                    // A fixed "未分类" entry with id "root" is always put first, ahead of the
                    // server's categories. For example, two categories from the server give three
                    // targets. moveNote turns the id "root" into an empty parentId.
                    bottomMoveModel rootModel = new bottomMoveModel();
                    rootModel.setId("root");
                    rootModel.setResourceId("");
                    rootModel.setTitle("未分类");
                    rootModel.setSelected(false);
                    sortsListModels.add(rootModel);
                    for (int i = 0; i < sortListModel.size(); i++) {
                        bottomMoveModel model = new bottomMoveModel();
                        model.setId(sortListModel.get(i).getId());
                        model.setSelected(false);
                        model.setTitle(sortListModel.get(i).getTitle());
                        // The resourceId field of each target holds the category's deleteStatus as
                        // text.
                        model.setResourceId(sortListModel.get(i).getDeleteStatus() + "");
                        sortsListModels.add(model);
                    }
                    moveDialog.setMoveList(sortsListModels);
                }
            }
        });
    }

    /**
     * 笔记移动
     *
     * @param noteId   笔记id
     * @param targetId 目标分类的id
     */
    private void moveNote(String noteId, String targetId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", noteId);
        // The "root" entry maps to an empty parentId, which moves the note out of every category.
        // Any other id is sent unchanged as the new parent.
        if (targetId.equals("root")) {
            hashMap.put("parentId", "");
        } else {
            hashMap.put("parentId", targetId);
        }
        hashMap.put("resourceId", "-1");
        hashMap.put("userId", HZconfig.getInstance().user.getUserId());
        String jsonStr = new Gson().toJson(hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                jsonStr);
        RetrofitUtils.getInstance().createClass(WHYapis.class).moveHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (null == booleanBaseBean)
                    return;

                if (null == booleanBaseBean.getContent()) {
                    return;
                }

                if (booleanBaseBean.getContent()) {
                    // Success only posts the event. The row moves on screen after the reload that
                    // the event triggers.
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                }
            }
        });
    }
}
