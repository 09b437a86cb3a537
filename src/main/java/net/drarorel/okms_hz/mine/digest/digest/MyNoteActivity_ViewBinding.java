/*
 * Sets MyNoteActivity's ryTag and elvNote from the views rv_tag and elv_note, and fails if either
 * view is missing or has the wrong type. unbind sets both fields back to null, and calling unbind
 * a second time throws IllegalStateException.
 */
package net.drarorel.okms_hz.mine.digest.digest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class MyNoteActivity_ViewBinding implements Unbinder {
  private MyNoteActivity target;

  @UiThread
  public MyNoteActivity_ViewBinding(MyNoteActivity target) {
    // This form looks the views up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNoteActivity_ViewBinding(MyNoteActivity target, View source) {
    this.target = target;

    target.ryTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'ryTag'", RecyclerView.class);
    target.elvNote = Utils.findRequiredViewAsType(source, R.id.elv_note, "field 'elvNote'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNoteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryTag = null;
    target.elvNote = null;
  }
}
