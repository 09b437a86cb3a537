/*
 * Binds the two location text views of a ChatAdapter.LocationHolder on top of the shared row
 * views, and clears them on unbind. The base constructor runs before these lookups, and the base
 * unbind runs after these fields are nulled.
 */
package net.drarorel.okms_hz.chat.chat.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class ChatAdapter$LocationHolder_ViewBinding extends ChatAdapter$BaseHolder_ViewBinding {
  private ChatAdapter.LocationHolder target;

  public ChatAdapter$LocationHolder_ViewBinding(ChatAdapter.LocationHolder target, View source) {
    super(target, source);

    this.target = target;

    // Both the address text and the sign text open the map in the holder, so both ids are
    // required.
    target.locationTextView = Utils.findRequiredViewAsType(source, R.id.chat_map_textView, "field 'locationTextView'", TextView.class);
    target.locationSignTextView = Utils.findRequiredViewAsType(source, R.id.chat_map_signTextView, "field 'locationSignTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.LocationHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTextView = null;
    target.locationSignTextView = null;

    super.unbind();
  }
}
