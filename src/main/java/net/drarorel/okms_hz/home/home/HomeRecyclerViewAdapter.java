package net.drarorel.okms_hz.home.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.chat.chat.ChatActivity;
import net.drarorel.okms_hz.chat.chat.helper.ShareChatUtil;
import net.drarorel.okms_hz.home.home.m.HomeDataModel;
import net.drarorel.okms_hz.home.message.HomeMessageActivity;
import net.drarorel.okms_hz.home.upcoming.UpComingActivity;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.JYFTools;
import net.drarorel.okms_hz.utils.TextHighLightUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能 这是首页列表的适配器
 */

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.MyViewHolder> {
    private ArrayList<HomeDataModel> dataList;
    private Context mContext;
    private OnTopClickListener listener;
    private ReturnClickedModel returnClickedModel;
    /**
     * lastClickTime is static, so this 1000 ms guard covers every row and every adapter. A second
     * tap on any item within a second is dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;


    /**
     * The list is held by reference; callers must notify the adapter after changing it.
     */
    public HomeRecyclerViewAdapter(Context mContext, ArrayList<HomeDataModel> mData, ReturnClickedModel returnClickedModel) {
        this.mContext = mContext;
        this.dataList = mData;
        this.returnClickedModel = returnClickedModel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_recyclerview, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int i) {
        viewHolder.bind(dataList.get(i), mContext, listener, i,returnClickedModel);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnTopClickListener(OnTopClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout item;
        ImageView itemIcon, iv_workGroup;

        TextView itemName, itemUser, mesNum,itemContent, itemTime;
        ImageView iv_isTop;

        public MyViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item);
            mesNum = itemView.findViewById(R.id.item_mes_num);
            itemIcon = itemView.findViewById(R.id.item_icon);
            iv_isTop = itemView.findViewById(R.id.iv_home_item_isTop);
            itemName = itemView.findViewById(R.id.item_name);
            itemUser = itemView.findViewById(R.id.item_user);
            itemContent = itemView.findViewById(R.id.item_content);
            itemTime = itemView.findViewById(R.id.item_time);
        }

        public void bind(final HomeDataModel model, final Context mContext, final OnTopClickListener listener, final int index,ReturnClickedModel returnClickedModel) {
            final int type = model.type;
            // Rows are recycled, so the badge is made visible again before the unread count
            // decides.
            mesNum.setVisibility(View.VISIBLE);
            int groupType;
            // Types 4, 5, 8 and 9 are group conversations. They get a team default icon and never
            // load a header image.
            if (model.type == 8 || model.type == 9 || model.type == 4) {
                groupType = R.drawable.icon_default_team_head;
            } else if (model.type == 5) {
                groupType = R.drawable.icon_team_default_head;
            } else {
                groupType = R.drawable.home_mine;
            }
            itemIcon.setImageDrawable(mContext.getDrawable(groupType));

            // 群组类会话只显示默认头像
            if (!(model.type == 8 || model.type == 9 || model.type == 4 || model.type == 5)
                    && !TextUtils.isEmpty(model.headerImageUrl)) {
                Object loadUrl;
                // A value containing "http" is URL-decoded and loaded as a URL. Any other value is
                // taken as a drawable name, with image_default as the fallback.
                if (model.headerImageUrl.contains("http")) {
                    loadUrl = URLDecoder.decode(model.headerImageUrl);
                } else {
                    loadUrl = returnImageIdByImageName(model.headerImageUrl);
                }
                GlideUtil.loadRoundImgWithError(mContext, loadUrl, itemIcon, groupType);
            }

            // Null, empty or ":" content shows the placeholder. Content with the draft marker
            // shows that marker in red.
            if (model.content == null || model.content.equals("") || model.content.equals(":")) {
                itemContent.setText("暂无新消息");
            } else if (model.content.contains(HZconfig.draftText)) {
                itemContent.setText(TextHighLightUtil.findSearch(Color.RED, model.content, HZconfig.draftText));
            } else if (ShareChatUtil.isShareCardSimple(model.content)) {
                itemContent.setText(ShareChatUtil.getShareCardTextSimple(model.content));
            } else {
                itemContent.setText(model.content);
            }
            itemName.setText(model.title);
            String time;
            // Times containing 1970 or 0001 count as unset and show as blank. model.time must not
            // be null, or this throws.
            if (model.time.contains("1970") || model.time.contains("0001")) {
                time = "";
            } else {
                time = model.time;
            }


            String currentTime1 = dateToString(new Date());
            int result = currentTime1.compareTo(time);
            if (time != null && !TextUtils.isEmpty(time)) {
                // A yyyy-MM-dd HH:mm:ss value becomes yyyy/MM/dd HH:mm:ss to match the pattern
                // below. On a parse error the time text is left as it was.
                time = time.replace("-", "/");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date;
                try {
                    date = simpleDateFormat.parse(time);
                    itemTime.setText(JYFTools.getTime(date.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                itemTime.setText("");
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = currentTime;
                    // Types 0, 1 and 2 open fixed screens. Any other type opens a chat; teamType
                    // is 1 only for type 5.
                    if (type == 0) {
                        Intent intent = new Intent(mContext, UpComingActivity.class);
                        mContext.startActivity(intent);
                    } else if (type == 1) {
                        Intent intent = new Intent(mContext, HomeMessageActivity.class);
                        mContext.startActivity(intent);
                    } else if (type == 2) {
                        Intent intent = new Intent(mContext, HomeSeminarListActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("friendId", model.homeId);
                        intent.putExtra("friendName", itemName.getText().toString());
                        boolean isGroup = model.type == 8 || model.type == 9 || model.type == 5 || model.type == 4;
                        intent.putExtra("isGroup", isGroup);
                        intent.putExtra("unreadNum", model.headerUnreadNum);
                        if (isGroup) {
                            intent.putExtra("groupStatus", model.groupState);
                        }
                        intent.putExtra("teamType", model.type == 5 ? 1 : 0);
                        // Zeroed after it was put in the intent, so the chat gets the old count
                        // and the next bind hides the badge.
                        model.headerUnreadNum = 0;
                        mContext.startActivity(intent);
                        returnClickedModel.returnClickedModel(model);
                    }

                    // Posted after every accepted click, including the fixed screens.
                    EventBus.getDefault().post(new HZeventBusObject(99999, "refreshAdapter"));
                }
            });
            // Counts above 99 show "..." and zero hides the badge. Negative counts are shown as
            // they are.
            if (model.headerUnreadNum > 99) {
                mesNum.setText("...");
            } else {
                mesNum.setText(model.headerUnreadNum + "");
            }
            if (model.headerUnreadNum == 0) {
                mesNum.setVisibility(View.GONE);
            }
        }

        /**
         * Finds the public static int field of R.drawable with this name by reflection. Any
         * failure returns -1. returnImageIdByImageName runs this lookup twice.
         */
        private int getImageByImageName(String imageName) {
            Class draw = R.drawable.class;
            try {
                Field field = draw.getField(imageName);
                return field.getInt(field);
            } catch (Exception e) {
                return -1;
            }
        }

        private int returnImageIdByImageName(String imageName) {
            if (getImageByImageName(imageName) == -1) {
                return R.drawable.image_default;
            }
            return getImageByImageName(imageName);
        }


    }

    /**
     * hh is the 12-hour clock, unlike the HH pattern used when parsing in bind.
     */
    static String dateToString(Date data) {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return formatter.format(data);
    }


    public interface ReturnClickedModel {
        void returnClickedModel (HomeDataModel model);
    }

    public interface OnTopClickListener {
        void onTopClick(int pos, int state);
    }


}
