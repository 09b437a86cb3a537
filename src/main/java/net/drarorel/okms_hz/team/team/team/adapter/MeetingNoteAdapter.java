/*
 * Binds a list of MeetingNoteBean entries to card rows inflated from item_meeting_note_layout and
 * routes taps on them. Entries of type 1 are drawn as folders and open MeetingNoteActivity with
 * their nested note books. Every other type shows the author and the first note book title as a
 * category, and opens HandNoteWebActivity when an author real name exists. The adapter keeps the
 * caller's list object, so removeItem and reNameItem change that same list. The more icon reports
 * its bean and bind-time position to the OnMoreClickListner, which must be set before the icon can
 * be tapped.
 */
package net.drarorel.okms_hz.team.team.team.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.mine.handnote.HandNoteWebActivity;
import net.drarorel.okms_hz.team.team.team.bean.MeetingNoteBean;
import net.drarorel.okms_hz.team.team.team.meetingnote.MeetingNoteActivity;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.TimeTools;

public class MeetingNoteAdapter extends RecyclerView.Adapter<MeetingNoteAdapter.MeetingNoteViewHold> {

    Context context;
    List<MeetingNoteBean> list;
    /**
     * Called from every row's more icon without a null check.
     */
    OnMoreClickListner onMoreClickListner;

    public void setOnMoreClickListner(OnMoreClickListner onMoreClickListner) {
        this.onMoreClickListner = onMoreClickListner;
    }

    public MeetingNoteAdapter(Context context, List<MeetingNoteBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Removes the row, then rebinds every row from position on, because each bound row captured
     * its old position for the more-icon callback. For example, after removeItem(1) on five notes,
     * the former row 2 is rebound to report position 1. The position must be valid, or List.remove
     * throws.
     */
    public void removeItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);// 通知演示移除动画
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * Changes the title on the shared bean itself and rebinds only that row; the position must be
     * in range for list.get.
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
        // Holders are reused, so each branch below sets visibility and click listeners explicitly
        // instead of relying on layout defaults.
        final MeetingNoteBean meetingNoteBean = list.get(position);

        String title = meetingNoteBean.getTitle();
        if (title != null && title.length() > 0) {
            holder.tv_title.setVisibility(View.VISIBLE);

            holder.tv_title.setText(title);
        } else {
            // INVISIBLE rather than GONE keeps the space the title occupies in the layout.
            holder.tv_title.setVisibility(View.INVISIBLE);

        }


        String content = meetingNoteBean.getContent();
        if (content != null && content.length() > 0) {
            // The content is stored as HTML: fromHtml renders it, and toString keeps only the
            // text, dropping tags and styling. The result is trimmed before display.
            CharSequence sequence = Html.fromHtml(content);
            String s = sequence.toString();
            s = s.replaceAll("￼", "");
            Log.e("sssssssss", s);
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
                // The stored time is parsed with the seconds pattern above and shown without
                // seconds. If parsing throws, setText is skipped and the view keeps whatever text
                // it held from an earlier bind.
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

        // Type 1 rows are note folders: they show no author, photo or category, and a tap opens
        // the folder's note list.
        if (type == 1) {
            //笔记夹
            holder.item.setClickable(true);
            holder.iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.classification_big));
            holder.iv_photo.setVisibility(View.GONE);
            holder.tv_author.setVisibility(View.GONE);
            holder.ll_class.setVisibility(View.INVISIBLE);

            holder.item.setOnClickListener((View view) -> {
                final List<MeetingNoteBean.NoteBooksBean> noteBooksBeanList = meetingNoteBean.getNoteBooks();

                Intent intent = new Intent(context, MeetingNoteActivity.class);
                // The cast succeeds only when the returned list object implements Serializable;
                // otherwise the tap throws ClassCastException. The list travels as a single extra
                // alongside the folder title.
                intent.putExtra("noteBooksBeanList", (Serializable) noteBooksBeanList);
                intent.putExtra("title",meetingNoteBean.getTitle());
                context.startActivity(intent);


            });
        } else {
            holder.iv_title.setImageDrawable(context.getResources().getDrawable(R.drawable.article));

            // Clears any listener left from a previous bind of this holder, since a tap action is
            // installed below only when the author's real name is present.
            holder.item.setOnClickListener(null);
            if (userInfo != null) {
                String userinforeal = userInfo.getRealName();
                if (userinforeal != null) {
                    holder.iv_photo.setVisibility(View.VISIBLE);
                    holder.tv_author.setVisibility(View.VISIBLE);
                    String logo = userInfo.getLogo();
                    GlideUtil.loadRoundImgWithError(context, logo, holder.iv_photo, R.drawable.home_mine);
                    holder.tv_author.setVisibility(View.VISIBLE);
                    holder.tv_author.setText(userInfo.getRealName());
                    holder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, HandNoteWebActivity.class);
                            // User and team ids are read from the HZconfig singleton when the card
                            // is tapped, not when the row is bound. They therefore follow the user
                            // and chosen team group held at that moment.
                            intent.putExtra("userid", HZconfig.getInstance().user.getUserId());
                            intent.putExtra("teamid", HZconfig.getInstance().getTeamGroupChoose().getID());
                            intent.putExtra("noteid", meetingNoteBean.getId());
                            intent.putExtra("title", meetingNoteBean.getTitle());
                            intent.putExtra("parentid", meetingNoteBean.getParentId());
                            intent.putExtra("content", meetingNoteBean.getContent());
                            intent.putExtra("userinfo", meetingNoteBean.getUserInfo());
                            intent.putExtra("modifyTime", meetingNoteBean.getModifyTime());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.tv_author.setVisibility(View.GONE);
                    holder.iv_photo.setVisibility(View.GONE);

                }
            } else {
                holder.tv_author.setVisibility(View.GONE);
                holder.iv_photo.setVisibility(View.GONE);

            }
            // Shown first, then hidden again below when there is no first note book or its title
            // is empty.
            holder.ll_class.setVisibility(View.VISIBLE);

            List<MeetingNoteBean.NoteBooksBean> noteBooksBeanList = meetingNoteBean.getNoteBooks();

            if (noteBooksBeanList != null && noteBooksBeanList.size() > 0) {

                // Only the first nested note book's title is used as the category label.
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

        }


        // Captures the bind-time position; removeItem rebinds the later rows so this value stays
        // in step with the list.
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
     * Receives the tapped bean and the position it had at its last bind.
     */
    public interface OnMoreClickListner {
        void onMoreClickListner(MeetingNoteBean meetingNoteBean, int position);
    }
}
