/*
 * Lists achievements with check icons for a multi-select add screen. The selection lives in
 * chooseMap, keyed by item id, with 1 for checked and 0 for unchecked. Ids passed to setChooseList
 * start checked and are also recorded in firstSet, which shows a sign view on those rows. Tapping
 * an icon flips that id's state, redraws only that icon, and calls onItemChoose so the caller can
 * read getChooseMap. When a keyword is set, the matching parts of each title are highlighted in
 * red.
 */
package net.drarorel.okms_hz.team.info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;
import net.drarorel.okms_hz.utils.TextHighLightUtil;

/**
 * 资源
 */


public class FindTeamEditAddResultAdapter extends RecyclerView.Adapter<FindTeamEditAddResultAdapter.TeamHolder> {
    private Context mContext;
    private List<GroupAchevement> dataList;

    /**
     * Unchecking keeps the key with value 0 instead of removing it, so callers must count the
     * entries whose value is 1, not the size of the map.
     */
    private HashMap<String, Integer> chooseMap;

    private String keyWord;


    /**
     * Grows only through setChooseList; unchecking a preselected item leaves its sign shown.
     */
    private HashSet<String> firstSet;

    public FindTeamEditAddResultAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }


    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_result_add, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // The last row hides its divider; because addData redraws every row, the row that used to
        // be last gets its line back.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        final GroupAchevement result = dataList.get(position);

        // An id missing from chooseMap, or a map that is still null, shows as unchecked.
        if (chooseMap != null && chooseMap.containsKey(result.getId())) {
            if (chooseMap.get(result.getId()) == 1) {
                holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_checked));
            } else {
                holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_unchecked));
            }

        } else {
            holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_unchecked));
        }
        // A blank or whitespace-only keyword shows the plain title; a null title is shown as empty
        // in both branches.
        if (keyWord != null && keyWord.trim().length() > 0) {
            SpannableString spannableString = TextHighLightUtil.findSearch(Color.RED, result.getTitle() != null ? result.getTitle() : "", keyWord);
            holder.tvTitle.setText(spannableString);
        } else {
            holder.tvTitle.setText(result.getTitle() != null ? result.getTitle() : "");

        }
        holder.tvAuthor.setText(result.getCreator() != null ? result.getCreator() : "");
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChooseMap creates the map if needed, so the chooseMap uses below are
                // non-null. An absent id becomes 1, 1 becomes 0, and 0 becomes 1; for example,
                // after setChooseList with id a, the first tap on a stores 0 and the second stores
                // 1 again.
                if (getChooseMap().containsKey(result.getId())) {
                    if (chooseMap.get(result.getId()) == 1) {
                        chooseMap.put(result.getId(), 0);
                        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_unchecked));
                    } else {
                        chooseMap.put(result.getId(), 1);
                        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_checked));
                    }
                } else {
                    chooseMap.put(result.getId(), 1);
                    holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_clouddisk_checked));
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemChoose();
                }
            }
        });
        if (firstSet != null && firstSet.contains(result.getId())) {
            holder.signView.setVisibility(View.VISIBLE);
        } else {
            holder.signView.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    /**
     * Replaces the list and the keyword together, so the highlights always match the current
     * search.
     */
    public void setData(List<GroupAchevement> dataList, String keyWord) {
        this.dataList = dataList;
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    /**
     * The keyword is stored even when the page is empty, but then nothing is redrawn, so it takes
     * effect only at the next bind.
     */
    public void addData(List<GroupAchevement> dataList, String keyWord) {
        this.keyWord = keyWord;
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }

        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }


    }


    class TeamHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvAuthor;
        View contentView, line;
        View signView;

        public TeamHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_check);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            contentView = view.findViewById(R.id.rl_content);
            line = view.findViewById(R.id.line);
            signView = view.findViewById(R.id.tv_sign);
        }
    }

    /**
     * chooseList must not be null. Ids are added to the existing selection rather than replacing
     * it, and no redraw happens, so rows already on screen keep their old icons until the next
     * bind.
     */
    public void setChooseList(List<String> chooseList) {
        if (chooseMap == null) {
            chooseMap = new HashMap<>();
        }
        if (firstSet == null) {
            firstSet = new HashSet<>();
        }
        for (String str : chooseList) {
            chooseMap.put(str, 1);
            firstSet.add(str);
        }
    }

    public HashMap<String, Integer> getChooseMap() {
        if (chooseMap == null) {
            chooseMap = new HashMap<>();
        }
        return chooseMap;
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemChoose();
    }
}
