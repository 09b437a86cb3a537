/*
 * Shows the notes of one folder passed in through the launching Intent, and lets the user search
 * them locally, pull to refresh them from the server, start a new note, and move or delete a note
 * from bottom dialogs. initView reads the extras and wires every listener. The list, search,
 * delete and move paths all work on the shared noteList, while the inner adapter may hold either
 * that same list or a filtered copy, so removals touch both. Server calls return LiveData observed
 * with this activity as lifecycle owner, and successful changes post an EventBus event. Incoming
 * events of that type either patch a note in place or trigger a refresh.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.handnote.model.HandNoteModel;
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：随手记分类内部界面展示
 */
public class HandNoteSortInsideActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView noDateImg;
    private EditText searchEdit;
    private Button addBtn;
    private ImageView clearEditImg;

    /**
     * Built once in initView over sortList; the user's choice comes back through the MoveTo
     * callback.
     */
    private BottomMoveDialog moveDialog;

    /**
     * Full note list of this folder. The adapter points either at this same list or at a filtered
     * copy made by searchList.
     */
    private List<HandNoteModel> noteList;
    private List<bottomMoveModel> sortList;

    /**
     * Index into noteList, not into the shown list, of the note whose menu was opened last.
     * indexOf gives -1 on a miss, and MoveTo treats that as no selection; before any menu is
     * opened it holds 0.
     */
    private int selectedPosition;
    private HandNoteSortInsideAdapter adapter;
    /**
     * Id of the folder being shown, from the "id" extra. It is the parent given to new notes, it
     * picks this folder out of refresh results, and moveNote uses it to decide whether a moved row
     * leaves the screen.
     */
    private String rootId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_note_sort_inside);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, and EventBus throws if the same
        // subscriber registers twice, so the check keeps repeat visits from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            // 注册事件通知
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        if (getIntent() != null) {
            // Unchecked casts of Serializable extras; a missing extra leaves null, which is
            // replaced by an empty list further down.
            noteList = (List<HandNoteModel>) getIntent().getSerializableExtra("noteList");
            sortList = (List<bottomMoveModel>) getIntent().getSerializableExtra("sortList");
            title = getIntent().getStringExtra("title");
            rootId = getIntent().getStringExtra("id");
        }
        if (!TextUtils.isEmpty(title)) {
            baseHeader.setTitle(title);
        }

        recyclerView = findViewById(R.id.hand_note_sort_inside_recycler);
        refreshLayout = findViewById(R.id.hand_note_sort_inside_refresh);
        searchEdit = findViewById(R.id.et_hand_note_sort_inside_search);
        addBtn = findViewById(R.id.hand_note_sort_inside_add_btn);
        clearEditImg = findViewById(R.id.iv_hand_note_sort_inside_search_clear);
        noDateImg = findViewById(R.id.hand_note_sort_inside_no_date_img);

        if (noteList == null) {
            noteList = new ArrayList<>();
        }
        if (adapter == null) {
            // The adapter is given noteList itself, not a copy, so in-place changes to noteList
            // appear after notifyDataSetChanged.
            adapter = new HandNoteSortInsideAdapter(noteList);
            recyclerView.setLayoutManager(new LinearLayoutManager(HandNoteSortInsideActivity.this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initNewNoteBottomDialog();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh ignores the search box text and always fetches with an empty
                // keyword.
                getHandNoteSort("");
            }
        });

        clearEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text alone would not reset the list, because filtering only runs on
                // the search action, so the full list is restored explicitly.
                searchEdit.setText("");
                searchList("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher only toggles the clear icon; typing does not filter the list.
                if (searchEdit.getText().length() > 0) {
                    clearEditImg.setVisibility(View.VISIBLE);
                } else {
                    clearEditImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Filtering runs only when the keyboard's search action fires. Returning false
                // leaves the default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchList(searchEdit.getText().toString());
                }
                return false;
            }
        });
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // The soft keyboard is hidden as soon as the search field loses focus.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        if (sortList == null) {
            sortList = new ArrayList<>();
        }
        moveDialog = new BottomMoveDialog(context, sortList);
        moveDialog.setOnDialogItemClickListener(new BottomMoveDialog.onDialogItemClickListener() {
            @Override
            public void MoveTo(bottomMoveModel model) {
                // Skips the move when no note is selected or the chosen folder is already the
                // note's parent; for example, a note whose parentId is "f1" moved to "f1" sends no
                // request.
                if (selectedPosition >= 0 && !noteList.get(selectedPosition).getParentId().equals(model.getId())) {
                    moveNote(noteList.get(selectedPosition).getId(), model.getId());
                }
            }
        });

        // Reflects only the list from the Intent; later changes update the empty image where they
        // happen.
        if (noteList.size() == 0) {
            noDateImg.setVisibility(View.VISIBLE);
        } else {
            noDateImg.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventBusObject) {
        // Only events with this type and message that carry a payload are handled, and the payload
        // must be a JSON string.
        if (eventBusObject.type == 50010 && eventBusObject.msg != null && eventBusObject.msg.equals("ADD_HAND_NOTE") && eventBusObject.obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) eventBusObject.obj);
                String webNoteId = jsonObject.optString("noteId");
                String webNoteTitle = jsonObject.optString("title");
                String webNoteContent = jsonObject.optString("content");
                String webNoteTime = jsonObject.optString("time");

                // A local patch needs all four fields; with any of them empty, autoRefresh starts
                // the refresh animation and the refresh listener reloads from the server.
                if (!TextUtils.isEmpty(webNoteId) && !TextUtils.isEmpty(webNoteTitle) && !TextUtils.isEmpty(webNoteContent) && !TextUtils.isEmpty(webNoteTime)) {
                    updateHandNoteFromWeb(webNoteId, webNoteTitle, webNoteContent, webNoteTime);
                } else {
                    refreshLayout.autoRefresh();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 展示从Web端新建的内容
     */
    private void updateHandNoteFromWeb(String webNoteId, String webNoteTitle, String webNoteContent, String webNoteTime) {
        // A note already in the list is matched by id and updated in place; an unknown id becomes
        // a new note at the top with rootId as its parent.
        boolean isDateContain = false;
        for (int i = 0; i < noteList.size(); i++) {
            if (noteList.get(i).getId().equals(webNoteId)) {
                noteList.get(i).setTitle(webNoteTitle);
                noteList.get(i).setContent(webNoteContent);
                noteList.get(i).setModifyTime(webNoteTime);
                isDateContain = true;
                break;
            }
        }
        if (!isDateContain) {
            HandNoteModel handNoteModel = new HandNoteModel();
            handNoteModel.setId(webNoteId);
            handNoteModel.setTitle(webNoteTitle);
            handNoteModel.setParentId(rootId);
            handNoteModel.setContent(webNoteContent);
            handNoteModel.setModifyTime(webNoteTime);
            noteList.add(0, handNoteModel);
            noDateImg.setVisibility(View.GONE);
        }
        // Passing noteList back to the adapter also drops any active search filter, so the full
        // list is shown again.
        adapter.setDateList(noteList);
    }

    /**
     * 新建随手记时的BottomDialog
     */
    private void initNewNoteBottomDialog() {
        // The dialog has one entry, so the type passed to the callback is ignored. The editor
        // opens with empty id, title and content, and with rootId as the parent folder.
        List<BottomDialogListModel> list = new ArrayList<>();

        BottomDialogListModel bottomDialogListModel_new = new BottomDialogListModel();
        bottomDialogListModel_new.setItemName("新建随手记");
        bottomDialogListModel_new.setItemImg(R.drawable.icon_create_hand_note);
        bottomDialogListModel_new.setType(0);

        list.add(bottomDialogListModel_new);

        BottomListDilog listDilog = new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                Intent intent = new Intent(context, HandNoteWebActivity.class);
                intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                intent.putExtra("teamid", "");
                intent.putExtra("noteid", "");
                intent.putExtra("title", "");
                intent.putExtra("parentid", rootId);
                intent.putExtra("content", "");
                startActivity(intent);
            }
        });
        listDilog.show();
    }

    /**
     * Types 1 and 2 set here are the values the switch in the callback dispatches on;
     * handNoteModel is the note whose menu icon was tapped.
     */
    private void initDealBottomDialog(HandNoteModel handNoteModel) {
        List<BottomDialogListModel> list = new ArrayList<>();

        BottomDialogListModel bottomDialogListModel_move = new BottomDialogListModel();
        bottomDialogListModel_move.setItemName("移动");
        bottomDialogListModel_move.setItemImg(R.drawable.icon_hand_note_move);
        bottomDialogListModel_move.setType(1);

        BottomDialogListModel bottomDialogListModel_delete = new BottomDialogListModel();
        bottomDialogListModel_delete.setItemName("删除");
        bottomDialogListModel_delete.setItemImg(R.drawable.icon_hand_note_delete);
        bottomDialogListModel_delete.setType(2);

        list.add(bottomDialogListModel_move);
        list.add(bottomDialogListModel_delete);

        BottomListDilog listDilog = new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                switch (type) {
                    case 1:
                        // Preselects the note's current folder in the move dialog before showing
                        // it.
                        moveDialog.setSelectedModel(handNoteModel.getParentId());
                        moveDialog.show();
                        break;
                    case 2:
                        // The delete request is sent only after the user confirms in this dialog;
                        // the negative button does nothing.
                        HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
                        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                deleteHandNote(handNoteModel.getId());
                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        });
                        deleteDialog.show();
                        break;
                }
            }
        });
        listDilog.show();
    }

    private void deleteHandNote(String noteId) {
        // Deletion is sent as a JSON body holding the note id, status 1 and the current user id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", noteId);
        map.put("status", 1);
        map.put("userId", HZconfig.getInstance().user.getUserId());

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .deleteHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // A null response or null content leaves the list untouched; only an explicit true
                // removes the row.
                if (booleanBaseBean == null)
                    return;
                if (booleanBaseBean.getContent() == null)
                    return;
                if (booleanBaseBean.getContent()) {
                    for (int i = 0; i < noteList.size(); i++) {
                        if (noteList.get(i).getId().equals(noteId)) {
                            HandNoteModel removed = noteList.remove(i);
                            // When a search result is shown, the adapter holds a separate list, so
                            // the same object is removed from it too; otherwise the deleted row
                            // would stay visible. When both references are the same list, one
                            // removal is enough.
                            if (adapter.modelList != noteList) {
                                adapter.modelList.remove(removed);
                            }
                            break;
                        }
                    }

                    // Tells other subscribers that the notes changed. The handler in this class
                    // needs a non-null payload, so it reacts only if this event carries one.
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                    noDateImg.setVisibility(noteList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void moveNote(final String noteId, String parentId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", noteId);
        // The move dialog's "root" id is sent as an empty parentId, while the comparison with
        // rootId below still uses "root".
        if (parentId.equals("root")) {
            map.put("parentId", "");
        } else {
            map.put("parentId", parentId);
        }
        map.put("resourceId", "-1");
        map.put("userId", HZconfig.getInstance().user.getUserId());

        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), strEntity);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .moveHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean == null)
                    return;
                if (booleanBaseBean.getContent() == null)
                    return;
                if (booleanBaseBean.getContent()) {
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));

                    //rootId不为空 -----> 说明不是从“全部”文件夹进入的，需要移除本条目
                    //rootId为空 -----> 说明是从“全部”文件夹进入的，因为本身就在该文件夹下面的，所以不需要移除本条目
                    if (!TextUtils.isEmpty(rootId)) {
                        // For example, with rootId "f1", a move to "f2" removes the row from this
                        // screen, while a move to "f1" returns before the empty image or the
                        // adapter is touched.
                        if (!rootId.equals(parentId)) {//不在原来的文件夹，要移除当前条目
                            for (int i = 0; i < noteList.size(); i++) {
                                if (noteList.get(i).getId().equals(noteId)) {
                                    HandNoteModel removed = noteList.remove(i);
                                    if (adapter.modelList != noteList) {
                                        adapter.modelList.remove(removed);
                                    }
                                    break;
                                }
                            }
                        } else {//在原来的文件夹不做任何反应
                            return;
                        }
                    } else {
                        return;
                    }
                    // Reached only after a row was removed; both early returns above skip these
                    // updates.
                    noDateImg.setVisibility(noteList.size() == 0 ? View.VISIBLE : View.GONE);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * An empty query restores the full list. Otherwise each note is tested with a case-sensitive
     * contains, first on its title and then on its stored content, markup included; the else-if
     * adds a note once even when both match, and the results form a new list so noteList stays
     * complete.
     */
    private void searchList(String content) {
        if (TextUtils.isEmpty(content)) {
            adapter.setDateList(noteList);
        } else {
            List<HandNoteModel> searchList = new ArrayList<>();
            for (int i = 0; i < noteList.size(); i++) {
                if (!TextUtils.isEmpty(noteList.get(i).getTitle()) && noteList.get(i).getTitle().contains(content)) {
                    searchList.add(noteList.get(i));
                } else if (!TextUtils.isEmpty(noteList.get(i).getContent()) && noteList.get(i).getContent().contains(content)) {
                    searchList.add(noteList.get(i));
                }
            }
            adapter.setDateList(searchList);
        }
    }

    private void getHandNoteSort(String keyword) {
        // The lifecycle owner is this activity, so the observer stops receiving results once the
        // activity is destroyed.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getHandNotes(1, keyword).observe(this, new Observer<BaseBean<List<HandNoteModel>>>() {
            @Override
            public void onChanged(@Nullable BaseBean<List<HandNoteModel>> listBaseBean) {
                // The spinner is stopped before the null checks, so it ends even when the response
                // is empty.
                refreshLayout.finishRefresh();
                if (listBaseBean == null)
                    return;
                if (listBaseBean.getContent() != null) {
                    List<HandNoteModel> handNoteList = listBaseBean.getContent();

                    //拿到当前的文件夹信息时(文件名、文章Id、文章数据等)，把对应的信息放到adapter的数据中
                    for (int i = 0; i < handNoteList.size(); i++) {
                        // The response is a list of folders. The one whose id equals rootId has
                        // its notebooks copied into noteList with clear and addAll, which keeps
                        // the adapter's reference valid; if no folder matches, noteList stays as
                        // it was, and if several match the last one wins.
                        if (handNoteList.get(i).getId().equals(rootId)) {
                            noteList.clear();
                            noteList.addAll(handNoteList.get(i).getNoteBooks());
                        }
                    }
                    if (noteList.size() > 0) {
                        noDateImg.setVisibility(View.GONE);
                    } else {
                        noDateImg.setVisibility(View.VISIBLE);
                    }
                    // Refreshes whichever list the adapter holds, so an active search result stays
                    // on screen.
                    adapter.notifyDataSetChanged();
                } else {
                    noDateImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Row adapter over a list reference that can be swapped; the outer activity reads modelList
     * directly to tell whether a filtered copy is shown.
     */
    public class HandNoteSortInsideAdapter extends RecyclerView.Adapter<HandNoteSortInsideAdapter.HandNoteSortInsideViewHolder> {
        private List<HandNoteModel> modelList;

        public HandNoteSortInsideAdapter(List<HandNoteModel> list) {
            this.modelList = list;
        }

        public class HandNoteSortInsideViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTv;
            public TextView contentTv;
            public RelativeLayout pictureRl;
            public ImageView picture1;
            public ImageView picture2;
            public ImageView picture3;
            public TextView picNumberTv;
            public ImageView moreImg;
            public TextView timeTv;
            public TextView sortTv;
            public LinearLayout sortLl;

            public HandNoteSortInsideViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.text_hand_note_name);
                contentTv = itemView.findViewById(R.id.text_hand_note_content);
                pictureRl = itemView.findViewById(R.id.Rl_hand_note_pictures);
                picture1 = itemView.findViewById(R.id.hand_note_picture_1);
                picture2 = itemView.findViewById(R.id.hand_note_picture_2);
                picture3 = itemView.findViewById(R.id.hand_note_picture_3);
                picNumberTv = itemView.findViewById(R.id.hand_note_more_pic_text);
                moreImg = itemView.findViewById(R.id.img_hand_note_more);
                timeTv = itemView.findViewById(R.id.hand_note_time_text);
                sortTv = itemView.findViewById(R.id.hand_note_sort_name_text);
                sortLl = itemView.findViewById(R.id.hand_note_sort_ll);
            }
        }

        @Override
        public HandNoteSortInsideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, whatever the viewType.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_hand_note_newest, parent, false);
            return new HandNoteSortInsideViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HandNoteSortInsideViewHolder holder, final int position) {
            final HandNoteModel handNoteModel = modelList.get(position);
            // Rows are recycled, so each field is set in both branches to clear values left from
            // an earlier note.
            if (!TextUtils.isEmpty(handNoteModel.getTitle())) {
                holder.nameTv.setText(handNoteModel.getTitle());
            } else {
                holder.nameTv.setText("");
            }
            if (!TextUtils.isEmpty(handNoteModel.getContent())) {
                holder.contentTv.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the stored HTML into plain text. The U+FFFC object
                // placeholders it leaves for embedded items such as images are removed and the
                // result trimmed, so a note holding text and an image shows only its text.
                String htmlStr = Html.fromHtml(handNoteModel.getContent()).toString();
                String result = htmlStr.replaceAll("\uFFFC", "").trim();
                holder.contentTv.setText(result);
            } else {
                holder.contentTv.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(handNoteModel.getModifyTime())) {
                // The stored modify time goes through TimeTools.lessonTimFormat; an empty time
                // shows as blank.
                holder.timeTv.setText(TimeTools.lessonTimFormat(handNoteModel.getModifyTime()));
            } else {
                holder.timeTv.setText("");
            }
            if (handNoteModel.getNoteBooks() != null && handNoteModel.getNoteBooks().size() > 0) {
                holder.sortLl.setVisibility(View.VISIBLE);
                holder.sortTv.setText(handNoteModel.getNoteBooks().get(0).getTitle());
            } else {
                holder.sortLl.setVisibility(View.GONE);
            }
            holder.sortLl.setVisibility(View.GONE);

            // The menu callback uses the row's model, not the bound position, so it still acts on
            // the right note when the shown list is a search result.
            holder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog only opens here; its move action runs on a later tap, after
                    // selectedPosition has been set on the next line.
                    initDealBottomDialog(handNoteModel);
                    // position in the full list, the shown list may be a search result
                    selectedPosition = noteList.indexOf(handNoteModel);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the editor on an existing note with its id, title, parent and content,
                    // unlike the empty values sent when a new note is started.
                    Intent intent = new Intent(context, HandNoteWebActivity.class);
                    intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                    intent.putExtra("teamid", "");
                    intent.putExtra("noteid", handNoteModel.getId());
                    intent.putExtra("title", handNoteModel.getTitle());
                    intent.putExtra("parentid", handNoteModel.getParentId());
                    intent.putExtra("content", handNoteModel.getContent());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows while no list is set.
            return modelList == null ? 0 : modelList.size();
        }

        /**
         * Swaps the reference instead of copying, so passing noteList makes the adapter share the
         * activity's list again.
         */
        public void setDateList(List<HandNoteModel> list) {
            this.modelList = list;
            notifyDataSetChanged();
        }
    }
}
