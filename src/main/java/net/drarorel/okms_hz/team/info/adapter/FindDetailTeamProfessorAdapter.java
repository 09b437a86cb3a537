/*
 * Backs a ListView of team professors: getView inflates or reuses a row, keeps its views in a
 * TeamHolder stored as the row tag, then calls onBindViewHolder to fill it. Each row shows the
 * name, a sign marker for entries whose type is 0, a round avatar loaded through GlideUtil, and a
 * more button shown only in admin mode. Tapping more hands that row's FindTeamProfessor to the
 * registered OnItemClickListener, and the caller may then call removeData to drop it. setData,
 * addData, setAdmin and removeData redraw the whole list when they change something.
 */
package net.drarorel.okms_hz.team.info.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.info.bean.FindTeamProfessor;
import net.drarorel.okms_hz.utils.GlideUtil;

/**
 * 教师
 */


public class FindDetailTeamProfessorAdapter extends BaseAdapter {

    private Context mContext;
    private List<FindTeamProfessor> dataList;

    /**
     * Shared by every row, so changing it through setAdmin redraws the list and all more buttons
     * switch together.
     */
    private boolean isAdmin;

    public FindDetailTeamProfessorAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }


    /**
     * Named like a RecyclerView callback but called only from getView; every view it touches is
     * set again on each call because recycled rows would otherwise keep the previous item's state.
     */
    public void onBindViewHolder(TeamHolder holder, int position) {
        final FindTeamProfessor teamProfessor = dataList.get(position);
        holder.tvName.setText(teamProfessor.getName());
        if (teamProfessor.getType() == 0) {
            holder.ivSign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
            // the sign shows.
            holder.ivSign.setVisibility(View.INVISIBLE);
        }
        //圆形图片

        String url = teamProfessor.getAvatarUrl();

        // TextUtils.isEmpty treats null and an empty string alike, so a missing avatar loads the
        // home_mine drawable as both the image and the error fallback.
        if (TextUtils.isEmpty(url)) {
            GlideUtil.loadRoundImgWithError(mContext, R.drawable.home_mine, holder.ivPhoto, R.drawable.home_mine);
        } else {
            // The request sends the current user's token under two header names; HZconfig is read
            // at bind time, so a new token is used from the next redraw on.
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("LID", HZconfig.getInstance().user.getToken())
                    .addHeader("accesstoken", HZconfig.getInstance().user.getToken())
                    .build());
            GlideUtil.loadRoundImgWithError(mContext, glideUrl, holder.ivPhoto, R.drawable.home_mine);
        }
        // A new listener on each bind captures this row's item, so a recycled row never reports
        // the item it showed before.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemMoreClick(teamProfessor);
                }
            }
        });
        if (isAdmin) {
            holder.ivMore.setVisibility(View.VISIBLE);
        } else {
            holder.ivMore.setVisibility(View.INVISIBLE);
        }
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
        notifyDataSetChanged();
    }

    /**
     * Stores the given list reference instead of copying it; null is allowed, because getCount
     * then reports 0 and addData creates a new list.
     */
    public void setData(List<FindTeamProfessor> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list; a null argument is ignored, while an empty list still triggers
     * a redraw.
     */
    public void addData(List<FindTeamProfessor> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (dataList != null) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }

    }


    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeamHolder holder;
        if (convertView == null) {
            holder = new TeamHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_edit_professor, parent, false);
            holder.ivPhoto = convertView.findViewById(R.id.iv_photo);
            holder.tvName = convertView.findViewById(R.id.tv_name);
            holder.ivSign = convertView.findViewById(R.id.iv_sign);
            holder.ivMore = convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (TeamHolder) convertView.getTag();
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    class TeamHolder {
        ImageView ivPhoto;
        TextView tvName;
        View ivSign;
        View ivMore;

    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemMoreClick(FindTeamProfessor item);
    }

    /**
     * List.remove drops the first entry equal to item by its equals method, and the list is
     * redrawn only when an entry was actually removed.
     */
    public void removeData(FindTeamProfessor item) {
        boolean needRefresh = false;
        if (dataList != null) {
            if (dataList.remove(item)) {
                needRefresh = true;
            }
        }
        if (needRefresh) {
            notifyDataSetChanged();
        }

    }
}
