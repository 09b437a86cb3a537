/*
 * Binds a list of MeetingNoteBean.NoteBooksBean entries to the same card layout the meeting note
 * list inflates. Each card shows the title, plain-text content and modification time, plus the
 * author for entries not of type 1. A tap action exists only for non-type-1 entries with an author
 * real name, and it opens HandNoteWebActivity with the note's fields. Type 1 entries get the
 * classification icon and do nothing on tap. The list can be swapped whole with setDateList or
 * edited in place with removeItem and reNameItem. Each more icon forwards its bean and bind-time
 * position to the OnMoreClickListner, which has to be set before any tap on it.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.mine.handnote.HandNoteWebActivity;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;

public class NoteBooksAdapter extends RecyclerView.Adapter<NoteBooksAdapter.MeetingNoteViewHold> {

    Context context;
    List<MeetingNoteBean.NoteBooksBean> list;
    /**
     * Invoked from every row's more icon with no null check.
     */
    OnMoreClickListner onMoreClickListner;

    public void setOnMoreClickListner(OnMoreClickListner onMoreClickListner) {
        this.onMoreClickListner = onMoreClickListner;
    }

    public NoteBooksAdapter(Context context, List<MeetingNoteBean.NoteBooksBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the held list with the given one and rebinds all rows; later removeItem and
     * reNameItem calls act on this new list object.
     */
    public void setDateList(List<MeetingNoteBean.NoteBooksBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the rows from position onward after the removal, so their captured positions shift
     * down by one. For example, removing index 0 of three makes the old index 2 report 1.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);// 通知演示移除动画
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Edits the bean in place, so the change is visible to anyone else holding the list, and
     * redraws only that row.
     */
    public void reNameItem(int position, String newname) {
        list.get(position).setTitle(newname);
        notifyItemChanged(position);// 通知数据已经改变
    }

    @Override
    public MeetingNoteViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MeetingNoteViewHold(LayoutInflater.from(context).inflate(R.layout.item_meeting_note_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MeetingNoteViewHold holder, int position) {
        final MeetingNoteBean.NoteBooksBean meetingNoteBean = list.get(position);

        String title = meetingNoteBean.getTitle();
        if (title != null && title.length() > 0) {
            holder.tv_title.setVisibility(View.VISIBLE);

            holder.tv_title.setText(title);
        } else {
            // Hidden but still taking up space, so the layout keeps its shape for untitled
            // entries.
            holder.tv_title.setVisibility(View.INVISIBLE);

        }


        String content = meetingNoteBean.getContent();
        if (content != null && content.length() > 0) {
            // Markup is stripped by converting the HTML and keeping only its text, which is then
            // trimmed before it is shown.
            CharSequence sequence = Html.fromHtml(content);
            String s = sequence.toString();
            s = s.replaceAll("￼", "");
            holder.tv_des.setVisibility(View.VISIBLE);
            holder.tv_des.setText(s.trim());
        } else {
            holder.tv_des.setVisibility(View.GONE);

        }
        String strDateS = "yyyy/MM/dd HH:mm:ss";

        String modifyTime = meetingNoteBean.getModifyTime();
        if (modifyTime != null && modifyTime.length() > 0) {
            holder.tv_date.setVisibility(View.VISIBLE);

            String newDate = "";
            try {
                // Parses with the seconds pattern and displays minutes only. A ParseException only
                // prints the trace, leaving the date view visible with the text from its previous
                // bind.
                newDate = (String) DateFormat.format("yyyy/MM/dd HH:mm", TimeTools.stringToDate(modifyTime, strDateS));
                holder.tv_date.setText(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.tv_date.setVisibility(View.INVISIBLE);

        }


        final MeetingNoteBean.UserInfoBean userInfo = meetingNoteBean.getUserInfo();
        int type = meetingNoteBean.getType();
        // Cleared up front for both types, because a recycled holder may still carry a listener
        // from an earlier bind and only the author branch below sets a new one.
        holder.item.setOnClickListener(null);

        // Type 1 gets the classification icon and no author details. No listener is set below for
        // it, so tapping the card has no action.
        if (type == 1) {
            holder.iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.classification));
            holder.iv_photo.setVisibility(View.GONE);
            holder.tv_author.setVisibility(View.GONE);
        } else {
            holder.iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.article));
            holder.iv_photo.setVisibility(View.VISIBLE);
            holder.tv_author.setVisibility(View.VISIBLE);

            // The logo loads whenever userInfo exists, but the author name and tap action also
            // need a non-null real name. When userInfo is null, the photo view stays visible with
            // no image loaded here.
            if (userInfo != null) {
                String logo = userInfo.getLogo();
                GlideUtil.loadRoundImgWithError(context, logo, holder.iv_photo, R.drawable.home_mine);
                String userinforeal = userInfo.getRealName();
                if (userinforeal != null) {
                    holder.tv_author.setVisibility(View.VISIBLE);
                    holder.tv_author.setText(userInfo.getRealName());
                    holder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, HandNoteWebActivity.class);
                            // Ids are fetched from HZconfig at tap time, so they reflect the user
                            // and team group it holds when the card is pressed.
                            intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                            intent.putExtra("teamid", HZconfig.getInstance().getTeamGroupChoose().getID());
                            intent.putExtra("noteid", meetingNoteBean.getId());
                            intent.putExtra("title",meetingNoteBean.getTitle());
                            intent.putExtra("parentid",meetingNoteBean.getParentId());
                            intent.putExtra("content", meetingNoteBean.getContent());
                            intent.putExtra("userinfo",meetingNoteBean.getUserInfo());
                            intent.putExtra("modifyTime",meetingNoteBean.getModifyTime());
                            context.startActivity(intent);

                        }
                    });
                } else {
                    holder.tv_author.setVisibility(View.GONE);

                }
            } else {
                holder.tv_author.setVisibility(View.GONE);

            }
        }

        // Unlike the folder rows in MeetingNoteAdapter, the category label here applies to both
        // types and uses the first nested note book's title.
        List<MeetingNoteBean.NoteBooksBean> noteBooksBeanList = meetingNoteBean.getNoteBooks();

        if (noteBooksBeanList != null && noteBooksBeanList.size() > 0) {

            String lei = noteBooksBeanList.get(0).getTitle();
            if (lei != null && lei.length() > 0) {
                holder.ll_class.setVisibility(View.VISIBLE);
                holder.tv_lei.setText(lei);
            } else {
                holder.ll_class.setVisibility(View.INVISIBLE);

            }

        } else {
            holder.ll_class.setVisibility(View.INVISIBLE);

        }


        // The lambda keeps the position from this bind, and removeItem keeps it current by
        // rebinding the rows after a removal.
        holder.iv_more.setOnClickListener((View v) -> {
            onMoreClickListner.onMoreClickListner(meetingNoteBean,position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MeetingNoteViewHold extends RecyclerView.ViewHolder {
        TextView tv_title, tv_des, tv_date, tv_author, tv_lei, tv_imgNum;
        ImageView iv_photo, iv_more, iv_name, iv_title;
        RecyclerView recyclerView;
        LinearLayout ll_img, ll_class, tv_numNg;
        CardView item;

        public MeetingNoteViewHold(View itemView) {
            super(itemView);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_title_item_meetingNote);

            tv_title = (TextView) itemView.findViewById(R.id.tv_title_item_meetingNote);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des_item_meetingNote);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date_item_meetingNote);
            tv_author = (TextView) itemView.findViewById(R.id.tv_author_item_meetingNote);
            tv_lei = (TextView) itemView.findViewById(R.id.tv_name_item_meetingNote);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo_item_meetingNote);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more_item_meetingNote);
            iv_name = (ImageView) itemView.findViewById(R.id.iv_name_item_meetingNote);
            ll_class = (LinearLayout) itemView.findViewById(R.id.ll_classType_item_meetingNote);
            item = (CardView) itemView.findViewById(R.id.item_cv_meetingNote);

        }
    }

    /**
     * Callback for the more icon, given the entry and its position at its last bind.
     */
    public interface OnMoreClickListner {
        void onMoreClickListner(MeetingNoteBean.NoteBooksBean meetingNoteBean, int position);
    }
}
