/*
 * Asks for note text in a centered, content-sized dialog that stays open on outside taps. Save
 * passes the typed text to the onSaveListener if one is set, then clears the field and dismisses.
 * Cancel dismisses and keeps the text for the next show.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class ReadAddNoteDialog extends Dialog {
    Context mContext;
    TextView cancle,save;
    EditText edit;

    public ReadAddNoteDialog(Context mContext){
        super(mContext, R.style.DialogStyle);
        this.mContext = mContext;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.read_add_note_dialog,null);
        cancle = view.findViewById(R.id.dialog_read_add_note_cancle);
        save = view.findViewById(R.id.dialog_read_add_note_save);
        edit = view.findViewById(R.id.dialog_read_add_note);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed even when empty; with no listener set it is simply cleared.
                if (listener != null)
                    listener.onSave(edit.getText().toString());
                edit.setText("");
                dismiss();
            }
        });
        setContentView(view);
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on focus changes so the window keeps its wrap-content size at the screen
        // center.
        setHeight();

    }

    private void setHeight(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    onSaveListener listener;
    public void setOnSaveListener(onSaveListener listener){
        this.listener = listener;
    }

    /**
     * Receives the field's text as it was at the moment save was tapped.
     */
    public interface onSaveListener{
        void onSave(String content);
    }
}
