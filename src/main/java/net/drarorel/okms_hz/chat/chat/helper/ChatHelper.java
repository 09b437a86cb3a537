/*
 * Holds the state of one open chat screen and carries out the actions taken on its messages. It
 * opens viewers for images, files, maps, video and profiles, plays voice messages from the cache
 * or after an OkHttp download, and handles read receipts for receipt-confirm messages. It also
 * turns a selected message into a calendar reminder and prepares the message list shown by the
 * adapter. setAdapterData fills imageUrlList, which callImageShowFragment later searches. The
 * selection actions read selectModels, and most of them use only its first element. The reminder
 * flow runs remindClick, then fetchPermission, then either checkPerCalenderMission with request
 * code 99 or addCalender directly, and every path reads mScheduleCurrentItem.
 */
package net.drarorel.okms_hz.chat.chat.helper;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.ChatApis;
import net.drarorel.okms_hz.chat.chat.activity.ImVideoActivity;
import net.drarorel.okms_hz.chat.chat.activity.MapLocationActivity;
import net.drarorel.okms_hz.chat.chat.activity.SelectSendObjectActivity;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.chat.chat.adapter.ChatAdapter;
import net.drarorel.okms_hz.chat.chat.bean.BackMessageReadBean;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.chat.chat.bean.ScheduleItem;
import net.drarorel.okms_hz.chat.chat.contant.fakeVM.RabbitChatVM;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbManager;
import net.drarorel.okms_hz.chat.chat.popupwindow.BackMessageDialog;
import net.drarorel.okms_hz.chat.chat.popupwindow.DateSelectPopupWindow;
import net.drarorel.okms_hz.contact.PersonalInfoActivity;
import net.drarorel.okms_hz.contact.publish.HomePageRouterActivity;
import net.drarorel.okms_hz.mine.personmessage.PersonalMessageActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;
import net.drarorel.okms_hz.utils.calendar.CalendarPermissionUtil;
import net.drarorel.okms_hz.utils.calendar.CalendarReminderUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one conversation: setFriendId, setRoomId, setGroup and setTeamType supply
 * the context that the navigation, receipt and persistence methods read back.
 */
public class ChatHelper {

    /**
     * The single player shared by all voice playback; playMP3 replaces it on each call and
     * ClearAll releases it.
     */
    private MediaPlayer player = null;
    /**
     * Reused on every setAdapterData call; keys are id0, or id1 for the user's own messages
     * without a server id, and insertion order gives the first pass over the messages.
     */
    private LinkedHashMap<String,ImMsgModel> dataMap = new LinkedHashMap<>();
    /**
     * The same list object is cleared, refilled, sorted, handed to the adapter and returned on
     * every setAdapterData call.
     */
    private volatile ArrayList<ImMsgModel> resultList = new ArrayList<>();

    /**
     * URLs of image messages (msgtype 1), rebuilt by setAdapterData in map order before sorting,
     * so its order can differ from resultList.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Messages added with addSelectModels; resendClick, copyClick, remindClick, collectClick and
     * quoteClick all act on element 0 only.
     */
    private ArrayList<ImMsgModel> selectModels = new ArrayList<>();
    /**
     * Only compared with 1 in goToContactInfo to choose which profile screen opens.
     */
    private int teamType;
    private RabbitChatVM rabbitChatVM;
    private String friendId;
    private boolean isGroup;
    private String roomId;
    /**
     * Built in the remindClick popup callback and read later by addCalender on an io thread, so it
     * must be set before any calendar write.
     */
    private ScheduleItem mScheduleCurrentItem;

    public ArrayList<ImMsgModel> getSelectModels() {
        return selectModels;
    }
    public void setRabbitChatVM(RabbitChatVM rabbitChatVM) {
        this.rabbitChatVM = rabbitChatVM;
    }


    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Empties the selection in place, keeping the same list object that friendClick may have put
     * in a bundle.
     */
    public void clearSelectModels() {
        selectModels.clear();
    }
    /**
     * Permission-result handler for the reminder flow; it acts only on request code 99, the code
     * remindClick passes to fetchPermission, and an empty grantResults array counts as a refusal.
     */
    public void checkPerCalenderMission(Activity activity,int requestCode, int[] grantResults) {
        if (requestCode == 99) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意权限,执行我们的操作
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        // A false isNoCursor means the calendar can be queried; addCalender starts
                        // its own io subscription, so true is emitted before the event has
                        // actually been written.
                        if (!CalendarReminderUtils.isNoCursor(activity)) {
                            addCalender(activity);
                            emitter.onNext(true);
                        } else {
                            emitter.onNext(false);
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (!aBoolean){
                                    CalendarPermissionUtil.showWaringDialog(activity);//弹出dialog引导开启权限
                                }
                            }
                        });

            } else {//用户拒绝权限
                CalendarPermissionUtil.showWaringDialog(activity);//弹出dialog引导开启权限
            }
        }
    }
    /**
     * Stops and releases the player, then drops all per-chat state; imageUrlList and selectModels
     * become null, so setAdapterData, callImageShowFragment and the selection actions must not be
     * called on this instance afterwards.
     */
    public void ClearAll(){
        if (player !=null){
            player.stop();
            player.release();
        }
        player = null;
        imageUrlList.clear();
        imageUrlList = null;
        selectModels.clear();
        selectModels = null;
        rabbitChatVM = null;
        friendId = null;
        isGroup = false;
        roomId  =null;
        mScheduleCurrentItem = null;
    }
    /**
     * Works in two modes. With backMessagerRead set, it fetches who has and hasn't read the
     * message and shows them in a BackMessageDialog. Otherwise it marks the message as read on the
     * server, then updates the unread count, the icon, the stored row and the adapter item at
     * position. Both requests are LiveData observed on the activity's lifecycle.
     */
    public void handleBackMessage(ChatActivity context, ImageView iv_backMessge, ImMsgModel item, boolean backMessagerRead, ChatAdapter adapter, int position ){
        // Blocks repeat taps while a request is outstanding; every branch of both observers sets
        // it clickable again once a response arrives.
        iv_backMessge.setClickable(false);
        Map<String,Object> map = new HashMap<>();
        // Both endpoints take the same body: the current user id and the message's server id.
        map.put("uid",HZconfig.getInstance().user.getUserId());
        map.put("msgid",item.id0);
        if (backMessagerRead){
            HZconfig.ShowColleagueProgressDialog(context);
            RetrofitUtils.getInstance().createClass(ChatApis.class)
                    .getBackMessageReadPerson(map)
                    .observe(context, new Observer<BaseBean<BackMessageReadBean>>() {
                        @Override
                        public void onChanged(BaseBean<BackMessageReadBean> baseBean) {
                            if (baseBean!=null&&baseBean.isSuccess()){
                                iv_backMessge.setClickable(true);
                                HZconfig.MissProgressDialog();
                                if(baseBean == null)return;
                                BackMessageDialog dialog = new BackMessageDialog(context);
                                BackMessageReadBean bean = baseBean.getContent();
                                List<BackMessageReadBean.UnReadListBean>  readList=  bean.getReadList();
                                List<BackMessageReadBean.UnReadListBean>  unReadList=  bean.getUnReadList();
                                StringBuffer readPerson = new StringBuffer();
                                StringBuffer unReadPerson = new StringBuffer();
                                if (readList.size()>0){
                                    for (int i=0; i<readList.size(); i++){
                                        readPerson.append(readList.get(i).getRealName()+"、");
                                    }
                                }
                                if (unReadList.size()>0){
                                    for (int i=0; i<unReadList.size(); i++){
                                        unReadPerson.append(unReadList.get(i).getRealName()+"、");
                                    }
                                }
                                Log.e("readPerson",readPerson.toString() +",,,,"+ unReadPerson.toString() );
                                // An empty list shows the placeholder text instead of names, and
                                // the two counts are the raw list sizes.
                                dialog.setReadPerson(readPerson.length()>0?readPerson.deleteCharAt(readPerson.length()-1).toString():"暂无",unReadPerson.length()>0?unReadPerson.deleteCharAt(unReadPerson.length()-1).toString():"暂无", readList.size(),unReadList.size());
                                dialog.show();
                            }
                            else {
                                HZconfig.MissProgressDialog();
                                iv_backMessge.setClickable(true);
                            }
                        }
                    });
        }
        else {
            RetrofitUtils.getInstance().createClass(ChatApis.class)
                    .postReadBackMessageData(map)
                    .observe(context, new Observer<BaseBean<String>>() {
                        @Override
                        public void onChanged(BaseBean<String> bean) {
                            if (bean!=null){
                                iv_backMessge.setClickable(true);
                                if(bean == null)return;
                                if (bean.isSuccess()){
                                    // Asks the activity to reload the pending receipt messages for
                                    // this conversation before the local item is updated.
                                    context.getNoReadBackMsgData(friendId);
                                    Toast.makeText(context,"已读",Toast.LENGTH_SHORT).show();
                                    iv_backMessge.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_notice_icon));
                                    iv_backMessge.setVisibility(View.GONE);
                                    // duration is set to 1 before conversion, so both the saved
                                    // database row for roomId and the redrawn list item carry that
                                    // value.
                                    item.duration=1;
                                    DbImModel dbImModel = DbManager.getInstance().convert2DbImModel(item,roomId);
                                    DbManager.getInstance().dbInsertAndUpdate(dbImModel);
                                    adapter.notifyItemChanged(position);
                                }
                                else {
                                    // A non-success reply only shows a toast; the icon, model and
                                    // database are left unchanged.
                                    Toast.makeText(context,"已经签收",Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                iv_backMessge.setClickable(true);
                            }
                        }
                    });
        }

    }
    /**
     * Opens the image viewer with every known chat image so it can page between them. The start
     * index is the position of path in imageUrlList, or -1 if setAdapterData never recorded it.
     */
    public void callImageShowFragment(Context context, String path) {
         /**
         * 预览页面
         */
         if (path == null) return;
        int currentIndex = imageUrlList.indexOf(path);
        String[] urls =  imageUrlList.toArray(new String[imageUrlList.size()]);
        Intent intent = new Intent(context, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("chatImgArray", urls);
        bundle.putInt("setSelectIndex", currentIndex);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Hands the message's fields to OpenFileUtil, with a type string computed from the filename;
     * msg is passed where the file location is expected.
     */
    public void goToDisPlayFileActivity(Context context, ImMsgModel imMsgModel) {
        OpenFileUtil.open(context,0, OpenFileUtil.getFileTypeString(imMsgModel.filename),imMsgModel.msg,imMsgModel.id0,imMsgModel.filename,imMsgModel.fromrealname,imMsgModel.msgtime,imMsgModel.duration);
    }
    /**
     * Own messages open the user's own profile editor. A sender in a group whose teamType is not 1
     * opens PersonalInfoActivity, and every other sender goes through the personal home-page
     * router. fromuid must be non-null because equals is called on it.
     */
    public void goToContactInfo(Context context,ImMsgModel imMsgModel) {
        if (!imMsgModel.fromuid.equals(HZconfig.getInstance().user.getUserId())) {
            if (isGroup&&teamType!=1){
                PersonalInfoActivity.startActivity(context,imMsgModel.fromuid,true);
            }else {
                HomePageRouterActivity.startActivity(context,imMsgModel.fromuid,"",HomePageRouterActivity.PAGE_ROUTER_PERSONAL,isGroup);
            }
        } else {
            context.startActivity(new Intent(context,PersonalMessageActivity.class));
        }
    }

    /**
     * item.filename must hold "latitude,longitude"; "30.25,120.16" gives latitude 30.25 and
     * longitude 120.16. A value without a comma throws ArrayIndexOutOfBoundsException, and
     * non-numeric parts throw NumberFormatException.
     */
    public void goToSignMap(Context context,ImMsgModel item) {
        /**
         * 查看在地图上的位置信息
         */
        Intent intent;
        intent = new Intent(context, MapLocationActivity.class);
        intent.putExtra("latitude",Double.parseDouble(item.filename.split(",")[0]));
        intent.putExtra("longitude",Double.parseDouble(item.filename.split(",")[1]));

        // Uses the stored place text when it is non-empty and falls back to the message body
        // otherwise.
        intent.putExtra("content",item.mapString!=null&&!TextUtils.isEmpty(item.mapString)?item.mapString:item.msg);
        context.startActivity(intent);
    }
    public void goToImVideo(Context context,ImMsgModel item) {
        /**
         * 直接跳转到播放视频的界面
         */
        Log.d("videoImageView","msg: "+item.msg+" filename: "+item.filename);

        Intent intent = new Intent(context, ImVideoActivity.class);
        // The message is repacked into a Serializable ContentBean because the video screen reads
        // its data from the "fileContenBean" extra.
        PostAndGetFileModel.ContentBean bean = new PostAndGetFileModel.ContentBean(item.id0, item.filename, item.msg, item.duration,
                item.fromuid,item.touid, item.fromrealname,item.torealname,item.torealname,item.msgtime,
                0,"");
        Bundle bundle = new Bundle();
        bundle.putSerializable("fileContenBean",bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    /**
     * Always builds a fresh player, so only one clip plays at a time. The adapter's playing flag
     * is set true once the prepared player starts and false on completion or on any exception,
     * which also shows a toast with the error text.
     */
    public void playMP3(File mp3,Context context,ChatAdapter chatAdapter) {
        try {
            // A previous player is stopped if it is still playing, and is always released.
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    chatAdapter.setPlayingState(true);
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    chatAdapter.setPlayingState(false);
                }
            });
            player.setDataSource(context, Uri.fromFile(mp3));
            // prepare() is the blocking variant and runs on the calling thread; findMP3 calls this
            // method on the UI thread.
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            chatAdapter.setPlayingState(false);
            Toast.makeText(context, "音频播放失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gets the cache file name from the text after "fileCode=". A cached file longer than 10 bytes
     * is played at once; otherwise an http URL is downloaded into the cache directory and then
     * played. The OkHttp callbacks run off the UI thread, so every toast and the playback are
     * posted back with runOnUiThread.
     */
    public void findMP3(String url,Activity context,ChatAdapter chatAdapter) {
        // 先在缓存目录下找是否有下载过

        String name = "";
        int index = url.indexOf("fileCode=");
        if (index != -1 && url.length() >= 9) {
            name = url.substring(index + 9);
        } else {
            HZconfig.showToast("错误的语音数据");
            return;
        }

        if (!name.equals("")) {
            File mp3 = new File(context.getCacheDir(), name);
            // Resolves the name against the cache directory and rejects any that escapes it, such
            // as "../x", before any read or write.
            if (!isInsideDir(context.getCacheDir(), mp3)) {
                HZconfig.showToast("错误的语音数据");
                return;
            }
            // A file of 10 bytes or less is treated as not downloaded and fetched again.
            if (mp3.exists() && mp3.length() > 10) {
                // 播放MP3文件
                playMP3(mp3, context,chatAdapter);
                return;
            }
        } else {
            // Reached only when the URL ends right after "fileCode="; the time in tenths of a
            // second is used, so 123456 ms gives "1234.mp3".
            name = System.currentTimeMillis() / 100 + ".mp3";
        }

        // Only http or https URLs can be fetched; any other URL also clears the playing flag.
        if (!url.startsWith("http")) {
            HZconfig.showToast("错误的语音数据");
            chatAdapter.setPlayingState(false);
            return;
        }

        // 下载MP3
        try {
            String finalName = name;
            HZconfig.getInstance().getOkHttp().newCall(HZconfig.getInstance().getRequest(url)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "音频文件下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // A non-2xx status is thrown into the catch below, so no file is written
                        // and a toast reports the code.
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Writes to the same finalName checked earlier, replacing a short cached
                        // file; the sink is closed in finally even if copying fails.
                        BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(context.getCacheDir(), finalName)));
                        try {
                            bufferedSink.writeAll(response.body().source());
                        } finally {
                            bufferedSink.close();
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playMP3(new File(context.getCacheDir(), finalName), context,chatAdapter);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "声音播放出错:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    } finally {
                        // Closes the body on every path, including the non-2xx case.
                        response.body().close();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Compares canonical paths so that ".." and symlinks are resolved. The separator is appended
     * before the prefix test so a sibling such as "/cache2/x" doesn't match base "/cache". An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads url into iv with a placeholder and caches the original source data on disk; both
     * listener methods return false, so Glide does its normal error and display handling.
     */
    public void LoadContentImg(ImageView iv,String url,boolean isBlog) {
        Glide.with(iv.getContext())
                .load(url)
                .placeholder(R.drawable.icon_default)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable bitmap, String s, Target<GlideDrawable> thumbViewTarget, boolean b, boolean b1) {
                        if (bitmap == null) return false;
                        return false;

                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
        if (!isBlog) {
            url.contains("filecode");
        }
    }

    /**
     * Looks up the sender's photo URL from HZconfig and loads it as a round image, showing
     * home_mine if loading fails.
     */
    public void LoadPortrait(ImageView iv,ImMsgModel item) {
        String userPhotoUrl = HZconfig.getInstance().getUserPhoto(item.fromuid);
        GlideUtil.loadRoundImgWithError(
                iv.getContext(),
                userPhotoUrl,
                iv,
                R.drawable.home_mine);

    }

    /**
     * 从View的绘图缓存生成Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap loadBitmapFromViewBySystem(View view) {
        // Returns the view's drawing cache bitmap after enabling and building the cache, and null
        // for a null view.
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    private void viewSaveToImage(View view, String filePath) {

    }
    /**
     * Resends the first selected message through SendMessageHelper; it needs at least one selected
     * model.
     */
    public void resendClick() {
        ImMsgModel item = selectModels.get(0);
        SendMessageHelper.getInstance().sendMessage(item, null);
    }
    /**
     * Copies the first selected message's text to the clipboard. The read-back loop only builds a
     * string and logs each clip item; the toast depends only on whether the clipboard reports a
     * primary clip.
     */
    public void copyClick(Context context) {
        String mCopy = selectModels.get(0).msg;
        ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(mCopy);

        Log.e("copyString",mCopy);
        if (!cm.hasPrimaryClip()) {
            Toast.makeText(context,
                    "剪切板为空", Toast.LENGTH_SHORT).show();
        } else {
            ClipData data = cm.getPrimaryClip();
            int count = data.getItemCount();
            String mPaste = mCopy;
            for (int i = 0; i < count; i++) {
                ClipData.Item item = data.getItemAt(i);
                CharSequence text = item.coerceToText(context);
                Log.i("mengdd", "item : " + i + ": " + text);
                mPaste += text;
            }

            Toast.makeText(context,
                    "已复制", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Forwards the whole selection, in selection order, to SelectSendObjectActivity under
     * "models"; when selectModels is null the activity starts with an empty bundle.
     */
    public void friendClick(Context context) {
        Intent intent = new Intent(context, SelectSendObjectActivity.class);
        Bundle bundle = new Bundle();
        if (selectModels != null) {
            bundle.putParcelableArrayList("models",selectModels);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);

    }
    /**
     * Opens a date and time popup at the bottom of the chat layout, with the current time as both
     * start and end. Picking a time builds the reminder from the first selected message and starts
     * the calendar permission flow.
     */
    public void remindClick(Activity activity) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January's 0 becomes 1.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        Date date = new Date(System.currentTimeMillis());
        int hour = date.getHours();
        int min = date.getMinutes();
        int second = date.getSeconds();
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        String minStr = min < 10 ? "0" + min : min + "";
        String secondStr = second < 10 ? "0" + second : second + "";
        // Month and day are not zero-padded, and the seconds are always written as 00; month 3,
        // day 7, 9:05 gives "<year>-3-7 09:05:00".
        String startTime = String.format("%d-%d-%d %s:%s:00", year, month, day, hourStr, minStr, secondStr);
        DateSelectPopupWindow mPopReportTime = new DateSelectPopupWindow(activity, false, startTime, startTime);
        mPopReportTime.showAtLocation((View) activity.findViewById(R.id.activity_im_chat),
                Gravity.BOTTOM, 0, 0);
        mPopReportTime.setWindowReportTime(new DateSelectPopupWindow.WindowReportTime() {
            @Override
            public void report(String date, String time, boolean type) {
                // time holds the chosen time of day. "14:20" gives a reminder from 14:20:00 to
                // 14:20:30. Dashes are then turned into slashes for ScheduleItem.
                String start_time = date.replace("/", "-") + " " + time + ":00";
                String endtime = date.replace("/", "-") + " " + time + ":30";
                mScheduleCurrentItem = new ScheduleItem();
                // The original message time is reformatted with TimeTools for the reminder title,
                // which also names the sender.
                String mDate = TimeTools.getStringToDate(selectModels.get(0).msgtime, "yyyy/MM/dd HH:mm:ss");
                mScheduleCurrentItem.setTitle("聊天提醒来自:" + selectModels.get(0).fromrealname + " " + mDate);
                mScheduleCurrentItem.setContent(selectModels.get(0).msg);
                mScheduleCurrentItem.setStartDate(start_time.replaceAll("-", "/"));
                mScheduleCurrentItem.setEndDate(endtime.replaceAll("-", "/"));
                // Code 99 must match the check in checkPerCalenderMission, or a granted permission
                // would never add the reminder.
                fetchPermission(activity,99);
            }
        });
        // Sets the confirm button label after the listener is attached.
        mPopReportTime.setTextConfirm("设置提醒");
    }
    /**
     * Checks only WRITE_CALENDAR but requests both read and write under code1. If the check
     * throws, it logs and does nothing. When the permission is already granted, it runs the same
     * calendar check as checkPerCalenderMission.
     */
    public void fetchPermission(Activity activity,int code1) {
        int permission;
        try{
            permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR);
        }catch (RuntimeException e){
            //抛异常
            e.printStackTrace();
            return;
        }
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR},
                    code1);
        } else {
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    if (!CalendarReminderUtils.isNoCursor(activity)) {
                        addCalender(activity);
                        emitter.onNext(true);
                    } else {
                        emitter.onNext(false);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (!aBoolean){
                                CalendarPermissionUtil.showWaringDialog(activity);//弹出dialog引导开启权限
                            }
                        }
                    });
        }
    }
    /**
     * Runs on an io thread and calls delete before add for mScheduleCurrentItem, then reports
     * whether the calendar now holds data for it. True shows a confirmation toast, and false shows
     * the permission warning dialog.
     */
    private void addCalender(Activity activity) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CalendarReminderUtils.deleteCalendarEvent(activity, mScheduleCurrentItem);
                CalendarReminderUtils.addCalendarEvent(activity, mScheduleCurrentItem);
                emitter.onNext(!CalendarReminderUtils.isNoCalendarData(activity.getApplicationContext(), mScheduleCurrentItem));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Toast.makeText(activity.getApplicationContext(), "已添加日历提醒", Toast.LENGTH_SHORT).show();
                        } else {
                            CalendarPermissionUtil.showWaringDialog(activity);//弹出dialog引导开启权限
                        }
                    }
                });
    }
    /**
     * Duplicates are not checked, so the same model can be selected twice.
     */
    public void addSelectModels(ImMsgModel model) {
        selectModels.add(model);
    }
    /**
     * Removes only the first equal element, as decided by ImMsgModel's equals.
     */
    public void removeSelectModels(ImMsgModel model) {
        selectModels.remove(model);
    }

    /**
     * Synchronized because it clears and rebuilds the shared dataMap, resultList and imageUrlList.
     * It deduplicates the input by id, sets each model's success value, records image URLs and
     * saves every model to the database. It then sorts, posts the list to the adapter on the UI
     * thread and returns the same list.
     */
    public synchronized ArrayList<ImMsgModel> setAdapterData(ChatAdapter mAdapter, List<ImMsgModel> result , Runnable runnable) {
        dataMap.clear();
        for (ImMsgModel m : result){
            // Blank ids become "1000", the value the rest of this method and the comparator treat
            // as having no server id.
            if(m.id0 == null || m.id0.trim().length() == 0){
                m.id0 = "1000";
            }
            // Own messages without a server id are keyed by id1 so they don't collapse onto the
            // one "1000" key. Any other repeated key keeps its first position but takes the later
            // model, so two incoming messages with blank ids leave only the second.
            if (TextUtils.equals(m.fromuid,HZconfig.getInstance().user.getUserId())){
                if (TextUtils.equals(m.id0,"1000")){
                    dataMap.put(m.id1,m);
                }else{
                    dataMap.put(m.id0,m);
                }
            }else{
                dataMap.put(m.id0,m);
            }
        }
        Iterator<Map.Entry<String,ImMsgModel>> iterator = dataMap.entrySet().iterator();
        resultList.clear();
        imageUrlList.clear();
        while (iterator.hasNext()){
            ImMsgModel m = iterator.next().getValue();
            if(m.id0 == null || m.id0.trim().length() == 0){
                m.id0 = "1000";
            }
            // Received messages and own messages with a real id get 1. Own "1000" messages get 0
            // when their id1 is in HZconfig's sendSetIds, and -1 otherwise.
            if (TextUtils.equals(m.fromuid,HZconfig.getInstance().user.getUserId())){
                if (!TextUtils.equals(m.id0,"1000")){
                    m.success = 1;
                }else {
                    if (HZconfig.getInstance().sendSetIds!=null&&HZconfig.getInstance().sendSetIds.contains(m.id1)){
                        m.success = 0;
                    }else {
                        m.success = -1;
                    }
                }
            }else {
                m.success = 1;
            }
            resultList.add(m);
            if (m.msgtype == 1) {
                addToImageUrlList(m.msg);
            }
            // Every model is written to the database for roomId on the calling thread before
            // sorting, including ones the list already held.
            DbImModel dbImModel = DbManager.getInstance().convert2DbImModel(m,roomId);
            DbManager.getInstance().dbInsertAndUpdate(dbImModel);
        }
        // The comparator rewrites any non-integer id0 to "1000" on the model itself. When either
        // side is "1000", the two messages are ordered by msgtime, and at equal msgtime the "1000"
        // one comes last. Otherwise they are ordered by numeric id, so ids 12 and 30 give -1 and
        // 12 comes first.
        Collections.sort(resultList, new Comparator<ImMsgModel>() {
            @Override
            public int compare(ImMsgModel lhs, ImMsgModel rhs) {
                if(!Util.isInteger(lhs.id0)) {
                    lhs.id0 = "1000";
                }
                if(!Util.isInteger(rhs.id0)) {
                    rhs.id0 = "1000";
                }
                if(TextUtils.equals(lhs.id0,"1000") || TextUtils.equals(rhs.id0,"1000")){
                    long leftTime = TimeTools.getTimeStringToDate(lhs.msgtime, "yyyy/MM/dd HH:mm:ss");
                    long rightTime = TimeTools.getTimeStringToDate(rhs.msgtime, "yyyy/MM/dd HH:mm:ss");
                    if(leftTime != rightTime){
                        return leftTime > rightTime ? 1 : -1;
                    }
                    return Boolean.compare(TextUtils.equals(lhs.id0,"1000"), TextUtils.equals(rhs.id0,"1000"));
                }
                int leftIndex = Integer.valueOf(lhs.id0);
                int rightIndex = Integer.valueOf(rhs.id0);


                return leftIndex > rightIndex ? 1 : (leftIndex == rightIndex ? 0 : -1);
            }
        });
        // The adapter update is posted to the UI thread because this method can run elsewhere;
        // getContext must return an Activity.
        mAdapter.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.replace(resultList);
            }
        });
        return resultList;
    }

    /**
     * Appends without checking duplicates, so an image sent twice appears twice in the viewer.
     */
    public void addToImageUrlList(String path) {
        imageUrlList.add(path);
    }
    /**
     * Saves the first selected message to favorites as a one-element JSON array with type 1, keyed
     * by its id0; an empty selection does nothing.
     */
    public void collectClick(ChatActivity context) {
        if(selectModels.size()>0){
            context.addUserFavorites(1, "[" + new Gson().toJson(selectModels.get(0)) + "]",selectModels.get(0).id0);
        }
    }
    /**
     * Posts event code 11 with the first selected message over EventBus, where subscribers
     * elsewhere insert the quote.
     */
    public void quoteClick(ChatActivity context) {
        if(selectModels.size()>0){
            ImMsgModel item = selectModels.get(0);
            EventBus.getDefault().post(new ChatEventBus(11,item));
        }
    }
    public boolean goAtOther(boolean isPic,ImMsgModel item) {
        if(!isPic){
            Intent intent = new Intent();
            intent.putExtra("userId", item.fromuid + " ");
            intent.putExtra("userName", "@" + item.fromrealname + " ");
            EventBus.getDefault().post(intent);
        }
        return true;
    }
    /**
     * Must be set before goToContactInfo is used in group chats, since the default 0 sends group
     * senders to PersonalInfoActivity.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;

    }

}
