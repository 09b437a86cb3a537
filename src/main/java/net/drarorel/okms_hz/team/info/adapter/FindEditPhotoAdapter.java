/*
 * Shows a team's photos in a RecyclerView, each with a rounded image, an editable description and
 * a hidden delete control. onBindViewHolder turns each stored picture path into a full URL, loads
 * it with Glide, and wires the gestures. A tap opens ShowChatImgActivity over all photos, starting
 * at the tapped one. An admin long press reveals the delete and cover views for three seconds
 * through the shared Handler. Pressing Enter in the description sends the trimmed text to the
 * listener. Delete and edit are only reported through OnItemClickListener; the adapter never
 * changes its own list, so the caller pushes new data with setDataList.
 */
package net.drarorel.okms_hz.team.info.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.OKMSApp;
import net.drarorel.okms_hz.chat.chat.activity.ShowChatImgActivity;
import net.drarorel.okms_hz.team.info.bean.FindTeamEditPic;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.widgets.transform.CornerTransform;

/**
 * 团队图片
 */


public class FindEditPhotoAdapter extends RecyclerView.Adapter<FindEditPhotoAdapter.TeamHolder> {

    private final Context mContext;
    private final LayoutInflater layoutInflater;

    private List<FindTeamEditPic> dataList;

    /**
     * The gesture handlers read this field when the event happens, not when the row was bound, so
     * they follow setAdmin right away.
     */
    private boolean isAdmin;

    private String keyWord;

    /**
     * Created on the constructing thread's looper; it posts the delayed hide of the delete
     * controls and is cleared by setHandleNull.
     */
    private Handler mHandler = new Handler();

    public void setDataList(List<FindTeamEditPic> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getItemCount: 0 when no list has been set.
     */
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }


    public FindEditPhotoAdapter(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_find_team_edit_pic, parent, false);
        TeamHolder holder = new TeamHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeamHolder finalHolder, int position) {
        final FindTeamEditPic teamEditPic = dataList.get(position);
        // The 10 dp radius is converted to pixels with the application context, so the rounding
        // scales with screen density.
        CornerTransform transform = new CornerTransform(OKMSApp.getInstance(), ScreenUtils.dp2px(OKMSApp.getInstance(), 10));
        //只是绘制左上角和右上角圆角
        transform.setExceptCorner(false, false, true, true);
        String url;
        // A path without http gets the server prefix, so a stored value like /a/b.jpg becomes the
        // prefix followed by /a/b.jpg, while an absolute address is kept as it is;
        // toShowShowChatImgActivity applies the same rule so the tapped URL can be found again.
        if (!teamEditPic.getPicUrl().contains("http")){
            url = "https://km.example" + teamEditPic.getPicUrl();
        }else{
            url = teamEditPic.getPicUrl();
        }

        // The token header is added only when the URL's scheme and host match the server, so
        // absolute addresses that point elsewhere are fetched without it.
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        if (isServerUrl(url)) {
            headers.addHeader("LID", HZconfig.getInstance().user.getToken());
        }
        GlideUrl glideUrl = new GlideUrl(url, headers.build());
        Glide.with(mContext)
                .load(glideUrl)
                .asBitmap()
                .placeholder(R.drawable.position_cross)
                .error(R.drawable.position_cross)
                .transform(transform)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(finalHolder.ivPic);
        finalHolder.ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Only admins get the delete controls. Returning true consumes the long press, so
                // the tap handler does not also open the viewer; returning false for everyone else
                // lets the release count as a tap.
                if (isAdmin) {
                    finalHolder.delView.setVisibility(View.VISIBLE);
                    finalHolder.coverView.setVisibility(View.VISIBLE);
                    // After 3000 ms both views are hidden again on the Handler's thread.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalHolder != null) {
                                finalHolder.delView.setVisibility(View.INVISIBLE);
                                finalHolder.coverView.setVisibility(View.INVISIBLE);
                            }

                        }
                    }, 3000);

                    return true;
                } else {
                    return false;
                }

            }
        });
        final String selectUrl = url;
        finalHolder.ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShowChatImgActivity(selectUrl);
            }
        });
        // Reset on every bind so a recycled holder does not keep controls revealed from a previous
        // photo.
        finalHolder.delView.setVisibility(View.INVISIBLE);
        finalHolder.coverView.setVisibility(View.INVISIBLE);
        finalHolder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Only the picture ID is reported; removing the photo from dataList is left to
                    // the caller.
                    onItemClickListener.onItemClickDel(teamEditPic.getID());
                }
            }
        });

        finalHolder.etDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isAdmin) {
                    // Only a real Enter key-down submits. An IME action that arrives with a null
                    // event, and the matching key-up, return false and fall through to default
                    // handling.
                    if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        finalHolder.etDescription.clearFocus();
                        hideKeyboard(finalHolder.etDescription);
                        // Empty or whitespace-only input is sent as an empty string, so the
                        // listener always receives a non-null, trimmed description.
                        String des = "";
                        if (finalHolder.etDescription.getText() != null && finalHolder.etDescription.getText().toString().trim().length() > 0) {
                            des = finalHolder.etDescription.getText().toString().trim();
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickEdit(teamEditPic, des);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        // A null description shows as empty; text that was typed but not submitted with Enter is
        // overwritten when the row is bound again.
        finalHolder.etDescription.setText(teamEditPic.getDescription() != null ? teamEditPic.getDescription() : "");

        if (isAdmin) {
            finalHolder.etDescription.setEnabled(true);
            // The hint states a 20-character limit and submission by Enter; this code itself does
            // not check the length.
            finalHolder.etDescription.setHint("图片描述20字以内,回车方式提交");
        } else {
            finalHolder.etDescription.setEnabled(false);
            finalHolder.etDescription.setHint("");
        }

    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }



    /**
     * Builds a row the ListView way, apart from the RecyclerView path: it caches a ViewHolder in
     * the tag and rounds all four corners at 6 dp. It always adds the server prefix to the path,
     * and its admin long press shows only the delete control, with no cover view and no timed
     * hide.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_item_find_team_edit_pic, null);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.delView = convertView.findViewById(R.id.ll_del);
            holder.etDescription = (EditText) convertView.findViewById(R.id.et_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FindTeamEditPic teamEditPic = dataList.get(position);
        CornerTransform transform = new CornerTransform(OKMSApp.getInstance(), ScreenUtils.dp2px(OKMSApp.getInstance(), 6));
        //只是绘制四个角圆角
        transform.setExceptCorner(false, false, false, false);
        String url = "https://km.example" + teamEditPic.getPicUrl();
        LazyHeaders.Builder headers = new LazyHeaders.Builder();
        if (isServerUrl(url)) {
            headers.addHeader("LID", HZconfig.getInstance().user.getToken());
        }
        GlideUrl glideUrl = new GlideUrl(url, headers.build());
        Glide.with(mContext)
                .load(glideUrl)
                .asBitmap()
                .placeholder(R.drawable.position_cross)
                .error(R.drawable.position_cross)
                .transform(transform)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(holder.ivPic);

        final ViewHolder finalHolder = holder;
        holder.ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isAdmin) {
                    finalHolder.delView.setVisibility(View.VISIBLE);
                }
                // Returns false even for admins, so the press is not consumed; no click handler is
                // set on the image in this path.
                return false;
            }
        });
        holder.delView.setVisibility(View.INVISIBLE);
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickDel(teamEditPic.getID());
                }
            }
        });

        holder.etDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isAdmin) {
                    if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        finalHolder.etDescription.clearFocus();
                        hideKeyboard(finalHolder.etDescription);
                        String des = "";
                        if (finalHolder.etDescription.getText() != null && finalHolder.etDescription.getText().toString().trim().length() > 0) {
                            des = finalHolder.etDescription.getText().toString().trim();
                        }
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClickEdit(teamEditPic, des);
                        }
                        return true;
                    }
                }

                return false;
            }
        });

        holder.etDescription.setText(teamEditPic.getDescription() != null ? teamEditPic.getDescription() : "");

        return convertView;
    }

    class TeamHolder extends RecyclerView.ViewHolder {

        ImageView ivPic;
        View delView;
        View coverView;

        EditText etDescription;

        public TeamHolder(View view) {
            super(view);
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            delView = view.findViewById(R.id.ll_del);
            coverView = view.findViewById(R.id.view_cover);
            etDescription = (EditText) view.findViewById(R.id.et_description);
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickDel(String ID);

        void onItemClickEdit(FindTeamEditPic item, String text);
    }

    /**
     * Compares only scheme and host, ignoring case; a path-only string has a null scheme, which
     * equalsIgnoreCase rejects, so such a URL gets no token.
     */
    private static boolean isServerUrl(String url) {
        Uri server = Uri.parse("https://km.example");
        Uri uri = Uri.parse(url);
        return server.getScheme().equalsIgnoreCase(uri.getScheme())
                && server.getHost().equalsIgnoreCase(uri.getHost());
    }

    /**
     * Casts mContext to Activity, so the adapter must be built with an Activity context; any other
     * Context throws here on the first Enter submission.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) ((Activity) mContext).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
        notifyDataSetChanged();
    }

    /**
     * Removes every pending callback, since a null token matches all of them, and drops the
     * handler; an admin long press needs mHandler, so call this only once the list is no longer in
     * use.
     */
    public void setHandleNull() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Rebuilds the full URL for every photo in list order and passes the list with a start index.
     * indexOf returns the first match, so with duplicate URLs the viewer opens at the earliest
     * copy, and it gives -1 when nothing matches.
     */
    private void toShowShowChatImgActivity(String selectImg) {

        List<String> imgStringlist = new ArrayList<>();
        for (FindTeamEditPic img : dataList) {
            String picUrl = img.getPicUrl();
            // 与列表中显示的地址保持一致，完整地址不再拼接前缀
            imgStringlist.add(picUrl != null && picUrl.contains("http") ? picUrl : "https://km.example" + picUrl);
        }
        // Copied into an array because the viewer receives a String array under the chatImgArray
        // key.
        String[] chatImgArray = new String[imgStringlist.size()];

        for (int i = 0; i < imgStringlist.size(); i++) {
            chatImgArray[i] = imgStringlist.get(i);
        }


        Intent intent = new Intent(mContext, ShowChatImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArray("chatImgArray", chatImgArray);
        bundle.putInt("setSelectIndex", imgStringlist.indexOf(selectImg));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    private class ViewHolder {
        ImageView ivPic;
        View delView;
        EditText etDescription;
    }
}
