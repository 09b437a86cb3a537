/*
 * Shows a centered promotional dialog whose image comes from an IntegralTotalModel, and which an
 * outside tap cannot close. Its confirm button either opens the model's https jump URL in a web
 * screen or, by the numeric type, joins an activity on the server, opens the user's personal page
 * or opens the chosen team's detail page. The constructor inflates the layout and wires both
 * buttons before onCreate runs. Every confirm path ends in dismiss, which posts EventBus notices
 * and stores a per-user or per-team timestamp for types 2 and 3. The isFirstDialog flag allows the
 * web jump, makes cancel exit the process and adds a second event on dismiss.
 */
package net.drarorel.okms_hz.home.integral;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.contact.ReportPersonActivity;
import net.drarorel.okms_hz.mine.personalpage.PersonalMainPageActivity;
import net.drarorel.okms_hz.net.ApiSet;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.info.TeamFindEditDetailActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class IntergralDialog extends Dialog {

    private Context mContext;
    private onSureClickListener listener;
    private onCancleClickListener cancleClickListener;
    private ImageView iv_sure;
    private ImageView iv_cancle;
    private boolean isHomePersonPage;//是否是首页跳转过来的
    private boolean isFirstDialog;//是否是第一个Dialog
    /**
     * Selects the confirm action and the timestamp kept on dismiss: 1 joins an activity, 2 opens
     * the personal page, 3 opens the team page; any other value only dismisses on confirm.
     */
    private int type;


    private ImageView iv_img;
    /**
     * Source of the image URL and jump URL; initViews dereferences it at construction, so it must
     * not be null.
     */
    private IntegralTotalModel integralTotalModel;


    /**
     * All fields are assigned before initViews, because initViews reads the model right away to
     * load the image.
     */
    public IntergralDialog(Activity context, int typeData, IntegralTotalModel data, boolean isFirstPager, boolean isHomePersonPageData) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.type = typeData;
        this.integralTotalModel = data;
        this.isFirstDialog = isFirstPager;
        this.isHomePersonPage = isHomePersonPageData;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Re-applies center gravity and blocks closing by an outside tap before the framework
        // finishes creating the dialog.
        setHeight();
        setCanceledOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.pop_window_intergral, null);
        iv_sure = view.findViewById(R.id.integral_dialog_sure);
        iv_cancle = view.findViewById(R.id.integral_dialog_cancle);
        iv_img = view.findViewById(R.id.integral_dialog_img);
        Glide.with(mContext).load(integralTotalModel.getImageUrl()).into(iv_img);

        this.setContentView(view);
        setHeight();


        iv_sure.setOnClickListener(v -> {
            String jumpURL = integralTotalModel.getJumpUrl();
            // The URL is trimmed before parsing so surrounding spaces do not break the scheme
            // check; a null URL gives a null Uri and goes straight to the type branch, as does a
            // URL with scheme http or any URL in a dialog that is not the first.
            Uri jumpUri = null != jumpURL ? Uri.parse(jumpURL.trim()) : null;
            if (null != jumpUri && "https".equalsIgnoreCase(jumpUri.getScheme())
                    && null != jumpUri.getHost() && !jumpUri.getHost().isEmpty() && isFirstDialog) {//为网址且为第一个
                Uri.Builder builder = jumpUri.buildUpon();
                // The user's token goes only to the app's own server. A page on another host opens
                // without it.
                if (jumpUri.getHost().equalsIgnoreCase(Uri.parse(ApiSet.getServerHost()).getHost())) {
                    builder.appendQueryParameter("accesstoken", HZconfig.getInstance().user.getToken());
                }
                // The final URL, carrying the token only for the app's server, is passed to
                // ReportPersonActivity as its url extra and opened in the default web mode.
                Intent intent = new Intent(mContext, ReportPersonActivity.class);
                intent.putExtra(HZconfig.OPEN_TYPE, HZconfig.DEFAULT_WEB_TYPE);
                intent.putExtra("url", builder.toString());
                mContext.startActivity(intent);
            } else {
                if (type == 1) {
                    // Starts the network request; its toast arrives after the dialog has already
                    // been dismissed below.
                    addToActivity();
                } else if (type == 2) {
                    PersonalMainPageActivity.startActivity(mContext, HZconfig.getInstance().user.getUserId());
                } else if (type == 3) {
                    TeamFindEditDetailActivity.startActivity(mContext, HZconfig.getInstance().getTeamGroupChoose().getID());
                }
            }

            // Runs on every confirm path, including the web jump, so the dismiss side effects
            // always follow a confirm tap.
            dismiss();
        });


        iv_cancle.setOnClickListener(view1 -> {
            if (isFirstDialog) {
                // On the first dialog cancel ends the process instead of closing it; dismiss is
                // not called, so no events are posted and no timestamp is stored.
                System.exit(0);
            } else {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // A first dialog, or one opened from the home person page, asks listeners to show the
        // floating dialog; only a first dialog also posts the mine-page person-page notice, both
        // with event code 12993.
        if (isFirstDialog || isHomePersonPage) {
            EventBus.getDefault().post(new HZeventBusObject(12993, "show_floatingDialog"));
        }
        if (isFirstDialog) {
            EventBus.getDefault().post(new HZeventBusObject(12993, "show_minePage_personPage"));
        }

        // Stores the dismissal time in milliseconds as a string, keyed by user id.
        if (2 == type) {
            //记录
            HZconfig.setPre("integralTime" + HZconfig.getInstance().user.getUserId(), System.currentTimeMillis() + "");
        }
        if (3 == type) {
            MyGroupsBean myGroupsBean = HZconfig.getInstance().getTeamGroupChoose();
            // The team key is written only when a group is chosen and has an id; otherwise nothing
            // is stored.
            if (myGroupsBean != null && myGroupsBean.getID() != null) {
                //记录
                HZconfig.setPre("integralTeamTime" + myGroupsBean.getID(), System.currentTimeMillis() + "");
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Centers the window again on every focus change; setHeight only sets gravity and changes
        // no size.
        setHeight();
    }

    private void setHeight() {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
    }

    public interface onSureClickListener {
        public abstract void onSureClick(int a);
    }

    public interface onCancleClickListener {
        public abstract void onCancleClick();
    }

    public void setOnCancleClickListener(onCancleClickListener listener) {
        this.cancleClickListener = listener;
    }


    /**
     * Returns without a request when there is no user or no user id. The result is observed with
     * the host as lifecycle owner, so the context must be a LifecycleOwner or the cast throws.
     */
    public void addToActivity() {
        if (HZconfig.getInstance().user == null) {
            return;
        }
        if (HZconfig.getInstance().user.getUserId() != null) {
            HZconfig.ShowColleagueProgressDialog(mContext);
            Map<String, Object> hashMap = new HashMap<>();

            hashMap.put("UserId", HZconfig.getInstance().user.getUserId());
            hashMap.put("sourceId", "2010");

            String json = new Gson().toJson(hashMap);
            // The body is the JSON of UserId and the fixed sourceId, sent with a UTF-8 JSON media
            // type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

            RetrofitUtils.getInstance().createClass(WHYapis.class).joinActivity(body).observe((LifecycleOwner) mContext, new Observer<BaseBean<Boolean>>() {
                @Override
                public void onChanged(BaseBean<Boolean> mBaseBean) {
                    // The progress dialog is hidden on every result; a null bean or null content
                    // then shows nothing, true content shows the success toast and false shows the
                    // server message when there is one.
                    HZconfig.MissProgressDialog();
                    if (mBaseBean != null && mBaseBean.getContent() != null) {
                        if (mBaseBean.getContent()) {
                            Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mBaseBean.getMessage() != null) {
                                Toast.makeText(mContext, mBaseBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        }
    }

}
