/*
 * Fills the reader activity's view fields from a root view with Butter Knife's required-view
 * lookups, and clears those fields again on unbind. The one-argument constructor looks views up in
 * the activity window's decor view. The two-argument constructor can search any view tree. After
 * the first unbind the binding holds no target, so a second unbind call throws.
 */
package net.drarorel.okms_hz.find.edit;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.edit.view.ZoomLayout;
import net.drarorel.okms_hz.utils.widgets.BottomItemView;

public class PdfReaderActivity_ViewBinding implements Unbinder {
    private PdfReaderActivity target;

    @UiThread
    public PdfReaderActivity_ViewBinding(PdfReaderActivity target) {
        // Using the decor view as the source lets the lookups search everything the activity
        // window shows.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PdfReaderActivity_ViewBinding(PdfReaderActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the source or its view is not of the given
        // class. The quoted field name is only used in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pdfReader, "field 'mRecyclerView'", RecyclerView.class);

        target.noteLinear = Utils.findRequiredViewAsType(source, R.id.pdf_read_note_ly, "field 'noteLinear'", LinearLayout.class);
        target.noteIV = Utils.findRequiredViewAsType(source, R.id.pdf_read_bottom_note, "field 'noteIV'", BottomItemView.class);
        target.abstractIV = Utils.findRequiredViewAsType(source, R.id.pdf_read_bottom_abstract, "field 'abstractIV'", BottomItemView.class);

        target.zoomLayout = Utils.findRequiredViewAsType(source, R.id.zoomlayout, "field 'zoomLayout'", ZoomLayout.class);
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_view_readPdf, "field 'rootRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PdfReaderActivity target = this.target;
        // Nulling this.target before the fields are cleared makes any later unbind fail here,
        // rather than clearing the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.noteLinear = null;
        target.noteIV = null;
        target.abstractIV = null;
        target.zoomLayout = null;
        target.rootRl = null;

    }
}
