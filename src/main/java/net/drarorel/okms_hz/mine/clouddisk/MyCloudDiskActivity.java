/*
 * Shows the user's cloud disk as a paged list of files and folders, with folder navigation, local
 * name search, delete on long press and upload of a picked file. The pull-to-refresh layout drives
 * updateDiskFilesList, which asks getMyDiskList for page pageNo of the folder on top of the
 * nowParent stack (or "root") and fills the shared itemList shown by the adapter. Opening a folder
 * pushes its id and name onto nowParent and nowParentName, and the back handler installed by
 * setBack pops them. Uploads arrive as an EventBus event after the title-bar picker, are posted on
 * a background thread into the current folder, and refresh the list on success.
 */
package net.drarorel.okms_hz.mine.clouddisk;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.clouddisk.adapter.MyCloudDiskAdapter;
import net.drarorel.okms_hz.mine.clouddisk.model.MyCloudDiskItem;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.widgets.DefaultDeleteDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers itself as the adapter's listener, so checkbox taps, item taps and long presses all
 * come back to this activity.
 */
public class MyCloudDiskActivity extends MyBaseActivity implements MyCloudDiskAdapter.OnItemCheckClickLitener {
    private MyCloudDiskAdapter cloudDiskAdapter;
    /**
     * Every page loaded for the open folder, in order; search filters a copy of it and leaves it
     * intact so cancelling search can restore it.
     */
    private List<MyCloudDiskItem> itemList;
    private RecyclerView itemRecyclerView;
    private EditText searchEdit;
    private ImageButton stopSearch;
    private ImageView noDateImg;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page index sent as pageIndex; set to 1 on refresh, folder entry and going back, and
     * raised by one on each load-more.
     */
    private int pageNo = 1;
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    /**
     * Stack of folder ids from root down to the open folder; the last entry is the parent for
     * listing and upload, and an empty stack means "root".
     */
    private List<String> nowParent;
    /**
     * Names kept parallel to nowParent, so after a pop the new last name becomes the title.
     */
    private List<String> nowParentName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloud_disk);
        // EventBus throws if the same subscriber registers twice, hence the guard; registration is
        // what lets onDataSynEvent receive the picker's result.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("我的云盘");
        refreshLayout = findViewById(R.id.clouddisk_list_refreshLayout);
        itemRecyclerView = findViewById(R.id.my_cloud_disk_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        itemRecyclerView.setLayoutManager(linearLayoutManager);
        searchEdit = findViewById(R.id.et_clouddisk_search_list);
        stopSearch = findViewById(R.id.icon_cloud_disk_cancle_search);
        noDateImg = findViewById(R.id.cloud_disk_no_date_img);
        // The lists are created before initDate runs, because the adapter and the refresh it
        // starts use them.
        itemList = new ArrayList<>();
        nowParent = new ArrayList<>();
        nowParentName = new ArrayList<>();
        // The upload action opens the picker limited to one file; the chosen file comes back
        // through onDataSynEvent, not through an activity result.
        baseHeader.addAction(new BaseTitleBar.ImageAction(R.drawable.team_project_upload) {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(MyCloudDiskActivity.this, AllFileActivity.class);
                intent.putExtra("max", 1);
                intent.putParcelableArrayListExtra("file", allFileItemList);
                startActivity(intent);
            }
        });

        // Runs last because it starts a refresh that needs every view found above.
        initDate();
    }

    private void initDate() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always asks for page 1, which getMyDiskList treats as replacing
                // itemList rather than appending.
                pageNo = 1;
                updateDiskFilesList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page, whose items getMyDiskList appends to itemList.
                pageNo += 1;
                updateDiskFilesList();
            }
        });
        // The adapter is built once around the same itemList object, so later additions show after
        // notifyDataSetChanged.
        if (cloudDiskAdapter == null) {
            cloudDiskAdapter = new MyCloudDiskAdapter(itemList, this);
            itemRecyclerView.setAdapter(cloudDiskAdapter);
        }
        cloudDiskAdapter.setmOnItemClickLitener(this);
        initSearch();
        // autoRefresh fires onRefresh, so the first load is page 1 of the root folder without the
        // progress dialog.
        refreshLayout.autoRefresh();
    }

    private void initSearch() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled; returning false in every case leaves the
                // keyboard's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = searchEdit.getText().toString();
                    // Checks run in order: empty text, special characters, then length, so a
                    // 201-character query is rejected only if it holds no special character.
                    if (s.length() > 0) {
                        if (EditTextModifyUtil.hasSpecialWord(s)) {
                            Toast.makeText(MyCloudDiskActivity.this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                            return false;
                        } else if (s.length() > 200) {
                            Toast.makeText(MyCloudDiskActivity.this, "最多输入200字符", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            searchItem(s);
                        }
                    } else {
                        Toast.makeText(MyCloudDiskActivity.this, "请先输入搜索内容", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Cancelling search clears the box and puts the adapter back on the full itemList,
        // updating the empty-state image to match.
        stopSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCloudDiskActivity.this.searchEdit.setText("");
                MyCloudDiskActivity.this.searchEdit.clearFocus();
                cloudDiskAdapter.setNewArrlist(itemList);
                if (itemList.size() == 0)
                    noDateImg.setVisibility(View.VISIBLE);
                else
                    noDateImg.setVisibility(View.GONE);
                cloudDiskAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Filters only the pages already loaded, with a case-sensitive substring match on the name:
     * "rep" matches "report.doc" but not "Report.doc".
     */
    private void searchItem(String content) {
        List<MyCloudDiskItem> tempList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            MyCloudDiskItem item = itemList.get(i);
            if (item.getName().contains(content))
                tempList.add(item);
        }
        // The adapter is pointed at the filtered copy; itemList is not changed, so the cancel
        // button can restore it.
        cloudDiskAdapter.setNewArrlist(tempList);
        cloudDiskAdapter.notifyDataSetChanged();
        if (tempList.size() == 0)
            noDateImg.setVisibility(View.VISIBLE);
        else
            noDateImg.setVisibility(View.GONE);
    }


    @Override
    public void onItemCheckClick(View view, int position, boolean isChecked) {
        // A checkbox tap only drops focus from the search box.
        searchEdit.clearFocus();
    }

    @Override
    public void onFolderClick(View view, MyCloudDiskItem item) {
        if (item != null) {
            // Any type containing "folder" is navigated into; everything else is treated as a file
            // to open.
            if (item.getType().contains("folder")) {
                pageNo = 1;
                // The request already carries the folder id, so pushing onto the stack afterwards
                // does not change what loads; the page-1 response replaces the list.
                getMyDiskList(item.getId(), "", 1, true);
                nowParent.add(item.getId());
                nowParentName.add(item.getName());
                baseHeader.setTitle(item.getName());
              // Installs the back handler now that the stack holds at least one folder.
              setBack();
            } else {
                // Items marked revoked (isRevocation == 1) are not opened; other files go to
                // OpenFileUtil with a type derived from the download URL.
                if (item.getIsRevocation() == 1) {
                    Toast.makeText(this, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                } else {
                    OpenFileUtil.open(this, 0, OpenFileUtil.getFileTypeString(item.getDownloadUrl()), item.getDownloadUrl(), item.getId(), item.getName(), item.getName(), item.getTime(), item.getSize());
                }
            }
        }
    }

    @Override
    public void onItemLongClick(MyCloudDiskItem item) {
        if (item != null) {
            // Deletion happens only after the dialog's positive button; both buttons dismiss it.
            DefaultDeleteDialog deleteDialog = new DefaultDeleteDialog(this);
            deleteDialog.setOnClickBottomListener(new DefaultDeleteDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    deleteDiskItem(item.getId());
                    deleteDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * Runs on the main thread for a list posted by the picker; only the first file is uploaded,
     * matching the picker's limit of one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> list) {
        if (list != null && list != null && list.size() > 0)
            upLoadFile(list.get(0));
    }

    private void upLoadFile(FileItem fileItem) {

        // The dialog is shown here on the UI thread and dismissed from the worker thread once a
        // response or an exception arrives.
        HZconfig.ShowColleagueProgressDialog(MyCloudDiskActivity.this);
        String FileName = fileItem.getName();
        // Keeps the text before the first '=' without its extension, so "a=1.txt" and "a.txt" both
        // become "a"; the type is appended below.
        final String fileNameNoSuffix = FileName.split("=")[0].replaceFirst("\\.[^.]*$", "");

        Log.d("upLoadFile", "upLoadFile: " + FileName);

        String FilePath = fileItem.getPath();
        final File file = new File(FilePath);
        // 文件后缀名
        String fileTypeString = OpenFileUtil.getFileTypeString(FileName);

        final String finalFileFormat;
        // When OpenFileUtil gives no type, the uploaded name ends in ".doc".
        if (fileTypeString == null || TextUtils.isEmpty(fileTypeString)) {
            finalFileFormat = ".doc";
        } else {
            finalFileFormat = fileTypeString;
        }

        // The request runs on its own thread because OkHttp's execute blocks and Android forbids
        // network calls on the main thread.
        new Thread() {
            @Override
            public void run() {
                String url = HZconfig.getInstance().user.getServerIP() + "/jpmc/api/knowledge/fileUploadForApp";
                try {
                    MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                    Log.d("upLoadFile", "upLoadFile: " + encodeString(fileNameNoSuffix + finalFileFormat));
                    // The part's file name is URL-encoded as UTF-8, so "a b.doc" is sent as
                    // "a+b.doc".
                    multipartBodyBuilder.addFormDataPart("file", encodeString(fileNameNoSuffix + finalFileFormat),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file));
                    multipartBodyBuilder.addFormDataPart("resourceId", "-1");
                    // The target folder is the top of the stack, or "root" when at the top level,
                    // read when the thread runs.
                    if (nowParent.size() > 0) {
                        multipartBodyBuilder.addFormDataPart("parentId", nowParent.get(nowParent.size() - 1));
                    } else {
                        multipartBodyBuilder.addFormDataPart("parentId", "root");
                    }
                    multipartBodyBuilder.addFormDataPart("userId", HZconfig.getInstance().user.getUserId());

                    final RequestBody requestBody = multipartBodyBuilder.build();
                    Request request = new Request.Builder()
                            .header("accesstoken", HZconfig.getInstance().user.getToken())
                            .url(url).post(requestBody).build();
                    OkHttpClient o = new OkHttpClient();
                    Response response = o.newCall(request).execute();
                    // The dialog is dismissed as soon as a response arrives, before the body is
                    // read or parsed.
                    HZconfig.MissProgressDialog();
                    if (response.isSuccessful()) {
                        try {
                            if (null == response.body()) return;
                            String firstresult = response.body().string();
                            Log.e("解析前", firstresult);

                            JSONObject jsonObject = new JSONObject(firstresult);
                            boolean isAgree = jsonObject.optBoolean("success");
                            // The list is refreshed only when "success" is true and "content"
                            // equals the exact success text; any other reply leaves the screen
                            // unchanged without a message.
                            if (isAgree) {
                                if (jsonObject.getString("content").equals("操作成功")) {
                                    // autoRefresh touches views, so it is posted back to the UI
                                    // thread.
                                    runOnUiThread(() -> refreshLayout.autoRefresh());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-2xx reply only closes the response; no message is shown.
                        response.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    HZconfig.MissProgressDialog();
                    // Any network or I/O failure dismisses the dialog and shows the failure toast
                    // on the UI thread.
                    runOnUiThread(() -> Toast.makeText(MyCloudDiskActivity.this, "上传失败", Toast.LENGTH_SHORT).show());
                }
            }
        }.start();

    }

    /**
     * URLEncoder.encode with a charset name can throw a checked UnsupportedEncodingException,
     * hence the throws clause.
     */
    private String encodeString(String text) throws Exception {

        return URLEncoder.encode(text, "utf-8");
    }

    /**
     * 获取云盘信息列表
     *
     * @param parentId
     * @param keyWords
     * @param showDialog

     */
    private void getMyDiskList(String parentId, String keyWords, final int pageIndex, boolean showDialog) {
        // Only folder navigation asks for the dialog; refresh and load-more pass false because the
        // refresh layout shows its own indicator.
        if (showDialog) {
            HZconfig.ShowColleagueProgressDialog(MyCloudDiskActivity.this);
        }
        // Fixed page size of 20; callers here always pass empty keyWords, and groupId -1 is sent
        // the same way as in delete and upload.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", HZconfig.getInstance().user.getUserId());
        map.put("parentId", parentId);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);
        map.put("keyWords", keyWords);
        map.put("groupId", "-1");
        // The LiveData is observed with this activity as owner, so the callback runs only while
        // the activity is started and is removed on destroy.
        RetrofitUtils.getInstance().createClass(WHYapis.class).getMyClouddiskList(map).observe(this, new Observer<BaseBean<List<MyCloudDiskItem>>>() {
            @Override
            public void onChanged(BaseBean<List<MyCloudDiskItem>> listBaseBean) {
                // The dialog is dismissed before the null check so it cannot stay up when the
                // reply is null.
                HZconfig.MissProgressDialog();
                if (listBaseBean == null) return;
                if (listBaseBean.getContent() != null) {
                    // Page 1 clears itemList and rebinds the adapter to it, which also ends any
                    // filtered view; with pages 1 and 2 loaded (40 items), a refresh leaves 20.
                    if (pageIndex == 1) {
                        itemList.clear();
                        cloudDiskAdapter.setNewArrlist(itemList);
                    }
                    itemList.addAll(listBaseBean.getContent());
                    if (itemList.size() == 0)
                        noDateImg.setVisibility(View.VISIBLE);
                    else
                        noDateImg.setVisibility(View.GONE);
                    cloudDiskAdapter.notifyDataSetChanged();
                    // Both indicators are finished because the same path serves refresh and
                    // load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 删除云盘文件
     *
     * @param fileId
     */
    private void deleteDiskItem(String fileId) {
        // An empty id is rejected locally with an error toast and no request.
        if (TextUtils.isEmpty(fileId)) {
            Toast.makeText(this, "删除出错", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitUtils.getInstance().createClass(WHYapis.class).deleteMyClouddiskFile(fileId, HZconfig.getInstance().user.getUserId(), -1).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if (stringBaseBean == null) return;
                if (stringBaseBean.getContent() != null) {
                    // Only the exact success text triggers the toast and a refresh, which reloads
                    // page 1 of the current folder.
                    if (stringBaseBean.getContent().equals("操作成功")) {
                        Toast.makeText(MyCloudDiskActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                        refreshLayout.autoRefresh();
                    }
                }
            }
        });
    }

    /**
     * 更新云盘文件列表
     */
    private void updateDiskFilesList() {
        // The current folder is the last id on the stack, or "root" when the stack is empty.
        if (nowParent != null) {
            if (nowParent.isEmpty())
                getMyDiskList("root", "", pageNo, false);
            else
                getMyDiskList(nowParent.get(nowParent.size() - 1), "", pageNo, false);
        }
    }


    /**
     * Replaces the title bar's left-button action; entering a deeper folder calls this again and
     * installs an equivalent handler.
     */
    private void setBack() {
        if (nowParent.size() > 0) {
            baseHeader.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCloudDiskActivity.this.searchEdit.setText("");
                    MyCloudDiskActivity.this.searchEdit.clearFocus();
                    // Both stacks are popped together to stay parallel; for root→A→B the stack
                    // [A,B] becomes [A], A is loaded and its name becomes the title.
                    nowParent.remove(nowParent.size() - 1);
                    nowParentName.remove(nowParentName.size() - 1);
                    pageNo = 1;
                    // Back at the top, root is reloaded, the title reset, and the left button
                    // switched to finish() so the next press closes the screen.
                    if (nowParent.size() == 0) {
                        getMyDiskList("root", "", 1, true);
                        baseHeader.setTitle("我的云盘");
                        baseHeader.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    } else {
                        getMyDiskList(nowParent.get(nowParent.size() - 1), "", 1, true);
                        baseHeader.setTitle(nowParentName.get(nowParentName.size() - 1));
                        MyCloudDiskActivity.this.searchEdit.setText("");
                        MyCloudDiskActivity.this.searchEdit.clearFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops picker events reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(MyCloudDiskActivity.this)) {
            EventBus.getDefault().unregister(MyCloudDiskActivity.this);
        }
    }
}
