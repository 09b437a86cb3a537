/*
 * Shows a list of BottomDialogListModel entries in a full-width dialog pinned to the bottom of the
 * screen, with its height capped at 60% of the screen. The constructor inflates the layout and
 * attaches the inner adapter at once, so the list must be ready when the dialog is built. A row
 * tap goes from the adapter's click handler to the outer listener and then closes the dialog. The
 * adapter is an inner class so it can reach that listener and dismiss().
 */
package net.drarorel.okms_hz.team.info.bean;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;

public class BottomListCenterDilog extends Dialog {
    RecyclerView recyclerView;
    Context mContext;
    List<BottomDialogListModel> list;
    BottomDialogListAdapter adapter;
    /**
     * May be null; then row taps do nothing and the dialog stays open.
     */
    onItemViewClickListener listener;

    public BottomListCenterDilog(Context context, List<BottomDialogListModel> list, onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        initViews();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);

    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bottom_list, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_dialog_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new BottomDialogListAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
        this.setContentView(view);
        // At this point the window has not been laid out and the decor view height is still 0. So
        // only the width and gravity take effect here; the height cap waits for
        // onWindowFocusChanged.
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs setHeight again once the dialog is shown and measured, so the 60% check sees a real
        // height.
        setHeight();
    }

    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics m = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a screen 1920 px high the limit is (int)(1920 * 0.6) = 1152. A 1300 px
        // window is cut to 1152, while an 800 px window keeps its own height. Once cut, the height
        // equals the limit, so it stays capped on later calls.
        if (dialogWindow.getDecorView().getHeight() >= (int) (m.heightPixels * 0.6)) {
            p.height = (int) (m.heightPixels * 0.6); // 高度设置为屏幕的0.6
        }

        p.width = m.widthPixels; //  宽度设置为屏幕
        dialogWindow.setAttributes(p);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.DialogViewHold> {

        List<BottomDialogListModel> list;
        Context mContext;

        public BottomDialogListAdapter(Context context, List<BottomDialogListModel> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_center_dilog_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, final int i) {
            final BottomDialogListModel bottomDialogListModel = list.get(i);
            String name = bottomDialogListModel.getItemName();
            // A null or empty name still sets empty text, so a reused row never shows the previous
            // item's name.
            if (name != null && !TextUtils.isEmpty(name)) {
                holder.tv_name.setText(name);
            } else {
                holder.tv_name.setText("");
            }

            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A non-null type from the model is reported instead of the row position
                        // i, so the listener gets one or the other.
                        if (bottomDialogListModel.getType() != null) {
                            listener.onItemViewClick(bottomDialogListModel.getType());
                        } else
                            listener.onItemViewClick(i);
                        dismiss();
                    }
                }
            });
            // Only the last row hides its divider; with three items, that is index 2. The else
            // branch turns the divider back on because holders are reused across positions.
            // INVISIBLE keeps the divider's space in the layout.
            if (i == list.size() - 1) {
                holder.line.setVisibility(View.INVISIBLE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DialogViewHold extends RecyclerView.ViewHolder {
            TextView tv_name;
            RelativeLayout rl_item;
            View line;

            public DialogViewHold(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_bottomDialog_item);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    /**
     * Receives either the row position or the model's type value; nothing in the call says which
     * one it is.
     */
    public interface onItemViewClickListener {
        void onItemViewClick(int i);
    }
}
