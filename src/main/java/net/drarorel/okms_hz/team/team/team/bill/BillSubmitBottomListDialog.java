/*
 * Shows a dialog anchored to the bottom of the screen with a vertical list of SubmitBottomModel
 * entries, where at most one entry can be marked. When the confirm text is tapped, the marked
 * entry goes to the caller's listener. A row click in the inner adapter clears every entry's flag,
 * sets the flag on the tapped entry and stores that entry in the dialog's choosemodel field, which
 * the confirm handler reads. The caller's list is used as given, so the chosen flags are written
 * into the caller's own objects. setHeight runs at construction and again on each focus change to
 * keep the window at the bottom, full screen width and no taller than 60% of the screen.
 */
package net.drarorel.okms_hz.team.team.team.bill;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.bill.model.SubmitBottomModel;

public class BillSubmitBottomListDialog extends Dialog {
    Context mContext;
    RecyclerView recyclerView;
    List<SubmitBottomModel> mList;
    DialogBottomListAdapter adapter;
    onItemViewClickListener mListener;
    TextView mSure;
    /**
     * Entry last tapped in the list; it stays null until a row is clicked, so confirming with
     * nothing chosen passes null to the listener.
     */
    SubmitBottomModel choosemodel;

    public BillSubmitBottomListDialog(Context context,List<SubmitBottomModel> list,onItemViewClickListener listener){
        super(context, R.style.DialogStyle);
        mContext=context;
        mList=list;
        this.mListener=listener;
        initViews();
    }

    /**
     * Runs from the constructor, so the whole view tree and adapter exist before the dialog is
     * shown; the content view is set before the first sizing pass.
     */
    private void initViews() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_bill_submit_bottom,null);
        recyclerView=view.findViewById(R.id.bill_submit_bottom_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        adapter=new DialogBottomListAdapter(mContext,mList);
        recyclerView.setAdapter(adapter);
        mSure=view.findViewById(R.id.dialog_bill_submit_sure_tv);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemViewClick(choosemodel);
                }
            }
        });
        setContentView(view);
        setHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lets a touch outside the dialog window cancel the dialog.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizing is applied again once the window has focus, when the decor view has been laid out
        // and reports a real height; during the pass from initViews the height is still 0, so no
        // cap is applied then.
        setHeight();

    }

    private void setHeight() {
        Window dialogWindow=getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp=dialogWindow.getAttributes();
        int curverHeight=dialogWindow.getDecorView().getHeight();
        // The cap applies only when the current content is at least 60% of the screen height; e.g.
        // on a 2000 px tall screen a decor height of 1200 or more is clamped to 1200, while
        // shorter content keeps its own height.
        if(curverHeight>=(int)(dm.heightPixels*0.6)){
            lp.height=(int)(dm.heightPixels*0.6);
        }
        lp.width=dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public class DialogBottomListAdapter extends RecyclerView.Adapter<DialogBottomListAdapter.DialogViewHold> {
        Context mContext;
        List<SubmitBottomModel> list;

        public DialogBottomListAdapter(Context context, List<SubmitBottomModel> mList) {
            mContext=context;
            list=mList;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_bill_submit_bottom_dialog,parent,false));
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, final int position) {
            SubmitBottomModel model =list.get(position);
            String nameModule=model.getName();
            if(nameModule!=null&&nameModule.length()>0){
                holder.nameTv.setText(nameModule);
            }
            if(model.isChoosen()){
                holder.selectedImg.setVisibility(View.VISIBLE);
            }else {
                holder.selectedImg.setVisibility(View.INVISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every entry before setting the tapped one keeps at most one entry
                    // chosen; the full refresh redraws both the old and the new check marks.
                    for(int i=0; i<list.size();i++){
                        list.get(i).setChoosen(false);
                    }
                    list.get(position).setChoosen(true);
                    choosemodel=list.get(position);
                    DialogBottomListAdapter.this.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class DialogViewHold extends RecyclerView.ViewHolder{
            ImageView selectedImg;
            TextView nameTv;

            public DialogViewHold(View itemView) {
                super(itemView);
                nameTv=itemView.findViewById(R.id.item_bill_submit_bottom_tv);
                selectedImg=itemView.findViewById(R.id.item_bill_submit_bottom_img);
            }
        }

    }

    /**
     * Receives the chosen entry, or null if confirm is tapped before any row.
     */
    public interface onItemViewClickListener{
        void onItemViewClick(SubmitBottomModel model);
    }
}
