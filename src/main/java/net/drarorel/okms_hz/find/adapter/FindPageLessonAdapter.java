/*
 * Shows lessons as RecyclerView rows and opens a lesson's page in a web activity when its row is
 * tapped. Each bind loads the cover image with rounded corners and shows the name, creator,
 * creation date and view count from one FindPageLessonBean. Text fields whose values are empty are
 * cleared. The click appends the user's token as uid to the lesson URL and passes the result to
 * BaseTencenWebactivity.
 */
package net.drarorel.okms_hz.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.find.model.FindPageLessonBean;
import net.drarorel.okms_hz.mine.notice.BaseTencenWebactivity;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

public class FindPageLessonAdapter extends RecyclerView.Adapter<FindPageLessonAdapter.FindPageLessonViewHold> {


    Context mContext;
    private List<FindPageLessonBean> list;

    /**
     * The list is held by reference; setList swaps it and redraws every row.
     */
    public FindPageLessonAdapter(List<FindPageLessonBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setList(List<FindPageLessonBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public FindPageLessonViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FindPageLessonViewHold(LayoutInflater.from(mContext).
                inflate(R.layout.item_find_lesson_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FindPageLessonViewHold hold, int position) {
        // The divider is hidden in every row.
        hold.lesson_divide_line.setVisibility(View.GONE);
        FindPageLessonBean findPageLessonBean = list.get(position);
        //图片路径
        String cImage = findPageLessonBean.getCImage();
        // The corner radius is 6dp converted to pixels for this screen's density.
        CornerTransform transformation = new CornerTransform(mContext, ScreenUtils.dp2px(mContext, 6.0F));
        transformation.setExceptCorner(false, false, false, false);
        // The same drawable is shown while the image loads and if loading fails.
        Glide.with(mContext).load(cImage).asBitmap()
                .placeholder(R.drawable.position_cross)
                .error(R.drawable.position_cross)
                .transform(transformation)
                .into(hold.iv_lessonImg);
        //名称
        String title = findPageLessonBean.getCourseName();
        if (title != null && !TextUtils.isEmpty(title)) {
            hold.tv_lessonName.setText(title);
        } else {
            hold.tv_lessonName.setText("");
        }
        //时间
        String cTime = findPageLessonBean.getCreateTime();
        if (cTime != null && !TextUtils.isEmpty(cTime)) {
            // 日期与时间之间可能以T分隔
            if (cTime.contains("T")) {
                // Turning 'T' into a space lets a single split keep only the date, e.g.
                // "yyyy-MM-ddTHH:mm:ss" gives "yyyy-MM-dd". A value without 'T' is split on its
                // own space.
                String replace = cTime.replace("T", " ");
                String[] split = replace.split(" ");
                hold.tv_lessonTime.setText(split[0]);
            } else {
                String[] split = cTime.split(" ");
                hold.tv_lessonTime.setText(split[0]);
            }
        } else {
            hold.tv_lessonTime.setText("");
        }
        //作者
        String user = findPageLessonBean.getCreatorTrueName();
        if (user != null && !TextUtils.isEmpty(user)) {
            hold.tv_lessonCreate.setText(user);
        } else {
            hold.tv_lessonCreate.setText("");
        }
        //浏览数量
        int pV = findPageLessonBean.getPV();
        // Concatenating with "" turns the int into text; passing the int directly to setText would
        // be read as a string resource id.
        hold.tv_lessonLookCount.setText("" + pV);
        //收藏数量
        findPageLessonBean.getStoreCount();

        hold.ll_find_lesson.setOnClickListener(v -> {
            String token = HZconfig.getInstance().user.getToken();
            // The token is appended as "&uid=", so the lesson URL must already carry a query, e.g.
            // "…?id=3" becomes "…?id=3&uid=abc".
            String detailUrl = findPageLessonBean.getUrl() + "&" + "uid=" + token;
            // The web activity receives empty groupId and noticeId extras and the fixed title
            // "详情".
            Intent intent = new Intent(mContext, BaseTencenWebactivity.class);
            intent.putExtra("groupId", "");
            intent.putExtra("noticeId", "");
            intent.putExtra("url", detailUrl);
            intent.putExtra("title", "详情");
            mContext.startActivity(intent);
            Log.e("detailUrl", findPageLessonBean.getUrl());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FindPageLessonViewHold extends RecyclerView.ViewHolder {

        private ImageView iv_lessonImg;
        private TextView tv_lessonName;
        private TextView tv_lessonCreate;
        private TextView tv_lessonTime;
        private TextView tv_lessonStoreCount;
        private TextView tv_lessonLookCount;
        private LinearLayout ll_find_lesson;
        private View lesson_divide_line;

        public FindPageLessonViewHold(View view) {
            super(view);
            iv_lessonImg = view.findViewById(R.id.iv_findLessonImg);
            tv_lessonName = view.findViewById(R.id.tv_findLessonName);
            tv_lessonCreate = view.findViewById(R.id.tv_findLessonUser);
            tv_lessonTime = view.findViewById(R.id.tv_findLessonDate);
            tv_lessonLookCount = view.findViewById(R.id.tv_findLessonLookNum);
            ll_find_lesson = view.findViewById(R.id.ll_find_lesson);
            lesson_divide_line = view.findViewById(R.id.lesson_divide_line);
        }
    }

}
