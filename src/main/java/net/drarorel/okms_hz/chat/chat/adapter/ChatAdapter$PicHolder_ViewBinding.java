/*
 * Binds the single content image of a ChatAdapter.PicHolder after the shared row views, and nulls
 * it on unbind. The base part is cleared last.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$PicHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.PicHolder target;

  public ChatAdapter$PicHolder_ViewBinding(ChatAdapter.PicHolder target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the picture layouts lack this id or it is not an ImageView.
    target.contentImageView = Utils.findRequiredViewAsType(source, R.id.chat_content_imageView, "field 'contentImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.PicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentImageView = null;

    super.unbind();
  }
}
