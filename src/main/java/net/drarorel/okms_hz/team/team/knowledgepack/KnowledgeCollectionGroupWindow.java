/*
 * A drop-down popup that lists team groups from a list of BottomDialogListModel supplied by the
 * caller. The nested adapter reads that list directly and marks a row as checked when its name
 * equals checkPos. Tapping a row reports that row's id through onGroupChooseListener, and the
 * caller answers with setCheckPos to move the check mark. The window never dismisses itself on
 * selection, so closing it is left to the listener or to a touch outside.
 */
package net.drarorel.okms_hz.team.team.knowledgepack;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;

public class KnowledgeCollectionGroupWindow extends PopupWindow {

    private Context mContext;
    private View mView;
    private RecyclerView recyclerView;
    /**
     * The same list object the caller built. The adapter reads it at bind time, so changes the
     * caller makes appear after the next notify.
     */
    private List<BottomDialogListModel> list;
    private CollectionGroupAdapter adapter;
    /**
     * Holds the selected group's name, not a position. Null means no row is checked.
     */
    private String checkPos;
    private onGroupChooseListener listener;

    public KnowledgeCollectionGroupWindow(Context context, List<BottomDialogListModel> list){
        this.mContext = context;
        this.list = list;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.popwindow_knowledge_collect_group_choose, null);
        initView();
    }

    private void initView(){
        recyclerView = mView.findViewById(R.id.knowledge_collect_group_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter receives only the context. It reads list, checkPos and listener from the
        // enclosing window.
        adapter = new CollectionGroupAdapter(mContext);
        recyclerView.setAdapter(adapter);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The show overrides only delegate to PopupWindow. Unlike KnowledgeCollectWindow, this
        // popup does not change the activity's window alpha.
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public class CollectionGroupAdapter extends RecyclerView.Adapter<CollectionGroupAdapter.CollectionGroupViewHolder>{

        Context mContext;
        public CollectionGroupAdapter(Context context){
            this.mContext = context;

        }
        @NonNull
        @Override
        public CollectionGroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new CollectionGroupViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_dilog_team_layout, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CollectionGroupViewHolder viewHolder, int position) {
            BottomDialogListModel model = list.get(position);
            String title = model.getItemName();
            // A null or empty name leaves the text unchanged, so a recycled row keeps its earlier
            // name.
            if(title!=null && !TextUtils.isEmpty(title)){
                viewHolder.tv_name.setText(title);
            }
            // The image is a boxed resource id. Null skips setting the icon.
            Integer imag= model.getItemImg();
            if(imag!=null){
                viewHolder.iv_icon.setImageResource(imag);
            }

            viewHolder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // Looks up the id at the position bound to this row. With no listener set,
                        // the tap does nothing.
                        listener.setGroup(list.get(position).getId());
                    }
                }
            });

            // Hides the divider under the last row only. With 3 entries, row 2 hides it and rows 0
            // and 1 show it. Setting VISIBLE in the other branch is needed because recycled rows
            // may arrive hidden.
            if(position==list.size()-1){
                viewHolder.line.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            // The comparison is by name, so every row whose title equals checkPos is drawn in
            // color_5f86f1 with the tick shown. Two groups sharing a name would both appear
            // checked.
            if(checkPos!=null && TextUtils.equals(checkPos, title)){
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                viewHolder.ivCheck.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
                viewHolder.ivCheck.setVisibility(View.INVISIBLE);
            }
            // Type-1 rows show the lab marker. The list built by KnowledgeCollectWindow keeps only
            // type-0 groups, so there the marker stays hidden.
            if(model.getType()==1) {
                viewHolder.ivLab.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivLab.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list==null ? 0 : list.size();
        }
        class CollectionGroupViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_icon ;
            TextView tv_name ;
            RelativeLayout rl_item;
            View line ;
            View ivCheck,ivLab;
            public CollectionGroupViewHolder(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_item_dialogBottom);
                tv_name = itemView.findViewById(R.id.tv_item_dialogBottom);
                rl_item = itemView.findViewById(R.id.rl_bottomDialog_item);
                line = itemView.findViewById(R.id.line);
                ivCheck = itemView.findViewById(R.id.iv_check_tick);
                ivLab = itemView.findViewById(R.id.iv_lab);
            }
        }
    }

    public void setCheckPos(String text){
        checkPos = text;
        // Rebinds every row so the old check mark disappears and the new one appears.
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(onGroupChooseListener listener){
        // Holds a single listener, so setting a new one replaces the previous one.
        this.listener = listener;
    }

    public interface onGroupChooseListener{
        void setGroup(String groupId);
    }
}
