/*
 * Binds the views of ChatAllHistoryIIFragment's layout into that fragment's fields, and clears
 * them again. The constructor looks up each view by id in the given root view and assigns it to
 * the matching field. unbind() sets the same fields back to null. unbind() may succeed only once
 * per binding.
 */
package net.drarorel.okms_hz.chat.chat.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.drarorel.okms_hz.R;

public class ChatAllHistoryIIFragment_ViewBinding implements Unbinder {
  private ChatAllHistoryIIFragment target;

  /**
   * Each lookup uses Butter Knife's required-view helpers, which throw if the id is missing from
   * source; the AsType form also casts the found view to the given class. The quoted text names
   * the field in that error. All of this runs once, so the fields are set before the constructor
   * returns.
   */
  public ChatAllHistoryIIFragment_ViewBinding(ChatAllHistoryIIFragment target, View source) {
    this.target = target;

    target.chatRecyclerView = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_recycleView, "field 'chatRecyclerView'", RecyclerView.class);
    target.checkBoxHeader = Utils.findRequiredView(source, R.id.rabbit_checkbox_header, "field 'checkBoxHeader'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_refresh, "field 'refreshLayout'", RefreshLayout.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.activity_im_chat1, "field 'chatLayout'", LinearLayout.class);
    target.turnChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_turn_btn, "field 'turnChatBtn'", ImageButton.class);
    target.collectChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_collect_btn, "field 'collectChatBtn'", ImageButton.class);
    target.deleteChatBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_delete_btn, "field 'deleteChatBtn'", ImageButton.class);
    target.turnCancleBtn = Utils.findRequiredViewAsType(source, R.id.rabbit_chat_turn_cancle, "field 'turnCancleBtn'", ImageButton.class);
    target.ivClose = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first; a second unbind() then finds
    // null and throws instead of clearing the fields twice.
    ChatAllHistoryIIFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatRecyclerView = null;
    target.checkBoxHeader = null;
    target.refreshLayout = null;
    target.chatLayout = null;
    target.turnChatBtn = null;
    target.collectChatBtn = null;
    target.deleteChatBtn = null;
    target.turnCancleBtn = null;
    target.ivClose = null;
    target.etSearch = null;
  }
}
