/*
 * A popup listing group notices over a dimmed activity. Construction inflates the layout and sets
 * the host window's alpha to 0.5, and the close button dismisses the popup and restores the alpha
 * to 1. setArrayList swaps in a new notice list, sizes the RecyclerView by item count, and
 * refreshes the adapter. Tapping a notice with a read URL of at least five characters appends the
 * user's web-view parameter and token. It then opens ChatMsgWebActivity with that URL and
 * dismisses the popup.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.activity.ChatMsgWebActivity;
import net.drarorel.okms_hz.chat.chat.bean.GroupNoticeBean;

public class WorkGroupNoticeWindow extends PopupWindow {

    private View popView;
    private Button closeeBtn;
    private RecyclerView recyclerView;
    private Activity context;
    private String groupId;
    private ArrayList<GroupNoticeBean> arrayList = new ArrayList<>();
    /**
     * Created with the field, before initPopView attaches it. It reads the outer arrayList at bind
     * time, so a list replaced by setArrayList is shown after the notify.
     */
    private NoticeAdapter adapter = new NoticeAdapter();

    /**
     * The activity is needed both for inflating views and for changing its window alpha.
     */
    public WorkGroupNoticeWindow(Activity context, String groupId) {
        this.context = context;
        this.groupId = groupId;
        initPopView();
        setPopView();
    }

    private void initPopView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.pop_work_group_notice_layout, null);

        closeeBtn = (Button) popView.findViewById(R.id.pop_work_group_notice_closeBtn);
        // Dismissing here also undoes the dimming applied in setPopView.
        closeeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                backgroundAlpha(context, 1f);
            }
        });

        recyclerView = (RecyclerView) popView.findViewById(R.id.pop_work_group_notice_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    private void setPopView() {
        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable and not outside-touchable, so the popup does not close on outside taps;
        // the close button and item taps call dismiss.
        setFocusable(false);
        // The colour value has a zero alpha byte, so the background drawable is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        // Dims the host as soon as the popup is built, even before it is shown.
        backgroundAlpha(context, 0.5f);
        setOutsideTouchable(false);
    }

    /**
     * Sets the activity window's alpha (0 to 1) and adds FLAG_DIM_BEHIND before applying the
     * attributes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setArrayList(ArrayList<GroupNoticeBean> groupNoticeBeans) {
        if (adapter == null)
            return;
        arrayList = groupNoticeBeans;
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With fewer than three notices the list wraps its content. With three or more, for
        // example five, it is fixed at 600 px and scrolls.
        if (arrayList.size() < 3) {
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            recyclerView.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = 600;
            recyclerView.setLayoutParams(layoutParams);
        }
        // The popup height wraps the RecyclerView, so it follows the height chosen above.
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        adapter.notifyDataSetChanged();
    }

    public class NoticeAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_pop_work_group_notice, parent, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((NoticeViewHolder) holder).setData(arrayList.get(position));
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView time;
        private RelativeLayout item;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_pop_work_group);
            title = itemView.findViewById(R.id.item_pop_work_group_title);
            time = itemView.findViewById(R.id.item_pop_work_group_time);
        }

        public void setData(GroupNoticeBean model) {
            // Concatenating with "" turns a null title or time into the text "null" instead of
            // failing.
            title.setText(model.getTitle() + "");
            time.setText(model.getCreateTime() + "");
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // URLs shorter than five characters, or null, make the tap do nothing.
                    if (model.getReadUrl() != null && model.getReadUrl().length() >= 5) {
                        String url = model.getReadUrl();
                        // Joined with "&", so "…?id=7" becomes "…?id=7&" plus the parameter name,
                        // "=" and the user's token.
                        url += "&" + HZconfig.getInstance().user.getWebViewPara() + "=" + HZconfig.getInstance().user.getToken();
                        Intent intent = new Intent(context, ChatMsgWebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                        dismiss();
                    }
                }
            });
        }
    }
}
