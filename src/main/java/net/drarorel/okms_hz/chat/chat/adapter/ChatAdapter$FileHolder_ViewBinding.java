/*
 * Looks up the size label, title label and icon of a ChatAdapter.FileHolder by id in the row's
 * root view and nulls them again on unbind. The shared row views come from the
 * ChatAdapter$BaseHolder_ViewBinding constructor, which runs first.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$FileHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.FileHolder target;

  public ChatAdapter$FileHolder_ViewBinding(ChatAdapter.FileHolder target, View source) {
    super(target, source);

    this.target = target;

    // These ids must all exist in both file row layouts, or binding throws here.
    target.fileSizeTextView = Utils.findRequiredViewAsType(source, R.id.chat_file_sizeTextView, "field 'fileSizeTextView'", TextView.class);
    target.fileTextView = Utils.findRequiredViewAsType(source, R.id.chat_file_titleTextView, "field 'fileTextView'", TextView.class);
    target.fileImageView = Utils.findRequiredViewAsType(source, R.id.chat_file_ImageView, "field 'fileImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.FileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileSizeTextView = null;
    target.fileTextView = null;
    target.fileImageView = null;

    // The holder's own fields are cleared first and the shared ones last, the reverse of binding.
    super.unbind();
  }
}
