/*
 * Shows a list of AchievementModel items in a RecyclerView, one inflated row per item with title,
 * creator, source, a file-type icon and a revoked marker. Taps go to an optional
 * onAchievementItemClickListener: a row tap reports onClickItem unless the item is revoked, in
 * which case a toast is shown instead, and the "more" icon reports onClickMore. The "more" icon is
 * hidden when the adapter was built with isAdmin false.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.personalpage.model.AchievementModel;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

/**
 * 我的文章Adapter
 */

public class achievementsAdapter extends RecyclerView.Adapter<achievementsAdapter.achievementViewHolder>{

    private Context mContext;
    private List<AchievementModel> mList;
    /**
     * Set once in the constructor; it decides whether each row's "more" icon stays visible.
     */
    private boolean isAdmin;

    /**
     * Optional; while it is null, row and "more" taps do nothing apart from the revoked-item
     * toast.
     */
    private onAchievementItemClickListener listener;

    public achievementsAdapter(Context mContext, List<AchievementModel> mList,boolean isAdmin) {
        this.mContext = mContext;
        this.mList = mList;
        this.isAdmin = isAdmin;
    }

    public void setListener(onAchievementItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public achievementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_adapter_personal_page_achievement,parent,false);
        achievementViewHolder holder = new achievementViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(achievementViewHolder holder, int position) {
        // Final so the click listeners below can capture it; each bind replaces the holder's
        // listeners, so a recycled row always reports its current item.
        final AchievementModel model = mList.get(position);
        // A null title, creator or source clears the text.
        if(model.getTitle()!=null){
            holder.name.setText(model.getTitle());
        }else {
            holder.name.setText("");
        }
        if(model.getCreator()!=null){
            holder.creator.setText(model.getCreator());
        }else {
            holder.creator.setText("");
        }
        if(model.getSource()!=null){
            holder.from.setText(model.getSource());
        }else {
            holder.from.setText("");
        }
        // When the file source type is 1, a dot is put before the converted type, e.g. "pdf"
        // becomes ".pdf", before the icon lookup; any other type passes the format string
        // unchanged. Empty values skip setImageResource.
        if(model.getFileSourceType()==1){
            if(!TextUtils.isEmpty(model.getConvertedType())){
                holder.img.setImageResource(FileIconUtils.selectFileIcon("."+model.getConvertedType()));
            }
        }else {
            if(!TextUtils.isEmpty(model.getFormat()))
                holder.img.setImageResource(FileIconUtils.selectFileIcon(model.getFormat()));
        }
        //已撤回
        if(model.getIsRevocation() == 1){
            holder.revocation.setVisibility(View.VISIBLE);
        }else {
            holder.revocation.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Revocation is checked at tap time, so a revoked item never reaches onClickItem
                // even when a listener is set.
                if(model.getIsRevocation() == 1){
                    Toast.makeText(mContext,"文章已被作者撤回，暂不支持阅读",Toast.LENGTH_SHORT).show();
                }else {
                    if(listener != null){
                        listener.onClickItem(model);
                    }
                }

            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onClickMore(model);
                }
            }
        });

        // isAdmin is the same for every row of this adapter, so each row ends up with the same
        // visibility for the "more" icon.
        if(!isAdmin){
            holder.more.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mList == null? 0 :mList.size();
    }

    class achievementViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private TextView creator;
        private TextView from;
        private ImageView more;
        private ImageView img;
        private TextView revocation;

        public achievementViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.achievement_name);
            creator = (TextView) itemView.findViewById(R.id.achievement_creator);
            // The source text goes into the view with id achievement_title, while the title goes
            // into achievement_name.
            from = (TextView) itemView.findViewById(R.id.achievement_title);
            more = (ImageView) itemView.findViewById(R.id.achievement_more);
            img = (ImageView) itemView.findViewById(R.id.achievement_img);
            revocation = (TextView) itemView.findViewById(R.id.achievement_reVocation);
        }
    }

    /**
     * Callback for row taps and "more" taps; each method receives the tapped item's model.
     */
    public interface onAchievementItemClickListener{
        void onClickItem(AchievementModel model);

        void onClickMore(AchievementModel model);
    }

}
