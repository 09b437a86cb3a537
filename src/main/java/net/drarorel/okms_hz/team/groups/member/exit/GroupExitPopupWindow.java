/*
 * A dialog fragment that asks the user to retype a team's name and code, and fires clickSuccess
 * only when both match the values given to setInfo. The caller supplies those values and the
 * listener. Both are read when confirm is clicked, so setting the listener after show still works.
 * The keyboard is requested 100 ms after the view is built and hidden on every dismiss.
 */
package net.drarorel.okms_hz.team.groups.member.exit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.ScreenUtils;

public class GroupExitPopupWindow extends DialogFragment {
    private EditText etName, etCode;
    /**
     * Set in onAttach by casting the context to Activity; used for toasts and for hiding the
     * keyboard.
     */
    private Activity mContext;
    private String name;
    /**
     * id is compared against the code field and name against the name field. If either is null,
     * confirm always fails with an error toast.
     */
    private String id;
    OnItemClickListener onItemClickListener;

    private View mDialogView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the inflated layout's own background show instead
        // of the theme's.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.popupwindow_group_exit, container);
        initView();
        return mDialogView;
    }

    private void initView() {
        etCode = mDialogView.findViewById(R.id.et_code);
        etName = mDialogView.findViewById(R.id.et_name);
        etName.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.showSoftInputFromWindow(etName);
            }
        }, 100);
        mDialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (name empty, name mismatch, code empty, code mismatch), and
                // the first failure toasts and returns. Only the compared text is trimmed, so
                // input " Alpha " matches the name "Alpha".
                if (etName.getText() == null || etName.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "请输入团队名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (name == null || !TextUtils.equals(name, etName.getText().toString().trim())) {
                    Toast.makeText(mContext, "团队名称错误!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etCode.getText() == null || etCode.getText().toString().length() == 0) {
                    Toast.makeText(mContext, "请输入团队代码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (id == null || !TextUtils.equals(id, etCode.getText().toString().trim())) {
                    Toast.makeText(mContext, "团队代码错误!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener fires before dismiss; with no listener set, a correct entry just
                // closes the dialog.
                if (onItemClickListener != null) {
                    onItemClickListener.clickSuccess();
                }
                dismiss();
            }
        });
        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        hideKeyboard();
    }

    private void hideKeyboard() {
        ScreenUtils.hideSoftInputKeyBoard(mContext, etCode);
        ScreenUtils.hideSoftInputKeyBoard(mContext, etName);
        // Also hides the keyboard through the activity's decor view token, for when focus is in
        // neither field.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The parameter order is id, then name; the activity passes the group code as id.
     */
    public void setInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void clickSuccess();
    }
}
