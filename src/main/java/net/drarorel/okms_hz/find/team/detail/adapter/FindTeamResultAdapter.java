/*
 * Shows document search results in a RecyclerView, each row with a file-type icon, title, creator,
 * source and a divider line. Rows come in through setData, which swaps in the caller's list, or
 * addData, which appends to it, and both redraw every row. Tapping a row passes the result's
 * title, read URL, converted type, file name, database code and source type to
 * OPenDocumentUtil.openDocument.
 */
package net.drarorel.okms_hz.find.team.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.find.team.detail.bean.FindResultBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

public class FindTeamResultAdapter extends RecyclerView.Adapter<FindTeamResultAdapter.TeamHolder> {
    private Context mContext;
    private List<FindResultBean.Result> dataList;
    
    public FindTeamResultAdapter(Context context) {
        mContext = context;
        dataList = new ArrayList<>();
    }
    
    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_result, parent, false);
        TeamHolder holder = new TeamHolder(itemView);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // Hides the divider only under the last row. With 5 items, position 4 gets INVISIBLE and
        // positions 0 to 3 get VISIBLE. Because addData redraws everything, the old last row gets
        // its line back when more items arrive.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    
        final FindResultBean.Result result = dataList.get(position);
    
        // Turns the type into a dotted extension for the icon lookup: "pdf" becomes ".pdf" and
        // ".pdf" stays as is, while a null type leaves an empty string. A dot anywhere counts, so
        // "a.pdf" is also kept unchanged.
        String fileType = "";
        if (result.getConvertedType() != null) {
        
            if (result.getConvertedType().contains(".")) {
                fileType = result.getConvertedType();
            } else {
                fileType = "." + result.getConvertedType();
            }
        }
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(fileType)));
        
        holder.tvTitle.setText(result.getTitle() != null ? result.getTitle() : "");
        holder.tvAuthor.setText(result.getCreator() != null ? result.getCreator() : "");
        holder.tvPress.setText(result.getFrom() != null ? result.getFrom() : "");

        // The open call gets the raw converted type, not the dotted fileType built above, along
        // with true and five empty strings.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(result != null)
                    OPenDocumentUtil.openDocument(mContext, result.getTitle(), result.getReadUrl(),
                            result.getConvertedType(), result.getFileName(), result.getDbCode(), result.getFileSourceType(),
                            true, "", "", "", "", "");
            }
        });

    }
    
    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
    
    class TeamHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvPress;
        View line;
        
        public TeamHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvPress = itemView.findViewById(R.id.tv_press);
            // The tap target is the rl_content view, not the whole itemView.
            contentView = itemView.findViewById(R.id.rl_content);
            line = itemView.findViewById(R.id.line);
        }
    }
    
    /**
     * Keeps the caller's list object itself, so later addData calls append into that same list.
     */
    public void setData(List<FindResultBean.Result> data) {
        dataList = data;
        notifyDataSetChanged();
    }
    
    /**
     * Recreates the list if setData left it null. Null or empty input is ignored and nothing is
     * redrawn.
     */
    public void addData(List<FindResultBean.Result> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        
        if (data != null && data.size() > 0) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }
    
    OnItemClickListener onItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    
    public interface OnItemClickListener {
        void onItemClick();
    }
}
