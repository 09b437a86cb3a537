/*
 * A read-only edit text that copies its trimmed text to the clipboard on a long press and shows a
 * short confirmation toast. The two shorter constructors chain to the three-argument one, so the
 * listener is attached however the view is built. Empty text copies nothing.
 */
package net.drarorel.okms_hz.team.groups.info.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

public class CopyTextView extends AppCompatEditText {

    public CopyTextView(Context context) {
        this(context, null);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getText() != null && getText().toString().length() > 0) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("okmsGroupCode", getText().toString().trim()));
                    Toast.makeText(context, "已复制！", Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long click unconsumed, so the view's own long-press
                // handling still runs after the copy.
                return false;
            }
        });
    }


    /**
     * Returning false makes the text non-editable by default, so the view shows selectable text
     * without taking typed input.
     */
    @Override
    protected boolean getDefaultEditable() {
        { return false;}
    }


}
