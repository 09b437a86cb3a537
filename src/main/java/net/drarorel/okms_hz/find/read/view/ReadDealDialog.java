/*
 * Builds a dialog that holds a horizontal RecyclerView, backed by an inner adapter whose rows
 * inflate item_adapter_read_deal_dialog. The views are created in the constructor. The window is
 * resized each time its focus changes: its width is capped at 60% of the screen and its height is
 * set to the full screen height.
 */
package net.drarorel.okms_hz.find.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import net.drarorel.okms_hz.R;

public class ReadDealDialog extends Dialog {

    private Context mContext;
    private View mView;
    private RecyclerView recyclerView;
    private ReadDealAdapter adapter;


    public ReadDealDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        mContext=context;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews(){
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_read_deal_dialog,null);
        recyclerView = mView.findViewById(R.id.read_deal_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        adapter = new ReadDealAdapter();
        recyclerView.setAdapter(adapter);
        setContentView(mView);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Resizing on focus change runs after layout, when the decor view has a real width to
        // compare; before layout, getWidth() returns 0 and the cap would not apply.
        setWidth();
    }

    private void setWidth(){
        Window dialogWindow = getWindow();
        DisplayMetrics displayMatrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This only ever narrows the window. With widthPixels 1080 the cap is 648, so a decor view
        // 700 wide gets lp.width 648, while one 500 wide keeps its width. The height always
        // becomes the full screen height.
        if (dialogWindow.getDecorView().getWidth() >=(int)(displayMatrics.widthPixels*0.60)){
            lp.width = (int)(displayMatrics.widthPixels * 0.60);
        }
        lp.height = displayMatrics.heightPixels;
        dialogWindow.setAttributes(lp);
    }

    /**
     * A non-static inner class, so it can use the dialog's mContext to inflate rows.
     */
    public class ReadDealAdapter extends RecyclerView.Adapter<ReadDealAdapter.DealViewHolder>{

        @NonNull
        @Override
        public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_read_deal_dialog,parent,false);
            return new DealViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DealViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }

        class DealViewHolder extends RecyclerView.ViewHolder{

            public DealViewHolder(@NonNull View itemView) {
                super(itemView);

            }
        }
    }

}
