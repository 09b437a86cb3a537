/*
 * Shows a list of items as a full-width dialog anchored to the bottom of the screen, with its
 * height capped at 60% of the screen once the window is tall enough to reach that limit. The
 * constructor builds the content view and a vertical RecyclerView whose adapter marks selected
 * entries with a tick and a highlight colour. Tapping a row passes its adapter position to the
 * supplied callback and then dismisses the dialog. The selection flags are only read here and
 * never changed.
 */
package net.drarorel.okms_hz.team.instrument.view;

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
import net.drarorel.okms_hz.team.instrument.model.BottomDialogInstruments;

public class InstrumentSubscribBottomDialog extends Dialog {

    private Context mContext;
    /**
     * Held by reference and shared with the adapter, which reads this same list on every bind and
     * item count.
     */
    private List<BottomDialogInstruments> mInstrumentList;
    private RecyclerView recyclerView;
    private instrumentBottomAdapter mAdapter;
    private onItemViewClickListener listener;

    public InstrumentSubscribBottomDialog(Context context , List<BottomDialogInstruments> instrumentList , onItemViewClickListener listener){
        // The content view is built in the constructor rather than in onCreate, so the list and
        // listener must already be set when initViews runs.
        super(context , R.style.DialogStyle);

        this.mContext = context;
        this.mInstrumentList = instrumentList;
        this.listener = listener;

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate. A tap outside the sheet cancels it without calling the item
        // callback.
        setCanceledOnTouchOutside(true);

        super.onCreate(savedInstanceState);
    }

    private void initViews(){

        // Inflated with a null parent, so the root's layout size attributes are not applied, and
        // setHeight sizes the window instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bottom_list , null);
        recyclerView = view.findViewById(R.id.rv_dialog_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext , LinearLayoutManager.VERTICAL , false));

        mAdapter = new instrumentBottomAdapter(mContext , mInstrumentList);
        recyclerView.setAdapter(mAdapter);

        setContentView(view);
        // At this point the dialog has not been shown and its decor view has not been laid out, so
        // it reports a height of 0. The cap cannot apply yet, and this call mainly sets the width
        // and gravity.
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Reapplied once the window gains focus, when the decor view has a measured height and the
        // 60% cap can take effect.
        setHeight();

    }

    private void setHeight(){
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cap applies only when the content already reaches the limit. On a 2000-pixel-high
        // screen the limit is 1200, so a 1500-pixel decor view is cut to 1200, while an 800-pixel
        // one keeps its own height.
        if (window.getDecorView().getHeight() >= (int) (dm.heightPixels * 0.6)) {
            lp.height = (int) (dm.heightPixels * 0.6);  //设置当前控件布局的高度
        }
        // Width and bottom gravity are set on every call, so calling this repeatedly gives the
        // same result.
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * A non-static inner class, so each row can reach the outer listener, mContext and dismiss().
     */
    public class instrumentBottomAdapter extends RecyclerView.Adapter<instrumentBottomAdapter.instrumentBottomViewHolder>{

        private Context context;
        private List<BottomDialogInstruments> mList;

        public instrumentBottomAdapter(Context context , List<BottomDialogInstruments> list){
            this.context = context;
            this.mList = list;
        }

        @NonNull
        @Override
        public instrumentBottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_instrument_bottom_dialog , parent , false);

            return new instrumentBottomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull instrumentBottomViewHolder holder, int position) {

            BottomDialogInstruments instrument = mList.get(position);

            String name = instrument.getName();
            // A null name clears the text instead of leaving a recycled row's previous name.
            if (name != null){
                holder.nameTv.setText(name);
            }else {
                holder.nameTv.setText("");
            }

            // Both branches set the tick's visibility and the text colour, because holders are
            // recycled and would otherwise keep an earlier row's look. INVISIBLE keeps the tick's
            // space, so names stay aligned.
            if (instrument.isSelected()){
                holder.isSelectedImg.setVisibility(View.VISIBLE);
                holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_29A8FF));
            }else {
                holder.isSelectedImg.setVisibility(View.INVISIBLE);
                holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // The listener receives the position passed to this bind, which is an index into
            // mInstrumentList.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap does nothing and the dialog stays open.
                    if (listener != null){
                        listener.onItemViewClick(position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The list given to the constructor must be non-null, because its size is read
            // directly.
            return mList.size();
        }

        public class instrumentBottomViewHolder extends RecyclerView.ViewHolder{

            private TextView nameTv;
            private ImageView isSelectedImg;
            private RelativeLayout rl_item;
            private View line;

            public instrumentBottomViewHolder(@NonNull View itemView) {
                super(itemView);

                nameTv = itemView.findViewById(R.id.item_instrument_dialogBottom_tv);
                isSelectedImg = itemView.findViewById(R.id.check_tick_img);
                rl_item  = itemView.findViewById(R.id.item_instrument_bottomDialog_rl);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    public interface onItemViewClickListener{
        public void onItemViewClick(int position);
    }
}
