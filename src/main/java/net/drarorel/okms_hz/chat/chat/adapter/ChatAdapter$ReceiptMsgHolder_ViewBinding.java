/*
 * Binds the notice text and notice icon of a ChatAdapter.ReceiptMsgHolder after the shared row
 * views, and clears both on unbind before the base class clears the shared ones.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$ReceiptMsgHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.ReceiptMsgHolder target;

  public ChatAdapter$ReceiptMsgHolder_ViewBinding(ChatAdapter.ReceiptMsgHolder target, View source) {
    super(target, source);

    this.target = target;

    // The text id is the same one the text and video-conference rows use. The icon id is specific
    // to notice rows, so their layouts must define both.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.chat_content_textView, "field 'contentTextView'", TextView.class);
    target.iv_backMessge = Utils.findRequiredViewAsType(source, R.id.chat_iv_backMessage_tag, "field 'iv_backMessge'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Unbinding twice throws before anything is cleared.
    ChatAdapter.ReceiptMsgHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.iv_backMessge = null;

    super.unbind();
  }
}
