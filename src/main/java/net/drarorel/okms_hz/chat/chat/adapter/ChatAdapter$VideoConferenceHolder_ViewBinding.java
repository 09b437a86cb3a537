/*
 * Binds the content text of a ChatAdapter.VideoConferenceHolder after the shared row views, and
 * clears it on unbind before the base class clears the shared ones.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$VideoConferenceHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.VideoConferenceHolder target;

  public ChatAdapter$VideoConferenceHolder_ViewBinding(ChatAdapter.VideoConferenceHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // The conference layouts reuse the text-row content id, so the same view id must be present
    // there.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.chat_content_textView, "field 'contentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.VideoConferenceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;

    super.unbind();
  }
}
