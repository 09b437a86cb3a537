/*
 * Binds a list of project articles into RecyclerView rows, each showing post time, creator name
 * and avatar, title, a file icon chosen from the article format, and a recall label. The list
 * starts empty; setData swaps in the caller's list and addData appends to the current one, and
 * both redraw every row. Tapping a row reads the recall flag: a value of 1 shows a short toast,
 * and any other value passes format, mobile download URL, id, title and post time to
 * OpenFileUtil.open. The view holder looks up each child view once per inflated row, so binding
 * only sets values.
 */
package net.drarorel.okms_hz.team.team.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.team.team.project.bean.ProjectKnowledgeBean;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;
import net.drarorel.okms_hz.team.team.team.fragment.OpenFileUtil;
import net.drarorel.okms_hz.utils.GlideUtil;

public class ProjectDataAdapter extends RecyclerView.Adapter<ProjectDataAdapter.TeamDataViewHolder> {
    private final Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before any data arrives; setData can
     * replace it with null, which getItemCount also reports as 0.
     */
    private List<ProjectKnowledgeBean> mLists;

    public ProjectDataAdapter(Context context) {
        this.mContext = context;
        mLists = new ArrayList<>();
    }

    @Override
    public TeamDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_project_data, parent, false);
        return new TeamDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamDataViewHolder holder, int position) {
        // Declared final so the click listener below keeps this row's item; rebinding a recycled
        // holder installs a new listener for the new item.
        final ProjectKnowledgeBean bean = mLists.get(position);
        holder.tvDate.setText(bean.getPostTime());
        // A missing creator or a missing name falls back to an empty string, so an item without
        // creator data binds without throwing.
        String realName = bean.getCreator() == null || bean.getCreator().getRealName() == null ? "" : bean.getCreator().getRealName();
        holder.tvUserName.setText(realName);
        holder.tvTitle.setText(bean.getTitle());
        holder.ivIcon.setImageDrawable(mContext.getResources().getDrawable(FileIconUtils.selectFileIcon(bean.getFormat())));
        // Cleared on every bind so a recycled holder never keeps text from an earlier row.
        holder.tvStatus.setText("");
        // An empty string replaces a null logo because URLDecoder.decode throws on null; the
        // decoded value, for example %2F turned into /, is what the image loader receives.
        String decode = bean.getCreator() == null || bean.getCreator().getLogo() == null ? "" : bean.getCreator().getLogo();
        String logo = URLDecoder.decode(decode);
        //加载头像
        GlideUtil.loadRoundImgWithError(mContext, logo, holder.ivAvatar, R.drawable.home_mine);
        // Both branches set visibility because holders are reused; setting only VISIBLE would
        // leave the label on later rows that are not recalled.
        if (bean.getIsRevocation() == 1) {
            holder.tvRevocation.setVisibility(View.VISIBLE);
        } else {
            holder.tvRevocation.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked again at click time, from the same bean the row was bound with.
                if (bean.getIsRevocation() == 1) {
                    Toast.makeText(mContext, "文章已被作者撤回，暂不支持阅读", Toast.LENGTH_SHORT).show();
                } else {
                    // The 0, empty string and 0L arguments are passed unchanged for every article.
                    OpenFileUtil.open(mContext, 0, bean.getFormat(), bean.getMobileDownloadUrl(), bean.getId(), bean.getTitle(), "", bean.getPostTime(),
                            0L);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addData calls append into that
     * same list object.
     */
    public void setData(List<ProjectKnowledgeBean> lists) {
        this.mLists = lists;
        notifyDataSetChanged();
    }

    public void addData(List<ProjectKnowledgeBean> lists) {
        // A null batch is ignored; a null current list is replaced with a new one before
        // appending, so addData works even after setData(null).
        if (lists != null) {
            if (mLists == null) {
                mLists = new ArrayList<>();
            }
            mLists.addAll(lists);
            notifyDataSetChanged();
        }
    }

    /**
     * Non-static holder whose lookups run once in the constructor, when onCreateViewHolder
     * inflates item_project_data.
     */
    public class TeamDataViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIcon;
        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvUserName;
        TextView tvDate;
        TextView tvStatus;
        TextView tvRevocation;

        public TeamDataViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvRevocation = (TextView) itemView.findViewById(R.id.tv_reVocation);
        }
    }

    /**
     * Five-field value holder whose constructor sets every field; being a non-static inner class,
     * it can only be created through an adapter instance.
     */
    public class DataBean {
        private String title;
        private String date;
        private String username;
        private String size;
        private boolean isFile;

        public DataBean(String title, String date, String username, String size, boolean isFile) {
            this.title = title;
            this.date = date;
            this.username = username;
            this.size = size;
            this.isFile = isFile;
        }

        public boolean isFile() {
            return isFile;
        }

        public void setFile(boolean file) {
            isFile = file;
        }

        public String getTitle() {

            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }

}
