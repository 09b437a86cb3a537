/*
 * Shows a team's achievement entries as rows with a title, creator and source, and opens an
 * entry's read URL in OpenXmlActivity when its row is tapped. Admins also get a more button on
 * each row. It opens a bottom dialog with a single delete entry, which calls noShowLabAchievement
 * on the server. On success the adapter drops that entry from dataList and redraws. The isAdmin
 * flag is read at bind time, so setAdmin rebinds every row to show or hide that button.
 */
package net.drarorel.okms_hz.team.info.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.chat.chat.activity.OpenXmlActivity;
import net.drarorel.okms_hz.chat.chat.bean.PostAndGetFileModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.info.bean.BottomListCenterDilog;
import net.drarorel.okms_hz.team.info.bean.GroupAchevement;
import net.drarorel.okms_hz.team.team.team.dialog.BottomDialogListModel;
import net.drarorel.okms_hz.utils.Util;

public class FindTeamEditResultAdapter extends RecyclerView.Adapter<FindTeamEditResultAdapter.TeamHolder> {

    /**
     * Starts as an empty list. setData may replace it with the caller's list or with null, and
     * getItemCount and addData both allow for null.
     */
    private List<GroupAchevement> dataList;
    private Context mContext;
    private boolean isAdmin; //是不是管理员
    OnItemClickListener onItemClickListener;

    public FindTeamEditResultAdapter(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<>();
    }

    public FindTeamEditResultAdapter(Context mContext, boolean isAdmin) {
        this.mContext = mContext;
        this.isAdmin = isAdmin;
        dataList = new ArrayList<>();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_result, parent, false);
        return new TeamHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // The divider under the last row is made INVISIBLE rather than GONE, so the row keeps its
        // height. For example, with 3 entries only position 2 hides it.
        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        GroupAchevement result = dataList.get(position);
        // Every row gets the same icon whatever the entry holds.
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_team_other));
        // A null title, creator or source becomes an empty string, so a recycled row never keeps
        // text from the entry it showed before.
        holder.tvTitle.setText(result.getTitle() != null ? result.getTitle() : "");
        holder.tvAuthor.setText(result.getCreator() != null ? result.getCreator() : "");
        holder.tvPress.setText(result.getFrom() != null ? result.getFrom() : "");
        // Rows without a read URL do nothing when tapped.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.getReadUrl() != null) {
                    // The device type is appended as one more query parameter, so a read URL
                    // "a?id=5" becomes "a?id=5&devtype=android".
                    String url = result.getReadUrl() + "&devtype=android";
                    Intent intent = new Intent(mContext, OpenXmlActivity.class);
                    // Only the title, the built URL and the entry's real time are taken from the
                    // entry. The other constructor arguments are blank strings or zero.
                    PostAndGetFileModel.ContentBean bean = new PostAndGetFileModel.ContentBean("", result.getTitle(), url, 0L, "", "", "", "", "", result.getRealTime(),0,"");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("fileContenBean", bean);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            }
        });
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditResultDialog(result);
            }
        });
        // Non-admins get INVISIBLE, not GONE, so the row layout is the same for both roles.
        if (isAdmin) {
            holder.ivMore.setVisibility(View.VISIBLE);
        } else {
            holder.ivMore.setVisibility(View.INVISIBLE);
        }

    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
        // Redraws every row so existing rows pick up the new button visibility.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setData(List<GroupAchevement> dataList) {
        // Keeps the given list itself, so later changes by the caller or by a delete show up in
        // both places.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void addData(List<GroupAchevement> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // A null or empty batch leaves the list as it is and skips the redraw.
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemMoreClick(GroupAchevement achievement);
    }

    class TeamHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvPress;
        View contentView;
        View line;
        View ivMore;

        public TeamHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvAuthor = view.findViewById(R.id.tv_author);
            tvPress = view.findViewById(R.id.tv_press);
            contentView = view.findViewById(R.id.rl_content);
            line = view.findViewById(R.id.line);
            ivMore = view.findViewById(R.id.iv_more);

        }
    }


    /**
     * 显示底部编辑成果的dialog
     */
    private void showEditResultDialog(GroupAchevement result) {
        // The dialog has a single entry, so position 0 is the only choice that triggers a delete.
        List<BottomDialogListModel> list = new ArrayList<>();
        BottomDialogListModel bAddPersion = new BottomDialogListModel();
        bAddPersion.setItemName("删除");
        bAddPersion.setType(0);
        list.add(bAddPersion);

        BottomListCenterDilog bottomListCenterDilog = new BottomListCenterDilog(mContext, list, new BottomListCenterDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int pos) {
                if (pos == 0) {
                    delResult(result);
                }
            }
        });
        bottomListCenterDilog.show();
    }

    /**
     * 隐藏成果
     */
    private void delResult(GroupAchevement result) {
        // The result is observed with mContext cast to LifecycleOwner, so this adapter must be
        // built with a context that implements it, such as a lifecycle-aware activity.
        RetrofitUtils.getInstance()
                .createClass(LYDapis.class)
                .noShowLabAchievement(result.getId())
                .observe((LifecycleOwner) mContext, new Observer<BaseBean<Boolean>>() {
                    @Override
                    public void onChanged(BaseBean<Boolean> data) {
                        // A null response, a null content flag or a false one all count as
                        // failure. The toast text then comes from Util.getNetMsg with "操作失败" as
                        // the fallback.
                        if (data == null || data.getContent() == null || !data.getContent()) {
                            Toast.makeText(mContext, Util.getNetMsg(data, "操作失败"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (data != null && data.getContent()) {
                            Toast.makeText(mContext, Util.getNetMsg(data, "操作成功"), Toast.LENGTH_SHORT).show();
                            if (dataList != null) {
                                // Removes the entry by equals and redraws the whole list, which
                                // also moves the hidden divider to the new last row.
                                dataList.remove(result);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

}
