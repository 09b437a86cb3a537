/*
 * Recycler adapter for picking members, where each row shows a member's name, a round avatar and a
 * check icon that toggles that member's selection. The selection lives in the isCheck flag of the
 * Member objects in the adapter's list, so callers read the chosen members back through
 * getDataList. Each toggle flips the flag, tells the OnItemClickListener, and then rebinds every
 * row so each check icon is redrawn from its flag.
 */
package net.drarorel.okms_hz.team.team.task.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.utils.GlideUtil;

public class TaskAddChooseAdapter extends RecyclerView.Adapter<TaskAddChooseAdapter.GroupHolder> {
    private Context mContext;
    private List<Member> dataList;
    /**
     * Fills the list with five sample members, all unchecked and sharing one image address, until
     * setDataList replaces them.
     */
    public TaskAddChooseAdapter(Context mcontext) {
        this.mContext = mcontext;
        dataList = new ArrayList<>();
        dataList.add(new Member("123", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3142065931,2964741326&fm=26&gp=0.jpg",false));
        dataList.add(new Member("465", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3142065931,2964741326&fm=26&gp=0.jpg",false));
        dataList.add(new Member("45dsa", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3142065931,2964741326&fm=26&gp=0.jpg",false));
        dataList.add(new Member("dsada", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3142065931,2964741326&fm=26&gp=0.jpg",false));
        dataList.add(new Member("wasda", "https://ss1.bdstatic.com/70cFuXSh_Q1YnxGkpoWK1HF6hhy/it/u=3142065931,2964741326&fm=26&gp=0.jpg",false));

    }
    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_item_add_choose_member, parent, false);
        GroupHolder holder = new GroupHolder(mContext, v);
        return holder;
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        holder.setData(position);
    }

    /**
     * Does not notify the view, so callers must call notifyDataSetChanged afterwards for the rows
     * to update.
     */
    public void setDataList(List<Member> dataList) {
        this.dataList = dataList;
    }
    public List<Member> getDataList(){
        return dataList;
    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        private View mitemView;
        private Context mContext;
        private TextView lblName;
        private ImageView imgHead;
        private ImageView ivCheck;

        public GroupHolder(Context mContext, View itemView) {
            super(itemView);
            mitemView = itemView;
            this.mContext = mContext;
            imgHead = (ImageView) itemView.findViewById(R.id.iv_img);
            lblName = (TextView) itemView.findViewById(R.id.tv_name);
            ivCheck=(ImageView)itemView.findViewById(R.id.iv_check);

        }

        public void setData(final int position) {
            // The row's member is looked up by the position at bind time, and the click listener
            // below uses that same position.
            final Member bean = dataList.get(position);
            String name = bean.name;
            String url =bean. url;
            lblName.setText(name);
            // The avatar is loaded only for a non-empty address, which is URL-decoded first, with
            // home_mine passed as the fallback drawable.
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.loadRoundImgWithError(mContext, URLDecoder.decode(url), imgHead, R.drawable.home_mine);
            }
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag of the member at the bound position, so a checked member
                    // becomes unchecked and the reverse.
                    if (dataList.get(position).isCheck) {
                        dataList.get(position).isCheck = false;
                    } else {
                        dataList.get(position).isCheck = true;
                    }
                    // The listener runs after the flag changes, so it already sees the new
                    // selection in getDataList.
                    if (onItemClickListener != null) onItemClickListener.onItemChooseClick();
                    // A full refresh rebinds every row, which redraws this icon from the updated
                    // flag.
                    TaskAddChooseAdapter.this.notifyDataSetChanged();
                }
            });
            // The icon is set from the flag on every bind, so a recycled holder never shows the
            // previous member's state.
            if (bean.isCheck) {
                ivCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_check));
            } else {
                ivCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.team_project_detail_uncheck));
            }
        }
    }

    /**
     * Package-private and null until setOnItemClickListener is called, and clicks still toggle
     * selection without it.
     */
    OnItemClickListener onItemClickListener;

    /**
     * The callback carries no arguments, so listeners must inspect getDataList to learn which
     * members are checked.
     */
    public interface OnItemClickListener {
        void onItemChooseClick();

    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }


}
