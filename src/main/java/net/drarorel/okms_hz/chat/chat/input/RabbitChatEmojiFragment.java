/*
 * Shows a seven-column grid of emoji images as a panel that takes the soft keyboard's place under
 * a chat input box, and reports each tapped emoji to a host callback. The host binds the content
 * view and EditText with bindToContentView and bindToEditText, and sets the callback, before using
 * the toggle methods, because those fields are read without null checks. lockContentHeight pins
 * the content view at its current height and unlockContentHeightDelayed gives back its weight 200
 * ms later. A panel or keyboard change made between the two calls therefore does not resize the
 * area above. Keyboard height is read from the window's visible frame, and each positive reading
 * is saved in SharedPreferences to size the panel when the keyboard is not up.
 */
package net.drarorel.okms_hz.chat.chat.input;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.input.emoji.ChatEmojiAdapter;
import net.drarorel.okms_hz.chat.chat.input.emoji.EmojiUtils;
import net.drarorel.okms_hz.chat.chat.input.emoji.ImageModel;

public class RabbitChatEmojiFragment extends Fragment{
    /**
     * Root inflated in onCreateView; initView looks up the panel and the grid inside it.
     */
    public View view;
    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private SharedPreferences sp;
    private View contentView;//内容布局view,即除了表情布局或者软键盘布局以外的布局，用于固定bar的高度，防止跳闪
    private EditText mEditText;
    private LinearLayout emojiBack;
    private RecyclerView recyclerViewEmoji;
    private ChatEmojiAdapter chatEmojiAdapter;
    /**
     * Called on every grid tap with no null check, so it must be set before the user can tap.
     */
    private emojiCallBack emojiCallback;
    /**
     * Preferences file and key that hold the last positive keyboard height, in pixels.
     */
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyboard";
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height";

    public interface emojiCallBack{
        void emojiSelect(ImageModel imageModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView and initView dereference mActivity, so the fragment must already be
        // attached at this point.
        if(getActivity()!=null){
            mActivity = getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_input_emoji,container,false);
        initView();
        // Keeps the keyboard hidden when the window gains focus, and resizes the window content
        // when the keyboard opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // If no EditText has been bound yet, the call throws inside hideSoftInput and that
        // method's catch absorbs it.
        hideSoftInput();
        return view;
    }

    private void initView(){
        emojiBack = (LinearLayout)view.findViewById(R.id.rabbit_emoji_back);
        recyclerViewEmoji = (RecyclerView)view.findViewById(R.id.rabbit_emoji_recyclerView);
        // Seven columns per row; a fixed size lets the grid skip re-measuring itself when adapter
        // contents change.
        recyclerViewEmoji.setLayoutManager(new GridLayoutManager(getActivity(),7));
        recyclerViewEmoji.setHasFixedSize(true);
        initEmoji();
        //软件盘管理
        mInputManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //sp获取键盘高度
        sp = mActivity.getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    void initEmoji(){
        List<ImageModel> imageModels = new ArrayList<>();


        // ArrayMap iterates in key-hash order, not in put order, so the grid order differs from
        // the resource numbering.
        for(String key: EmojiUtils.EMOTION_CLASSIC_MAP.keySet()){
            ImageModel imageModel = new ImageModel(key,getResources().getDrawable(EmojiUtils.EMOTION_CLASSIC_MAP.get(key)));
            imageModels.add(imageModel);
        }
        chatEmojiAdapter = new ChatEmojiAdapter(getContext(),imageModels);
        recyclerViewEmoji.setAdapter(chatEmojiAdapter);
        // The tapped model goes straight to emojiCallback, which the host must have set with
        // setEmojiCallback.
        chatEmojiAdapter.setOnClickItemListener((view, position, model) -> {
            emojiCallback.emojiSelect(model);
        });


    }

    /**
     * 绑定内容高度，使软件盘弹出的时候，不会出现闪一下的问题。
     *
     * @param contentView
     */
    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 绑定编辑框
     */
    public void bindToEditText(EditText editText) {
        mEditText = editText;
    }

    /**
     * 锁定编辑框，使其达到在显示表情布局或者软键盘的时候，不会隐藏顶部bar
     */
    public void lockContentHeight() {

        // The cast requires the content view to sit in a LinearLayout. If the view measures 1400
        // px, height becomes 1400 and weight 0, so it stops sharing leftover space. Params are
        // changed in place, without setLayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.height = contentView.getHeight();
        Log.d("lockContentHeight","lockContentHeight: " + contentView.getHeight());
        params.weight = 0.0F;
    }

    /**
     * 隐藏表情布局
     *
     * @param showSoftInput 是否显示软件盘
     */
    public void hideEmotionLayout(boolean showSoftInput) {

        // isShown is false when the panel or any ancestor is not visible; then nothing happens,
        // and the keyboard is not shown either.
        if (emojiBack.isShown()) {
            emojiBack.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    public void showSoftInput() {
        mEditText.requestFocus();
        // The show request is posted so it runs on the EditText's queue after the focus request
        // has been handled.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);

            }
        });
    }

    public void hideSoftInput() {
        try {
            // Any exception is swallowed, including the one thrown when mEditText is still null.
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }catch (Exception e){

        }
    }


    /**
     * 是否显示软键盘
     */
    public boolean isSoftInputShown() {
        // Any nonzero reading counts as shown; the call also saves a positive reading to
        // preferences.
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * 获取软件盘的高度
     * @return
     */
    public int getSupportSoftInputHeight() {
        // Example: root view height 1920 and visible frame bottom 1100 give a raw keyboard height
        // of 820.
        Rect r = new Rect();
        /**
         * decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
         * 通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
         */
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
        //计算软件盘高度
        int softInputHeight = screenHeight - r.bottom;

        // The visible frame here also excludes the navigation bar, so its height is removed: with
        // a 120 px bar, 820 becomes 700.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // When SDK Level >= 20 (Android L), the softInputHeight will contain the height of softButtonsBar (if has)
            softInputHeight = softInputHeight - getSoftButtonsBarHeight();
        }

        // Only positive readings are stored, so measuring while the keyboard is closed keeps the
        // last known height.
        if (softInputHeight > 0) {
            // 保存软键盘高度到本地
            sp.edit().putInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight).apply();
        }
        return softInputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     * @return
     */
    public int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕高度
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: a usable height of 1920 and a real height of 2040 give a 120 px bar; equal
        // heights give 0.
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }

    }

    /**
     * 显示表情布局
     */
    public void showEmotionLayout() {
        // The height is measured before hideSoftInput, while the keyboard may still be up;
        // otherwise the stored value is used, or 787 if nothing is stored.
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = getKeyBoardHeight();
        }
        hideSoftInput();

        Log.d("showEmotionLayout","showEmotionLayout: " + softInputHeight);
        // Giving the panel the keyboard's height keeps the content above at the same place when
        // one replaces the other.
        emojiBack.getLayoutParams().height = softInputHeight;
        emojiBack.setVisibility(View.VISIBLE);
    }

    /**
     * 是否显示表情布局
     */
    public boolean isEmojiBackShown() {
        // Uses the same isShown rule, so a hidden ancestor makes this false even if the panel
        // itself is VISIBLE.
        if(emojiBack.isShown()){
            return true;
        }
        return false;
    }

    /**
     * 解锁内容高度
     */
    public void unlockContentHeightDelayed() {

        // Runs 200 ms later on the EditText's queue. It restores weight 1 so the content view
        // takes leftover space again; the height set by the lock stays in the params.
        mEditText.postDelayed(new Runnable() {
            @Override public void run() {
                ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
                Log.d("lockContentHeight","unlockContentHeight: " + contentView.getHeight());
            }
        }, 200L);
    }

    /**
     * 获取软件盘高度
     * @return
     */
    public int getKeyBoardHeight(){
        // 787 is returned only when no positive height has ever been saved.
        return sp.getInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 787);
    }

    public void setEmojiCallback(emojiCallBack emojiCallback) {
        this.emojiCallback = emojiCallback;
    }
}
