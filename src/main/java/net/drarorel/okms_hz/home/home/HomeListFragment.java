/*
 * Builds and keeps the home screen list: three fixed rows (to-do, messages, seminars) plus one row
 * per single chat and group chat. The rows are held in arrayList and indexed by homeId in homeMap.
 * At startup the cached list is loaded from SharedPreferences, or the fixed rows are created, and
 * the adapter is wired up. Then the session token is checked; if it is not enabled, the client IP
 * is fetched and the user logs in again before network loading starts. Each network callback and
 * each EventBus event edits rows in place or adds and removes them, then calls sortDataAndRefresh.
 * That method puts pinned rows first and the rest newest first, redraws the list, saves it to
 * preferences and updates the unread badge. A separate daily check shows the app update dialog and
 * caches the splash image URL.
 */
package net.drarorel.okms_hz.home.home;

import android.app.Activity;
import android.app.NotificationManager;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.BaseIndexActivity;
import net.drarorel.okms_hz.base.okmsBase.MyBaseFragment;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.MQTT.MQTTManager;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.ChatTool;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.socketchat.event.SocketChatNewApplyEvent;
import net.drarorel.okms_hz.contact.classes.newFriend.newApplyBean;
import net.drarorel.okms_hz.home.home.m.AppUpdateModel;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadChatModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadGroupChatModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadMessageModel;
import net.drarorel.okms_hz.home.home.m.HomeUnreadSeminarModel;
import net.drarorel.okms_hz.home.home.m.HomeViewModel;
import net.drarorel.okms_hz.home.integral.IntegralUtils;
import net.drarorel.okms_hz.home.integral.IntergralDialog;
import net.drarorel.okms_hz.home.integral.IntergralTotalActivity;
import net.drarorel.okms_hz.home.upcoming.classes.UpComingBean;
import net.drarorel.okms_hz.home.upcoming.upComingMessageController;
import net.drarorel.okms_hz.login.model.LoginManager;
import net.drarorel.okms_hz.login.model.LoginToken;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.login.model.UserVM;
import net.drarorel.okms_hz.mine.personalpage.model.PersonalResearchAreaModel;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.JYFapis;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.AppUpdateUtil;
import net.drarorel.okms_hz.utils.JYFTools;
import net.drarorel.okms_hz.utils.ThreadManager;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.update.updater.util.UpdateUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeListFragment extends MyBaseFragment implements HomeRecyclerViewAdapter.OnTopClickListener {
    /**
     * Message of a type-12993 event; it sets haveGetDownloadIntergral to true before the points
     * data is loaded with that flag.
     */
    public static final String SHOW_PERSON_ACTIVITY = "show_person_activity";
    /**
     * Any event whose msg equals this value opens the IntegralUtils first dialog. The check runs
     * after the type dispatch in onMessageEvent, whatever the event type.
     */
    public static final String REFRSH_PROJECT_GROUPS_ERROR = "REFRSH_PHONE_DIALOG";
    /**
     * Preference key under which initGetSplashPage stores the splash image URL from the update
     * response.
     */
    public static final String CACHE_SPLASH_IMG = "cacheSplashImg";

    /**
     * Bound by ButterKnife in initView(View), so it is null before that call.
     */
    @BindView(R.id.home_fragment_recyclerView)
    RecyclerView mRv;

    /**
     * Upper bound for the progress counter. Each type-900 event adds one (getChatData and
     * getGroupChatData post one each), and when the count reaches 2 it resets to 0 and the header
     * progress bar is hidden.
     */
    private static final int taskMaxNum = 2;//各项任务最大数量
    /**
     * Static, so all instances of this fragment share one count, and it survives recreating the
     * fragment; onMessageEvent resets it to 0 each time it reaches taskMaxNum.
     */
    private static int taskNum = 0;//当前任务数量

    /**
     * Maps homeId to the same HomeDataModel objects held in arrayList. Every add or remove must
     * touch both, because the fixed rows are found only through this map (keys "0", "1" and "2").
     * initData also publishes this instance through HZconfig.
     */
    private HashMap<String, HomeDataModel> homeMap = new HashMap<>();

    /**
     * Backing list handed to the adapter. The adapter keeps this reference, so the list is changed
     * in place and never reassigned after initView; storeHomeData serialises it.
     */
    private ArrayList<HomeDataModel> arrayList;

    /**
     * Created when the class loads, from the application instance, so it does not depend on this
     * fragment's context.
     */
    private static SharedPreferences sharedPreferences = OKMSApp.getInstance().getSharedPreferences("okms_hz", Context.MODE_PRIVATE);

    /**
     * homeIds of cached rows with type 9, collected in initData. getGroupChatData removes every id
     * the server still returns; ids left over are then dropped from the list and the map.
     */
    private ArrayList<String> filterDeleteGroupIdArray = new ArrayList<>();

    /**
     * Type codes stored in HomeDataModel.type. task, message and seminar also become the homeIds
     * "0", "1" and "2" of the fixed rows.
     */
    private int task = 0;
    private int message = 1;
    private int seminar = 2;
    /**
     * Single chat rows, keyed by the other user's id.
     */
    private int im = 3;
    /**
     * Group rows whose group id is at most 30 characters long.
     */
    private int imGroup = 4;
    /**
     * Group rows whose group id is longer than 30 characters; their picture URL is built from the
     * group id.
     */
    private int imWorkGroup = 5;
    /**
     * Returned by ButterKnife.bind and released in onDestroy.
     */
    Unbinder mUnBinder;

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_list;
    }

    @Override
    protected void initView(View view) {
        // Binds the @BindView fields, including the RecyclerView and the floating points views
        // that initView() uses later.
        mUnBinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void initData(Context context) {
        // Order matters. The three observe calls set homeViewModel, loginManager and userVM, which
        // getData and the network methods use. initData() fills arrayList before initView() hands
        // it to the adapter and starts loading.
        observeData();
        observeLoginData();
        observeUserData();
        initData();
        initView();

    }

    /**
     * 判断是否是IM的item，主界面恢复后更新红点数字
     */
    private HomeDataModel currentClickedModel;

    @Override
    public void onStart() {
        super.onStart();
        if (currentClickedModel != null) {
            Log.e("currentClickedModel ---", currentClickedModel.title);
            // Only im, imGroup and imWorkGroup rows are reset here; the counts of the fixed rows
            // come from their own server requests.
            if (currentClickedModel.type == im || currentClickedModel.type == imWorkGroup || currentClickedModel.type == imGroup) {
                currentClickedModel.headerUnreadNum = 0;
                sortDataAndRefresh(true);
                currentClickedModel = null;
            }
        }
        //清理通知栏
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The map in HZconfig is cleared together with cancelAll, so both end up empty at the same
        // moment.
        HZconfig.getInstance().noticeMap.clear();
        manager.cancelAll();
    }

    PopupWindow updatepopupWindow;
    private HomeViewModel homeViewModel;
    private TextView unreadTextView;


    private IntergralDialog intergralDialog;

    @BindView(R.id.integral_floating_cancle)
    ImageView iv_cancelFloating;
    /**
     * Opens the points total screen when the floating panel's confirm button is tapped.
     */
    @BindView(R.id.integral_floating_sure)
    ImageView iv_sureFloating;
    /**
     * Floating points panel. Type-12993 events with msg show_minePage_personPage or
     * show_floatingDialog show it. The cancel button, or the show_integral_activity and
     * SHOW_PERSON_ACTIVITY messages, hide it.
     */
    @BindView(R.id.rl_floating_integral)
    RelativeLayout rl_integralFloating;

    /**
     * Created lazily by getHandler; onDestroy removes its pending messages and sets it back to
     * null.
     */
    private Handler mHandler;

    /**
     * Runs after initData() has filled arrayList. It checks the server IP, registers on EventBus,
     * builds the list view and starts getData().
     */
    private void initView() {
        initGetSplashPage();//初始化启动页下载图

        // An empty stored server IP forces a logout: the login state is cleared, the host activity
        // is asked to finish and the user is told to log in again.
        if (HZconfig.getInstance().user.getServerIP().equals("") || HZconfig.getInstance().user.getServerIP().equals(null)) {
            Log.e("mqtt", "版本更新");
            LoginManager.exitLogin(context);
            getActivity().finish();
            showToast("版本更新，请重新登录！");
        }
        //消息通知 接收
        EventBus.getDefault().register(this);

        // The unread badge belongs to the host activity's layout, not to this fragment's view, so
        // it is found through getActivity().
        unreadTextView = getActivity().findViewById(R.id.home_unread_TextView);

        // The adapter shares the arrayList instance, so changes made elsewhere show up after
        // notifyDataSetChanged. Its callback records the clicked row for onStart.
        adapter = new HomeRecyclerViewAdapter(context, arrayList, new HomeRecyclerViewAdapter.ReturnClickedModel() {
            @Override
            public void returnClickedModel(HomeDataModel model) {
                HomeListFragment.this.currentClickedModel = model;
            }
        });
        mRv.setAdapter(adapter);


        // Returning 300 makes the layout manager lay out 300 extra pixels beyond the screen, so
        // rows are built before they scroll into view.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        mRv.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // measuring itself again on each notify.
        mRv.setHasFixedSize(true);

        adapter.notifyDataSetChanged();

        adapter.setOnTopClickListener(HomeListFragment.this);


        ((BaseIndexActivity) getActivity()).baseHeader.setProgressBarVisible(true);


        // Starts the update check and the token check; network rows load only after the token is
        // confirmed or renewed.
        getData();

        iv_sureFloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), IntergralTotalActivity.class));
            }
        });
        iv_cancelFloating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_integralFloating.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 获取数据
     */

    private void getData() {

        // Runs first, independent of the token result below.
        getAppUpdateData();

        Log.e("TagActivity", "HomeListFragment-initData-----");

        // Sets the API host from the stored uid preference, which defaults to an empty string,
        // before any request in this chain is made.
        ApiSet.initHost(HZconfig.getPre("uid", ""));
        // Reads the response as a Gson LinkedTreeMap. A null content, a missing Enabled key or an
        // Enabled value other than Boolean true all lead to relogin. Only true loads the network
        // rows and posts event 7002 REFRSH_PROJECT_GROUPS.
        loginManager.checkToken().observe(this, new Observer<BaseBean<Object>>() {
            @Override
            public void onChanged(BaseBean<Object> baseBean) {
                if (baseBean.getContent() == null) {
                    relogin();
                } else {
                    LinkedTreeMap map = (LinkedTreeMap) baseBean.getContent();
                    if (map == null || map.get("Enabled") == null) {
                        relogin();
                    } else if (map.get("Enabled").equals(true)) {
                        getNetData();
                        EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", null));
                    } else {
                        relogin();
                    }
                }
            }
        });
    }

    /**
     * Renewal path. It asks for a new JWT token and fetches the client IP on a background thread.
     * On success it stores the IP and then runs toLoginManager on the main thread.
     */
    private void relogin() {
        loginManager.getjwtToken();
        Runnable requestRunnable = new Runnable() {
            // Endpoint that returns the client IP; its JSON holds a Success flag and a Data
            // string.
            String url = "https://api.example/RCDService/api/UtilityOpenApi/GetUserIP";

            @Override
            public void run() {
                try {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = null;
                    Request.Builder builder = new Request.Builder();
                    request = builder.url(url)
                            .get()
                            .build();
                    Call call = okHttpClient.newCall(request);
                    // enqueue runs the call on OkHttp's own threads, so this pool task ends at
                    // once and the callback may arrive later.
                    call.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure only dismisses the progress dialog; the login is
                            // not retried here.
                            HZconfig.MissProgressDialog();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // string() reads and closes the body, so it is read only once,
                                // before parsing.
                                String result = response.body().string();
                                HZconfig.MissProgressDialog();
                                try {
                                    JSONObject object = new JSONObject(result);
                                    if (object.optBoolean("Success") && object.optString("Data") != null) {
                                        HZconfig.getInstance().user.setClientIp(object.optString("Data"));
                                        // Observing LiveData with this fragment as the owner must
                                        // happen on the main thread, so the login step is posted
                                        // to the main Looper instead of running on the OkHttp
                                        // thread.
                                        new Handler(Looper.getMainLooper()).post(() -> toLoginManager());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An unsuccessful response is closed without being read, which
                                // frees its connection.
                                response.close();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ThreadManager.getLongPool().execute(requestRunnable);
    }

    /**
     * On a non-null access token it saves the token to preferences and to the user object. It then
     * runs the same loading as the enabled-token path in getData, with getUser added first. On
     * failure it shows a toast with the server message or a generic login-failed text.
     */
    private void toLoginManager() {
        loginManager.loginManager().observe(this, new Observer<BaseBean<LoginToken>>() {
            @Override
            public void onChanged(BaseBean<LoginToken> loginTokenBaseBean) {
                if (loginTokenBaseBean != null && loginTokenBaseBean.isSuccess() && loginTokenBaseBean.getContent() != null &&
                        loginTokenBaseBean.getContent().getAccesstoken() != null) {
                    HZconfig.setPre("accesstoken", loginTokenBaseBean.getContent().getAccesstoken());
                    HZconfig.getInstance().user.setToken(loginTokenBaseBean.getContent().getAccesstoken());
                    Log.d("accesstoken", "onChanged: token received");
                    getUser();
                    getNetData();
                    EventBus.getDefault().post(new HZeventBusObject(7002, "REFRSH_PROJECT_GROUPS", null));
                } else {
                    if (loginTokenBaseBean == null || loginTokenBaseBean.getMessage() == null) {
                        Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                    } else {
                        HZconfig.MissProgressDialog();
                        Toast.makeText(context, loginTokenBaseBean.getMessage() != null ? loginTokenBaseBean.getMessage() : "登录失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A null response, a failed response or null content calls callLogin and so forces a logout. A
     * success stores the user info and starts the chain UserRecord, then getReSearChArea.
     */
    private void getUser() {
        userVM.getUser().observe(this, new Observer<BaseBean<UserManager>>() {
            @Override
            public void onChanged(BaseBean<UserManager> userManager) {

                if (userManager == null) {
                    callLogin();
                    return;
                }
                if (userManager.isSuccess()) {
                    UserManager content = userManager.getContent();
                    if (content == null) {
                        callLogin();
                        return;
                    }
                    UserManager.storeUserInfo(content);
                    UserRecord(content.getUserId(), content.getRealName(), content.getExOrgname());
                } else {
                    callLogin();
                }
            }
        });
    }

    private void UserRecord(String uid, String trueName, String exOrgName) {
        // Uploads the user id, real name and organisation name together with the device model and
        // Android release string.
        RetrofitUtils.getInstance().createClass(WHYapis.class).upUserRecord(uid, trueName, exOrgName, Build.MODEL, Build.VERSION.RELEASE).observe(this, new Observer<BaseBean<Integer>>() {
            @Override
            public void onChanged(BaseBean<Integer> userRecord) {
                if (userRecord == null) {
                    return;
                }
                // The research area request runs only after a non-null record response.
                getReSearChArea(uid);
            }
        });
    }

    private void getReSearChArea(String uid) {
        if (uid == null) {
            return;
        }
        RetrofitUtils.getInstance().createClass(WHYapis.class).getResearchArea(uid).observe(this, new Observer<BaseBean<PersonalResearchAreaModel>>() {
            @Override
            public void onChanged(BaseBean<PersonalResearchAreaModel> personalResearchAreaModel) {
                if (personalResearchAreaModel == null) {
                    return;
                }

                if (personalResearchAreaModel.getContent() != null) {
                    HZconfig.getInstance().user.setExOrgname(personalResearchAreaModel.getContent().getUnitName());
                    StringBuilder researchArea = new StringBuilder();
                    // The research fields are joined with no separator; for example, the fields
                    // "A" and "B" are stored as "AB".
                    for (int i = 0; i < personalResearchAreaModel.getContent().getResearchFields().size(); i++) {
                        researchArea.append(personalResearchAreaModel.getContent().getResearchFields().get(i));
                    }
                    HZconfig.getInstance().user.setResearchArea(researchArea.toString());
                }

            }
        });
    }

    /**
     * 强制退出登录
     */
    private void callLogin() {
        // Clears the login state and finishes the host activity.
        LoginManager.exitLogin(context);
        mActivity.finish();
    }

    /**
     * 重新排序
     */
    private void sortDataAndRefresh(Boolean needNotify) {
        // Each call re-sorts, calls notifyDataSetChanged, saves the list and recounts the badge,
        // whatever needNotify holds. Pinned rows (isTop) keep their order relative to each other
        // at the top.
        List<HomeDataModel> beforeList = new ArrayList<>();
        List<HomeDataModel> stickList = new ArrayList<>();
        for (HomeDataModel model : arrayList) {
            if (model.isTop) {
                stickList.add(model);
                continue;
            }
            beforeList.add(model);
        }
        // Sorts the unpinned rows by their time strings in descending order, after replacing "-"
        // with "/"; the comparison is a plain string comparison. For example, "12:30" compares
        // greater than "09:15", so compare returns -1 and the "12:30" row comes first.
        // Collections.sort is stable, so rows with equal times keep their order.
        Collections.sort(beforeList.subList(0, beforeList.size()), new Comparator<HomeDataModel>() {
            @Override
            public int compare(HomeDataModel o1, HomeDataModel o2) {
                int compareToValue = o1.time.replace("-", "/").compareTo(o2.time.replace("-", "/"));
                if (compareToValue < 0) {
                    return 1;
                }
                if (compareToValue == 0) {
                    return 0;
                }
                return -1;
            }
        });
        // The list is cleared and refilled in place, so the adapter keeps the same list object.
        arrayList.clear();
        arrayList.addAll(stickList);
        arrayList.addAll(beforeList);
        adapter.notifyDataSetChanged();
        storeHomeData();
        showRed();
    }

    /**
     * Adds up headerUnreadNum over all rows. A total of 0 hides the badge. A total of 1 to 9 uses
     * bg_item_mes1, and 10 or more uses bg_item_mes2. For example, 3 + 12 shows "15" on
     * bg_item_mes2.
     */
    private void showRed() {
        int num = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).headerUnreadNum != 0) {
                num += arrayList.get(i).headerUnreadNum;
            }
        }
        if (num == 0) {
            unreadTextView.setVisibility(View.GONE);
        } else {
            unreadTextView.setText(num + "");
            unreadTextView.setVisibility(View.VISIBLE);
            if (num > 99) {
                unreadTextView.setBackgroundResource(R.drawable.bg_item_mes2);
            } else if (num < 10) {

                unreadTextView.setBackgroundResource(R.drawable.bg_item_mes1);
            } else {
                unreadTextView.setBackgroundResource(R.drawable.bg_item_mes2);
            }
        }
    }

    /**
     * Sets the window's alpha and adds FLAG_DIM_BEHIND, for example 0.5f to dim the window behind
     * a popup and 1f to restore it.
     */
    public void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * Delivered on the main thread. A HomeDataModel payload is handled by event type: 1 adds or
     * replaces the row, 2 removes it and 0 refreshes it. Other payloads are handled by code: 900
     * counts finished chat loads, 99999/refreshAdapter re-sorts, 8888/refreshHomeData reruns
     * getData, and 12993 controls the points panel. Exceptions are caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject object) {
        try {
            if (object.obj instanceof HomeDataModel) {
                int index;
                HomeDataModel model = (HomeDataModel) object.obj;
                Log.e("MQTT", model.content);
                if (model == null) return;
                if (object.type == 1) {
                    // Type 1 is an upsert by homeId. An existing row is replaced at its index and
                    // a new one is appended, and then the map entry is set.
                    if (homeMap.containsKey(model.homeId)) {
                        for (index = 0; index < arrayList.size(); index++) {
                            if (TextUtils.equals(arrayList.get(index).homeId, model.homeId)) {
                                arrayList.set(index, model);
                                break;
                            }
                        }
                    } else arrayList.add(model);
                    homeMap.put(model.homeId, model);
                    sortDataAndRefresh(true);

                } else {
                    // Types 2 and 0 act only if the payload is found in arrayList through indexOf,
                    // which uses equals; otherwise the event is ignored.
                    index = arrayList.indexOf(object.obj);
                    if (index >= 0 && index < arrayList.size()) {
                        if (object.type == 2) {
                            homeMap.remove(model.homeId);
                            arrayList.remove(model);
                            sortDataAndRefresh(true);
                        } else if (object.type == 0) {
                            // A type-0 event on the to-do or message row fetches it again from the
                            // server; any other row type is only sorted again.
                            if (model.type == task) {
                                getTaskData();
                            } else if (model.type == message) {
                                getMessageData();
                            } else {
                                sortDataAndRefresh(true);
                            }
                        }
                    }
                }
            } else if (object.type == 900) {
                // getChatData and getGroupChatData each post one type-900 event per callback.
                // After two of them the counter goes back to 0 and the header spinner is hidden.
                taskNum = taskNum + 1;
                if (taskNum == taskMaxNum) {
                    taskNum = 0;
                    ((BaseIndexActivity) getActivity()).baseHeader.setProgressBarVisible(false);
                }
            } else if (object.type == 3) {

            } else if (object.type == 99999
                    && object.msg.equals("refreshAdapter")
            ) {
                sortDataAndRefresh(true);
            } else if (object.type == 8888
                    && object.msg.equals("refreshHomeData")
            ) {
                getData();
            } else {//点击中心积分进入
                if (object != null && object.msg != null) {
                    if (object.type == 12993) {
                        if (object.msg.equals(SHOW_PERSON_ACTIVITY)) {
                            Log.e("integer555", HZconfig.getInstance().user.getUserName());
                            // The flag stays set across events and is passed to
                            // IntegralUtils.getIntegralData below.
                            haveGetDownloadIntergral = true;
                        }
                        if (object.msg.equals("show_integral_activity")) {
                            Log.e("integer333", HZconfig.getInstance().user.getUserName());
                            haveGetDownloadIntergral = false;
                            rl_integralFloating.setVisibility(View.GONE);
                        }
                        // Both messages hide the panel and load the points data with the current
                        // flag value.
                        if (object.msg.equals("show_integral_activity") || object.msg.equals(SHOW_PERSON_ACTIVITY)) {
                            Log.e("integer444", HZconfig.getInstance().user.getUserName());
                            rl_integralFloating.setVisibility(View.GONE);
                            IntegralUtils.getIntegralData(context, haveGetDownloadIntergral);
                        }

                        if ((object.msg != null && object.msg.equals("show_minePage_personPage"))
                                || object.msg.equals("show_floatingDialog")
                        ) {
                            //显示悬浮窗
                            rl_integralFloating.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            // Checked after the dispatch above, so any event type with this message opens the
            // dialog.
            if (object.msg != null && (object.msg instanceof String)) {
                if (object.msg.equals(REFRSH_PROJECT_GROUPS_ERROR)) {
                    Log.e("isSucess2222", "");
                    IntegralUtils.showFistDialog(mActivity);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //消息通知 接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketChatNewApplyEvent event) {
        if (event != null && event.getMsg() != null && !event.getMsg().isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(event.getMsg());
                if (jsonObject.optString("edit").isEmpty()) {
                    newApplyBean bean = new Gson().fromJson(event.getMsg(), newApplyBean.class);
                    if (bean != null && bean.getIsGroup() == 1) {

                        if (bean.getType() == 2) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).homeId.equals(bean.getToId())) {
                                    arrayList.get(i).groupState = 2;
                                    break;
                                }
                            }
                            return;
                        }
                        if (bean.getType() == 5) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (arrayList.get(i).homeId.equals(bean.getToId())) {

                                    arrayList.get(i).groupState = 1;
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化数据非网络数据
     */

    private void initData() {
        // arrayList is null only on the first run; otherwise the existing instance is kept,
        // because the adapter may already hold it.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        //初始化数据
        if (arrayList.size() > 0) {
            for (HomeDataModel model : arrayList) {
                arrayList.remove(model);
            }
        }
        if (getHomeHistoryData() != null) {
            arrayList.addAll(getHomeHistoryData());
        }

        Log.e("getHomeHistoryData", "======" + arrayList.size());
        // Without cached rows, the three fixed rows are created, with homeIds "0", "1" and "2" and
        // image names stored in headerImageUrl.
        if (arrayList.size() == 0) {
            String[] homeTitles = {"待办事项", "消息", "研讨"};
            String[] homeImageNames = {"home_task", "home_message", "home_seminar"};
            for (int i = 0; i < homeTitles.length; i++) {
                HomeDataModel model = new HomeDataModel();
                model.title = homeTitles[i];
                if (model.title.equals("待办事项")) {
                    model.type = task;
                    model.homeId = "" + task;
                } else if (model.title.equals("消息")) {
                    model.type = message;
                    model.homeId = "" + message;
                } else if (model.title.equals("研讨")) {
                    model.type = seminar;
                    model.homeId = "" + seminar;
                }
                model.headerImageUrl = homeImageNames[i];
                arrayList.add(model);
            }
        }
        // Drops rows that have no homeId or no title. Walking backwards keeps the indexes that are
        // still to be visited valid after each remove.
        int count = arrayList.size();
        for (int i = count - 1; i >= 0; i--) {
            if (i < arrayList.size())
                if (arrayList.get(i).homeId == null || arrayList.get(i).homeId.equals("") || arrayList.get(i).title == null || arrayList.get(i).title.equals(""))
                    arrayList.remove(i);
        }
        // Rebuilds the homeId index from the cleaned list and collects the type-9 ids for the
        // filter in getGroupChatData.
        for (int i = 0; i < arrayList.size(); i++) {
            homeMap.put(arrayList.get(i).homeId, arrayList.get(i));
            if (arrayList.get(i).type == 9) {
                filterDeleteGroupIdArray.add(arrayList.get(i).homeId);
                Log.e("homeMap.put", i + "");
            }
        }
        Log.e("filter", filterDeleteGroupIdArray.size() + "");
        Log.e("arrayList", arrayList.size() + "");
        // Shares this same map instance through HZconfig, so other screens see the rows this
        // fragment adds and removes.
        HZconfig.getInstance().okmsappHomeMap = homeMap;
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // Connects MQTT and push first, then sends the requests. Their callbacks arrive in no
        // fixed order, and each one re-sorts the list.
        connectMQTTandGT();
        getDiscussData();
        getMessageData();
        getChatData();
        getGroupChatData();
        getTaskData();
        getLoginAddIntegralData();
    }

    /**
     * 获取积分
     */
    private void getLoginAddIntegralData() {
        // Builds the JSON body of the login log record: user name, platform "android", a success
        // flag, a login-success message and the token. The response is ignored.
        Map<String, Object> map = new HashMap();
        map.put("userName", HZconfig.getInstance().user.getUserName());
        map.put("type", "android");
        map.put("isSuccess", true);
        map.put("message", "登录成功");
        map.put("token", HZconfig.getInstance().user.getToken());

        String json = new Gson().toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(JYFapis.class).getInsertLoginLogAsync(requestBody)
                .observe(this, stringBaseBean -> {
                });
    }


    /**
     * okmsApp 单聊框
     */
    private void getChatData() {
        // Observed with the activity as the owner, so callbacks keep coming while the activity
        // lives. The 900 event is posted before any checks, so a null or failed response still
        // advances the progress counter.
        homeViewModel.getChatData().observe(getActivity(), baseBean -> {
            EventBus.getDefault().post(new HZeventBusObject(900, ""));
            if (baseBean == null) return;
            if (!baseBean.isSuccess()) return;
            List<HomeUnreadChatModel> chatModels = baseBean.getContent();
            if (chatModels == null) return;
            if (chatModels.size() == 0) return;
            for (int i = 0; i < chatModels.size(); i++) {
                HomeUnreadChatModel chatModel = chatModels.get(i);
                // An existing row for this user id is reused, which keeps its place in arrayList.
                // A new row is put into the map and the list only if the id is not there yet.
                HomeDataModel model = homeMap.get(chatModel.getUserid());
                if (model == null) {
                    model = new HomeDataModel();
                }
                model.homeId = JYFTools.examineStringIsEmpty(chatModel.getUserid());
                Log.d("homeId", "homeId: " + model.homeId);
                model.title = JYFTools.examineStringIsEmpty(chatModel.getRealname());
                model.headerUnreadNum = JYFTools.examineStringIsEmpty(chatModel.getUnreadmsgcount() + "") == "" ? 0 : chatModel.getUnreadmsgcount();
                if (chatModel.getMsg() != null) {
                    // Content that contains HZconfig.draftText is kept, so a saved draft marker is
                    // not replaced by the last message.
                    model.content = model.content.contains(HZconfig.draftText) ? model.content : JYFTools.examineStringIsEmpty(ChatTool.getChatContent(chatModel.getMsg(), chatModel.getMsgtype()));
                } else {
                    model.content = "暂无消息";
                }
                model.headerImageUrl = JYFTools.examineStringIsEmpty(chatModel.getPhoto());
                // A non-empty photo field makes HZconfig.getUserPhoto build the header URL from
                // the user id.
                if (!chatModel.getPhoto().equals("")) {
                    model.headerImageUrl = HZconfig.getInstance().getUserPhoto(chatModel.getUserid());
                }
                model.time = JYFTools.examineStringIsEmpty(chatModel.getMsgtime());
                model.type = im;
                if (!homeMap.containsKey(chatModel.getUserid())) {
                    homeMap.put(chatModel.getUserid(), model);
                    arrayList.add(model);
                }
                // Stores the message list that came with the unread summary in the local chat
                // database.
                DbManager.getInstance().saveMsgList(chatModel.getMsglist());
                if (!HZconfig.getInstance().recentlyChatMembers.contains(model)) {
                    Log.d("recentlyChatMembers", "NewHome单聊: " + HZconfig.getInstance().recentlyChatMembers.size());
                }
                // Added on every callback; observeData empties this list when the fragment starts.
                HZconfig.getInstance().recentlyChatMembers.add(model);
            }
            sortDataAndRefresh(false);
        });
    }

    /**
     * 获取群聊和工作群组
     */

    private void getGroupChatData() {
        // Group chats and work groups. Observed with the fragment as the owner, and, like
        // getChatData, it posts a 900 event first.
        homeViewModel.getGroupChatData().observe(this, new Observer<BaseBean<List<HomeUnreadGroupChatModel>>>() {
            @Override
            public void onChanged(BaseBean<List<HomeUnreadGroupChatModel>> homeUnreadGroupChatModel) {
                EventBus.getDefault().post(new HZeventBusObject(900, ""));
                if (homeUnreadGroupChatModel == null) return;
                if (!homeUnreadGroupChatModel.isSuccess()) return;
                List<HomeUnreadGroupChatModel> models = homeUnreadGroupChatModel.getContent();
                if (models == null) return;
                if (models.size() == 0) return;
                for (int i = 0; i < models.size(); i++) {
                    HomeUnreadGroupChatModel model = models.get(i);
                    HomeDataModel homeDataModel = homeMap.get(model.getGroupid());
                    if (homeDataModel == null) {
                        homeDataModel = new HomeDataModel();
                    }
                    // A group that the server still returns is taken off the pending-delete list.
                    if (filterDeleteGroupIdArray.contains(homeDataModel.homeId)) {
                        filterDeleteGroupIdArray.remove(homeDataModel.homeId);
                        Log.e("filter", "" + filterDeleteGroupIdArray.size());
                    }
                    homeDataModel.groupState = model.getGroupStatus();
                    homeDataModel.homeId = JYFTools.examineStringIsEmpty(model.getGroupid());
                    Log.d("homeId", "group homeId: " + homeDataModel.homeId);
                    homeDataModel.title = JYFTools.examineStringIsEmpty(model.getGroupname());
                    homeDataModel.headerUnreadNum = model.getUnreadmsgcount();
                    if (model.getMsg() != null) {
                        homeDataModel.content = homeDataModel.content.contains(HZconfig.draftText) ? homeDataModel.content :
                                model.getMsgtruename() + ":" + JYFTools.examineStringIsEmpty(ChatTool.getChatContent(model.getMsg(), model.getMsgtype()));
                    } else {
                        homeDataModel.content = "暂无消息";
                    }
                    homeDataModel.time = JYFTools.examineStringIsEmpty(model.getMsgtime());
                    // The id length decides the type. A group id longer than 30 characters becomes
                    // a work group, with its picture fetched by id; a shorter id uses the default
                    // group photo.
                    if (model.getGroupid().length() > 30) {
                        homeDataModel.headerImageUrl = HZconfig.getInstance().user.getServerIP() + "/jpmc/api/group/showPic/" + homeDataModel.homeId;
                        homeDataModel.type = imWorkGroup;
                    } else {
                        homeDataModel.headerImageUrl = HZconfig.getInstance().user.getServerIP() + "/hzimapi/image/defaultgroupphoto.JPG";
                        homeDataModel.type = imGroup;
                    }
                    if (!homeMap.containsKey(model.getGroupid())) {
                        homeMap.put(model.getGroupid(), homeDataModel);
                        arrayList.add(homeDataModel);
                    }
                    DbManager.getInstance().saveMsgList(model.getMsglist());
                    if (!HZconfig.getInstance().recentlyChatMembers.contains(homeDataModel)) {
                        Log.d("recentlyChatMembers", "NewHome群聊: " + HZconfig.getInstance().recentlyChatMembers.size());
                    }
                    HZconfig.getInstance().recentlyChatMembers.add(homeDataModel);
                }
                Log.e("filter", "" + filterDeleteGroupIdArray.size());
                // Cached type-9 ids the server did not return this time are removed from both the
                // list and the map.
                if (filterDeleteGroupIdArray.size() > 0) {
                    for (int j = 0; j < filterDeleteGroupIdArray.size(); j++) {

                        if (homeMap.containsKey(filterDeleteGroupIdArray.get(j))) {
                            arrayList.remove(homeMap.get(filterDeleteGroupIdArray.get(j)));
                            homeMap.remove(filterDeleteGroupIdArray.get(j));
                        }

                    }
                }
                sortDataAndRefresh(false);
            }
        });
    }


    /**
     * Created lazily; the no-argument Handler constructor binds it to the Looper of the calling
     * thread.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        int what = msg.what;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * 获取研讨信息
     */

    private void getDiscussData() {
        // Updates the fixed seminar row "2". With no new items, the count goes to 0 and the time
        // moves only forward: the server's orderTime replaces it only when it compares greater.
        // Otherwise the content becomes the title followed by a new-messages suffix, the count
        // becomes the response total and the time becomes orderTime.
        homeViewModel.getDiscussData().observe(getActivity(), discussBaseBean -> {
            if (discussBaseBean == null) return;
            if (!discussBaseBean.isSuccess()) return;
            HomeUnreadSeminarModel seminarModel = discussBaseBean.getContent();
            HomeDataModel model = homeMap.get(seminar + "");
            if (seminarModel == null) return;
            if (seminarModel.getNewCount() == 0) {
                model.headerUnreadNum = 0;
                model.time = JYFTools.examineStringIsEmpty(seminarModel.getOrderTime()).compareTo(model.time) > 0
                        ? Util.examineStringIsEmpty(seminarModel.getOrderTime()) : model.time;
            } else {
                model.content = JYFTools.examineStringIsEmpty(seminarModel.getTitle()) + "有新消息";
                model.headerUnreadNum = JYFTools.examineStringIsEmpty(discussBaseBean.getTotal() + "") == "" ? 0 : discussBaseBean.getTotal();
                model.time = JYFTools.examineStringIsEmpty(seminarModel.getOrderTime());
            }
            sortDataAndRefresh(false);
        });
    }

    /**
     * 获取消息
     */

    private void getMessageData() {
        // Updates the fixed message row "1". With no latest message, the count is zeroed and the
        // content is set to the no-messages text. Otherwise the message is converted by
        // upComingMessageController, its title becomes the content, and the time moves only
        // forward.
        homeViewModel.getMessageata().observe(getActivity(), homeUnreadMessageModelBaseBean -> {
            if (homeUnreadMessageModelBaseBean == null) return;
            if (!homeUnreadMessageModelBaseBean.isSuccess()) return;
            if (homeUnreadMessageModelBaseBean.getContent() == null) return;
            HomeUnreadMessageModel model = homeUnreadMessageModelBaseBean.getContent();
            if (model.getLatestMessage() == null) {
                HomeDataModel modelData = homeMap.get(message + "");
                modelData.headerUnreadNum = 0;
                modelData.content = "暂无消息";
                sortDataAndRefresh(false);
                return;
            }
            UpComingBean messageModel = new upComingMessageController(context).dealWithContent(model.getLatestMessage());
            if (messageModel == null) return;
            HomeDataModel messageModel1 = homeMap.get(message + "");
            messageModel1.headerUnreadNum = model.getUnReadMessageCount();
            messageModel1.content = JYFTools.examineStringIsEmpty(upComingMessageController.getTaskTitle(messageModel)).length() == 0 ? "暂无消息" : JYFTools.examineStringIsEmpty(upComingMessageController.getTaskTitle(messageModel));
            messageModel1.time = JYFTools.examineStringIsEmpty(model.getLatestMessage().getPostTime()).compareTo(messageModel1.time) > 0
                    ? Util.examineStringIsEmpty(model.getLatestMessage().getPostTime()) : messageModel1.time;
            sortDataAndRefresh(false);
        });
    }

    /**
     * 获取任务中心信息
     */

    private void getTaskData() {
        // Same flow as getMessageData, applied to the fixed to-do row "0", with the no-to-do text
        // as the fallback content.
        homeViewModel.getTaskData().observe(getActivity(), homeUnreadMessageModelBaseBean -> {
            if (homeUnreadMessageModelBaseBean == null) return;
            if (!homeUnreadMessageModelBaseBean.isSuccess()) return;
            if (homeUnreadMessageModelBaseBean.getContent() == null) return;
            HomeUnreadMessageModel model = homeUnreadMessageModelBaseBean.getContent();

            if (model.getLatestMessage() == null) {
                HomeDataModel modelData = homeMap.get(task + "");
                modelData.headerUnreadNum = 0;
                modelData.content = "暂无待办";
                sortDataAndRefresh(false);
                return;
            }
            UpComingBean messageModel = new upComingMessageController(context).dealWithContent(model.getLatestMessage());
            if (messageModel == null) return;
            HomeDataModel messageModel1 = homeMap.get(task + "");
            messageModel1.headerUnreadNum = model.getUnReadMessageCount();
            messageModel1.content = JYFTools.examineStringIsEmpty(upComingMessageController.getTaskTitle(messageModel)).length() == 0 ? "暂无待办"
                    : JYFTools.examineStringIsEmpty(upComingMessageController.getTaskTitle(messageModel));
            messageModel1.time = JYFTools.examineStringIsEmpty(model.getLatestMessage().getPostTime()).compareTo(messageModel1.time) > 0
                    ? Util.examineStringIsEmpty(model.getLatestMessage().getPostTime()) : messageModel1.time;

            sortDataAndRefresh(false);
        });
    }

    /**
     * Replaced by a fragment-scoped ViewModel in observeLoginData before any use.
     */
    LoginManager loginManager = new LoginManager();

    private void observeData() {
        // Empties the shared recent-chat list before the chat callbacks refill it. The
        // activity-scoped HomeViewModel is shared with other fragments of the same activity.
        HZconfig.getInstance().recentlyChatMembers.clear();
        homeViewModel = ViewModelProviders.of(getActivity()).get(HomeViewModel.class);
    }

    /**
     * 获取历史首页item数据，本地
     */
    private ArrayList getHomeHistoryData() {
        // The key joins the server IP and the user id, so each account on each server has its own
        // cache. Cached rows with a homeId 2 to 29 characters long are dropped, so only the
        // one-character fixed rows and ids of 30 or more characters survive. For example, "1" is
        // kept and "12345" is removed; the removed rows are rebuilt from the server.
        String key = "homeListdata" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId();
        ArrayList<HomeDataModel> listData = new ArrayList<>();
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        } else {
            listData = new Gson().fromJson(json, new TypeToken<ArrayList<HomeDataModel>>() {
            }.getType());
            //过滤 homeId长度在2到29之间的项
            Iterator<HomeDataModel> it = listData.iterator();
            while (it.hasNext()) {
                HomeDataModel model = it.next();
                if (model.homeId.length() < 30 && model.homeId.length() > 1) {
                    it.remove();
                }
            }
            return listData;
        }
    }

    /**
     * okms页面数据本地化
     */
    private void storeHomeData() {
        // Uses the same key as getHomeHistoryData. commit() writes synchronously, here on the main
        // thread because it is called from sortDataAndRefresh.
        String key = "homeListdata" + HZconfig.getInstance().user.getServerIP() + HZconfig.getInstance().user.getUserId();
        String json = new Gson().toJson(arrayList);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (json != null) {
            editor.putString(key, json);
            editor.commit();
        }
    }

    /**
     * 置顶，删除点击事件
     *
     * @param pos
     * @param type
     */
    @Override
    public void onTopClick(int pos, int type) {
        // pos must be a valid index in arrayList. Type 1 only re-sorts, so the row moves according
        // to its current isTop value. Any other type deletes the row from the list and the map,
        // then re-sorts.
        HomeDataModel model = arrayList.get(pos);
        if (type == 1) {
            sortDataAndRefresh(true);
        } else {
            arrayList.remove(model);
            homeMap.remove(model.homeId);
            sortDataAndRefresh(true);
        }
    }

    private HomeRecyclerViewAdapter adapter;
    UserVM userVM = new UserVM();
    /**
     * Set by SHOW_PERSON_ACTIVITY, cleared by show_integral_activity, and passed to
     * IntegralUtils.getIntegralData.
     */
    private boolean haveGetDownloadIntergral = false;

    private void observeLoginData() {
        // Scoped to this fragment, unlike homeViewModel, which is scoped to the activity.
        loginManager = ViewModelProviders.of(this).get(LoginManager.class);
    }

    private void observeUserData() {
        userVM = ViewModelProviders.of(this).get(UserVM.class);
    }

    /**
     * Both clients get the application context, so they are not tied to this fragment's lifetime.
     */
    private void connectMQTTandGT() {
        MQTTManager.getInstance().buildClient(OKMSApp.getInstance());
        PushManager.getInstance().initialize(OKMSApp.getInstance());
    }

    /**
     * 获取版本信息
     */
    private void getAppUpdateData() {
        // The per-user updateTime preference defaults to the sentinel string. isRefreshSameDay is
        // true only when a saved time exists and falls on today; with the sentinel it is false.
        // The isLogin intent extra marks an activity that was opened from the login screen.
        String lastUpdateTime = HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "updateTime", "1040007267000");//1040007267000是初始值
        boolean isLoginJump = getActivity().getIntent().getBooleanExtra("isLogin", false);
        boolean initTimeDir = TimeTools.isSameData(System.currentTimeMillis() + "", lastUpdateTime);//相同天数则true，不相同则false
        boolean isRefreshSameDay = !lastUpdateTime.equals("1040007267000") ? initTimeDir : false;//判断是否初始时间改变了
        // The cast requires the host context to be a LifecycleOwner, which ties this observer to
        // the activity rather than the fragment.
        RetrofitUtils.getInstance().createClass(ZWJapis.class).getUpdateAppData().observe((LifecycleOwner) context, new Observer<BaseBean<AppUpdateModel>>() {
            @Override
            public void onChanged(BaseBean<AppUpdateModel> appUpdateModelBaseBean) {
                // Versions compare part by part as numbers. A mandatory update
                // (mustUpdate == 1) always shows the dialog. Otherwise it shows only when the
                // saved time is not today and the activity was not opened with isLogin.
                if (appUpdateModelBaseBean.isSuccess()) {
                    AppUpdateModel modelData = appUpdateModelBaseBean.getContent();
                    String apkUrl = modelData.getDownloadUrl();
                    String version = modelData.getServerVersion();
                    int mustUpdate = modelData.getMustUpdate();
                    if (apkUrl == null || version == null) {
                        return;
                    }
                    String nowVersion = "";//当前版本号
                    try {
                        nowVersion = AppUpdateUtil.getVersionName(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (compareVersionName(nowVersion, version) < 0) {//当前版本号小于服务器版本号
                        if (mustUpdate == 1) {
                            UpdateUtil.initUpdateDialog(context, modelData.getDownloadUrl(), modelData.getVersionSummary(), modelData.getServerVersion(), true, mustUpdate);
                        } else if (!isRefreshSameDay) {
                            if (!isLoginJump) {//跳到首页的不进行更新
                                UpdateUtil.initUpdateDialog(context, modelData.getDownloadUrl(), modelData.getVersionSummary(), modelData.getServerVersion(), true, mustUpdate);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Compares dot-separated versions part by part. Non-digits and leading zeros are stripped, and
     * a missing part counts as empty. A longer digit string is larger; equal lengths compare as
     * strings. For example, "1.10.2" against "1.9.5" compares "10" with "9" and returns 1, and
     * "1.2" against "1.2.0" returns 0 because "0" strips to "". The result is a signed difference,
     * not only -1, 0 or 1.
     */
    private static int compareVersionName(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String sb = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            int c = sa.length() != sb.length() ? sa.length() - sb.length() : sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (updatepopupWindow != null && updatepopupWindow.isShowing()) {
            updatepopupWindow.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (intergralDialog != null && intergralDialog.isShowing()) {
            intergralDialog.dismiss();
        }
    }

    /**
     * 每天进入首页任务，获取服务器数据
     */
    private void initGetSplashPage() {
        // Runs at most once a day per user. When the saved welcomeTime is missing or not from
        // today, it saves the current time and asks the update endpoint for the splash image.
        String lastUpdateTime = HZconfig.getPre(HZconfig.getInstance().user.getUserId() + "welcomeTime", "1040007267000");//1040007267000是初始值
        String nowTimdDir = System.currentTimeMillis() + "";
        boolean initTimeDir = TimeTools.isSameData(nowTimdDir, lastUpdateTime);//相同天数则true，不相同则false
        boolean isRefreshSameDay = !lastUpdateTime.equals("1040007267000") ? initTimeDir : false;//判断是否初始时间改变了
        Log.e("splashImg", isRefreshSameDay + ",,000000");
        if (!isRefreshSameDay) {
            // The time is saved before the request, so a failed request is not retried until the
            // next day.
            HZconfig.setPre(HZconfig.getInstance().user.getUserId() + "welcomeTime", nowTimdDir);
            RetrofitUtils.getInstance().createClass(ZWJapis.class).getUpdateAppData().observe(this, baseBean -> {
                if (baseBean.isSuccess()) {
                    Object otherData = baseBean.getContent().getOther();
                    // An Other value that contains "https" is cached when it differs from the
                    // stored URL; any other value clears the cached URL to null.
                    if (otherData != null && otherData.toString().contains("https")) {
                        String cacheSplashImgUrl = HZconfig.getPre(CACHE_SPLASH_IMG, "");
                        Log.e("splashImg", otherData.toString() + ",1111" + cacheSplashImgUrl);
                        if (cacheSplashImgUrl != null && !cacheSplashImgUrl.equals(otherData.toString())) {
                            HZconfig.setPre(CACHE_SPLASH_IMG, otherData.toString());
                            Log.e("splashImg", HZconfig.getPre(CACHE_SPLASH_IMG, "") + ",22222");
                        }

                    } else {//初始化splash图片url为空
                        HZconfig.setPre(CACHE_SPLASH_IMG, null);
                    }
                }
            });
        }
    }
}
