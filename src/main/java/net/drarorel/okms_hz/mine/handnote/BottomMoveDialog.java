/*
 * Shows a bottom sheet of move targets, lets the user tick one, and reports that pick when the
 * confirm text is tapped. Row taps and setSelectedModel both keep the list and selectedModel in
 * step: they clear the other items' selected flags, set the chosen item's flag, and copy its id,
 * title and resource id into selectedModel. The confirm handler hands selectedModel to the
 * listener and then closes the dialog. The listener therefore gets whatever was last copied, or
 * the model created in initViews if nothing was picked.
 */
package net.drarorel.okms_hz.mine.handnote;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import net.drarorel.okms_hz.mine.handnote.model.bottomMoveModel;

public class BottomMoveDialog extends Dialog {
    private Context mContext;
    private RecyclerView recyclerView;
    private MoveAdapter adapter;
    private TextView moveTv;
    private List<bottomMoveModel> mList;
    /**
     * Holds a copy of the chosen entry, not a reference into mList. It is created once in
     * initViews and overwritten field by field on each selection, so the listener always receives
     * this same object.
     */
    private bottomMoveModel selectedModel;
    private onDialogItemClickListener clickListener;


    /**
     * Views and the adapter are built here rather than in onCreate, so setMoveList and
     * setSelectedModel can be called before show().
     */
    public BottomMoveDialog(Context context, List<bottomMoveModel> mlist) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mList = mlist;
        initViews();
    }

    /**
     * Replaces the list the adapter reads and redraws every row. The new items' selected flags are
     * shown as they are.
     */
    public void setMoveList(List<bottomMoveModel> list) {
        mList = list;
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches by id with equals. Every item whose id equals id is ticked, and the last match's
     * fields end up in selectedModel. If none match, every item is cleared but selectedModel keeps
     * its earlier values.
     */
    public void setSelectedModel(String id) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getId().equals(id)) {
                mList.get(i).setSelected(true);
                selectedModel.setSelected(true);
                selectedModel.setTitle(mList.get(i).getTitle());
                selectedModel.setResourceId(mList.get(i).getResourceId());
                selectedModel.setId(mList.get(i).getId());
            } else {
                mList.get(i).setSelected(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_handnote_bottom_move, null);
        recyclerView = view.findViewById(R.id.hand_note_move_dialog_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new MoveAdapter();
            recyclerView.setAdapter(adapter);
        }
        moveTv = view.findViewById(R.id.hand_note_bottom_move_dialog_sure);
        selectedModel = new bottomMoveModel();
        // Calls the listener before dismissing; with no listener set, the tap only closes the
        // dialog.
        moveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.MoveTo(selectedModel);
                dismiss();
            }
        });
        setContentView(view);
        setHeight();
    }

    /**
     * Reapplies the window size on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        setHeight();
    }

    /**
     * Sizes the window to the full screen width and 80% of the screen height, anchored to the
     * bottom. On a 1080×1920 screen that is 1080 by 1536 pixels.
     */
    private void setHeight() {
        Window dialogWindow = this.getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (d.heightPixels * 0.8);
        lp.width = d.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


    public void setOnDialogItemClickListener(onDialogItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface onDialogItemClickListener {
        void MoveTo(bottomMoveModel model);
    }


    public class MoveAdapter extends RecyclerView.Adapter<MoveAdapter.MoveViewHolder> {
        @NonNull
        @Override
        public MoveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_handnote_move_bottom, parent, false);
            return new MoveViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MoveViewHolder holder, int position) {
            // The click handler below captures this model and position, so each row acts on the
            // index it was bound at until notifyDataSetChanged rebinds it.
            bottomMoveModel model = mList.get(position);
            String name = model.getTitle();
            // An empty or null title leaves the text view showing whatever it already had.
            if (!TextUtils.isEmpty(name)) {
                holder.tv_name.setText(name);
            }
            // INVISIBLE rather than GONE keeps the tick's space in the row, so selected and
            // unselected rows lay out the same.
            if (model.isSelected())
                holder.iv_icon.setVisibility(View.VISIBLE);
            else
                holder.iv_icon.setVisibility(View.INVISIBLE);

            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the tapped item into selectedModel, then clears every item's flag and
                    // sets only this position's. After the redraw, only this row shows a tick.
                    selectedModel.setSelected(true);
                    selectedModel.setId(model.getId());
                    selectedModel.setResourceId(model.getResourceId());
                    selectedModel.setTitle(model.getTitle());
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setSelected(false);
                    }
                    mList.get(position).setSelected(true);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return mList == null ? 0 : mList.size();
        }

        public class MoveViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_icon;
            TextView tv_name;
            RelativeLayout rl_item;
            View line;

            public MoveViewHolder(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.handnote_move_check_tick_img);
                tv_name = itemView.findViewById(R.id.item_handnote_move_dialogBottom_tv);
                rl_item = itemView.findViewById(R.id.item_handnote_move_bottomDialog_rl);
                line = itemView.findViewById(R.id.handnote_move_line);
            }
        }
    }

}
