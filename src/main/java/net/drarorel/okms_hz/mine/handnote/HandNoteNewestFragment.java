/*
 * Presents a searchable, pull-to-refresh list of hand notes and lets the user open a note, move it
 * to another category, or delete it. initData wires the views and calls autoRefresh. The refresh
 * listener clears the search box and reloads both the notes (getHandNotes) and the categories
 * (getHandNoteSortList). The categories fill sortList, which the move dialog shares. Tapping an
 * item's more button records selectedPosition and opens an action sheet. A successful move or
 * delete posts a 50010 "ADD_HAND_NOTE" event, and this fragment receives that event itself in
 * onMessageEvent and refreshes again. EventBus registration happens in onStart and is removed in
 * onDestroy.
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

public class HandNoteNewestFragment extends MyBaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EditText searchEd;
    private ImageView clearEditImg;
    private HandNoteNewestAdapter adapter;
    /**
     * Backing list for the adapter. Each fetch clears and refills it in place, so the adapter
     * keeps reading the same object. MoveTo indexes into it with selectedPosition.
     */
    private List<HandNoteModel> noteModelList;
    private ImageView noDateImg;
    /**
     * Text of the last search sent by the clear button or the keyboard search action. A
     * pull-to-refresh queries with "" directly and does not change this field.
     */
    private String key = "";
    /**
     * Created once in initData around sortList. Later category loads hand it the refreshed list
     * through setMoveList.
     */
    private BottomMoveDialog moveDialog;
    /**
     * Adapter position of the row whose more button was tapped last. The move callback reads it to
     * find which note to move.
     */
    private int selectedPosition;
    /**
     * Move targets shown in the move dialog. A category load rebuilds it with the synthetic "root"
     * entry first, followed by one entry per category the server returns.
     */
    private List<bottomMoveModel> sortList;

    @Override
    protected void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.hand_note_newest_recycler);
        refreshLayout = contentView.findViewById(R.id.hand_note_newest_refresh);
        searchEd = contentView.findViewById(R.id.et_hand_note_newest_search);
        clearEditImg = contentView.findViewById(R.id.iv_newest_search_clear);
        noDateImg = contentView.findViewById(R.id.hand_note_newest_no_date_img);
    }

    @Override
    protected void initData(Context mContext) {
        // Both lists are created before the adapter and dialog that read them, so getItemCount and
        // BottomMoveDialog see non-null lists from the start.
        noteModelList = new ArrayList<>();
        sortList = new ArrayList<>();
        // The guard keeps a second initData call from replacing an adapter that is already
        // attached to the RecyclerView.
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            adapter = new HandNoteNewestAdapter();
            recyclerView.setAdapter(adapter);
        }

        //搜索清除键
        clearEditImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field and the key, then fetching with an empty key, reloads the
                // unfiltered list.
                searchEd.setText("");
                key = "";
                getHandNotes(key);
            }
        });

        //搜索输入框输入事件
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //显示清除键
                if (searchEd.getText().length() > 0) {
                    clearEditImg.setVisibility(View.VISIBLE);
                } else {
                    clearEditImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The listener returns false in
                // every branch, so the event is never reported as consumed.
                switch (actionId) {
                    //搜索请求
                    case EditorInfo.IME_ACTION_SEARCH:
                        key = searchEd.getText().toString();
                        // Input longer than 50 characters, or containing characters that
                        // EditTextModifyUtil rejects, shows a toast and sends no request. In both
                        // cases key has already been set to the typed text.
                        if (key.length() > 50) {
                            Toast.makeText(context, "最多输入50个字", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        if (EditTextModifyUtil.hasSpecialWord(key)) {
                            Toast.makeText(context, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        getHandNotes(key);
                        break;
                }
                return false;
            }
        });

        //文本框焦点变化事件
        searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点：收起键盘
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        moveDialog = new BottomMoveDialog(context, sortList);
        moveDialog.setOnDialogItemClickListener(new BottomMoveDialog.onDialogItemClickListener() {
            @Override
            public void MoveTo(bottomMoveModel selectedSort) {
                // The move request is sent only when the chosen category id differs from the
                // note's current parentId. Choosing the category the note is already in does
                // nothing.
                if (!noteModelList.get(selectedPosition).getParentId().equals(selectedSort.getId())) {
                    moveNote(noteModelList.get(selectedPosition).getId(), selectedSort.getId());
                }
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing the box through the TextWatcher also hides the clear button. Both lists
                // are reloaded so that categories created elsewhere show up in the move dialog.
                searchEd.setText("");
                getHandNotes("");
                getHandNoteSortList();
            }
        });
        // Triggers the refresh listener above, so the first load goes through the same path as a
        // manual pull-down.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in a fragment's life. This check avoids registering twice,
        // because the matching unregister happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject eventObject) {
        // Only type 50010 events are handled. "ADD_HAND_NOTE" runs a full refresh: it clears the
        // search and reloads notes and categories. "ADD_HAND_NOTE_SORT" reloads only the
        // categories. This fragment's own successful move and delete post "ADD_HAND_NOTE", so they
        // refresh the list through this path.
        if (eventObject.type == 50010) {
            if (eventObject.msg == null) {
                return;
            }
            if (eventObject.msg.equals("ADD_HAND_NOTE")) {
                refreshLayout.autoRefresh();
            }
            if (eventObject.msg.equals("ADD_HAND_NOTE_SORT")) {
                getHandNoteSortList();
            }
        }
    }

    /**
     * Reads the fragment's noteModelList directly instead of holding its own copy, so callers must
     * call notifyDataSetChanged after changing that list.
     */
    public class HandNoteNewestAdapter extends RecyclerView.Adapter<HandNoteNewestAdapter.HandNoteNewestViewHolder> {

        @NonNull
        @Override
        public HandNoteNewestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_item_hand_note_newest, parent, false);
            return new HandNoteNewestViewHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull HandNoteNewestViewHolder holder, final int position) {
            final HandNoteModel noteModel = noteModelList.get(position);

            // The title and the time are set when present and cleared otherwise, since holders
            // are recycled.
            if (!TextUtils.isEmpty(noteModel.getTitle())) {
                holder.nameTv.setText(noteModel.getTitle());
            } else {
                holder.nameTv.setText("");
            }

            if (!TextUtils.isEmpty(noteModel.getContent())) {
                holder.contentTv.setVisibility(View.VISIBLE);
                // Html.fromHtml turns the stored HTML into a Spanned. Embedded objects such as
                // images appear in it as U+FFFC object replacement characters. Removing those and
                // trimming leaves a plain-text preview. For example, an image followed by
                // "<p>hi</p>" becomes "hi".
                String contentStr = Html.fromHtml(noteModel.getContent()).toString().replaceAll("\uFFFC", "").trim();
                holder.contentTv.setText(contentStr);
            } else {
                holder.contentTv.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(noteModel.getModifyTime())) {
                // The raw modifyTime string is formatted by TimeTools.lessonTimFormat. An empty
                // value blanks the field so a recycled holder does not show an older row's time.
                holder.timeTv.setText(TimeTools.lessonTimFormat(noteModel.getModifyTime()));
            } else {
                holder.timeTv.setText("");
            }

            // Only the first notebook's title is shown. The whole category row is hidden when the
            // note belongs to no notebook.
            if (noteModel.getNoteBooks() != null && noteModel.getNoteBooks().size() > 0) {
                holder.sortLl.setVisibility(View.VISIBLE);
                holder.sortTv.setText(noteModel.getNoteBooks().get(0).getTitle());
            } else {
                holder.sortLl.setVisibility(View.GONE);
            }
            
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the note in HandNoteWebActivity with the current user's id, an empty
                    // team id, and the note's id, title, parent id and raw HTML content as extras.
                    Intent intent = new Intent(context, HandNoteWebActivity.class);
                    intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                    intent.putExtra("teamid","");
                    intent.putExtra("noteid", noteModel.getId());
                    intent.putExtra("title", noteModel.getTitle());
                    intent.putExtra("parentid", noteModel.getParentId());
                    intent.putExtra("content", noteModel.getContent());
                    startActivity(intent);
                }
            });

            // position is the bind-time index captured in the closure. The dialog opened here acts
            // on the captured noteModel, while a later move looks the note up again through
            // selectedPosition.
            holder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出对话框
                    initDealBottomDialog(noteModel);
                    //记录当前位置
                    selectedPosition = position;
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while noteModelList is still null.
            return noteModelList == null ? 0 : noteModelList.size();
        }

        /**
         * Caches the row's child views once per inflated layout so binding does not repeat
         * findViewById. The picture views are looked up here but are not set in onBindViewHolder.
         */
        public class HandNoteNewestViewHolder extends RecyclerView.ViewHolder {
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

            public HandNoteNewestViewHolder(View itemView) {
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
    }

    /**
     * Builds a two-entry action sheet for one note: type 1 opens the move dialog and type 2 asks
     * for delete confirmation. The type set on each entry is what the click switch dispatches on.
     */
    private void initDealBottomDialog(final HandNoteModel model) {
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel move = new BottomDialogListModel();
        move.setItemName("移动");
        move.setItemImg(R.drawable.icon_hand_note_move);
        move.setType(1);

        BottomDialogListModel delete = new BottomDialogListModel();
        delete.setItemName("删除");
        delete.setItemImg(R.drawable.icon_hand_note_delete);
        delete.setType(2);

        list.add(move);
        list.add(delete);

        BottomListDilog dialog = new BottomListDilog(context, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int type) {
                switch (type) {

                    case 1:
                        // Preselects the note's current parent in the move dialog before it is
                        // shown. The actual move happens later in the MoveTo callback set up in
                        // initData.
                        moveDialog.setSelectedModel(model.getParentId());
                        moveDialog.show();
                        break;
                    case 2:
                        // Deletion runs only after the confirmation dialog's positive button is
                        // pressed. The negative button just dismisses without a request.
                        HandNoteDeleteDialog deleteDialog = new HandNoteDeleteDialog(context);
                        deleteDialog.setOnClickBottomListener(new HandNoteDeleteDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                //确认删除
                                deleteHandNote(model.getId());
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
        dialog.show();
    }

    /**
     * 根据条件查询笔记列表
     */
    private void getHandNotes(String key) {
        // The call returns data that is observed with the fragment as lifecycle owner, so
        // callbacks arrive on the main thread and stop once the fragment is destroyed. Each search
        // or refresh adds a new observer.
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getHandNotes(0, key).observe(this, new Observer<BaseBean<List<HandNoteModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HandNoteModel>> listBaseBean) {
                // The refresh spinner is stopped before any checks, so it ends even when the
                // response is null and the list is left unchanged.
                refreshLayout.finishRefresh();
                if (listBaseBean == null) {
                    return;
                }
                // With null content the empty image appears and the previous notes are cleared.
                if (listBaseBean.getContent() == null) {
                    noDateImg.setVisibility(View.VISIBLE);
                    noteModelList.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                // An empty list shows the no-data image but still goes on to clear and refill, so
                // old rows disappear. For example, a search with no matches leaves zero rows.
                if (listBaseBean.getContent().size() > 0) {
                    noDateImg.setVisibility(View.GONE);
                } else {
                    noDateImg.setVisibility(View.VISIBLE);
                }

                noteModelList.clear();
                noteModelList.addAll(listBaseBean.getContent());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 查询分类列表
     */
    private void getHandNoteSortList() {
        // Categories are requested for the current user with a fixed -1 argument.
        String userId = HZconfig.getInstance().user.getUserId();
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .getSortList(userId, -1).observe(this, new Observer<BaseBean<List<HandNoteSortListModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HandNoteSortListModel>> listBaseBean) {
                if (listBaseBean == null) {
                    return;
                }
                // A null content leaves the previous sortList and the dialog's list as they were.
                // The list is cleared only when a new one is available.
                if (listBaseBean.getContent() != null) {
                    sortList.clear();
                    List<HandNoteSortListModel> modelList = listBaseBean.getContent();

                    // The synthetic "root" entry, titled "未分类", is always listed first. moveNote
                    // translates the id "root" into an empty parentId. For example, picking it
                    // sends {"parentId": ""}.
                    bottomMoveModel noSortModel = new bottomMoveModel();
                    noSortModel.setId("root");
                    noSortModel.setResourceId("");
                    noSortModel.setTitle("未分类");
                    noSortModel.setSelected(false);
                    sortList.add(noSortModel);
                    for (int i = 0; i < modelList.size(); i++) {
                        bottomMoveModel model = new bottomMoveModel();
                        model.setId(modelList.get(i).getId());
                        model.setSelected(false);
                        model.setTitle(modelList.get(i).getTitle());
                        // The category's deleteStatus is carried in the resourceId field as a
                        // string.
                        model.setResourceId(modelList.get(i).getDeleteStatus() + "");
                        sortList.add(model);
                    }
                    // Passes the same list object the dialog was built with, after it has been
                    // refilled in place.
                    moveDialog.setMoveList(sortList);
                }
            }
        });
    }

    /**
     * 删除笔记
     */
    private void deleteHandNote(final String noteId) {
        // The request is a JSON body built from a map with Gson. It sends the note id, status 1
        // and the current user id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", noteId);
        params.put("status", 1);
        params.put("userId", HZconfig.getInstance().user.getUserId());
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .deleteHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.getContent() == null) {
                    return;
                }
                // On a true result, the first row with the matching id is removed locally and the
                // adapter is notified. The posted event then triggers a full refresh through
                // onMessageEvent. A false or null result changes nothing and shows no message.
                if (booleanBaseBean.getContent()) {
                    //找到列表中的对应数据并删除
                    for (int i = 0; i < noteModelList.size(); i++) {
                        if (noteModelList.get(i).getId().equals(noteId)) {
                            noteModelList.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    //发送通知
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                }
            }
        });
    }

    /**
     * 移动笔记
     */
    private void moveNote(final String noteId, String parentId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", noteId);
        // "root" is the id of the synthetic no-category entry. The server receives an empty
        // parentId for it.
        if (parentId.equals("root")) {
            params.put("parentId", "");
        } else {
            params.put("parentId", parentId);
        }
        // Besides the target parent, the request always carries resourceId "-1" and the current
        // user id.
        params.put("resourceId", "-1");
        params.put("userId", HZconfig.getInstance().user.getUserId());
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(WHYapis.class)
                .moveHandNote(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                if (booleanBaseBean == null) {
                    return;
                }
                if (booleanBaseBean.getContent() == null) {
                    return;
                }
                // A successful move changes no local data directly. The list is updated only by
                // the refresh that this event triggers through onMessageEvent.
                if (booleanBaseBean.getContent()) {
                    //发送通知
                    EventBus.getDefault().post(new HZeventBusObject(50010, "ADD_HAND_NOTE"));
                }
            }
        });
    }

    @Override
    protected int initLayout() {
        // Layout inflated for this fragment. It must contain the view ids looked up in initView.
        return R.layout.fragment_newest_hand_note;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onStart. Without it, the bus would keep delivering events to
        // a destroyed fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
