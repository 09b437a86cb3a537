/*
 * Binds DiscussFragment's four view fields by id from the given root view and clears them again.
 * The constructor fails if any id is missing or has the wrong type. unbind may run only once; a
 * second call throws IllegalStateException because target was already cleared.
 */
package net.drarorel.okms_hz.home.discuss.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class DiscussFragment_ViewBinding implements Unbinder {
    private DiscussFragment target;

    public DiscussFragment_ViewBinding(DiscussFragment target, View source) {
        this.target = target;

        // Each view must exist under source with the listed type, and the quoted text names the
        // field in the failure message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_discuss, "field 'mRecyclerView'", RecyclerView.class);
        target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply_discuss, "field 'et_reply'", EditText.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send_discuss_reply, "field 'tv_send'", TextView.class);
        target.ll_bottom_edit = Utils.findRequiredViewAsType(source, R.id.ll_bottom_addDiscuss, "field 'll_bottom_edit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DiscussFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw instead of nulling a fragment's
        // fields twice.
        this.target = null;

        target.mRecyclerView = null;
        target.et_reply = null;
        target.tv_send = null;
        target.ll_bottom_edit = null;
    }
}
