/*
 * Shows a list of named, selectable items as a full-width dialog pinned to the bottom of the
 * screen. The constructor inflates the list layout and attaches an inner adapter that reads the
 * dialog's own item list, so setmList swaps the data and redraws it. Tapping a row reports its
 * position to the listener given at construction and then closes the dialog. The window size is
 * set again on each focus change, because the decor height that decides the cap is only known once
 * the window is laid out.
 */
package net.drarorel.okms_hz.mine.personalpage.achievements;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import net.drarorel.okms_hz.mine.personalpage.model.UploadBottomDialogItem;

public class UploadBottomDialog extends Dialog {

    private Context mContext;
    /**
     * Read on every bind and count, so replacing it through setmList changes what the adapter
     * shows.
     */
    private List<UploadBottomDialogItem> mList;
    private UploadBottomAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * May be null. Rows then ignore taps and the dialog stays open.
     */
    private onItemViewClickListener listener;

    public UploadBottomDialog(Context context, List<UploadBottomDialogItem> list, onItemViewClickListener l){
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mList = list;
        this.listener = l;
        // Runs before onCreate, so the content view and adapter exist as soon as the dialog is
        // constructed.
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置外部点击一下就消失
        this.setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after layout, when the decor view has a real height. The earlier call from
        // initViews may see zero and leave the height as it was.
        this.setHeight();
    }

    public void setmList(List<UploadBottomDialogItem> list){
        this.mList = list;
        // Relies on mAdapter, which initViews creates during construction.
        mAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bottom_list, null);
        recyclerView = view.findViewById(R.id.rv_dialog_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new UploadBottomAdapter();
        recyclerView.setAdapter(mAdapter);

        setContentView(view);
        setHeight();
    }

    /**
     * 设置Dialog在界面底部显示
     */
    private void setHeight() {
        Window window = this.getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        int decorHeight = window.getDecorView().getHeight();
        //根据预期高度决定
        if(decorHeight >= (int)(dm.heightPixels*0.6)) {
            // The height is capped only for tall content. On a 2000-pixel screen the limit is
            // 1200, so a 1500-pixel decor gets height 1200, while an 800-pixel decor keeps its own
            // height.
            lp.height = (int) (dm.heightPixels*0.6);
        }
        // Width always spans the screen, and gravity pins the window to the bottom edge.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }


    public class UploadBottomAdapter extends RecyclerView.Adapter<UploadBottomAdapter.UploadBottomViewHolder>{

        @NonNull
        @Override
        public UploadBottomAdapter.UploadBottomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_instrument_bottom_dialog, viewGroup, false);

            return new UploadBottomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UploadBottomAdapter.UploadBottomViewHolder uploadBottomViewHolder, final int position) {
            // position is captured when the row is bound and later passed unchanged to the
            // listener.
            UploadBottomDialogItem item = mList.get(position);
            String name = item.getName();
            // A null name leaves nameTv's text unchanged.
            if (name != null)
                uploadBottomViewHolder.nameTv.setText(name);
            // The tick image and blue text mark a selected item. INVISIBLE hides the tick but
            // keeps its space in the row.
            if (item.isSelected()) {
                uploadBottomViewHolder.isSelectedImg.setVisibility(View.VISIBLE);
                uploadBottomViewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_29A8FF));
            } else {
                uploadBottomViewHolder.isSelectedImg.setVisibility(View.INVISIBLE);
                uploadBottomViewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            uploadBottomViewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemViewClick(position);
                        // Dismiss follows the callback, so the listener runs while the dialog is
                        // still showing.
                        UploadBottomDialog.this.dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class UploadBottomViewHolder extends RecyclerView.ViewHolder{
            private TextView nameTv;
            private View line;
            private ImageView isSelectedImg;
            private RelativeLayout rl_item;

            public UploadBottomViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.item_instrument_dialogBottom_tv);
                isSelectedImg = itemView.findViewById(R.id.check_tick_img);
                rl_item = itemView.findViewById(R.id.item_instrument_bottomDialog_rl);
                line = itemView.findViewById(R.id.line);
            }
        }

    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface onItemViewClickListener{
        public void onItemViewClick(int position);
    }
}
