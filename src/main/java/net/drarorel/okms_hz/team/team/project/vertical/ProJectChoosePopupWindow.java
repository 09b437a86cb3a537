/*
 * Shows a bottom popup that lists the groups a dragged task row can be moved to, and reports which
 * one the user picks. The constructor stores the row and group list, then init() sizes the window
 * and schedules dimming of the activity window, and initView() fills the list. A row tap hands the
 * moved row, the tapped group index and the row's flat position to the registered listener, then
 * closes the popup. dismiss() undoes the dimming before closing.
 */
package net.drarorel.okms_hz.team.team.project.vertical;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.ScreenUtils;

public class ProJectChoosePopupWindow extends PopupWindow {
    /**
     * Activity whose window is dimmed while the popup shows and restored in dismiss().
     */
    private final Activity mContext;
    private final View mDialogView;
    /**
     * Row taps do nothing while this is null, not even closing the popup.
     */
    ProJectChoosePopupWindow.OnItemClickListener onItemClickListener;
    /**
     * Group list; its row positions double as group indexes, so a tapped position is the target
     * group index.
     */
    private final List<TaskDargBean> dataList;
    /**
     * The row being moved; its head index is compared with the tapped position to detect a move
     * into its own group.
     */
    private final TaskDargBean bean;
    /**
     * Flat list position of the moved row, passed back unchanged so the caller can remove that
     * row.
     */
    private final int startPos;

    public ProJectChoosePopupWindow(Activity context, TaskDargBean bean, List<TaskDargBean> dataList, int startPos) {
        mContext = context;
        //设置View
        mDialogView = View.inflate(context, R.layout.popupwindow_project_choose, null);
        setContentView(mDialogView);
        this.bean = bean;
        this.dataList = dataList;
        this.startPos = startPos;
        init();
        initView();
    }

    private void init() {
        // 设置宽度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置高度
        setHeight(ScreenUtils.getScreenHeight(mContext) / 2);

        // 设置外部可点击
        this.setOutsideTouchable(true);
        // 设置可聚焦
        this.setFocusable(true);
        // 设置背景
        this.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        // 延迟将背后的窗口调暗
        mDialogView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Alpha 0.5 with FLAG_DIM_BEHIND darkens the activity behind the popup; dismiss()
                // sets alpha back to 1 and clears the flag.
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 0.5f;
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(params);
            }
        }, 150);
    }

    private void initView() {
        ((TextView)mDialogView.findViewById(R.id.tv_title)).setText("移动到");
        RecyclerView recyclerView = (RecyclerView) mDialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BottomDialogListAdapter listAdapter = new BottomDialogListAdapter(mContext,dataList);
        recyclerView.setAdapter(listAdapter);
        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        // Window attributes are restored before super.dismiss() so the activity is no longer
        // dimmed once the popup is gone.
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 1f;
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On N and newer the height becomes the space below the anchor's visible area, e.g. screen
        // 1920 px and anchor bottom 600 px gives 1320 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
    /**
     * Lists every group by name; each row is one group, so adapter position equals group index.
     */
    public class BottomDialogListAdapter extends RecyclerView.Adapter<BottomDialogListAdapter.DialogViewHold> {
        Context mContext;
        List<TaskDargBean> list;

        public BottomDialogListAdapter(Context mContext, List<TaskDargBean> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public DialogViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
            DialogViewHold dialogViewHold = new DialogViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_task_dilog_layout, parent, false));
            return dialogViewHold;
        }

        @Override
        public void onBindViewHolder(DialogViewHold holder, int position) {
            String name = list.get(position).getName();
            // A null or empty name leaves the row's text unchanged.
            if (name != null && !TextUtils.isEmpty(name)) {
                holder.tv_name.setText(name);
            }

            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Tapping the row's own group only closes the popup; any other group is
                        // reported to the listener first and then the popup closes.
                        if(bean.getHeadIndex() == position){
                            dismiss();
                        }else {
                            onItemClickListener.onItemViewClick(bean, position,startPos);
                            dismiss();
                        }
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
            View line;

            public DialogViewHold(View itemView) {
                super(itemView);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_item_dialogBottom);
                tv_name = (TextView) itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_bottomDialog_item);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    public void setOnItemClickListener(ProJectChoosePopupWindow.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * Receives the moved row, the chosen group index and the row's flat list position.
     */
    public interface OnItemClickListener {
         void onItemViewClick(TaskDargBean task, int pos,int startPos);
    }
}
