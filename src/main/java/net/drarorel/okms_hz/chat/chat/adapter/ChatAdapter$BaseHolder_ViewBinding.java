/*
 * Fills the fields that every chat row holder shares by finding each view by id in the row's root
 * view, and sets them back to null on unbind. Each per-type binding class extends this one. It
 * calls this constructor before its own lookups and calls this unbind after clearing its own
 * fields.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$BaseHolder_ViewBinding implements Unbinder {
  private ChatAdapter.BaseHolder target;

  public ChatAdapter$BaseHolder_ViewBinding(ChatAdapter.BaseHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // text names the field in that error. So a row layout bound this way must contain all seven of
    // these views.
    target.mPortrait = Utils.findRequiredViewAsType(source, R.id.im_portrait, "field 'mPortrait'", ImageView.class);
    target.mChatNameTextView = Utils.findRequiredViewAsType(source, R.id.chat_name_textView, "field 'mChatNameTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.chat_time_textView, "field 'timeTextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.chat_checkBox, "field 'checkBox'", CheckBox.class);
    target.notSuccessBtn = Utils.findRequiredViewAsType(source, R.id.chat_reSendBtn, "field 'notSuccessBtn'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.chat_progress, "field 'progressBar'", ProgressBar.class);
    target.chatBack = Utils.findRequiredViewAsType(source, R.id.chat_Back, "field 'chatBack'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.BaseHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are cleared makes any later unbind call hit the check
    // above, not a null pointer.
    this.target = null;

    target.mPortrait = null;
    target.mChatNameTextView = null;
    target.timeTextView = null;
    target.checkBox = null;
    target.notSuccessBtn = null;
    target.progressBar = null;
    target.chatBack = null;
  }
}
