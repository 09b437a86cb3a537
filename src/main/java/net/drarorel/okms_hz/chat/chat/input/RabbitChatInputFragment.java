/*
 * Runs the chat input panel: the text box, a voice-recording mode, an emoji panel, an "add" panel
 * (album, camera, files, location, video, notice and topic buttons), a quote banner and a topic
 * chip row. Every outgoing message is built as a string map by sendMsg or sendTopicMsg and posted
 * on the default EventBus, where the host picks it up. Quote selections, @-mention results, picked
 * file lists and recall-edit requests come back in through EventBus subscribers on the main
 * thread. Panel switching measures the soft keyboard, caches its height in SharedPreferences and
 * uses it to size panels. initView reads speakRela and isGroup once, so setSpeakLayout and isGroup
 * change the layout only if called before the view is created, and bindToContentView must be
 * called before any panel toggle.
 */
package net.drarorel.okms_hz.chat.chat.input;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.study.fileselectlibrary.AllFileActivity;
import com.study.fileselectlibrary.bean.FileItem;
import com.study.fileselectlibrary.utils.PermissionCheckUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.chat.chat.activity.AiTeGroupRabbitActivity;
import net.drarorel.okms_hz.chat.chat.activity.MapSignActivity;
import net.drarorel.okms_hz.chat.chat.base.ChatReCallEditEvent;
import net.drarorel.okms_hz.chat.chat.base.audiorecord.AudioRecorderButton;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.input.emoji.EmojiUtils;
import net.drarorel.okms_hz.chat.chat.input.emoji.ImageModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.utils.FileUtil;
import net.drarorel.okms_hz.utils.PermissionUtil;
import net.drarorel.okms_hz.utils.matisse.GifSizeFilter;
import net.drarorel.okms_hz.utils.matisse.Matisse;
import net.drarorel.okms_hz.utils.matisse.MimeType;
import net.drarorel.okms_hz.utils.matisse.engine.impl.GlideEngine;
import net.drarorel.okms_hz.utils.matisse.internal.entity.CaptureStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天输入工具类
 */
public class RabbitChatInputFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the friend id; onCreate reads it back, and
     * onCreateView passes it to getTopic as the group id.
     */
    private static final String ARG_FRIEND_ID = "param1";
    private String mFriendId;

    /**
     * Set in onAttach and cast to Activity throughout, so every window, keyboard and preference
     * call assumes the attach context is the host Activity.
     */
    private Context mContext;
    public View view;
    protected AudioRecorderButton audioRecorderButton;
    /**
     * Serves as a runtime-permission request code and an activity-result request code; the Matisse
     * picker is also started with the same value 1.
     */
    public static final int CHOOSE_PHOTO = 1;//选择照片标识
    public static final int TAKE_PHOTO = 2;//拍照标识
    /**
     * Assigned by the camera button before any permission request, so the TAKE_PHOTO branch of
     * onRequestPermissionsResult can reuse the same output Uri.
     */
    private Uri takePhotoUri;//获取uri
    protected EditText keboardEditText;//输入框
    protected ImageButton keboardVolBtn;
    protected ImageButton keboardAddBtn;
    protected ImageButton keboardEmojiBtn;
    private TextView volumeText;
    private LinearLayout volumeLinear;
    private TextView tipText;
    public LinearLayout volBack;
    public LinearLayout functionBack;
    public Button keboardSendBtn;
    protected int messageType;
    /**
     * Text saved on entering voice mode and restored on leaving it; every restore runs only when
     * volBack is visible or isKeboardVolBtnClick is true, and both are set in the same step as the
     * save.
     */
    protected String storeKsboardTextViewText;
    /**
     * True while the panel is in voice mode; the voice button toggles on it, and the add and emoji
     * buttons clear it when they leave voice mode.
     */
    protected Boolean isKeboardVolBtnClick = false;
    private RelativeLayout speakRela;
    private long dt_begin;
    private boolean recording;
    /**
     * Starts as a file in the external cache directory and is replaced by the recorder's own path
     * in onFinish before speakComment sends it.
     */
    private String audioFile;
    /**
     * Recording length in seconds from the recorder callback, sent as the duration of voice
     * messages.
     */
    private long mTime;
    /**
     * Created at the end of onCreateView; every 200 ms delayed panel or keyboard step posts
     * through it.
     */
    private Handler mHandler;
    private ConstraintLayout editLayout;
    /**
     * The host's message area, given through bindToContentView; lockContentHeight,
     * unlockContentHeightDelayed and setConvertViewHeight cast its params to
     * LinearLayout.LayoutParams, so it must sit in a LinearLayout.
     */
    private View contentView;
    protected FragmentTransaction fragmentTransaction;
    private ImageButton albumBtn;
    private ImageButton cameraBtn;
    private ImageButton locationBtn;
    private InputMethodManager mInputManager;//软件盘管理类
    /**
     * Holds the last positive keyboard height measured by getSupportSoftInputHeight, read back by
     * getKeyBoardHeight when the keyboard is not up.
     */
    private SharedPreferences sp;
    private ImageButton videoBtn;
    private ImageButton openFileBtn;

    public RabbitChatEmojiFragment emojiFragment;

    private RelativeLayout rl_quote;
    private TextView tv_content_quote;

    protected ImageButton iv_cancle_quote;
    private TextView tv_quoteFromName;

    private Boolean isGroup = false;
    private String groupId;

    /**
     * The message being quoted; set by a type 11 ChatEventBus event and cleared by the cancel
     * button or the send button.
     */
    private ImMsgModel quoteImMsgModel;
    /**
     * Preview text shown in the quote banner; message types the switch does not list keep the text
     * of the previous quote.
     */
    private String quoteContent = "";
    /**
     * Request codes: video picker results, storage permission for the file picker, the map screen
     * and mention results each reach their own switch case.
     */
    private static final int REQUEST_VIDEO_CODE = 400;
    private static final int FILE_CODE = 100;
    private static final int RESULT_CODE = 200;
    private static final int FILE_SELECT_MAX_COUNT = 9;
    private static final int MAP_CODE = 300;
    private static final int REQUEST_AITE_CODE = 500;
    /**
     * Handed to the file picker as its "file" extra, next to defaultCount as the "max" extra.
     */
    private ArrayList<FileItem> allFileItemList = new ArrayList<>();
    //文件选择最大数量
    private int defaultCount = FILE_SELECT_MAX_COUNT;

    private ImageButton backMessageBtn;
    private ImageButton topicBtn;

    /**
     * Topic picked through setSelectedModel; while it has a name, plain sends go out through
     * sendTopicMsg and the topic chip row stays hidden.
     */
    private ChatTopicModel RabbitSelectModel;//选中的主题

    public LinearLayout ll_rabbit_fuction_backMessage;
    public LinearLayout ll_rabbit_function_topic;
    public LinearLayout ll_repalce;
    protected LinearLayout ll_replace2;//回复群主空时

    //主题流布局
    public FlexboxLayout flexboxLayout;
    private ImageButton dismissFlexBtn;

    /**
     * Supplies the topic id and name for sends whose hint contains "##".
     */
    private ChatTopicModel selelctModel = new ChatTopicModel();
    /**
     * Topics of the current group, reloaded by getTopic; its size enforces the four-topic limit
     * and its emptiness keeps the chip row hidden.
     */
    private ArrayList<ChatTopicModel> topicArray = new ArrayList<>();

    /**
     * True while the #主题# hint is set; it hides the chip row in both text-change callbacks.
     */
    private boolean isCreateTopic = false;

    /**
     * True while the #通知# hint is set; it stops onTextChanged from showing the chip row.
     */
    private boolean isNotice = false;

    /**
     * Gate for showing the chip row while typing; dismissing or picking a topic clears it, and
     * emptying the text box sets it back to true.
     */
    private boolean flexboxShown = true;//显示主题流布局

    //外部点击收起按钮
    private RelativeLayout flexOutsidelayout;


    private boolean isSelect = false;
    private int isSelectNumber = 100;

    private ArrayList<ChatTopicModel> selectedNumber = new ArrayList<>();


    /**
     * Maps a user id to its display name, filled by initAiTeText and searched by value in
     * upServiceId.
     */
    public Map<String, String> cidNameMap = new HashMap<>();

    /**
     * Preference file and key for the cached keyboard height.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    public RabbitChatInputFragment() {
        // Required empty public constructor
    }

    /**
     * Sole factory that stores the friend id; the no-arg constructor alone leaves mFriendId null,
     * so no topics are loaded.
     */
    public static RabbitChatInputFragment newInstance(String friendId) {
        RabbitChatInputFragment fragment = new RabbitChatInputFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRIEND_ID, friendId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate so mFriendId is set before onCreateView uses it to load
        // topics.
        if (getArguments() != null) {
            mFriendId = getArguments().getString(ARG_FRIEND_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_rabbit_chat_input, container, false);
        // Registration pairs with the unregister call in onDestroy, so the subscribers below
        // receive events for the whole life of this fragment.
        EventBus.getDefault().register(this);
        // initView must run before initOpenFile, which attaches a listener to openFileBtn found in
        // initView; initView also dereferences mContext, set earlier in onAttach.
        initView();
        // The input manager and preferences are fetched after initView, which is fine because the
        // listeners set up there read them only on later user events.
        mInputManager = (InputMethodManager) ((Activity)mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
        sp = ((Activity) mContext).getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        //没有实现具体的权限则会执行默认的
        PermissionCheckUtils.setOnOnWantToOpenPermissionListener(() -> {
            Toast.makeText(mContext, "请去设置的应用管理中打开应用读取内存的权限", Toast.LENGTH_SHORT).show();
        });
        initOpenFile();

        //获取主题
        if (mFriendId != null) {
            // The friend id doubles as the group id for the topic query; with no id the topic list
            // stays empty and the chip row never appears.
            getTopic(mFriendId);
        }
        // Created last; any click that posts a delayed step needs the view to be fully created
        // first.
        mHandler = new Handler();
        return view;
    }

    /**
     * 是否是群聊
     *
     * @param isGroup
     * @param cid
     */
    public void isGroup(boolean isGroup, String cid) {
        // flexboxShown starts equal to isGroup, so in a one-to-one chat the chip row stays hidden
        // until the text box is emptied once, which resets the gate to true.
        this.isGroup = isGroup;
        this.groupId = cid;
        this.flexboxShown = isGroup;
    }


    // 打开文件RequestPermission
    private void initOpenFile() {
        // checkActivityPermissions returns 0 when storage write is already allowed; otherwise it
        // asks with FILE_CODE and the picker opens from onRequestPermissionsResult once every
        // permission is granted.
        openFileBtn.setOnClickListener(view -> {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int checkCode = PermissionCheckUtils.checkActivityPermissions(getActivity(), permissions, FILE_CODE, null);
            //不需要权限的时候 或者 用户已经具有了权限执行下面的逻辑
            if (checkCode == 0) {
                jumpActivity(null, AllFileActivity.class);
            }
        });

    }

    /**
     * Started with startActivity, not for a result, so nothing returns through onActivityResult;
     * the fragment handles picked files only through its ArrayList<FileItem> subscriber
     * onDataSynEvent.
     */
    private void jumpActivity(String title, Class<?> aClass) {
        Intent intent = new Intent(mContext, aClass);
        if (title != null) {
            intent.putExtra("path", title);
        }
        // Passes the selection cap, nine by default, and the current list as the picker's
        // preselection.
        intent.putExtra("max", defaultCount);
        intent.putParcelableArrayListExtra("file", allFileItemList);
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initView() {
        editLayout = view.findViewById(R.id.rabbit_chat_keboard_relativeLabyout);
        keboardVolBtn = view.findViewById(R.id.rabbit_chat_keyboard_vol_btn);
        audioRecorderButton = view.findViewById(R.id.audioRecorderButton_speak);
        keboardAddBtn = view.findViewById(R.id.rabbit_chat_keyboard_addBtn);
        keboardEmojiBtn = view.findViewById(R.id.rabbit_chat_keyboard_emojiBtn);
        keboardEditText = view.findViewById(R.id.rabbit_chat_keyboard_editText);
        volBack = view.findViewById(R.id.rabbit_chat_keboard_onLongClick_volBack);

        flexboxLayout = view.findViewById(R.id.rabbit_chat_input_topic_flexbox);
        dismissFlexBtn = view.findViewById(R.id.rabbit_chat_topic_flexbox_dismiss);
        flexOutsidelayout = view.findViewById(R.id.rabbit_chat_input_topic_flexbox_layout);

        // One shared listener serves most buttons and dispatches on the view id inside its switch.
        keboardVolBtn.setOnClickListener(btnClickListener);
        keboardAddBtn.setOnClickListener(btnClickListener);
        keboardEmojiBtn.setOnClickListener(btnClickListener);
        dismissFlexBtn.setOnClickListener(btnClickListener);

        functionBack = view.findViewById(R.id.rabbit_chat_function_keboard_back);
        keboardSendBtn = view.findViewById(R.id.rabbit_chat_keboard_sendBtn);
        keboardSendBtn.setOnClickListener(new SendMsgBtnClick());
        editTextListenerHandle();

        albumBtn = view.findViewById(R.id.rabbit_fuction_callPictureBtn);
        cameraBtn = view.findViewById(R.id.rabbit_fuction_takePhoneBtn);
        openFileBtn = view.findViewById(R.id.rabbit_fuction_openFileBtn);
        locationBtn = view.findViewById(R.id.rabbit_fuction_locationBtn);
        videoBtn = view.findViewById(R.id.rabbit_fuction_videoBtn);

        backMessageBtn = view.findViewById(R.id.rabbit_fuction_backMessage);
        topicBtn = view.findViewById(R.id.rabbit_fuction_topicBtn);
        ll_rabbit_fuction_backMessage = view.findViewById(R.id.ll_rabbit_fuction_backMessage);
        ll_rabbit_function_topic = view.findViewById(R.id.ll_rabbit_fuction_topicBtn);
        ll_repalce = view.findViewById(R.id.ll_repalce);
        ll_replace2 = view.findViewById(R.id.ll_repalce2);


        rl_quote = view.findViewById(R.id.rl_pop_quote);
        tv_content_quote = view.findViewById(R.id.tv_content_quote);
        iv_cancle_quote = view.findViewById(R.id.iv_cancle_quote);
        tv_quoteFromName = view.findViewById(R.id.tv_contentFromName_quote);
        // Clearing the banner text matters: sendMsg attaches a quote only when that text is
        // non-empty, and clearing quoteImMsgModel stops the send button from taking the quote
        // branch.
        iv_cancle_quote.setOnClickListener((view -> {
            rl_quote.setVisibility(View.GONE);
            tv_content_quote.setText("");
            quoteImMsgModel = null;
        }));


        albumBtn.setOnClickListener(btnClickListener);
        cameraBtn.setOnClickListener(btnClickListener);
        locationBtn.setOnClickListener(btnClickListener);
        videoBtn.setOnClickListener(btnClickListener);
        backMessageBtn.setOnClickListener(btnClickListener);
        topicBtn.setOnClickListener(btnClickListener);
        // speakRela is set only through setSpeakLayout, so these volume views are looked up only
        // when that was called before the view was created.
        if (speakRela != null) {
            volumeLinear = speakRela.findViewById(R.id.pnl_volume);
            tipText = speakRela.findViewById(R.id.lbl_tip);
            volumeText = speakRela.findViewById(R.id.lbl_volume);
        }

        audioFile = new File(mContext.getExternalCacheDir(), "/tmp_audio.mp3").getAbsolutePath();

        // The recorder reports seconds and its own file path; both are stored before speakComment
        // builds the voice message from them.
        audioRecorderButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(long seconds, String filePath) {
                Log.d("audioRecorderButton", filePath + " 时间：" + seconds);
                mTime = seconds;
                Log.d("onFinish", "Time: " + mTime + " Path: " + audioFile);
                audioFile = filePath;
                Log.d("onFinish", "Time: " + mTime + " Path: " + audioFile);
                speakComment();
            }
        });
        // Group chats keep the notice and topic buttons laid out but invisible, so they still take
        // space; one-to-one chats remove them and show the two replacement layouts instead.
        if (isGroup) {
            ll_rabbit_fuction_backMessage.setVisibility(View.INVISIBLE);
            ll_rabbit_function_topic.setVisibility(View.INVISIBLE);
            ll_repalce.setVisibility(View.GONE);
        } else {
            ll_rabbit_fuction_backMessage.setVisibility(View.GONE);
            ll_rabbit_function_topic.setVisibility(View.GONE);
            ll_repalce.setVisibility(View.VISIBLE);
            ll_replace2.setVisibility(View.VISIBLE);
        }

        //放置FragmentChatEmotion（表情管理fragment）
        if (emojiFragment == null) {
            emojiFragment = new RabbitChatEmojiFragment();
        }
        emojiFragment.bindToEditText(keboardEditText);
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.rabbit_chat_input_select_emoji, emojiFragment);
        fragmentTransaction.commit();
        // Inserts the emoji's flag text at the cursor and re-renders all the text with images.
        // Example: text "ab", cursor 1, flag of 7 characters gives "a" + flag + "b" and a new
        // cursor at 1 + 7 = 8, just after the emoji.
        emojiFragment.setEmojiCallback(new RabbitChatEmojiFragment.emojiCallBack() {
            @Override
            public void emojiSelect(ImageModel imageModel) {
                //在光标位置插入表情
                int index = keboardEditText.getSelectionStart();
                StringBuilder stringBuilder = new StringBuilder(keboardEditText.getText().toString());
                stringBuilder.insert(index, imageModel.getFlagStr());
                String s = stringBuilder.toString();
                keboardEditText.setText(EmojiUtils.getEmotionContent(getContext(), keboardEditText, s));
                keboardEditText.setSelection(index + imageModel.getFlagStr().length());
            }
        });

        // setFilters replaces any filters already on the box with the single mention filter.
        keboardEditText.setFilters(new InputFilter[]{new aiTeInputFileter()});
    }


    /**
     * 设置语音界面布局
     *
     * @param speakRela
     */
    public void setSpeakLayout(RelativeLayout speakRela) {
        // Must be called before the view is created for initView to look up the volume views
        // inside this layout.
        this.speakRela = speakRela;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 绑定聊天框Activity主面板
     *
     * @param view
     */
    public void bindToContentView(View view) {
        // The view whose height is locked and released while panels swap; without it the add and
        // emoji buttons fail on their first use.
        contentView = view;
    }

    /**
     * 监听申请权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each case continues the action whose request code matches, once the user has answered
        // the permission dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A storage grant here opens the system album through openAlbum, not the
                    // Matisse picker used when the permission was already held.
                    openAlbum();
                } else {
                    Toast.makeText(getActivity(), "You denied the permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case TAKE_PHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reuses takePhotoUri, prepared by the camera button before it asked for the
                    // camera permission.
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    startActivityForResult(intent, TAKE_PHOTO);
                } else {
                    Toast.makeText(getActivity(), "You denied the permission", Toast.LENGTH_SHORT).show();
                }
                break;
            //文件选择器-----读写权限
            case FILE_CODE:
                // Opens the picker only if every requested permission was granted; the AND starts
                // at true, so an empty result array also opens it.
                boolean authorization = true;
                for (int i = 0; i < permissions.length; i++) {
                    authorization &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (authorization) {
                    jumpActivity(null, AllFileActivity.class);
                }
                break;
            // 101 is the request code used by the location button.
            case 101:
                //定位权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), MapSignActivity.class);
                    intent.putExtra("enterType", 1);
                    startActivityForResult(intent, MAP_CODE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听启动其他Activity回调
     *
     * @param requestCode 启动其他Activity标识号
     * @param resultCode  Activity标识
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHOOSE_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Picked images go out as type 1 with the Uri resolved to a file path and
                    // duration "0".
                    sendMsg(1, FileUtil.getPath(getContext(), data.getData()), "0", "", "");
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Opening and closing a stream checks that the captured file can be read;
                        // a FileNotFoundException skips the send. The file is then copied into the
                        // app cache and that copy's path is sent.
                        InputStream photoStream = mContext.getContentResolver()
                                .openInputStream(takePhotoUri);
                        if (photoStream != null) {
                            try {
                                photoStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        sendMsg(1,
                                compressImg(new File(mContext.getExternalCacheDir(), "output_image.jpg")
                                        .getAbsolutePath()), "0", "", "");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MAP_CODE:
                if (data != null) {
                    // Builds "address;latitude;longitude;info", where the address joins province,
                    // city, location and name with missing parts as empty strings. Example:
                    // province "A", city "B", others absent, latitude "30.1", longitude "120.2",
                    // info "x" gives "AB;30.1;120.2;x". The result code is not checked, only that
                    // data is present.
                    sendMsg(5, (data.getStringExtra("province") != null ? data.getStringExtra("province") : "")
                            + (data.getStringExtra("city") != null ? data.getStringExtra("city") : "")
                            + (data.getStringExtra("location") != null ? data.getStringExtra("location") : "")
                            + (data.getStringExtra("name") != null ? data.getStringExtra("name") : "") +
                            ";" + data.getStringExtra("latitude") +
                            ";" + data.getStringExtra("longitude") +
                            ";" + data.getStringExtra("info"), "0", "", "");
                }
                break;
            case REQUEST_VIDEO_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The video path comes from the Uri; if its size cannot be read it stays 0 and
                    // the message still goes out.
                    Uri fileUri = data.getData();
                    String path = FileUtil.getPath(getContext(), fileUri);
                    long fileSize = 0;
                    try {
                        fileSize = FileUtil.getFileSize(new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("REQUEST_VIDEO_CODE", "videoPath== " + path + " videoSize== " + fileSize + " uri= " + fileUri);

                    // Type 7 content is a fixed name, a semicolon and the real path, with the file
                    // size in bytes carried in the duration field.
                    sendMsg(7, "output_video.mp4;" + path, String.valueOf(fileSize), "", "");

                }
                // A mention result code on this request is also routed to the mention handler.
                if (resultCode == AiTeGroupRabbitActivity.RESULT_AITECODE) {
                    initAiTeText(data);
                }
                break;


            case REQUEST_AITE_CODE:
                if (resultCode == AiTeGroupRabbitActivity.RESULT_AITECODE) {
                    initAiTeText(data);
                }
                break;
            default:
                break;
        }
    }

    private void initAiTeText(Intent data) {
        String stringExtra = data.getStringExtra("userId");
        String stringExtra1 = data.getStringExtra("userName");
        String[] split = stringExtra.split(" ");//用正则表达式截取空格
        String[] split1 = stringExtra1.split(" ");
        if (split != null && split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if (split1.length > i) {
                    cidNameMap.put(split[i], split1[i]);
                }
            }
        }


        ArrayList<String> arrayList = new ArrayList<>();
        String s = keboardEditText.getText().toString().trim();
        String[] s1 = s.split(" ");
        for (String s2 : s1) {
            arrayList.add(s2);
        }
        for (int i = 0; i < arrayList.size(); i++) {
            // The compare uses the whole trimmed name string, so a result with several names
            // matches only if that exact string is one space-separated word of the text.
            if (arrayList.get(i).equals(stringExtra1.trim())) {
                int selectionStart = keboardEditText.getSelectionStart();
                if (selectionStart >= 1) {
                    keboardEditText.getText().replace(selectionStart - 1, selectionStart, "");
                }
                return;
            }
        }

        // nameStr accumulates every inserted name across calls, while lastNameStr holds only the
        // latest one.
        if (nameStr == null) {
            nameStr = stringExtra1;
        } else {
            nameStr += stringExtra1;
        }
        lastNameStr = stringExtra1;
        int selectionStart = keboardEditText.getSelectionStart();
        keboardEditText.getText().insert(selectionStart, lastNameStr);
        if (selectionStart >= 1) {
            keboardEditText.getText().replace(selectionStart - 1, selectionStart, "");
        }
        // Strips a trailing @ left in the text after the insert.
        setAtImageSpan(nameStr);
    }


    /**
     * 监听发送评论消息事件
     *
     * @param chatEventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHubMessageEvent(ChatEventBus chatEventBus) {
        // Only type 11 with a payload counts as a quote request; the payload must be an ImMsgModel
        // or the cast fails.
        if (chatEventBus.type == 11 && chatEventBus.obj != null) {
            rl_quote.setVisibility(View.VISIBLE);
            quoteImMsgModel = (ImMsgModel) chatEventBus.obj;

            String quoteContentStr = quoteImMsgModel.msg;
            // Maps the quoted message type to banner text: 0 text, 1 image, 2 file with its name,
            // 4 voice, 5 location with its text, 7 video.
            switch (quoteImMsgModel.msgtype) {
                case 0:
                    quoteContent = quoteContentStr;
                    break;
                case 1:
                    quoteContent = "[图片]";
                    break;
                case 2:
                    quoteContent = "[文件]" + quoteImMsgModel.filename;
                    break;
                case 4:
                    quoteContent = "[语音]";
                    break;
                case 5:
                    quoteContent = "[位置]" + quoteImMsgModel.msg;

                    break;
                case 7:
                    quoteContent = "[视频]";
                    break;
            }
            // The sender name is updated only when present, so an empty name leaves the previous
            // quote's name in the banner.
            if (!TextUtils.isEmpty(quoteImMsgModel.fromrealname)) {
                tv_quoteFromName.setText(quoteImMsgModel.fromrealname);
            }
            // Emoji flags in the quoted text are rendered as images in the banner.
            tv_content_quote.setText(EmojiUtils.getEmotionContent(tv_content_quote.getContext(), tv_content_quote, quoteContent));

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAiTeEvent(Intent data) {
        if (data != null) {
            initAiTeText(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ArrayList<FileItem> selectedItemList) {
        if (selectedItemList != null && selectedItemList != null) {
            if (selectedItemList.size() > 0) {
                for (FileItem item : selectedItemList) {
                    String content = item.getName() + ";" + item.getPath();
                    Log.e("fileResult", content + ",,," + item.getFileSize());
                    sendMsg(2, content, item.getFileSize() + "", "", "");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatReCallEditEvent(ChatReCallEditEvent event) {
        // Replaces the whole text box with the recalled message, puts the cursor at the end and
        // raises the keyboard for editing.
        if (event != null && event.getImMsgModel() != null) {
            keboardEditText.setText(EmojiUtils.getEmotionContent(getContext(), keboardEditText, event.getImMsgModel().msg));
            keboardEditText.setSelection(keboardEditText.getText().length());
            showSoftInput();
        }
    }

    /**
     * 设置repalceLayout填充键盘
     */
    private void setConvertViewHeight() {
        // Sizes the content area to what is left above the keyboard and the input row. Example:
        // root height 2000, no keyboard up so the cached or default 787 is used, input row minimum
        // 120, giving 2000 - 787 - 120 = 1093 pixels.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight == 0) {
            softInputHeight = getKeyBoardHeight();
        }
        Log.d("inputHeight", "softInputHeight: " + softInputHeight);
        Rect rect = new Rect();
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenHeight = ((Activity)mContext).getWindow().getDecorView().getRootView().getHeight();
        Log.d("inputHeight", "screenHeight: " + screenHeight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = screenHeight -softInputHeight- editLayout.getMinHeight();
        // Zero weight makes the fixed height stick instead of the area stretching into the space
        // the panel is about to fill.
        params.weight = 0.0f;
        contentView.setLayoutParams(params);
        Log.d("inputHeight", " params.height: " + params.height);
    }

    /**
     * 锁定内容高度，防止跳闪
     */
    public void lockContentHeight() {
        // Pins the content area at its current pixel height so it does not jump while the keyboard
        // and a panel swap; the params are changed in place and apply at the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0f;
    }

    /**
     * 显示软件盘
     */
    public void showSoftInput() {
        // Focus is requested first, and the show call is posted so it runs after the focus change
        // has been handled.
        keboardEditText.requestFocus();
        keboardEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(keboardEditText, 0);
            }
        });
    }

    /**
     * 释放被锁定的内容高度
     */
    public void unlockContentHeightDelayed() {
        // Weight 1 lets the content area take the remaining space again; the 200 ms wait matches
        // the delays used when panels appear.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
            }
        }, 200L);
    }

    public void hideSoftInput(){
        mInputManager.hideSoftInputFromWindow(keboardEditText.getWindowToken(),0);
    }

    /**
     * 显示功能面板
     */
    public void showFunctionLayout() {
        // Sizes the function panel to the keyboard height, measured now or cached, then hides the
        // keyboard and shows the panel 200 ms later so the two do not overlap.
        int softInputHeight = getSupportSoftInputHeight();

        int supportSoftInputHeight = softInputHeight != 0 ? softInputHeight : getKeyBoardHeight();
        hideSoftInput();
        functionBack.getLayoutParams().height = supportSoftInputHeight;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                functionBack.setVisibility(View.VISIBLE);
            }
        }, 200L);
    }

    /**
     * 是否显示出软键盘
     *
     * @return
     */
    public boolean isSoftInputShown() {
        // Measures the keyboard each time, so it also refreshes the cached height whenever the
        // keyboard is up.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软件盘高度
     */
    public int getSupportSoftInputHeight() {
        // Keyboard height is root height minus the visible frame's bottom minus the navigation
        // bar. Example: root 2340, visible bottom 1400, bar 126 gives 814, which is cached; with
        // the keyboard down, bottom 2214 gives 2340 - 2214 - 126 = 0.
        Rect r = new Rect();
        // decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
        // 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
        ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = ((Activity)mContext).getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘高度
        int softInputHeight = screenHeight - r.bottom;

        // 虚拟按键的隐藏和显示也会引起屏幕大小变化而误以为是软件盘改变，减去虚拟按键栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            softInputHeight -= getSoftButtonsBarHeight();
        }

        // Only positive heights are cached, so a zero reading while the keyboard is down keeps the
        // last real value.
        if (softInputHeight > 0) {
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("deprecation")
    public int getSoftButtonsBarHeight() {
        // Navigation bar height is the real display height minus the usable height, e.g. 2340 -
        // 2214 = 126; 0 when they are equal.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        ((Activity)mContext).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        //now fullScreenHeight = usableHeight +虚拟按键栏height
        int fullScreenHeight = metrics.heightPixels;

        if (fullScreenHeight > heightPixels) {
            return fullScreenHeight - heightPixels;
        } else {
            return 0;
        }
    }


    /**
     * 获取软件盘的高度
     *
     * @return 软件盘高度
     */
    public int getKeyBoardHeight() {
        // Returns the cached height, or 787 pixels if none has been measured yet.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
    }

    /**
     * Loads the group's topics into topicArray. An empty list keeps the flexbox hidden in
     * onTextChanged and keeps the topic button under its 4-topic limit.
     */
    private void getTopic(String groupId) {
        // The list is cleared at once, so until the response arrives the chip row stays hidden and
        // the topic button sees zero topics.
        if (topicArray != null) {
            topicArray.clear();
        } else {
            topicArray = new ArrayList<>();
        }
        // observe ties the callback to this fragment's lifecycle, so updates stop once it is
        // destroyed.
        RetrofitUtils.getInstance().createClass(ChatApis.class)
                .searchTopic(groupId, 1, 20)
                .observe(this, new Observer<BaseBean<List<ChatTopicModel>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<ChatTopicModel>> rtn) {
                        // A null, failed or empty-content response leaves the list cleared.
                        if (rtn == null || !rtn.isSuccess() || rtn.getContent() == null) {
                            return;
                        }
                        topicArray.clear();
                        topicArray.addAll(rtn.getContent());
                    }
                });
    }

    //点击其他的主题选项，显示一个主题选择条目
    public void setSelectedModel(ChatTopicModel model) {
        // Choosing a topic also closes the chip-row gate, so typing does not reopen the row.
        RabbitSelectModel = model;
        flexboxShown = false;
    }

    //点击移除移除选中主题
    public void cancleSelectedModel() {

        // Reopens the chip-row gate, so typing can show the row again.
        RabbitSelectModel = null;
        flexboxShown = true;
    }

    /**
     * Builds the outgoing map. Example: type 0, "hello", no quote gives content "hello", type "0",
     * duration "0", topicid "", topictitle "", quoteContent "", quoteId "0". A visible quote
     * replaces the last two with the quoted message's id0 and its JSON. The banner text is cleared
     * afterwards, so a later send carries no quote.
     */
    public void sendMsg(int type, String sendMessage, String duration, String topicid, String topictitle) {
        // Null or blank text is dropped, as is the two-character string made of a backslash and
        // "n".
        if (sendMessage == null || sendMessage.trim().length() == 0 || TextUtils.equals("\\n", sendMessage)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", sendMessage);
        map.put("type", type + "");
        map.put("duration", duration);
        map.put("topicid", topicid);
        map.put("topictitle", topictitle);
        map.put("quoteContent", "");
        map.put("quoteId", "0");

        // The banner text is set only together with quoteImMsgModel in the quote event, so a
        // non-empty banner means a model is there to serialize.
        if (tv_content_quote.getText().toString().length() > 0) {
            String s = beanToJson(quoteImMsgModel);
            map.put("quoteId", quoteImMsgModel.id0);
            map.put("quoteContent", s);
        }
        EventBus.getDefault().post(map);
        tv_content_quote.setText("");

    }

    /**
     * Posts a map with only content, type, duration and topictitle, with no blank check and no
     * quote; callers pass the topic id in the duration field.
     */
    public void sendTopicMsg(int type, String content, String duration, String topictitle) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("type", type + "");
        map.put("duration", duration);
        map.put("topictitle", topictitle);

        EventBus.getDefault().post(map);
    }

    /**
     * 获取草稿
     *
     * @return
     */
    public String getDraftString() {
        // Returns the raw text, with emoji as their flag strings.
        return keboardEditText.getText().toString();
    }

    /**
     * 设置草稿
     *
     * @param draftString
     */
    public void setDraftString(String draftString) {
        // Does nothing before the view exists; otherwise every HZconfig.draftText occurrence is
        // stripped and the rest is rendered with emoji and the cursor put at the end.
        if (keboardEditText != null) {
            draftString = draftString.replace(HZconfig.draftText, "");
            keboardEditText.setText(EmojiUtils.getEmotionContent(getContext(), keboardEditText, draftString));
            //光标移动到消息最后
            keboardEditText.setSelection(keboardEditText.getText().length());
        }
    }


    /**
     * Picks one send path: a non-empty hint decides alone (notice type 8, new topic type 9 with a
     * prefix, "##" type 10); otherwise a quote sends type 0 with the quoted message's subject;
     * otherwise a selected topic sends type 10; otherwise a plain type 0.
     */
    class SendMsgBtnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            CharSequence charSequence = keboardEditText.getHint();
            if (!TextUtils.isEmpty(charSequence)) {
                if (charSequence.toString().contains("#通知#")) {
                    sendMsg(8, keboardEditText.getText().toString(), "0", "", "");
                }
                if (charSequence.toString().contains("#主题#")) {
                    sendMsg(9, "发起主题：" + keboardEditText.getText().toString(), "0", "", "");
                    // Reloads topics after a topic is created, so the list and the four-topic
                    // limit reflect it.
                    getTopic(mFriendId);
                }
                if (charSequence.toString().contains("##")) {
                    sendTopicMsg(10, keboardEditText.getText().toString(), selelctModel.getId() + "", selelctModel.getName());
                    Log.d("sendMsg", "onClick: " + selelctModel.getId());
                }

            }

            else if (quoteImMsgModel != null){
                // The quoted message's subject id and title are sent as the topic fields, keeping
                // the reply in its topic.
                sendMsg(0, keboardEditText.getText().toString(), "0", quoteImMsgModel.subjectId, quoteImMsgModel.subjectTitle);
            }

            else if (RabbitSelectModel != null && RabbitSelectModel.getName() != null) {
                // The selected topic's id travels in the duration argument of sendTopicMsg.
                sendTopicMsg(10, keboardEditText.getText().toString(), RabbitSelectModel.getId() + "", RabbitSelectModel.getName());
            } else {
                sendMsg(0, keboardEditText.getText().toString(), "0", "", "");
            }
            // Resets the quote, hint, notice and topic flags and flexbox state so the next message
            // starts plain.
            rl_quote.setVisibility(View.GONE);
            tv_content_quote.setText("");
            keboardEditText.setText("");
            keboardEditText.setHint("");
            flexboxShown = true;
            quoteImMsgModel=null;
            isNotice = false;
            isCreateTopic = false;
        }
    }

    //输入@时的过滤器
    private class aiTeInputFileter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Fires only when the inserted text is exactly a half-width or full-width @ in a group
            // chat, so a pasted "a@" does not trigger it; the source is returned unchanged, so the
            // text itself is not altered here.
            if ((source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) && isGroup) {
                goAiTeRabbitChatActivity();
            }
            return source;
        }
    }

    private String lastNameStr;
    private String nameStr;

    private void goAiTeRabbitChatActivity() {
    }


    /**
     * 监听 软键盘 ，话题窗口 的显示 和 隐藏
     */
    private void editTextListenerHandle() {
        // Gaining focus closes the function panel, passes true to the emoji fragment's
        // hideEmotionLayout and resets the emoji and add icons; button clicks clear focus first so
        // that a later requestFocus counts as a gain.
        keboardEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                Log.e("hasFocus", hasFocus + "");
                if (hasFocus) {
                    //还原状态
                    functionBack.setVisibility(View.GONE);
                    setEmojiVisiable(true);
                }
            }
        });
        keboardEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // In topic-creation mode the chip row is hidden before each edit as well as after
                // it.
                if (isCreateTopic) {
                    Log.d("flexboxLayout", "beforeTextChanged: ");
                    flexboxLayout.setVisibility(View.GONE);
                    dismissFlexBtn.setVisibility(View.GONE);
                    flexOutsidelayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Log.e("123", "======" + start + "////" + before + "*****" + count + "+++++" + s);
                // The row shows only with non-empty text, no topic creation, no quote, an open
                // gate, no selected topic, no notice mode and at least one loaded topic; every
                // other case leaves it or puts it out of sight.
                String string = tv_content_quote.getText().toString();
                if (s.length() > 0) {
                    keboardSendBtn.setVisibility(View.VISIBLE);
                    if (isCreateTopic) {
                        Log.d("flexboxLayout", "beforeTextChanged: isCreateTopic");
                        flexboxLayout.setVisibility(View.GONE);
                        dismissFlexBtn.setVisibility(View.GONE);
                        flexOutsidelayout.setVisibility(View.GONE);
                    } else {
                        // A visible quote closes the gate, and it stays closed until the text box
                        // is emptied.
                        if (string.length() > 0) {
                            flexboxShown = false;
                        }
                        if (flexboxShown) {

                            if (RabbitSelectModel != null) {
                                flexboxLayout.setVisibility(View.GONE);
                                dismissFlexBtn.setVisibility(View.GONE);
                                flexOutsidelayout.setVisibility(View.GONE);
                            } else {
                                if (!isNotice) {
                                    if (topicArray != null && topicArray.size() > 0) {
                                        flexOutsidelayout.setVisibility(View.VISIBLE);
                                        flexboxLayout.setVisibility(View.VISIBLE);
                                        dismissFlexBtn.setVisibility(View.VISIBLE);

                                    }

                                }
                            }
                            Log.d("flexboxLayout", "beforeTextChanged: flexboxShown");
                        }
                    }
                } else {
                    Log.d("flexboxLayout", "beforeTextChanged: else");
                    // Emptying the text hides the send button and the chip row and reopens the
                    // gate for the next message.
                    keboardSendBtn.setVisibility(View.GONE);
                    flexboxLayout.setVisibility(View.GONE);
                    dismissFlexBtn.setVisibility(View.GONE);
                    flexOutsidelayout.setVisibility(View.GONE);
                    flexboxShown = true;
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void openAlbum() {
        Intent intent;
        // Below KitKat the album is opened with a generic image chooser, otherwise with the media
        // store image picker; both return under CHOOSE_PHOTO.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, CHOOSE_PHOTO);

    }

    public void setEmojiVisiable(boolean flag) {
        // Also resets both icons to their idle images, so the add panel shows as closed and the
        // emoji button as not active.
        emojiFragment.hideEmotionLayout(flag);
        keboardEmojiBtn.setImageResource(R.drawable.ic_emoji);
        keboardAddBtn.setImageResource(R.drawable.iconadd);
    }

    /**
     * 复制图片到缓存目录
     *
     * @param path
     * @return
     */
    private String compressImg(String path) {
        // Copies the file byte for byte from its path to output_image.jpg in the internal cache,
        // replacing any earlier copy; the target path is returned even if the copy failed.
        File oldFile = new File(path);
        File newFile = new File(getActivity().getCacheDir(), "output_image.jpg");
        try {
            if (newFile.exists()) {
                newFile.delete();
            }
            newFile.createNewFile();
            writeFileFromIS(newFile, new FileInputStream(oldFile), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFile.getAbsolutePath();
    }

    /**
     * 将inputstream 写入 file
     *
     * @param file
     * @param is
     * @param append
     * @return
     */
    public static boolean writeFileFromIS(final File file, final InputStream is, final boolean append) {
        // Copies in 8 KB chunks; append false truncates the target first. The input stream is
        // closed in every case, and an IOException makes the result false.
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte data[] = new byte[8192];
            int len;
            while ((len = is.read(data, 0, 8192)) != -1) {
                os.write(data, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 录制语音完成后直接发送音频文件命令
     */
    protected void speakComment() {
        // Voice messages carry the recorder's file path and the length in seconds as the duration.
        sendMsg(4, audioFile, mTime + "", "", "");
    }


    /**
     * Turns the space-separated words of the text into a comma list of ids by looking each word up
     * among cidNameMap's names, with unmatched words giving an empty id. Example: "Ann hi Bob"
     * with u1 to Ann and u2 to Bob gives "u1,,u2"; "hi Ann" gives just "u1", since an empty first
     * id leaves the list empty. If two ids share a name, the last one met in HashMap order wins.
     */
    public void upServiceId() {
        ArrayList<String> arrayList = new ArrayList<>();
        String s = keboardEditText.getText().toString().trim();
        String[] idArray = s.split(" ");
        for (String s2 : idArray) {
            arrayList.add(s2);
        }
        String cid = "";
        for (int i = 0; i < arrayList.size(); i++) {
            String key = "";
            for (Map.Entry<String, String> entry : cidNameMap.entrySet()) {
                String value = entry.getValue();
                if (value != null && value.equals(arrayList.get(i))) {
                    key = entry.getKey();
                }
            }
            if (TextUtils.isEmpty(cid)) {
                cid = key;
            } else {
                cid = cid + "," + key;
            }
        }
        String[] split = cid.split(",");
        Toast.makeText(mContext, split.length + ",,," + cid, Toast.LENGTH_SHORT).show();
        Log.e("upId", split.length + ",,," + cid);
    }

    private void setAtImageSpan(String str) {
        // Removes one trailing half-width or full-width @; setTextKeepState keeps the cursor where
        // it can.
        String content = String.valueOf(keboardEditText.getText());
        if (content.endsWith("@") || content.endsWith("＠")) {
            content = content.substring(0, content.length() - 1);
        }
        keboardEditText.setTextKeepState(content);
    }

    // ------------------------------------------按钮监听--------------------------------------------------------
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Focus is cleared before every button so that the requestFocus calls below run the
            // focus listener again.
            keboardEditText.clearFocus();
            switch (v.getId()) {

                // Toggles notice mode: an empty hint becomes #通知# and raises the keyboard; that
                // hint is cleared again on the next tap; any other hint, such as the topic one,
                // leaves things unchanged.
                case R.id.rabbit_fuction_backMessage:
                    CharSequence charSequence = keboardEditText.getHint();
                    if (!TextUtils.isEmpty(charSequence)) {
                        if (charSequence.toString().contains("#通知#")) {
                            keboardEditText.setHint("");
                            isNotice = false;
                        }
                    } else {
                        keboardEditText.setHint("#通知#");
                        keboardEditText.requestFocus();
                        showSoftInput();
                        isNotice = true;
                    }
                    break;
                case R.id.rabbit_fuction_topicBtn:
                    // A group holds at most four topics; at the limit the chip row closes and the
                    // keyboard comes up instead of entering topic mode.
                    if (topicArray.size() >= 4) {
                        HZconfig.showToast("群内最多能有4个主题");
                        //收起主题流布局
                        flexboxShown = false;
                        flexboxLayout.setVisibility(View.GONE);
                        dismissFlexBtn.setVisibility(View.GONE);
                        flexOutsidelayout.setVisibility(View.GONE);
                        keboardEditText.requestFocus();
                        showSoftInput();
                        break;
                    }
                    // Same toggle as the notice button, for #主题#: entering topic mode also hides
                    // the chip row, and another non-empty hint blocks the switch.
                    CharSequence charSequence1 = keboardEditText.getHint();
                    if (!TextUtils.isEmpty(charSequence1)) {
                        if (charSequence1.toString().contains("#主题#")) {
                            keboardEditText.setHint("");
                            isCreateTopic = false;
                        }
                    } else {
                        keboardEditText.setHint("#主题#");
                        isCreateTopic = true;
                        flexboxLayout.setVisibility(View.GONE);
                        dismissFlexBtn.setVisibility(View.GONE);
                        flexOutsidelayout.setVisibility(View.GONE);
                        keboardEditText.requestFocus();
                        showSoftInput();
                        //创建主题，收起主题流布局


                    }
                    break;
                // Leaves voice mode first, restoring the saved text, then opens the function panel
                // or, if it is already open, closes it and brings the keyboard back 200 ms later.
                case R.id.rabbit_chat_keyboard_addBtn:
                    //addBtn点击时，语音显示隐藏，改变语音按钮的选中
                    if (volBack.getVisibility() == View.VISIBLE) {
                        volBack.setVisibility(View.GONE);
                        isKeboardVolBtnClick = false;
                        keboardEditText.setText(EmojiUtils.getEmotionContent(mContext, keboardEditText, storeKsboardTextViewText));
                        keboardEditText.setSelection(storeKsboardTextViewText.length());
                        keboardVolBtn.setImageResource(R.drawable.ic_speak);
                    }
                    //改变emojiBtn的图标
                    keboardEmojiBtn.setImageResource(R.drawable.ic_emoji);
                    //功能面板未显示时
                    if (!functionBack.isShown()) {
                        //软件盘显示时
                        if (isSoftInputShown()) {
                            //锁定高度
                            lockContentHeight();
                            //隐藏表情面板
                            emojiFragment.hideEmotionLayout(false);
                            //显示功能面板
                            showFunctionLayout();
                            //释放高度
                            unlockContentHeightDelayed();
                            ((ImageButton) v).setImageResource(R.drawable.icon_add_shown);
                        } else {
                            //隐藏表情布局
                            emojiFragment.hideEmotionLayout(false);
                            //先强制repalce填充键盘，目的为了锁高
                            lockContentHeight();
                            // With the keyboard down, the content area is first shrunk to leave a
                            // keyboard-sized gap that the panel then fills.
                            setConvertViewHeight();
                            //显示功能面板
                            showFunctionLayout();
                            //解锁高度
                            unlockContentHeightDelayed();
                            ((ImageButton) v).setImageResource(R.drawable.icon_add_shown);
                        }
                    }
                    //功能面板已显示时
                    else {
                        //锁高
                        lockContentHeight();
                        //隐藏表情面板
                        emojiFragment.hideEmotionLayout(false);
                        //隐藏功能面板
                        functionBack.setVisibility(View.GONE);
                        //解锁高度
                        unlockContentHeightDelayed();
                        ((ImageButton) v).setImageResource(R.drawable.iconadd);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //显示软件盘
                                showSoftInput();
                            }
                        }, 200L);
                    }
                    break;
                // Closing the chip row keeps it shut while typing, until the text box is emptied.
                case R.id.rabbit_chat_topic_flexbox_dismiss:
                    flexboxShown = false;
                    flexboxLayout.setVisibility(View.GONE);
                    dismissFlexBtn.setVisibility(View.GONE);
                    flexOutsidelayout.setVisibility(View.GONE);
                    keboardEditText.requestFocus();
                    showSoftInput();
                    break;
                // Three cases: an open emoji panel gives way to the keyboard; a visible keyboard
                // gives way to the emoji panel; otherwise the content area is shrunk and the emoji
                // panel shown. Each case hides the function panel and holds the content height
                // until the swap has finished.
                case R.id.rabbit_chat_keyboard_emojiBtn:
                    //改变voiceBtn
                    if (volBack.getVisibility() == View.VISIBLE) {
                        volBack.setVisibility(View.GONE);
                        isKeboardVolBtnClick = false;
                        keboardEditText.setText(EmojiUtils.getEmotionContent(mContext, keboardEditText, storeKsboardTextViewText));
                        keboardEditText.setSelection(storeKsboardTextViewText.length());
                        keboardEditText.requestFocus();

                        keboardVolBtn.setImageResource(R.drawable.ic_speak);

                    }
                    if (emojiFragment.isEmojiBackShown()) {
                        lockContentHeight();
                        functionBack.setVisibility(View.GONE);
                        emojiFragment.hideEmotionLayout(false);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSoftInput();
                            }
                        }, 200L);
                        unlockContentHeightDelayed();
                        ((ImageButton) v).setImageResource(R.drawable.ic_emoji);
                    } else if (isSoftInputShown()) {
                        lockContentHeight();
                        functionBack.setVisibility(View.GONE);
                        hideSoftInput();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiFragment.showEmotionLayout();
                            }
                        }, 200L);
                        unlockContentHeightDelayed();
                        ((ImageButton) v).setImageResource(R.drawable.ic_type);
                    } else {
                        functionBack.setVisibility(View.GONE);
                        lockContentHeight();//显示软件盘时，锁定内容高度，防止跳闪。
                        setConvertViewHeight();//设置repalce填充键盘
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                emojiFragment.showEmotionLayout();
                            }
                        }, 200L);
                        unlockContentHeightDelayed();//等软件盘隐藏后，释放内容高度
                        ((ImageButton) v).setImageResource(R.drawable.ic_type);
                    }
                    // Each emoji case has just hidden the function panel, so this check resets the
                    // add icon to its closed image.
                    if (!functionBack.isShown()) {
                        keboardAddBtn.setImageResource(R.drawable.iconadd);
                    }
                    break;
                // Toggles voice mode: entering saves and clears the typed text, shows the record
                // area and hides keyboard and emoji panel; leaving restores the text and raises
                // the keyboard.
                case R.id.rabbit_chat_keyboard_vol_btn:
                    //这个隐藏不隐藏无所谓，保证活跃的只能有一个点击事件对应的布局
                    functionBack.setVisibility(View.GONE);
                    if (!isKeboardVolBtnClick) {
                        if (PermissionUtil.isHasAudioRecordPermission(mContext)) {
                            Log.v("permission", "获取录音权限");
                            isKeboardVolBtnClick = true;
                            ((ImageButton) v).setImageResource(R.drawable.ic_type);
                            //保存输入框内容
                            storeKsboardTextViewText = keboardEditText.getText().toString();
                            //清空输入框
                            keboardEditText.setText("");
                            volBack.setVisibility(View.VISIBLE);
                            emojiFragment.hideEmotionLayout(false);

                            hideSoftInput();
                        } else {
                            Log.v("permission", "未获得录音权限");
                            String[] recordPermission = {Manifest.permission.RECORD_AUDIO};
                            // The callback only shows the settings dialog when permission is
                            // denied with no rationale left; a grant does not enter voice mode, so
                            // the user taps again.
                            PermissionUtil.getInstance().requsetPermissions(getActivity(), new PermissionUtil.permissionNotifyListener() {
                                @Override
                                public void onPermission(Permission permission) {
                                    if (permission.shouldShowRequestPermissionRationale == false) {
                                        if (permission.granted == false) {
                                            PermissionUtil.showMissingPermissionDialog(getActivity());
                                        }
                                    }
                                }
                            }, recordPermission);
                        }

                    } else {
                        isKeboardVolBtnClick = false;
                        ((ImageButton) v).setImageResource(R.drawable.ic_speak);
                        keboardEditText.requestFocus();
                        showSoftInput();
                        keboardEditText.setText(EmojiUtils.getEmotionContent(mContext, keboardEditText, storeKsboardTextViewText));
                        keboardEditText.setSelection(storeKsboardTextViewText.length());
                        volBack.setVisibility(View.GONE);
                    }
                    break;
                case R.id.rabbit_fuction_callPictureBtn:
                    // With storage access, the Matisse picker allows a single image, no in-picker
                    // capture and a size filter on GIFs; without it, the permission is requested
                    // under CHOOSE_PHOTO.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        Matisse.from((Activity)mContext)
                                .choose(MimeType.ofImage(), false)
                                .countable(true)
                                .capture(false)
                                .captureStrategy(new CaptureStrategy(true, "net.drarorel.okms_hz.dev.fileprovider", "test"))
                                .maxSelectable(1)
                                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .setOnSelectedListener((uriList, pathList) -> {

                                })
                                .showSingleMediaType(true)
                                .originalEnable(true)
                                .maxOriginalSize(10)
                                .autoHideToolbarOnSingleTap(true)
                                .setOnCheckedListener(isChecked -> {

                                })
                                .forResult(1);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CHOOSE_PHOTO);
                        return;
                    }
                    break;
                case R.id.rabbit_fuction_takePhoneBtn:
                    // The capture target is recreated empty on each tap so the result check reads
                    // only the new photo.
                    File outputImage = new File(mContext.getExternalCacheDir(), "output_image.jpg");
                    try {
                        if (outputImage.exists()) {
                            outputImage.delete();
                        }
                        outputImage.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // From Android N, file Uris cannot be handed to other apps, so a FileProvider
                    // content Uri is used; the read grant lets the camera app use it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePhotoUri = FileProvider.getUriForFile(getActivity(), "net.drarorel.okms_hz.dev.fileprovider", outputImage);
                    } else {
                        takePhotoUri = Uri.fromFile(outputImage);
                    }
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                    } else {
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(intent, TAKE_PHOTO);
                    }
                    break;

                case R.id.rabbit_fuction_locationBtn:
                    // Both coarse and fine location are required; the map screen opens here or
                    // from the request code 101 case in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
                    } else {
                        Intent intent = new Intent(getActivity(), MapSignActivity.class);
                        intent.putExtra("enterType", 1);
                        startActivityForResult(intent, MAP_CODE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 将引用的消息转换为json字符串
     *
     * @param imMsgModel
     * @return
     */
    public static String beanToJson(ImMsgModel imMsgModel){
        // Copies the listed fields into a fresh model with quoteContent blanked, so a quoted
        // message's own quote text is not nested inside the new quote's JSON; fields not listed
        // keep their defaults.
        Gson gson = new Gson();
        ImMsgModel iInfo = new ImMsgModel();
        iInfo.fromuid=imMsgModel.fromuid;
        iInfo.touid=imMsgModel.touid;
        iInfo.fromrealname=imMsgModel.fromrealname;
        iInfo.torealname = imMsgModel.torealname;
        iInfo.id0 = imMsgModel.id0;
        iInfo.id1 = imMsgModel.id1;
        iInfo.imglistStr = imMsgModel.imglistStr;
        iInfo.msgtime = imMsgModel.msgtime;
        iInfo.msg = imMsgModel.msg;
        iInfo.filename = imMsgModel.filename;
        iInfo.isgroup = imMsgModel.isgroup;
        iInfo.msgtype = imMsgModel.msgtype;
        iInfo.duration = imMsgModel.duration;
        iInfo.mapString = imMsgModel.mapString;
        iInfo.success = imMsgModel.success;
        iInfo.isTransfer = imMsgModel.isTransfer;
        iInfo.playing = imMsgModel.playing;
        iInfo.showTime = imMsgModel.showTime;
        iInfo.subjectId = imMsgModel.subjectId;
        iInfo.subjectTitle = imMsgModel.subjectTitle;
        iInfo.quoteId = imMsgModel.quoteId;
        iInfo.quoteContent="";
        String jsonString = gson.toJson(iInfo);
        Log.e("jsonString", String.valueOf(jsonString));
        return String.valueOf(jsonString);
    }
}
