/*
 * Turns a list of chat messages into RecyclerView rows. getItemViewType picks a layout id from the
 * message type and from whether the current user sent it, and onCreateViewHolder maps that id back
 * to a holder class. Each holder's onBind fills its views, and most holders first run
 * BaseHolder.onBind for the time header, sender, avatar and selection box. Adapter fields hold
 * state that every row reads at bind time: selection mode, search keyword, topic order for bubble
 * colors, the voice message last tapped, and the history flag that makes resend and re-edit taps
 * do nothing. Taps and long presses are passed on to ChatHelper, other activities and the
 * OnChatListener.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.activity.ChatMsgWebActivity;
import net.drarorel.okms_hz.chat.chat.activity.QuoteDetailActivity;
import net.drarorel.okms_hz.chat.chat.base.ChatReCallEditEvent;
import net.drarorel.okms_hz.chat.chat.base.NoDoubleClickListener;
import net.drarorel.okms_hz.chat.chat.base.RecyclerAdapter;
import net.drarorel.okms_hz.chat.chat.bean.ChatTopicModel;
import net.drarorel.okms_hz.chat.chat.bean.ImMsgModel;
import net.drarorel.okms_hz.chat.chat.helper.ChatHelper;
import net.drarorel.okms_hz.chat.chat.helper.SendMessageHelper;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.chat.chat.input.emoji.EmojiUtils;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.find.team.detail.FindTeamDetailActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.utils.FileUtil;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.TimeTools;
import net.drarorel.okms_hz.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerAdapter<ImMsgModel> {
    private final ChatHelper chatHelper;
    /**
     * Used both as a plain Context and as an Activity, for starting screens, reading the window
     * width and posting to the UI thread. Receipt rows also cast it to ChatActivity.
     */
    private Activity context;
    /**
     * Read in BaseHolder.onBind to show or hide each row's checkbox. Neither setter below
     * refreshes rows, so a change shows only after the caller triggers a rebind.
     */
    protected boolean isShowCheckBox;
    /**
     * Receives long presses on message content; while it is null, long presses are still consumed
     * but nothing happens.
     */
    private OnChatListener mOnChatLister;
    /**
     * The voice message whose play button was last tapped. setPlayingState(true) marks the
     * matching row as playing, and setPlayingState(false) forgets it.
     */
    private ImMsgModel curPlayingMsg;
    /**
     * Topics in display order. A message's topic index in this list picks its bubble color in
     * handleTopicMsg, so reordering changes colors.
     */
    private List<ChatTopicModel> topiclist = new ArrayList<>();
    /**
     * Search term. When it is non-blank after trimming, text and file rows highlight it.
     */
    private String keyWord;
    /**
     * True for read-only history views, where the resend button and the re-edit link ignore taps.
     * The two-argument constructor leaves it false.
     */
    private boolean isHistory;

    public ChatAdapter(Activity context, ChatHelper handler) {
        this.chatHelper = handler;
        this.context = context;
    }

    public ChatAdapter(Activity context, ChatHelper handler, boolean isHistory) {
        this.chatHelper = handler;
        this.context = context;
        this.isHistory = isHistory;
    }

    public boolean isShowCheckBox() {
        return isShowCheckBox;
    }

    /**
     * Flips selection mode on each call.
     */
    public void setShowCheckBox() {
        isShowCheckBox = !isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    public void setmOnChatLister(OnChatListener mOnChatLister) {
        this.mOnChatLister = mOnChatLister;
    }

    /**
     * The argument is not used. Every row is rebound, so rows whose message has turned into a
     * recall pick up the recall layout.
     */
    public void showReCall(ImMsgModel message){
        notifyDataSetChanged();;
    }

    public Activity getContext() {
        return context;
    }

    /**
     * Takes effect at the next bind, like the checkbox setters.
     */
    public void setSearchStr(String key){
        this.keyWord = key;
    }

    /**
     * With true and a tapped message, the row whose item hashCode equals that message's is marked
     * playing and every other row is marked not playing. With false, or before any tap, the tapped
     * message is forgotten and all rows stop. The full rebind lets AudioHolder start or stop each
     * animation.
     */
    public void setPlayingState(boolean needNotifyDataSetChange) {
        List<ImMsgModel> list = getItems();
        if (needNotifyDataSetChange && curPlayingMsg != null) {
            for (int i = 0; i < getItemCount(); i++) {
                // Equal hash codes count as the same message here, so the match depends on how
                // ImMsgModel defines hashCode.
                if (list.get(i).hashCode() == curPlayingMsg.hashCode()) {
                    list.get(i).setPlaying(true);
                } else {
                    list.get(i).setPlaying(false);
                }
            }
        } else {
            curPlayingMsg = null;
            for (int i = 0; i < getItemCount(); i++) {
                list.get(i).setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getItemViewType(int position, ImMsgModel msg) {
        boolean meSend = Objects.equals(msg.fromuid, HZconfig.getInstance().user.getUserId());

        switch (msg.msgtype) {
            // The read-card check runs before the page-card check, so a text that both accept gets
            // the read layout. Text matching neither stays a plain text row.
            case 0: {
                if (ShareChatUtil.isShareCardTypeRead(msg.msg)) {
                    return meSend ? R.layout.cell_chat_share_read_right : R.layout.cell_chat_share_read_left;
                }

                if (ShareChatUtil.isShareCardTypePage(msg.msg)) {
                    return meSend ? R.layout.cell_chat_share_page_right : R.layout.cell_chat_share_page_left;
                }

                return meSend ? R.layout.cell_chat_text_right : R.layout.cell_chat_text_left;
            }
            case 1:
                // 图片
                return meSend ? R.layout.cell_chat_pic_right : R.layout.cell_chat_pic_left;
            case 4:
                // 语音
                return meSend ? R.layout.cell_chat_audio_right : R.layout.cell_chat_audio_left;
            case 5:
                // 位置
                return meSend ? R.layout.cell_chat_location_right : R.layout.cell_chat_location_left;
            case 7:
                // 视频
                return meSend ? R.layout.cell_chat_video_right : R.layout.cell_chat_video_left;
            case 6://视频会议
                return  meSend ? R.layout.cell_chat_video_conference_right: R.layout.cell_chat_video_conference_left;
            case 2:
                // 文件
                return meSend ? R.layout.cell_chat_file_rightii : R.layout.cell_chat_file_leftii;

            // Both recall types use one layout for either sender; RecallHolder picks the wording
            // itself.
            case 8:
            case 9:
                return R.layout.cell_chat_recall;
            default:
                // 文本：默认当做文本
                return meSend ? R.layout.cell_chat_text_right : R.layout.cell_chat_text_left;
        }
    }

    @Override
    protected ViewHolder<ImMsgModel> onCreateViewHolder(View root, int viewType) {
        switch (viewType) {
            case R.layout.cell_chat_text_right:
            case R.layout.cell_chat_text_left:
                return new TextHolder(root,viewType);
            case R.layout.cell_chat_pic_right:
            case R.layout.cell_chat_pic_left:
                return new PicHolder(root);
            case R.layout.cell_chat_file_rightii:
            case R.layout.cell_chat_file_leftii:
                return new FileHolder(root);
            case R.layout.cell_chat_video_right:
            case R.layout.cell_chat_video_left:
                return new VideoHolder(root);
            case R.layout.cell_chat_video_conference_right:
            case R.layout.cell_chat_video_conference_left:
                return new VideoConferenceHolder(root);
            case R.layout.cell_chat_audio_right:
            case R.layout.cell_chat_audio_left:
                return new AudioHolder(root);
            case R.layout.cell_chat_location_right:
            case R.layout.cell_chat_location_left:
                return new LocationHolder(root);
            case R.layout.cell_chat_share_read_right:
            case R.layout.cell_chat_share_read_left:
                return new SharePageReadHolder(root);
            case R.layout.cell_chat_share_page_right:
            case R.layout.cell_chat_share_page_left:
                return new SharePageHomeHolder(root);
            case R.layout.cell_chat_recall:
                return new RecallHolder(root);
            case R.layout.cell_chat_receipt_msg_right:
            case R.layout.cell_chat_receipt_msg_left:
                return new ReceiptMsgHolder(root);
        }

        return new TextHolder(root,viewType);
    }

    /**
     * Opens an in-app screen for a shared link and returns true when it did. False tells the
     * caller that nothing was opened. Rules are tried by substring in this order: team page,
     * person page, then the document reader. A link matching several takes the first.
     */
    private boolean handleShareUrl(String msg, String title, String introduction) {
        if (msg.contains("teamPage")) {
            Uri uri = Uri.parse(msg);
            String teamId = uri.getQueryParameter("teamId");
            FindTeamDetailActivity.startActivity(context, teamId);
            return true;
        }

        if (msg.contains("personPage")) {
            Uri uri = Uri.parse(msg);
            String user_id = uri.getQueryParameter("userId");
            PersonalMainPageActivity.startActivity(context, user_id);
            return true;
        }

        if (msg.contains("reader.docs.example")) {
            HashMap<String, String> map = new HashMap<>();
            if (msg.contains("?")) {
                // Splits the query by hand. For "a=1&b=&c=2", a maps to 1 and c to 2, while "b="
                // splits into one part and is skipped. For "k=x=y", only x is kept for k.
                String[] list = msg.substring(msg.indexOf("?") + 1).split("&");
                for (int i = 0; i < list.length; i++) {
                    String[] index = list[i].split("=");
                    if (index != null && index.length > 1) {
                        map.put(index[0], index[1]);
                    }
                }
                if (Uri.parse(msg) != null) {
                    // A link that mentions pdfTryReader opens as pdf; any other reader link opens
                    // as xml.
                    String type = "xml";
                    if (msg.contains("pdfTryReader")) {
                        type = "pdf";
                    }
                    String fileName, dbCode, fileType, tableName;
                    fileName = map.get("filename");
                    dbCode = map.get("dbcode");
                    fileType = map.get("fileSourceType");
                    tableName = map.get("tablename");
                    // Builds a new reader link from four parsed values plus fixed parameters,
                    // instead of passing on the shared link.
                    Uri.Builder ub = Uri.parse("https://reader.docs.example/read/readonline.ashx?").buildUpon();
                    ub.appendQueryParameter("filename", fileName);
                    ub.appendQueryParameter("tablename", tableName);
                    ub.appendQueryParameter("dbcode", dbCode);
                    ub.appendQueryParameter("topic", "");
                    ub.appendQueryParameter("fileSourceType", fileType);
                    ub.appendQueryParameter("taskId", "");
                    ub.appendQueryParameter("from", "");
                    ub.appendQueryParameter("groupid", "");
                    ub.appendQueryParameter("appId", "YOUR_APP_ID");
                    ub.appendQueryParameter("filePrimaryKey", "RWZZ20201123000");
                    msg = ub.toString();
                    // fileName, dbCode and fileSourceType must all be present, while tableName may
                    // be missing. Returning false lets text links fall back to the web view.
                    if (fileType == null || fileName == null || dbCode == null) {
                        return false;
                    }
                    // The user's web-view parameter name with the OAuth access token, and
                    // devtype=android, are appended before the link goes to the document opener.
                    OPenDocumentUtil.openDocument(context, "详情",
                            msg + "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + Util.getOAuthAccessToken() + "&devtype=android", type, fileName, dbCode, fileType, true, title, introduction, "", "", tableName);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Replaces the topics with the given items, or with none for null, and rebinds so topic
     * bubbles are recolored for the new order.
     */
    public void getTopoicAlready(List<ChatTopicModel> topicModels) {
        topiclist.clear();
        if (topicModels != null) {
            topiclist.addAll(topicModels);
        }
        notifyDataSetChanged();
    }

    /**
     * Opens the full view of a quoted message by type: text in QuoteDetailActivity, and pictures,
     * files, videos and locations through ChatHelper. Voice (4) and any other type have no case,
     * so tapping such a quote does nothing.
     */
    private void goToShowQuoteDeatil(ImMsgModel item) {
        switch (item.msgtype) {
            case 0: {
                // 文本
                Intent mIntent = new Intent(context, QuoteDetailActivity.class);
                mIntent.putExtra("quoteContent", item.msg);
                context.startActivity(mIntent);
                break;
            }
            case 1: {
                // 图片
                chatHelper.callImageShowFragment(context, item.msg);
            }
            break;
            case 2: {
                // 文件
                chatHelper.goToDisPlayFileActivity(context, item);
            }
            break;
            case 7: {
                // 视频
                chatHelper.goToImVideo(context, item);
            }
            break;
            case 5: {
                // 位置
                chatHelper.goToSignMap(context, item);
            }
            break;
        }
    }

    /**
     * Row for recalled messages of types 8 and 9. It finds its views with findViewById and does
     * not extend BaseHolder, so it has no avatar, checkbox or send status.
     */
    public class RecallHolder extends ViewHolder<ImMsgModel>{
        private TextView tvTitle;
        private TextView tvReCall;
        private TextView timeTextView;
        public RecallHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvReCall = (TextView) itemView.findViewById(R.id.tv_recall);
            timeTextView = (TextView) itemView.findViewById(R.id.chat_time_textView);
        }

        @Override
        protected void onBind(ImMsgModel message, int position) {
            timeTextView.setText("");
            // At position 0, preIndex is 0 and equals position, so the time header is shown. At
            // position 5 it shows only if showTime differs from row 4's. showTime must not be
            // null, since equals is called on it.
            int preIndex = (position - 1) < 0 ? 0 : (position -1);

            if (preIndex == position || !message.showTime.equals(getItems().get(preIndex).showTime)) {
                //需要显示
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(message.showTime);
            } else {
                timeTextView.setVisibility(View.GONE);
            }
            // The current user's type-8 recall gets its label plus, when recalled today, a re-edit
            // link. Type 9 gets the label alone, and other senders get a label with their name.
            boolean isRight = TextUtils.equals(message.fromuid, HZconfig.getInstance().user.getUserId()) ? true : false;
            if (isRight && message.msgtype == 8) {
                tvTitle.setText("你撤回了一条消息");
                tvTitle.setVisibility(View.VISIBLE);
                // The link shows only when msgtime contains today's "yyyy/MM/dd" string. A message
                // recalled late yesterday therefore gets no link even when it is under 24 hours
                // old.
                String timeString = TimeTools.TimeStamp2Date(System.currentTimeMillis()/1000, "yyyy/MM/dd");
                if (message.msgtime != null && message.msgtime.contains(timeString)) {
                    tvReCall.setVisibility(View.VISIBLE);
                    tvReCall.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            if (isHistory) {
                                return;
                            }
                            //重新编辑
                            //判断是否超过24小时
                            long timeLong = TimeTools.getTimeStringToDate(message.msgtime, "yyyy/MM/dd HH:mm:ss");;
                            // If msgtime is less than 24 * 60 * 60 * 1000 = 86,400,000 ms old, the
                            // recalled message goes to the input box through a ChatReCallEditEvent
                            // on the default EventBus. Older ones only get a toast.
                            if (System.currentTimeMillis() - timeLong > 24 * 60 * 60 * 1000) {//超过一天
                                Toast.makeText(context, "不可编辑!", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                EventBus.getDefault().post(new ChatReCallEditEvent(message));
                                tvReCall.requestFocus();
                            }
                        }
                    });
                } else {
                    tvReCall.setVisibility(View.GONE);
                }

            } else if (isRight && message.msgtype == 9) {
                tvTitle.setText("你撤回了一条消息");
                tvTitle.setVisibility(View.VISIBLE);
                tvReCall.setVisibility(View.GONE);
            } else {
                tvTitle.setText(message.fromrealname + "撤回了一条消息");
                tvTitle.setVisibility(View.VISIBLE);
                tvReCall.setVisibility(View.GONE);
            }
        }
    }

    class BaseHolder extends ViewHolder<ImMsgModel> {
        @BindView(R.id.im_portrait)
        ImageView mPortrait;
        @BindView(R.id.chat_name_textView)
        TextView mChatNameTextView;
        @BindView(R.id.chat_time_textView)
        TextView timeTextView;
        @BindView(R.id.chat_checkBox)
        CheckBox checkBox;
        @BindView(R.id.chat_reSendBtn)
        ImageView notSuccessBtn;
        @BindView(R.id.chat_progress)
        protected ProgressBar progressBar;
        @BindView(R.id.chat_Back)
        protected LinearLayout chatBack;
        /**
         * Rewritten on every bind, so it describes the current message only after super.onBind has
         * run.
         */
        protected boolean isRight;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel message, int position) {
            timeTextView.setText("");
            // Same time-header rule as in RecallHolder: shown at position 0 or when showTime
            // differs from the previous row's.
            int preIndex = (position - 1) < 0 ? 0 : (position -1);

            if (preIndex == position || !message.showTime.equals(getItems().get(preIndex).showTime)) {
                //需要显示
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(message.showTime);
            } else {
                timeTextView.setVisibility(View.GONE);
            }
            isRight = Objects.equals(message.fromuid, HZconfig.getInstance().user.getUserId());
            chatHelper.LoadPortrait(mPortrait, message);
            // The current user's rows show their real name from HZconfig; other rows show
            // fromrealname.
            mChatNameTextView.setText(isRight ? HZconfig.getInstance().user.getRealName() : message.fromrealname);
            if (isShowCheckBox) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // The checkbox shows whether this message is selected, so a recycled row never shows an
            // earlier row's selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(chatHelper.getSelectModels().contains(message));
            //添加点击头像的监听
            mPortrait.setOnClickListener(v->{
                chatHelper.goToContactInfo(v.getContext(), message);
            });
            // The new listener is attached only after setChecked, so the check set above is not
            // reported back as a user choice. Later taps add this message to, or remove it from,
            // ChatHelper's selection.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        chatHelper.addSelectModels(message);
                    } else {
                        chatHelper.removeSelectModels(message);
                    }
                }
            });
        }

        /**
         * Maps message.success onto the status views: 1 hides both (sent), 0 shows the spinner
         * (sending), and any other value shows the resend button. Subclasses set progressBar
         * visible before calling this, so this call decides the final state.
         */
        protected void handleAfterSendMsg(ImMsgModel message) {
            if (message.success == 1) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (notSuccessBtn != null) {
                    notSuccessBtn.setVisibility(View.GONE);
                }
            } else if (message.success == 0) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (notSuccessBtn != null) {
                    notSuccessBtn.setVisibility(View.GONE);
                }
            } else {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (notSuccessBtn != null) {
                    notSuccessBtn.setVisibility(View.VISIBLE);
                }
            }
            // Ignored in history views. Otherwise the message is marked as sending, msgtime is
            // restamped with the current time, the message is handed to SendMessageHelper, and all
            // rows are rebound so the spinner appears.
            notSuccessBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isHistory) {
                        return;
                    }
                    message.success = 0;
                    message.msgtime = TimeTools.TimeStamp2Date(System.currentTimeMillis()/1000, "yyyy/MM/dd HH:mm:ss");
                    SendMessageHelper.getInstance().sendMessage(message, null);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The long press is always consumed by returning true, even with no listener set. The
         * isRight forwarded is this argument, not the field: AudioHolder passes true and the other
         * holders pass false.
         */
        protected void setContentLongClickListener(View layout, ImMsgModel msgModel, boolean isRight) {
            layout.setOnLongClickListener((v) -> {
                if (mOnChatLister != null)
                    mOnChatLister.showPopWindow(v, msgModel, isRight);
                return true;
            });
        }

        /**
         * Caps content width at seven tenths of the screen width, dividing by 10 first in
         * integers. A 1080 px wide screen gives 1080 / 10 * 7 = 756 px. Any type other than 0
         * takes a further 50dp, converted to pixels, off that width.
         */
        protected void setTextContentMaxWidth(TextView contentText, int type) {
            int width = context.getWindowManager().getDefaultDisplay().getWidth();
            int leftRate = 7;
            if (type == 0) {
                contentText.setMaxWidth(width / 10 * leftRate);
            } else {
                contentText.setMaxWidth((int) (width / 10 * leftRate - ScreenUtils.dp2px(context, 50.0F)));
            }
        }
    }

    /**
     * Row for plain text, also used for unknown message types and for view types without a holder
     * case. type holds the layout id and decides between the right and left bubbles.
     */
    class TextHolder extends BaseHolder {
        @BindView(R.id.chat_content_textView)
        TextView contentTextView;
        @BindView(R.id.chat_from_topic)
        TextView fromtopicTextView;
        @BindView(R.id.tv_chat_quote_content)
        TextView tv_quoteContent;
        private int type;

        public TextHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            // The spinner is shown first so that handleAfterSendMsg, called below, alone decides
            // from success whether it stays.
            progressBar.setVisibility(View.VISIBLE);

            setTextContentMaxWidth(contentTextView, 0);

            // Keyword matches are drawn in color_ea4e3d. For messages with a link, handleHtmlMsg
            // replaces this text again.
            if (keyWord != null && keyWord.trim().length() > 0) {
                contentTextView.setText(EmojiUtils.getEmotionContentWithHighLight(contentTextView.getContext(), contentTextView, msg.msg, context.getResources().getColor(R.color.color_ea4e3d), keyWord));
            } else {
                contentTextView.setText(EmojiUtils.getEmotionContent(contentTextView.getContext(), contentTextView, msg.msg));
            }

            // Messages lacking a subject id or title get the plain bubble. handleTopicMsg colors
            // the rest and sets success to 1 before handleAfterSendMsg runs, so those rows show as
            // sent.
            if (msg.subjectId == null || msg.subjectId.isEmpty() || msg.subjectTitle == null || msg.subjectTitle.isEmpty()) {
                if (type == R.layout.cell_chat_text_right)
                    contentTextView.setBackground(context.getResources().getDrawable(R.drawable.im_right));
                else
                    contentTextView.setBackground(context.getResources().getDrawable(R.drawable.im_left));

            } else {
                handleTopicMsg(msg, type);
            }
            handleHtmlMsg(msg);
            handleAfterSendMsg(msg);

            handleQuoteContent(msg);

            setContentLongClickListener(contentTextView, msg, false);

        }

        /**
         * quoteContent holds a JSON copy of the quoted message, which is read into a new
         * ImMsgModel with opt getters, so missing keys become "", 0 or false instead of throwing.
         * The line shows "sender:label", for example "[文件]" plus the file name for type 2. Types
         * without a case, such as 6 or 8, give an empty label, so the quote stays hidden, and
         * malformed JSON also leaves it hidden.
         */
        private void handleQuoteContent(ImMsgModel msg) {
            String quoteContent = msg.quoteContent;
            Log.e("quoteContent",quoteContent+"1111");
            if (TextUtils.isEmpty(quoteContent)||quoteContent==null) {
                tv_quoteContent.setVisibility(View.GONE);
            } else {
                tv_quoteContent.setVisibility(View.GONE);
                ImMsgModel imMsgModel = new ImMsgModel();
                if (quoteContent != null && !TextUtils.isEmpty(quoteContent)) {
                    try {
                        JSONObject object = new JSONObject(quoteContent);
                        imMsgModel.fromuid = object.optString("fromuid");
                        imMsgModel.touid = object.optString("touid");
                        imMsgModel.fromrealname = object.optString("fromrealname");
                        imMsgModel.torealname = object.optString("torealname");
                        imMsgModel.id0 = object.optString("id0");
                        imMsgModel.id1 = object.optString("id1");
                        imMsgModel.imglistStr = object.optString("imglistStr");
                        imMsgModel.msgtime = object.optString("msgtime");
                        imMsgModel.msg = object.optString("msg");
                        imMsgModel.filename = object.optString("filename");
                        imMsgModel.isgroup = object.optInt("isgroup");
                        imMsgModel.msgtype = object.optInt("msgtype");
                        imMsgModel.duration = object.optInt("duration");
                        imMsgModel.subjectId = object.optString("subjectId");
                        imMsgModel.subjectTitle = object.optString("subjectTitle");
                        imMsgModel.mapString = object.optString("mapString");
                        imMsgModel.success = object.optInt("success");
                        imMsgModel.isTransfer = object.optBoolean("isTransfer");
                        imMsgModel.playing = object.optBoolean("playing");
                        imMsgModel.showTime = object.optString("showTime");

                        String content="";
                        switch (imMsgModel.msgtype) {
                            case 0: {
                                // 文本
                                content=imMsgModel.msg;
                                break;
                            }
                            case 1: {
                                // 图片
                                content="[图片]";
                                break;
                            }
                            case 2: {
                                // 文件
                                content="[文件]"+imMsgModel.filename;
                                break;
                            }
                            case 7: {
                                // 视频
                                content="[视频]";
                                break;
                            }
                            case 5: {
                                // 位置
                                content="[位置]"+imMsgModel.msg;
                                break;
                            }
                            case 4:
                                // 语音
                                content="[语音]";
                                break;
                        }
                        if (!TextUtils.isEmpty(content)){
                            tv_quoteContent.setVisibility(View.VISIBLE);
                            msg.success=1;
                            tv_quoteContent.setText(EmojiUtils.getEmotionContent(tv_quoteContent.getContext(), tv_quoteContent, imMsgModel.fromrealname+":"+content));
                            // Tapping opens the parsed quoted copy, not the message of this row.
                            tv_quoteContent.setOnClickListener(v->{
                                goToShowQuoteDeatil(imMsgModel);
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        private void handleHtmlMsg(ImMsgModel message) {
            contentTextView.setOnClickListener(null);
            if (message.msgtype == 0) {
                if (message.msg.contains("http://") || message.msg.contains("https://")) {
                    String encodedMsg = TextUtils.htmlEncode(message.msg);
                    contentTextView.setText(Html.fromHtml("<a href=\"" + encodedMsg + "\">" + encodedMsg + "</a>"));
                    contentTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The raw text, not the encoded one, is tried as a share link. When
                            // handleShareUrl returns false, it is opened in ChatMsgWebActivity.
                            if (!handleShareUrl(message.msg, "", "")) {
                                Intent intent = new Intent(context, ChatMsgWebActivity.class);
                                intent.putExtra("url", message.msg);
                                context.startActivity(intent);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Colors the bubble by the message topic's index in topiclist. The default bubble is set
         * first and again for each non-matching entry, and the loop stops at the match, so an
         * unknown subject keeps the default. getIdentifier returns 0 when no drawable has the
         * built name, and setBackgroundResource(0) then removes the background.
         */
        private void handleTopicMsg(ImMsgModel msg, int type) {
            if (msg.subjectId == null || msg.subjectId.isEmpty()) {
                fromtopicTextView.setVisibility(View.GONE);
            } else {
                if (msg.subjectTitle != null && !msg.subjectTitle.isEmpty()) {
                    if (contentTextView != null) {
                        Resources mres = context.getResources();
                        int getNum = 1;
                        int bacGroundId = 0;
                        if (type == R.layout.cell_chat_text_right)
                            contentTextView.setBackground(mres.getDrawable(R.drawable.im_right));
                        else
                            contentTextView.setBackground(mres.getDrawable(R.drawable.im_left));
                        for (int i = 0; i < topiclist.size(); i++) {
                            // Topic ids are compared as text, so String.valueOf of getId() must
                            // equal subjectId exactly.
                            if (("" + topiclist.get(i).getId()).equals(msg.subjectId)) {
                                if (i + 1 <= 4) {

                                    // Index 0 to 3 gives bubble 1 to 4. For those indexes, i + 1
                                    // equals i % 4 + 1, so both branches pick the same name.
                                    getNum = i + 1;
                                    if (type == R.layout.cell_chat_text_right) {
                                        bacGroundId = mres.getIdentifier("topic_bub_right_" + getNum, "drawable", context.getPackageName());
                                        contentTextView.setBackgroundResource(bacGroundId);
                                        break;
                                    } else {
                                        bacGroundId = mres.getIdentifier("topic_bub_left_" + getNum, "drawable", context.getPackageName());
                                        contentTextView.setBackgroundResource(bacGroundId);
                                        break;
                                    }
                                } else {
                                    // Later topics wrap round, for example the fifth topic (i = 4)
                                    // gives 4 % 4 + 1 = 1.
                                    getNum = i % 4 + 1;
                                    if (type == R.layout.cell_chat_text_right) {
                                        bacGroundId = mres.getIdentifier("topic_bub_right_" + getNum, "drawable", context.getPackageName());
                                        contentTextView.setBackgroundResource(bacGroundId);
                                    } else {
                                        bacGroundId = mres.getIdentifier("topic_bub_left_" + getNum, "drawable", context.getPackageName());
                                        contentTextView.setBackgroundResource(bacGroundId);
                                    }
                                    break;
                                }



                            } else {
                                if (type == R.layout.cell_chat_text_right)
                                    contentTextView.setBackground(context.getResources().getDrawable(R.drawable.im_right));
                                else
                                    contentTextView.setBackground(context.getResources().getDrawable(R.drawable.im_left));
                            }
                        }
                    }
                }
                msg.success = 1;
                Log.d("whyds", msg.subjectId);
            }

        }

    }

    /**
     * Picture row. msg.msg holds the image address, which is loaded through ChatHelper (null
     * becomes "") and opened full screen on tap.
     */
    class PicHolder extends BaseHolder {
        @BindView(R.id.chat_content_imageView)
        ImageView contentImageView;

        public PicHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            progressBar.setVisibility(View.VISIBLE);
            chatBack.setVisibility(View.VISIBLE);
            String imgUrl = msg.msg != null ? msg.msg : "";
            chatHelper.LoadContentImg(contentImageView, imgUrl, isRight);
            handleAfterSendMsg(msg);
            contentImageView.setOnClickListener(view -> {
                chatHelper.callImageShowFragment(view.getContext(), msg.msg);
            });
            setContentLongClickListener(contentImageView, msg, false);
        }

    }

    /**
     * coverMsg remembers which message this holder shows now. A frame decoded for an earlier
     * message is then not drawn after the holder has been reused.
     */
    class VideoHolder extends BaseHolder {
        @BindView(R.id.chat_content_videoView)
        ImageView videoImageView;
        private ImMsgModel coverMsg;

        public VideoHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);
            chatBack.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The file-type icon picked from the address stays as the background behind any
            // decoded frame.
            int resourceId = FileUtil.selectFileIcon(msg.msg);
            videoImageView.setBackgroundResource(resourceId);
            handleAfterSendMsg(msg);

            handleVideoCover(msg);
            

            videoImageView.setOnClickListener(view -> {
                chatHelper.goToImVideo(view.getContext(), msg);
            });

            setContentLongClickListener(videoImageView, msg, false);
        }

        /**
         * Clears the previous frame, then for type 7 starts a new thread on each bind that reads a
         * frame from msg.msg with MediaMetadataRetriever. The bitmap is set on the UI thread only
         * if coverMsg is still this very object, compared by reference. Failures are printed and
         * leave only the icon, and the retriever is released in either case.
         */
        private void handleVideoCover(ImMsgModel message) {
            coverMsg = message;
            videoImageView.setImageBitmap(null);
            if (message.msgtype == 7) {
                new Thread() {
                    public void run() {
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            mediaMetadataRetriever.setDataSource(message.msg, new HashMap<String, String>());
                            final Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (bitmap != null && coverMsg == message)
                                        videoImageView.setImageBitmap(bitmap);
                                }
                            });
                            Log.d("mediaMetadataRetriever", "mediaMetadataRetriever");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // release() declares IOException from API 29 on.
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("mediaMetadataRetriever", "release");
                        }

                    }
                }.start();
            }
        }
    }

    /**
     * Shows a fixed conference text instead of msg.msg. success is set to 1 before
     * handleAfterSendMsg, so the row always shows as sent with both status views hidden.
     */
    class VideoConferenceHolder extends BaseHolder {
        @BindView(R.id.chat_content_textView)
        TextView contentTextView;

        public VideoConferenceHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);
            progressBar.setVisibility(View.GONE);
            chatBack.setVisibility(View.VISIBLE);
            msg.success = 1;

            setTextContentMaxWidth(contentTextView, 0);
            contentTextView.setText(EmojiUtils.getEmotionContent(contentTextView.getContext(), contentTextView, "加入群组视频会议"));
            handleAfterSendMsg(msg);
        }
    }

    /**
     * Voice row. volImageView's background must be an AnimationDrawable in both audio layouts, or
     * the cast in onBind throws. Whether the animation runs comes from msg.getPlaying(), which
     * setPlayingState sets.
     */
    class AudioHolder extends BaseHolder {
        @BindView(R.id.chat_second_textView)
        TextView secondTextView;
        @BindView(R.id.chat_second_btn)
        TextView clickVolBtn;
        @BindView(R.id.caht_mVol)
        ImageView volImageView;

        public AudioHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            progressBar.setVisibility(View.VISIBLE);
            chatBack.setVisibility(View.VISIBLE);

            // The duration is followed by two apostrophes, so 12 is shown as 12''.
            secondTextView.setText(msg.duration + "''");

            AnimationDrawable chatAnimation = (AnimationDrawable) volImageView.getBackground();

            if (msg.getPlaying()) {
                if (!chatAnimation.isRunning())
                    chatAnimation.start();
            } else {
                chatAnimation.stop();
                chatAnimation.setLevel(0);
            }
            handleAfterSendMsg(msg);
            clickVolBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // curPlayingMsg is recorded before playback is requested, so a later
                    // setPlayingState(true) marks this row. Addresses containing "http" are played
                    // from msg.msg and others from the local filename; a null msg.msg requests
                    // nothing.
                    curPlayingMsg = msg;
                    if (msg.msg != null) {
                        String path = msg.msg.contains("http") ? msg.msg : msg.filename;
                        chatHelper.findMP3(path, context, ChatAdapter.this);
                    }
                }
            });

            setContentLongClickListener(clickVolBtn, msg, true);
        }
    }

    /**
     * File row. The whole bubble chatBack opens the file on tap and shows the menu on long press.
     */
    class FileHolder extends BaseHolder {
        @BindView(R.id.chat_file_titleTextView)
        TextView fileTextView;
        @BindView(R.id.chat_file_sizeTextView)
        TextView fileSizeTextView;
        @BindView(R.id.chat_file_ImageView)
        ImageView fileImageView;

        public FileHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);
            super.onBind(msg, position);
            chatBack.setVisibility(View.VISIBLE);


            fileTextView.setText(msg.filename);

            // Matches of the keyword in the file name are drawn in color_ea4e3d by
            // Util.matcherSearchTitle.
            if (keyWord != null && keyWord.trim().length() > 0) {
                fileTextView.setText(Util.matcherSearchTitle(context.getResources().getColor(R.color.color_ea4e3d), msg.filename, keyWord));
            } else {
                fileTextView.setText(msg.filename);
            }

            // duration holds the file size in bytes, formatted by Formatter.formatFileSize. The
            // status suffix is "sent" when msg.msg is a remote address and id0 is not "1000";
            // otherwise it is "uploading" for success 0 and "upload failed" for any other value. A
            // zero size leaves the label empty.
            if (msg.duration != 0) {
                String formatedFileSize = Formatter.formatFileSize(fileSizeTextView.getContext(), msg.duration);
                if (formatedFileSize != null) {
                    if (msg.msg != null && msg.msg.contains("http") && !TextUtils.equals(msg.id0, "1000")) {
                        fileSizeTextView.setText(formatedFileSize + "/已发送");
                    } else {
                        if (msg.success == 0) {
                            fileSizeTextView.setText(formatedFileSize + "/上传中...");
                        } else {
                            fileSizeTextView.setText(formatedFileSize + "/上传失败");
                        }
                    }
                }
            } else {
                fileSizeTextView.setText("");
            }

            // The icon is chosen from the file name by FileIconUtils.
            int resourceId = FileIconUtils.selectFileIcon(msg.filename);
            fileImageView.setBackgroundResource(resourceId);
            handleAfterSendMsg(msg);
            chatBack.setOnClickListener(v -> {
                chatHelper.goToDisPlayFileActivity(v.getContext(), msg);
            });
            setContentLongClickListener(chatBack, msg, false);
        }

    }

    /**
     * Location row. msg.msg holds the place text, and tapping either text view opens the map for
     * the message.
     */
    class LocationHolder extends BaseHolder {
        @BindView(R.id.chat_map_textView)
        TextView locationTextView;
        @BindView(R.id.chat_map_signTextView)
        TextView locationSignTextView;

        public LocationHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            chatBack.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);

            locationTextView.setText(msg.msg);
            handleAfterSendMsg(msg);

            locationTextView.setOnClickListener(view -> {
                chatHelper.goToSignMap(view.getContext(), msg);
            });
            locationSignTextView.setOnClickListener(view -> {
                chatHelper.goToSignMap(view.getContext(), msg);
            });

            setContentLongClickListener(locationTextView, msg, false);
        }
    }

    /**
     * Card for shared reading content, parsed from msg.msg by ShareChatUtil. Its views are found
     * with findViewById because it has no binding class of its own.
     */
    class SharePageReadHolder extends BaseHolder {

        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvFrom;
        private  View contentView;

        public SharePageReadHolder(View root) {
            super(root);

            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvContent = (TextView) root.findViewById(R.id.tv_content);
            tvFrom = (TextView) root.findViewById(R.id.tv_from);
            contentView = root.findViewById(R.id.content_share_view);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            progressBar.setVisibility(View.VISIBLE);

            ShareChatUtil.ChatCardShare bean = ShareChatUtil.transformCardShare(msg.msg);
            // If msg.msg does not parse as a card, binding stops after the shared part and the
            // spinner.
            if (bean == null) {
                return;
            }

            tvTitle.setText(bean.getTitle());
            // A blank or whitespace-only introduction hides the content line.
            if (bean.getIntroduction() == null || bean.getIntroduction().trim().length() == 0) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(bean.getIntroduction());
            }
            tvFrom.setText(bean.getFromStr());

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The return value is not used. A link matching no rule opens nothing here,
                    // while text links fall back to the web view.
                    handleShareUrl(bean.getUrl(), bean.getTitle(), bean.getIntroduction());
                }
            });

            handleAfterSendMsg(msg);

            setContentLongClickListener(contentView, msg, false);
        }
    }

    /**
     * Card for a shared person or team page. A tap opens the personal page when the card type is
     * TYPE_PERSON; any other type opens team detail. Both use the card's id.
     */
    class SharePageHomeHolder extends BaseHolder {

        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvFrom;
        private ImageView mImageView;
        private  View contentView;

        public SharePageHomeHolder(View root) {
            super(root);

            tvTitle = (TextView) root.findViewById(R.id.tv_title);
            tvContent = (TextView) root.findViewById(R.id.tv_content);
            tvFrom = (TextView) root.findViewById(R.id.tv_from);
            contentView = root.findViewById(R.id.content_share_view);
            mImageView = (ImageView) root.findViewById(R.id.iv_avatar);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);

            progressBar.setVisibility(View.VISIBLE);

            ShareChatUtil.ChatCardShare bean = ShareChatUtil.transformCardShare(msg.msg);
            if (bean == null) {
                return;
            }

            tvTitle.setText(bean.getTitle());
            // This card shows the research direction where the reading card shows its
            // introduction.
            tvContent.setText(bean.getResearchDirection());
            tvFrom.setText(bean.getFromStr());

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ShareChatUtil.getShareCardType(msg.msg) == ShareChatUtil.TYPE_PERSON) {
                        PersonalMainPageActivity.startActivity(context, bean.getId());
                    } else {
                        FindTeamDetailActivity.startActivity(context, bean.getId());
                    }
                }
            });
            // The avatar is drawn round, with home_mine shown when loading fails.
            GlideUtil.loadRoundImgWithError(context,bean.getAvatar(),mImageView, R.drawable.home_mine,60);

            handleAfterSendMsg(msg);

            setContentLongClickListener(contentView, msg, false);
        }
    }

    /**
     * Called for long presses on message content with the pressed view, the message, and the side
     * flag passed to setContentLongClickListener.
     */
    public interface OnChatListener {
        void showPopWindow(View view, ImMsgModel msgModel, boolean isRight);
    }

    /**
     * Notice row. msg.duration is reused as the notice type, and the text is drawn orange.
     */
    class ReceiptMsgHolder extends BaseHolder {
        @BindView(R.id.chat_content_textView)
        TextView contentTextView;
        @BindView(R.id.chat_iv_backMessage_tag)
        ImageView iv_backMessge;
        public ReceiptMsgHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onBind(ImMsgModel msg, int position) {
            super.onBind(msg, position);
            int noticetype=msg.duration;
            iv_backMessge.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            chatBack.setVisibility(View.VISIBLE);
            contentTextView.setText(EmojiUtils.getEmotionContent(contentTextView.getContext(), contentTextView, msg.msg));
            contentTextView.setTextColor(contentTextView.getResources().getColor(R.color.orange));
            // Incoming notices use the width rule of type 1, 50dp narrower. Their icon is
            // chat_notice_icon for notice type 1 and chat_notice_jia for any other value. The
            // current user's notices use the type 0 width and always get chat_notice_icon.
            if (!isRight) {
                setTextContentMaxWidth(contentTextView, 1);
                //判断是撤回的还是加入讨论组
                if (noticetype == 1) {
                    iv_backMessge.setImageDrawable(iv_backMessge.getResources().getDrawable(R.drawable.chat_notice_icon));
                }else {
                    iv_backMessge.setImageDrawable(iv_backMessge.getResources().getDrawable(R.drawable.chat_notice_jia));
                }
            } else {
                setTextContentMaxWidth(contentTextView, 0);
                iv_backMessge.setImageDrawable(iv_backMessge.getResources().getDrawable(R.drawable.chat_notice_icon));
            }
            handleAfterSendMsg(msg);

            // context is cast to ChatActivity on tap, so adapters that show receipt rows must be
            // created with a ChatActivity. position is the one captured at bind time.
            iv_backMessge.setOnClickListener(v -> {
                chatHelper.handleBackMessage((ChatActivity)context,iv_backMessge,msg,isRight,ChatAdapter.this,position);
            });
        }


    }
}
