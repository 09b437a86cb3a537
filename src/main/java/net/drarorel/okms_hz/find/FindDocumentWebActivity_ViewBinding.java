/*
 * Binds the views of FindDocumentWebActivity's layout to the activity's fields by resource id, and
 * clears them again on unbind, following the ButterKnife Unbinder pattern. The one-argument
 * constructor passes the activity window's decor view to the two-argument constructor, which does
 * the lookups. unbind may be called only once per binding.
 */
package net.drarorel.okms_hz.find;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.link.X5WebView;
import net.drarorel.okms_hz.utils.widgets.BottomItemView;

public class FindDocumentWebActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind, which is how a second unbind is detected.
     */
    private FindDocumentWebActivity target;

    public FindDocumentWebActivity_ViewBinding(FindDocumentWebActivity target) {
        // The decor view is the window's root, so every id in the content layout can be found from
        // it; the layout must already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public FindDocumentWebActivity_ViewBinding(FindDocumentWebActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type makes ButterKnife throw
        // with the quoted field description in the message, so a layout change that drops one of
        // these ids fails at bind time.
        target.contextRl = Utils.findRequiredViewAsType(source, R.id.finddocument_web_RL, "field 'contextRl'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView_findDocument, "field 'mWebView'", X5WebView.class);
        target.buyBg = Utils.findRequiredViewAsType(source, R.id.read_btn_bg, "field 'buyBg'", LinearLayout.class);
        target.noteLayout = Utils.findRequiredViewAsType(source, R.id.xml_read_note_ly, "field 'noteLayout'", LinearLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.xml_read_progress, "field 'progressBar'", ProgressBar.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.findDocument_xml_title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.xml_title_back_img, "field 'backImg'", ImageView.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.xml_title_text, "field 'titleText'", TextView.class);
        target.titleProgress = Utils.findRequiredViewAsType(source, R.id.xml_title_progress, "field 'titleProgress'", ProgressBar.class);
        target.catalogImg = Utils.findRequiredViewAsType(source, R.id.xml_title_catalog, "field 'catalogImg'", ImageView.class);
        target.moreImg = Utils.findRequiredViewAsType(source, R.id.xml_title_more, "field 'moreImg'", ImageView.class);
        target.bottomNote = Utils.findRequiredViewAsType(source, R.id.xml_read_bottom_note, "field 'bottomNote'", BottomItemView.class);
        target.bottomliterature = Utils.findRequiredViewAsType(source, R.id.xml_read_bottom_literature, "field 'bottomliterature'", BottomItemView.class);
        target.bottomabstract = Utils.findRequiredViewAsType(source, R.id.xml_read_bottom_abstract, "field 'bottomabstract'", BottomItemView.class);
        target.bottombackground = Utils.findRequiredViewAsType(source, R.id.xml_read_bottom_background, "field 'bottombackground'", BottomItemView.class);
    }

    @Override
    public void unbind() {
        FindDocumentWebActivity target = this.target;
        // A second call throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity's views be released; code that reads these fields
        // after unbind gets null.
        target.contextRl = null;
        target.mWebView = null;
        target.buyBg = null;
        target.noteLayout = null;
        target.progressBar = null;
        target.titleLayout = null;
        target.backImg = null;
        target.titleText = null;
        target.titleProgress = null;
        target.catalogImg = null;
        target.moreImg = null;
        target.bottomNote = null;
        target.bottomliterature = null;
        target.bottomabstract = null;
        target.bottombackground = null;
    }
}
