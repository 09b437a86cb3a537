/*
 * Looks up the three voice-row views of a ChatAdapter.AudioHolder by id in the row's root view and
 * stores them in the holder, and empties those fields again on unbind. The views every row shares
 * are handled by ChatAdapter$BaseHolder_ViewBinding, which this class extends.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$AudioHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.AudioHolder target;

  public ChatAdapter$AudioHolder_ViewBinding(ChatAdapter.AudioHolder target, View source) {
    // The base binding runs first, so the shared fields are set before the voice ones. A layout
    // missing a shared view fails before any voice lookup is tried.
    super(target, source);

    this.target = target;

    target.secondTextView = Utils.findRequiredViewAsType(source, R.id.chat_second_textView, "field 'secondTextView'", TextView.class);
    target.clickVolBtn = Utils.findRequiredViewAsType(source, R.id.chat_second_btn, "field 'clickVolBtn'", TextView.class);
    target.volImageView = Utils.findRequiredViewAsType(source, R.id.caht_mVol, "field 'volImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.AudioHolder target = this.target;
    // A second unbind throws here, before any field of this holder or of the base part is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.secondTextView = null;
    target.clickVolBtn = null;
    target.volImageView = null;

    super.unbind();
  }
}
