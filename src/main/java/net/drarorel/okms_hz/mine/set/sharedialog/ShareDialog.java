/*
 * The constructor does all the setup through initViews: it inflates the layout, fills the grid
 * through the inner ShareItemAdapter and sizes and places the window. The list and the listener
 * are the dialog's only state, both given at construction and read by the adapter; onCreate only
 * adds closing on an outside tap.
 */
package net.drarorel.okms_hz.mine.set.sharedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;

/**
 * Share sheet at the bottom of the screen: one icon with its name per ShareDialogModel, in rows of
 * five, and a cancel button. Tapping an icon reports its position to the listener and closes the
 * sheet.
 */
public class ShareDialog extends Dialog {

    private Context mContext;
    private List<ShareDialogModel> list;
    /**
     * May be null, in which case a tap only closes the sheet.
     */
    private BottomListDilog.onItemViewClickListener listener;

    public ShareDialog(Context context, List<ShareDialogModel> list, BottomListDilog.onItemViewClickListener listener) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.list = list;
        this.listener = listener;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs when the dialog is first shown, so this setting is in place from the first
        // display.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        // Inflated with a null parent, so the root's layout params from the XML are dropped; the
        // window width set below takes their place.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_share, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_dialog_share);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView.setAdapter(new ShareItemAdapter());
        rootView.findViewById(R.id.tv_dialog_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the display width in pixels, e.g. 1080 on a 1080-pixel-wide screen, so the sheet
        // spans the whole screen; the height stays as the style gives it.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    class ShareItemAdapter extends RecyclerView.Adapter<ShareItemAdapter.ShareViewHolder> {

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_share_dialog, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, final int position) {
            ShareDialogModel model = list.get(position);
            holder.name.setText(model.getItemName());
            holder.icon.setImageResource(model.getItemImg());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemViewClick(position);
                    }
                    // The listener runs before dismiss, so any work it starts begins while the
                    // sheet is still on screen.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of a crash.
            return list == null ? 0 : list.size();
        }

        class ShareViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;

            ShareViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.iv_item_share);
                name = itemView.findViewById(R.id.tv_item_share);
            }
        }
    }
}
