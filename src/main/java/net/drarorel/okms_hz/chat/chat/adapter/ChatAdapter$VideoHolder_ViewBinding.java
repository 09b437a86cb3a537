/*
 * Binds the cover image of a ChatAdapter.VideoHolder after the shared row views, and nulls it on
 * unbind, clearing the base part last.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$VideoHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.VideoHolder target;

  public ChatAdapter$VideoHolder_ViewBinding(ChatAdapter.VideoHolder target, View source) {
    super(target, source);

    this.target = target;

    // The cover view is looked up as an ImageView, because the holder sets both an icon background
    // and a decoded frame on it.
    target.videoImageView = Utils.findRequiredViewAsType(source, R.id.chat_content_videoView, "field 'videoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.VideoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImageView = null;

    super.unbind();
  }
}
