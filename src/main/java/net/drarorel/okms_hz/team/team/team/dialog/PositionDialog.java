/*
 * Dialog that lists BottomDialogListModel rows directly below a given anchor view, at full screen
 * width and capped at 60% of screen height. Construction inflates the layout and binds the adapter
 * but does not position the window. Placement happens in setHeight, which runs on every window
 * focus change after the dialog is shown, when the anchor's location and the dialog's measured
 * height are available. Tapping a row hands the row's model and position to the listener, then
 * closes the dialog.
 */
package net.drarorel.okms_hz.team.team.team.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;

public class PositionDialog extends Dialog {

    RecyclerView recyclerView;
    List<BottomDialogListModel> list;
    BottomDialogListAdapter adapter;
    Context mContext;
    onItemViewClickListener listener;
    /**
     * The anchor must be attached and laid out when focus changes, because its screen position and
     * height set the dialog's top edge.
     */
    View positionView;

    public interface onItemViewClickListener {
        void onItemViewClick(BottomDialogListModel bottomDialogListModel, int position);
    }

    public PositionDialog(Context context, View positionView, List<BottomDialogListModel> itemName, onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.list = itemName;
        this.listener = listener;
        this.positionView = positionView;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_postion_list, null);
        recyclerView = rootView.findViewById(R.id.rv_dialog_position);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new BottomDialogListAdapter(mContext, list);
        recyclerView.setAdapter(adapter);
        setContentView(rootView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    //设置dialog位置
    private void setHeight() {

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        //得到状态栏高度
        int statusBarHeight = Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

        int[] location = new int[2];
        positionView.getLocationInWindow(location);

        //获取在屏幕上的绝对坐标，dialog显示在positionView下方
        positionView.getLocationOnScreen(location);
        params.x = 0;
        // Example: an anchor at screen y 300 that is 120 px tall, with a 60 px status bar, gives y
        // = 300 + 120 - 60 = 360, so the dialog starts at the anchor's bottom edge.
        params.y = location[1] + positionView.getHeight() - statusBarHeight;
        // With TOP gravity, params.y is an offset down from the top, not from the centre.
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The position is applied first; the attributes are then read back so the size step starts
        // from the updated values.
        window.setAttributes(params);

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //高度最多为屏幕高度的60%，宽度铺满屏幕
        if (window.getDecorView().getHeight() >= (int) (dm.heightPixels * 0.6)) {
            layoutParams.height = (int) (dm.heightPixels * 0.6);
        }
        layoutParams.width = dm.widthPixels;
        window.setAttributes(layoutParams);
    }

    public class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.DialogViewHold> {

        Context mContext;
        List<BottomDialogListModel> list;

        public BottomDialogListAdapter(Context mContext, List<BottomDialogListModel> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dilog_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final DialogViewHold holder, final int position) {
            final BottomDialogListModel bottomDialogListModel = list.get(position);
            String itemName = bottomDialogListModel.getItemName();
            if (itemName != null && !TextUtils.isEmpty(itemName)) {
                holder.tv_name.setText(itemName);
            }
            int itemImg = bottomDialogListModel.getItemImg();
            if (Integer.valueOf(itemImg) != null) {
                holder.iv_icon.setImageResource(itemImg);
            }
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the whole model with its position; the dialog closes only when a
                        // listener is set, after the callback returns.
                        listener.onItemViewClick(bottomDialogListModel, position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DialogViewHold extends RecyclerView.ViewHolder {

            ImageView iv_icon;
            TextView tv_name;
            RelativeLayout rl_item;

            public DialogViewHold(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_item_dialogBottom);
                tv_name = itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = itemView.findViewById(R.id.rl_bottomDialog_item);
            }
        }

    }
}
