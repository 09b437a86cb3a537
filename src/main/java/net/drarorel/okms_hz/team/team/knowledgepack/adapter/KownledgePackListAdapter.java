/*
 * Binds a list of knowledge-pack documents to rows that show a file-type icon, title, creator,
 * page count and post date. Tapping a row opens that entry as a PDF through OPenDocumentUtil. The
 * list is kept by reference, and setDate swaps it and redraws every row.
 */
package net.drarorel.okms_hz.team.team.knowledgepack.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.find.OPenDocumentUtil;
import net.drarorel.okms_hz.team.team.knowledgepack.model.KownledgeBundelListModel;
import net.drarorel.okms_hz.team.team.team.FileIconUtils;

public class KownledgePackListAdapter extends RecyclerView.Adapter<KownledgePackListAdapter.KownledgePackListViewHolder> {

    /**
     * This is kept by reference, not copied, and getItemCount reads its size, so it must not be
     * null.
     */
    private List<KownledgeBundelListModel> list;
    private Context mContext;

    public KownledgePackListAdapter(List<KownledgeBundelListModel> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }


    /**
     * Replaces the whole list and refreshes all rows, with no per-item diffing.
     */
    public void setDate(List<KownledgeBundelListModel> date) {
        this.list = date;
        notifyDataSetChanged();
    }

    @Override
    public KownledgePackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KownledgePackListViewHolder(LayoutInflater.from(mContext).inflate
                (R.layout.item_kownledgepack_list, parent, false));
    }

    @Override
    public void onBindViewHolder(KownledgePackListViewHolder holder, final int position) {
        KownledgeBundelListModel detailInfoModel = this.list.get(position);

        // A null entry returns early and leaves whatever this recycled row last displayed.
        if (detailInfoModel == null) return;
        String type = detailInfoModel.getType();
        // A null or empty type falls back to the generic icon.
        if (type != null && type.length() > 0) {
            holder.mImg.setImageResource(FileIconUtils.selectFileIcon(type));
        } else {
            holder.mImg.setImageResource(R.drawable.icon_team_other);
        }
        String title = detailInfoModel.getTitle();
        if (title != null && title.length() > 0) {
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(title);
        }else {
            // INVISIBLE is used rather than GONE, so an empty field still keeps its space and rows
            // stay aligned.
            holder.mTitle.setVisibility(View.INVISIBLE);
        }
        String creator = detailInfoModel.getCreatorName();
        if (creator != null && creator.length() > 0) {
            holder.mCreator.setVisibility(View.VISIBLE);
            holder.mCreator.setText(creator);
        }else {
            holder.mCreator.setVisibility(View.INVISIBLE);
        }
        int pages = detailInfoModel.getPageCount();
        // The page count is always shown, so 0 displays as 0 followed by the page suffix.
        holder.mPage.setText(pages + "页");
        String time = detailInfoModel.getPostTime();
        if (time != null && time.length() > 0) {
            holder.mTime.setVisibility(View.VISIBLE);
            // Only the date part is kept and reformatted. A value shaped like Y-M-DThh:mm first
            // becomes "Y-M-D hh:mm", then the split keeps "Y-M-D", and the dashes turn into
            // slashes to give "Y/M/D". A value without T or a space is reformatted whole.
            time = time.replace("T", " ");
            time = time.split(" ")[0].replace("-", "/");
            holder.mTime.setText(time);
        }else {
            holder.mTime.setVisibility(View.INVISIBLE);
        }


        holder.ll_item.setOnClickListener(view -> {
            // The file code is requested as a PDF: every ".docx" in it is replaced with ".pdf",
            // and the type is passed as "pdf" along with the entry's resource type.
            OPenDocumentUtil.openDocument(mContext ,"","","pdf",detailInfoModel.getFileCode().replace(".docx",".pdf"),detailInfoModel.getResourceType(),"3",false,"","","","","",1);

        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class KownledgePackListViewHolder extends RecyclerView.ViewHolder {

        private TextView mTitle, mCreator, mPage, mPrice, mTime;
        private ImageView mImg;
        private LinearLayout ll_item;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public KownledgePackListViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.item_find_liberary_title);
            mCreator = (TextView) itemView.findViewById(R.id.item_find_liberary_creator);
            mPage = (TextView) itemView.findViewById(R.id.item_find_liberary_pages);
            mPrice = (TextView) itemView.findViewById(R.id.item_find_liberary_score);
            mTime = (TextView) itemView.findViewById(R.id.item_find_liberary_time);
            mImg = (ImageView) itemView.findViewById(R.id.item_find_liberary_img);

            ll_item=itemView.findViewById(R.id.ll_kownledgePack_listDetail);
        }
    }

    public void setOnSearchClickListenner(OnSearchClickListenner onSearchClickListenner) {
        this.onSearchClickListenner = onSearchClickListenner;
    }

    OnSearchClickListenner onSearchClickListenner;

    public interface OnSearchClickListenner {
        public void onSearchClick();
    }

}
