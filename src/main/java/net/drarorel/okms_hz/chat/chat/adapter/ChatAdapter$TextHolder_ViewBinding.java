/*
 * Binds the message text, topic label and quote line of a ChatAdapter.TextHolder after the shared
 * row views, and nulls them on unbind before the base part.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$TextHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.TextHolder target;

  public ChatAdapter$TextHolder_ViewBinding(ChatAdapter.TextHolder target, View source) {
    super(target, source);

    this.target = target;

    // All three ids are required in both text layouts. The quote line is bound even for messages
    // that never show a quote, because the holder hides it itself.
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.chat_content_textView, "field 'contentTextView'", TextView.class);
    target.fromtopicTextView = Utils.findRequiredViewAsType(source, R.id.chat_from_topic, "field 'fromtopicTextView'", TextView.class);
    target.tv_quoteContent = Utils.findRequiredViewAsType(source, R.id.tv_chat_quote_content, "field 'tv_quoteContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.TextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTextView = null;
    target.fromtopicTextView = null;
    target.tv_quoteContent = null;

    super.unbind();
  }
}
