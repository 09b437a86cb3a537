/*
 * Shows a bottom dialog listing reference entries by name, with a header count and an empty-state
 * image when the list is null or empty. The constructor builds all views from the same layout the
 * abstract dialog uses, with the refresh layout's pull gestures switched off. Unlike that dialog,
 * the list is fixed at construction: the adapter keeps its own reference, and no method here
 * changes it afterwards.
 */
package net.drarorel.okms_hz.find.read.view;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.read.model.ReadBottomDialogListModel;

public class ReadBottomListDialog extends Dialog {
    Context mContext;
    /**
     * The caller's list, handed unchanged to the adapter; null is allowed and counts as zero
     * entries.
     */
    List<ReadBottomDialogListModel> list;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView title;
    ReadBottomListDialogAdapter adapter;
    ImageView noDate;

    public ReadBottomListDialog(Context mContext,List<ReadBottomDialogListModel> list){
        super(mContext,R.style.DialogStyle);
        this.mContext = mContext;
        this.list = list;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A tap outside the window dismisses this dialog.
        setCanceledOnTouchOutside(true);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        View view= LayoutInflater.from(mContext).inflate(R.layout.layout_read_dialog_bottom,null);
        noDate = view.findViewById(R.id.read_dialog_bottom_no_date);
        recyclerView = view.findViewById(R.id.recycler_read_bottom);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        adapter = new ReadBottomListDialogAdapter(mContext,list);
        recyclerView.setAdapter(adapter);
        title = view.findViewById(R.id.read_dialog_bottom_title);
        // The header shows the entry count, with a null list counted as zero.
        if (list != null){
            title.setText("参考文献( 共"+list.size()+"条 )");
        }else {
            title.setText("参考文献( 共0条 )");
        }
        refreshLayout = view.findViewById(R.id.read_dialog_bottom_refresh);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        if (list == null || list.size() == 0){
            noDate.setVisibility(View.VISIBLE);
        }else {
            noDate.setVisibility(View.GONE);
        }
        setContentView(view);
        setHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //根据屏幕大小设置宽度
        super.onWindowFocusChanged(hasFocus);
        setHeight();

    }

    /**
     * Full display width and 80 percent of its height at the bottom edge; a 720 x 1280 display
     * gives a 720 x 1024 window.
     */
    private void setHeight(){
        Window dialogWindow = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (dm.heightPixels*0.8);
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    public class ReadBottomListDialogAdapter extends RecyclerView.Adapter<ReadBottomListDialogAdapter.DialogViewHold>{
        /**
         * These shadow the dialog's fields of the same names; the adapter methods read these
         * copies.
         */
        Context mContext;
        List<ReadBottomDialogListModel> list;

        public ReadBottomListDialogAdapter(Context mContext, List<ReadBottomDialogListModel> list){
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            return  new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_read_bottom_recycler,parent,false));
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, int position) {
            // Only the item name is bound; the model's id and English name are not shown.
            ReadBottomDialogListModel model = list.get(position);
            if (model.getItemName() != null)
                holder.tv_name.setText(model.getItemName());
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }

        class DialogViewHold extends RecyclerView.ViewHolder{
            TextView tv_name;
            public DialogViewHold(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.item_read_bottom_name);
            }
        }
    }



}
