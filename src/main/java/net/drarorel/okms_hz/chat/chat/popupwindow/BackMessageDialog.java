/*
 * Shows a dialog with two name lists, one for people who have read a message and one for people
 * who have not, each under a title that carries its count. The constructor inflates the layout and
 * binds the views at once, so setReadPerson can fill them before the dialog is shown. On create,
 * the window is sized from the screen and touches outside the dialog do not close it.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.okms_hz.R;

public class BackMessageDialog extends Dialog{
    private TextView tv_haveReadTitle;
    private TextView tv_unhaveReadTitle;
    private TextView tv_haveRead;
    private TextView tv_notRead;
    private ImageView iv_dismiss_dialog;
    private Context mContext;

    public BackMessageDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.mContext=context;
        // Views are bound here in the constructor, not in onCreate, so that setReadPerson can be
        // called before show() without hitting null views.
        initView();
    }

    /**
     * A null or empty name string leaves that text view as it was, while both counts always
     * replace their titles; for example haveReadNum 3 and notReadNum 0 give titles ending in
     * "(3):" and "(0):".
     */
    public void setReadPerson(String haveReadPersons,String notReadPersons,int haveReadNum,int notReadNum){
        Log.e("readPerson",haveReadPersons+",,,,"+notReadPersons);
        if(!TextUtils.isEmpty(haveReadPersons)){
            tv_haveRead.setText(haveReadPersons);
        }
        if(!TextUtils.isEmpty(notReadPersons)){
            tv_notRead.setText(notReadPersons);
        }
        tv_haveReadTitle.setText("已读人员("+haveReadNum+"):");
        tv_unhaveReadTitle.setText("未读人员("+notReadNum+"):");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The size must be set before super.onCreate so the attributes are in place when the
        // window is first laid out.
        setHeight();
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    private void initView(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_back_message_layout, null);
        iv_dismiss_dialog = view.findViewById(R.id.iv_dismiss_dialog);
        tv_haveRead = view.findViewById(R.id.tv_backMessage_have_read);
        tv_notRead = view.findViewById(R.id.tv_backMessage_not_read);
        tv_haveReadTitle = view.findViewById(R.id.back_message_haveread_title);
        tv_unhaveReadTitle = view.findViewById(R.id.back_message_unhaveread_title);
        iv_dismiss_dialog.setOnClickListener(v -> {
            dismiss();
        });
        setContentView(view);
    }

    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // On a 1080 x 1920 px screen this gives a window 972 px wide and 768 px tall.
        p.width = (int) (d.widthPixels * 0.9);
        p.height = (int) (d.heightPixels * 0.4);
        // A negative y moves the window 100 px up from the place its gravity gives it.
        p.y=-100;
        dialogWindow.setAttributes(p);
    }

}
