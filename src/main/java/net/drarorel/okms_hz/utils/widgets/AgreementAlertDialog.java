/*
 * Shows an agreement dialog whose comment text gets two clickable link spans, and whose two
 * buttons report the user's choice to a registered listener. The constructor keeps the context
 * used to build the spans and read colors, and onCreate inflates the layout and wires the views
 * through initView. Button taps only reach a listener set with setAgreeAlertListener; with none
 * set, both clicks do nothing. Neither click handler dismisses the dialog, so closing it on a
 * choice is left to the listener.
 */
package net.drarorel.okms_hz.utils.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.login.WebClickableSpan;

public class AgreementAlertDialog extends Dialog {
    private TextView agree;
    private TextView disAgree;
    private TextView comment;

    private AgreeAlertListener listener;
    private Context mContext;

    public AgreementAlertDialog(Context context) {
        super(context, R.style.deleteDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only outside touches are blocked; back-key cancellation stays at the Dialog default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_agrement_alert);
        // initView must run after setContentView, or findViewById finds none of the layout's
        // views.
        initView();
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        comment = (TextView) findViewById(R.id.agreement_dialog_commentTv);
        //链接处理
        String commentString = comment.getText().toString();
        SpannableString spanString = new SpannableString(commentString);
        WebClickableSpan penpalSpan = new WebClickableSpan(mContext, "#088AF9", "agreement.drarorel.net");
        WebClickableSpan privateSpan = new WebClickableSpan(mContext, "#088AF9", "private.drarorel.net");
        // Offsets are character indices into the layout's comment text, start inclusive and end
        // exclusive, so both ranges must move if that text changes; text shorter than 116
        // characters makes setSpan throw IndexOutOfBoundsException.
        spanString.setSpan(penpalSpan, 99, 107, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privateSpan, 108, 116, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the spans' onClick, and the transparent highlight
        // hides the tint normally shown while a link is pressed.
        comment.setMovementMethod(LinkMovementMethod.getInstance());
        comment.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        comment.setText(spanString);

        disAgree = (TextView) findViewById(R.id.agreement_dialog_cancle);
        disAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.disagree();
                }
            }
        });

        agree = (TextView) findViewById(R.id.agreement_dialog_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.agree();
                }
            }
        });
    }

    public void setAgreeAlertListener(AgreeAlertListener listener) {
        this.listener = listener;
    }

    public interface AgreeAlertListener {
        void agree();

        void disagree();
    }

}
