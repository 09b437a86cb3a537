/*
 * Connects TeamLinkInviteActivity to its layout: it fills tv_qrLinkText and sends clicks on the QR
 * share button and on the download-link row to the activity's onClick. The listeners are
 * debouncing ones that ignore rapid repeat taps. The one-argument constructor searches the
 * window's decor view, so setContentView must already have run. unbind clears the field and both
 * listeners and can succeed only once.
 */
package net.drarorel.okms_hz.team.team.invite;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.drarorel.okms_hz.R;

public class TeamLinkInviteActivity_ViewBinding implements Unbinder {
    private TeamLinkInviteActivity target;

    private View view7f090919;
    private View view7f0904bd;

    public TeamLinkInviteActivity_ViewBinding(TeamLinkInviteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TeamLinkInviteActivity_ViewBinding(final TeamLinkInviteActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not under source, and the field or method
        // description goes into the message.
        target.tv_qrLinkText = Utils.findRequiredViewAsType(source, R.id.tv_copy_recomendQRText, "field 'tv_qrLinkText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_recommend_qrCode_share, "method 'onClick'");
        view7f090919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_copyDownload_link, "method 'onClick'");
        view7f0904bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TeamLinkInviteActivity target = this.target;
        // target also serves as a once-only flag: it is null after the first unbind, so a second
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_qrLinkText = null;

        view7f090919.setOnClickListener(null);
        view7f090919 = null;
        view7f0904bd.setOnClickListener(null);
        view7f0904bd = null;
    }
}
