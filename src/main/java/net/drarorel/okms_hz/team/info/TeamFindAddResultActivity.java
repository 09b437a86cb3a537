/*
 * Lets a user choose which of a team's achievements are shown, listing them page by page with an
 * optional keyword search and then submitting the choices. On creation it first fetches the ids
 * already shown and gives them to the adapter as the chosen set, and only then loads page 1 with
 * no keyword. Refresh, search, clear and load-more all go through getData, which replaces the list
 * for page 1 and appends for any later page. The fields pageNo, keyWord and total are shared by
 * these listeners and the response callback, which use them for paging and for the selection
 * counter. Confirm sends each entry of the adapter's choose map as an id and showFlag pair, and on
 * a true result posts an event and closes.
 */
package net.drarorel.okms_hz.team.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.info.adapter.FindTeamEditAddResultAdapter;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TeamFindAddResultActivity extends MyBaseActivity {

    /**
     * Total reported by the most recent response with content; load-more uses it to stop paging,
     * and it feeds the "selected of total" counter.
     */
    private int total;
    private SmartRefreshLayout smr_find_liberary;
    private RecyclerView mRecyclerView;
    private String teamId;
    private String keyWord = "";
    private int pageSize = 20;
    /**
     * Last page requested. Load-more compares against it so the same page is not asked for twice,
     * and the response callback lowers it again when a later page comes back empty.
     */
    private int pageNo;
    private EditText et_search;
    private TextView tvCur;
    private ImageView iv_clear;
    private View tvConfirm;

    /**
     * The team id travels in the "mTeamId" extra, which onCreate reads back and every request
     * sends.
     */
    public static void startActivity(Context context,String teamId) {
        Intent intent = new Intent(context,TeamFindAddResultActivity.class);
        intent.putExtra("mTeamId",teamId);
        context.startActivity(intent);
    }

    private FindTeamEditAddResultAdapter mResultAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_team_find_add_result);
        teamId = getIntent().getStringExtra("mTeamId");
        baseHeader.setTitle("添加成果");
        initView();
        // getAllShowed starts page 1 itself from its callback, so the chosen set is in the adapter
        // before the first items arrive.
        getAllShowed();
    }

    private void initView() {
        smr_find_liberary = findViewById(R.id.smr_find_document);
        mRecyclerView = findViewById(R.id.rv_find_document);
        mResultAdapter = new FindTeamEditAddResultAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mResultAdapter);
        et_search = findViewById(R.id.et_find_search_list);
        tvCur = findViewById(R.id.tv_cur);
        iv_clear = findViewById(R.id.iv_search_clear);
        tvConfirm = findViewById(R.id.tv_confirm);
        iv_clear.setVisibility(View.GONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the box holds text.
                if (et_search.getText().length() > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else
                    iv_clear.setVisibility(View.GONE);
            }
        });
        smr_find_liberary.setOnLoadMoreListener(layout -> {
            // Paging continues with the last searched keyWord; text typed since then is not used
            // until it is searched.
            // Load more only while fewer than total items are shown and the last page came back
            // full. With pageSize 20, 40 items ask for page 3; 45 items mean the last page was
            // partial, so nothing more is fetched.
            if (total != mResultAdapter.getItemCount() && mResultAdapter.getItemCount() % pageSize == 0) {
                int i = mResultAdapter.getItemCount() / pageSize + 1;
                // If this page number is already the one last requested, the load is ended instead
                // of sending a duplicate request.
                if (pageNo == i) {
                    smr_find_liberary.finishLoadMore();
                    return;
                }
                pageNo = i;
                getData(i, keyWord, false);
            } else {
                smr_find_liberary.finishLoadMore();
            }
        });
        smr_find_liberary.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                String key = et_search.getText().toString();
                // An empty box keeps the previous keyword, so pulling down after deleting the text
                // by hand still searches the old word; only the clear icon resets keyWord to "".
                if (!TextUtils.isEmpty(key))
                    keyWord = key;
                pageNo = 1;
                getData(pageNo, keyWord, false);
            }
        });
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageNo = 1;
                keyWord = et_search.getText().toString();
                // keyWord is assigned before these checks, so a rejected entry is still the
                // keyword that later load-more and refresh calls send.
                if (keyWord.length() > 200) {
                    Toast.makeText(TeamFindAddResultActivity.this, "最多输入200字", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (EditTextModifyUtil.hasSpecialWord(keyWord)) {
                    Toast.makeText(TeamFindAddResultActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Passing true plays the refresh animation while the request runs.
                getData(pageNo, keyWord, true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(TeamFindAddResultActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
            return false;
        });
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon with an empty box sends no request.
                if (et_search.getText().length() > 0) {
                    et_search.setText("");
                    pageNo = 1;
                    keyWord = "";
                    getData(pageNo, keyWord, true);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        mResultAdapter.setOnItemClickListener(new FindTeamEditAddResultAdapter.OnItemClickListener() {
            @Override
            public void onItemChoose() {
                setChooseText();
            }
        });
    }

    /**
     * The parameters shadow the fields: they hold the page and keyword as they were at request
     * time, and the callback compares them with the current field value.
     */
    private void getData(final int pageNo, final String keyWord, boolean isLoading) {
        if(isLoading){
            smr_find_liberary.autoRefreshAnimationOnly();
        }
        RetrofitUtils.getInstance().createClass(LYDapis.class).getLabAchievement(teamId, keyWord, pageNo, pageSize, "")
                .observe(TeamFindAddResultActivity.this, new Observer<BaseBean<List<GroupAchevement>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<GroupAchevement>> listBaseBean) {
                        // Both loading indicators are ended on every response, whichever gesture
                        // started the request.
                        smr_find_liberary.finishLoadMore();
                        smr_find_liberary.finishRefresh();
                        // Rollback for an empty later page: if page 3 was requested and is still
                        // the latest request, an empty or missing result sets the field back to 2,
                        // so the next load-more computes 3 again. A newer request has changed the
                        // field, so its page is not undone.
                        if (pageNo > 1 && TeamFindAddResultActivity.this.pageNo == pageNo
                                && (listBaseBean == null || listBaseBean.getContent() == null
                                || listBaseBean.getContent().isEmpty())) {
                            TeamFindAddResultActivity.this.pageNo = pageNo - 1;
                        }
                        // A null response or null content leaves the list and total unchanged.
                        if (listBaseBean != null && listBaseBean.getContent() != null) {
                            total = listBaseBean.getTotal();
                            // The counter is updated before the items are set; it reads only the
                            // choose map and total.
                            setChooseText();
                            if (pageNo == 1) {
                                mResultAdapter.setData(listBaseBean.getContent(), keyWord);
                            } else {
                                mResultAdapter.addData(listBaseBean.getContent(), keyWord);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the refresh animation, then asks for the ids already shown for this team.
     */
    private void getAllShowed() {
        smr_find_liberary.autoRefreshAnimationOnly();
        RetrofitUtils.getInstance().createClass(LYDapis.class).getAllShowedAchievement(teamId)
                .observe(TeamFindAddResultActivity.this, new Observer<BaseBean<List<String>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<String>> listBaseBean) {
                        if (listBaseBean != null && listBaseBean.getContent() != null){
                            mResultAdapter.setChooseList(listBaseBean.getContent());
                        }
                        // Page 1 is loaded with an empty keyword whether or not the shown ids came
                        // back.
                        pageNo = 1;
                        getData(pageNo,"",false);
                    }
                });
    }

    private void setChooseText() {
        // While a non-blank keyword is active the counter is blanked, because total then counts
        // search hits.
        if (keyWord != null && keyWord.trim().length() > 0) {
            tvCur.setText("");
            return;
        }
        int chooseNum = 0;
        // Counts entries whose value is 1. For a map {a:1, b:0, c:1} and total 45 the text is
        // "已选中2/共45篇".
        for (Map.Entry<String, Integer> booleanEntry : mResultAdapter.getChooseMap().entrySet()) {
            if (booleanEntry.getValue() == 1) chooseNum++;
        }
        String chooseText = "已选中" + chooseNum + "/共" + total + "篇";
        tvCur.setText(chooseText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a JSON body of the form {"list":[{"id":..., "showFlag":...}]} from the whole choose
     * map, including entries with value 0.
     */
    private void onConfirm(){
        HashMap<String, Object> params = new HashMap<>();
        List<HashMap<String, Object>> list = new ArrayList<>();
        if (mResultAdapter.getChooseMap().size() > 0) {
            // Example: {a:1, b:0} gives list entries {"id":"a","showFlag":"1"} and
            // {"id":"b","showFlag":"0"}, in HashMap iteration order. An empty map sends an empty
            // list.
            for (Map.Entry<String, Integer> booleanEntry : mResultAdapter.getChooseMap().entrySet()) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", booleanEntry.getKey());
                // The flag is sent as a string, not a number.
                map.put("showFlag", booleanEntry.getValue() + "");
                list.add(map);
            }
        }
        params.put("list", list);
        // The progress dialog is shown before the request and dismissed in the callback on either
        // outcome.
        HZconfig.ShowColleagueProgressDialog(this);
        String json = new Gson().toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).showModifyAchievement(body)
                .observe(this, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<Boolean> baseBean) {
                        HZconfig.MissProgressDialog();
                        // Success requires content to be Boolean true; a null response, null
                        // content or false all count as failure and keep the screen open.
                        if (baseBean != null && baseBean.getContent() != null && baseBean.getContent()) {
                            Toast.makeText(TeamFindAddResultActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new HZeventBusObject(7894, "PROJECT_GROUPS_RESULT_EVENT"));
                            finish();
                        } else {
                            Toast.makeText(TeamFindAddResultActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
