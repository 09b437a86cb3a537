/*
 * Shows a list of BottomDialogListModel rows in a dialog pinned to the bottom of the screen, as
 * wide as the screen and capped at 60% of screen height. The constructor inflates the layout and
 * binds the inner adapter at once, so the caller's list is the one the rows read. setHeight runs
 * once right after setContentView and again on every window focus change. Tapping a row sends the
 * item's type to the listener, or the row position when the type is null, and then closes the
 * dialog.
 */
package net.drarorel.okms_hz.team.team.team.dialog;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;

public class BottomListDilog extends Dialog {

    RecyclerView recyclerView;
    List<BottomDialogListModel> list;
    BottomDialogListAdapter adapter;
    Context mContext;
    /**
     * Receives the chosen item; when it is null, row taps do nothing and the dialog stays open.
     */
    onItemViewClickListener listener;

    public interface onItemViewClickListener {
        void onItemViewClick(int itemType);
    }

    /**
     * The list is stored as given, not copied, and the adapter reads this same instance.
     */
    public BottomListDilog(Context context, List<BottomDialogListModel> itemName, onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.list = itemName;
        this.listener = listener;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets a tap outside the dialog window close it.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bottom_list, null);
        recyclerView = rootView.findViewById(R.id.rv_dialog_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new BottomDialogListAdapter(mContext, list);
        recyclerView.setAdapter(adapter);

        setContentView(rootView);
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Before layout the decor view reports a height of 0, so the cap check in setHeight cannot
        // pass; running it again here applies the cap once the content has been measured.
        setHeight();
    }

    //根据屏幕百分比设置高度
    private void setHeight() {

        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //高度最多为屏幕高度的60%，宽度铺满屏幕
        int maxHeight = (int) (dm.heightPixels * 0.6);
        // The height is only ever reduced: on a 2000 px tall screen maxHeight is 1200, so a 1500
        // px dialog becomes 1200 px, while an 800 px dialog keeps its own height.
        if (window.getDecorView().getHeight() >= maxHeight) {
            layoutParams.height = (int) (dm.heightPixels * 0.6);
        }
        layoutParams.width = dm.widthPixels;

        window.setAttributes(layoutParams);

        // Bottom gravity anchors the full-width window to the lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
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
                        // A type takes priority over the position: a model with type 5 in row 0
                        // reports 5, while a model with no type in row 2 reports 2.
                        if (bottomDialogListModel.getType() != null) {
                            listener.onItemViewClick(bottomDialogListModel.getType());
                        } else {
                            listener.onItemViewClick(position);
                        }
                        // The dialog is dismissed only inside the listener check, after the
                        // callback has returned.
                        dismiss();
                    }
                }
            });
            // The divider is hidden only under the last row; both states are set explicitly
            // because a recycled holder may still carry the other state.
            if (position == list.size() - 1) {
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

            ImageView iv_icon;
            TextView tv_name;
            RelativeLayout rl_item;
            View line;

            public DialogViewHold(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_item_dialogBottom);
                tv_name = itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = itemView.findViewById(R.id.rl_bottomDialog_item);
                line = itemView.findViewById(R.id.line);
            }
        }

    }
}
