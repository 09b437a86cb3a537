/*
 * Binds search results to rows of item_group_search and marks which of them the user already
 * belongs to. setDatas keeps the given list, flags each item whose getID equals one in HZconfig's
 * team group list, and redraws. onBindViewHolder then shows either the join button, which opens
 * GroupJoinEditActivity with that item's getID value, or the joined label. The list is held by
 * reference, so the flagging and clearData act on the caller's list.
 */
package net.drarorel.okms_hz.team.groups.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.home.search.model.SearchTeamModel;
import net.drarorel.okms_hz.team.groups.join.GroupJoinEditActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

public class GroupSearchAdapter extends RecyclerView.Adapter<GroupSearchAdapter.GroupSearchViewHolder> {
    private final Context mContext;
    /**
     * Null until setDatas; getItemCount treats null as zero rows.
     */
    private List<SearchTeamModel> mDatas;

    public GroupSearchAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public GroupSearchViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_group_search, viewGroup, false);
        return new GroupSearchViewHolder(view);
    }

    public void setDatas(List<SearchTeamModel> dataList) {
        // The items' join flags are changed in place on the caller's list.
        this.mDatas = dataList;
        //检查是否参与过团队
        List<MyGroupsBean> teamGroupList = HZconfig.getInstance().getTeamGroupList();
        // setDatas only writes true, so items with no match keep whatever join flag they already
        // had, and a null getID on either side never matches. With results A and B and team groups
        // whose getID equals B's, only B is marked, and the inner loop stops at that first match.
        if (mDatas != null && teamGroupList != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                for (int t = 0; t < teamGroupList.size(); t++) {
                    if (teamGroupList.get(t).getID() != null && mDatas.get(i).getID() != null
                            && TextUtils.equals(teamGroupList.get(t).getID(), mDatas.get(i).getID())) {
                        mDatas.get(i).setJoin(true);
                        break;
                    }
                }
            }
        }
        // Redraws every row, also when dataList is null, which leaves zero rows.
        notifyDataSetChanged();
    }

    public List<SearchTeamModel> getDatas() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupSearchViewHolder viewHolder, int i) {
        // Relies on i being within mDatas, which getItemCount ensures while the list has not
        // changed since the last redraw.
        final SearchTeamModel bean = mDatas.get(i);
        // Appending an empty string turns a null name or code into the text null instead of
        // throwing.
        viewHolder.tvName.setText(bean.getName() + "");
        viewHolder.tvCode.setText(bean.getCode() + "");

        // Both branches set the text so a reused row never keeps an earlier creator.
        if (bean.getLeader() != null && bean.getLeader().getRealName() != null) {
            viewHolder.tvCreator.setText(bean.getLeader().getRealName());
        } else {
            viewHolder.tvCreator.setText("");
        }
        viewHolder.tvTime.setText(handlePostTime(bean.getPostTime()) + "");

        //标签仅在团队类型为 1 时显示
        if (bean.getGroupType() == 1) {
            viewHolder.tvTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tag's space in the row layout.
            viewHolder.tvTag.setVisibility(View.INVISIBLE);
        }

        // Set on every bind because holders are reused; the final bean ties the click to this
        // row's item.
        viewHolder.tvJion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupJoinEditActivity.startActivity(mContext, bean.getID());
            }
        });

        // Each branch sets both views, so a reused holder shows exactly one of join and joined.
        if (!bean.isJoin()) {
            viewHolder.tvJion.setVisibility(View.VISIBLE);
            viewHolder.tvJioned.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tvJion.setVisibility(View.INVISIBLE);
            viewHolder.tvJioned.setVisibility(View.VISIBLE);
        }
    }

    private String handlePostTime(String postTime) {
        // Replaces every T with a space, so 12T08:30 becomes 12 08:30; null, empty or T-free input
        // comes back unchanged.
        if (postTime != null && postTime.length() > 0 && postTime.contains("T")) {
            return postTime.replaceAll("T", " ");
        } else {
            return postTime;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class GroupSearchViewHolder extends RecyclerView.ViewHolder {
        /**
         * The seven text views are looked up once per holder so binds can reuse them.
         */
        private final TextView tvName, tvCode, tvCreator, tvTime, tvJion, tvJioned, tvTag;

        public GroupSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvCreator = itemView.findViewById(R.id.tv_creator);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvJion = itemView.findViewById(R.id.tv_jion);
            tvJioned = itemView.findViewById(R.id.tv_jioned);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // Empties the held list in place, so the list passed to setDatas is emptied too; a null
        // list is left as is.
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * Stored by setOnItemClickListener and null until one is set.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void handleItemClick(int position);

        void handleClick(int position);
    }
}
