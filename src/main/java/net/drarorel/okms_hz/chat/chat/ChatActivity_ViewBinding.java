/*
 * Finds each of the chat screen's views by resource id and assigns it to a field of a
 * ChatActivity. unbind clears those same fields again, so the activity stops holding its views.
 * All lookups happen at once in the constructor, and unbind may run only once per binding. The
 * assignments and the nulling must stay in step: a field added to one list has to be added to the
 * other.
 */
package net.drarorel.okms_hz.chat.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.widgets.CustomTextView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private ChatActivity target;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout. The
   * activity's content view must already be set, or the required lookups fail.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing under source. The quoted text names the
   * field in that error. The AsType variants also cast to the given class and fail if the view has
   * a different type.
   */
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_recycleView, "field 'chatRecyclerView'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.checkBoxHeader = Utils.findRequiredView(source, R.id.rabbit_checkbox_header, "field 'checkBoxHeader'");
    target.unreadChatLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_unread_rl, "field 'unreadChatLayout'", RelativeLayout.class);
    // RefreshLayout is an interface from the SmartRefreshLayout library, so the view found here
    // must implement it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.backMessageLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_backMessage, "field 'backMessageLayout'", RelativeLayout.class);
    target.noticeTextView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_notice_textView, "field 'noticeTextView'", TextView.class);
    target.backMsgTextView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_backMessage_textView, "field 'backMsgTextView'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.activity_im_chat, "field 'chatLayout'", RelativeLayout.class);
    target.unreadTextView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_unread_text, "field 'unreadTextView'", TextView.class);
    target.turnChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_turn_btn, "field 'turnChatBtn'", ImageButton.class);
    target.collectChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_collect_btn, "field 'collectChatBtn'", ImageButton.class);
    target.deleteChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_delete_btn, "field 'deleteChatBtn'", ImageButton.class);
    target.turnCancleBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_turn_cancle, "field 'turnCancleBtn'", ImageButton.class);
    target.messageNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_message_notice, "field 'messageNoticeLayout'", RelativeLayout.class);
    target.messageNoticeTextView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_message_notice_textView, "field 'messageNoticeTextView'", TextView.class);
    target.unreadSeminarLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_unread_seminar_rl, "field 'unreadSeminarLayout'", RelativeLayout.class);
    target.tvTemporary = Utils.findRequiredViewAsType(source, R.id.tv_temporary, "field 'tvTemporary'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    // Keeps a local reference so the fields can still be cleared after the shared field is nulled.
    ChatActivity target = this.target;
    // A second unbind on the same binding throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a later unbind fails fast even if this one were
    // interrupted.
    this.target = null;

    // Nulls every field assigned in the constructor, in the same order.
    target.chatRecyclerView = null;
    target.checkBoxHeader = null;
    target.unreadChatLayout = null;
    target.refreshLayout = null;
    target.backMessageLayout = null;
    target.noticeTextView = null;
    target.backMsgTextView = null;
    target.chatLayout = null;
    target.unreadTextView = null;
    target.turnChatBtn = null;
    target.collectChatBtn = null;
    target.deleteChatBtn = null;
    target.turnCancleBtn = null;
    target.messageNoticeLayout = null;
    target.messageNoticeTextView = null;
    target.unreadSeminarLayout = null;
    target.tvTemporary = null;
  }
}
