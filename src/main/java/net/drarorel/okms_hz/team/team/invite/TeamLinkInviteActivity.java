/*
 * Shows an invitation screen for one team with an invite link, a QR code and a share sheet. Either
 * startActivity overload puts the team bean under "bean" and QR settings under "QRDate" in the
 * intent. onCreate then runs initView, which wires the views and calls initData and then initQr.
 * initData binds ButterKnife and builds the invite URL from the team and the current user into
 * shareUrl; the link rows, the clipboard copy and the four share methods all use that URL. initQr
 * turns the QR settings into a JSON string and renders it as a QR bitmap.
 */
package net.drarorel.okms_hz.team.team.invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;
import net.drarorel.okms_hz.utils.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队链接邀请
 */
public class TeamLinkInviteActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView tvTeam;
    private TextView tvJoin;
    private TextView tvLink;
    private TextView tvEffect;
    private TextView tvEffectTime;
    private ImageView ivCheck;
    private boolean isCheck;
    /**
     * Team read from the "bean" extra in initData; it is dereferenced there without a null check,
     * so callers must always supply it.
     */
    MyGroupsBean chooseMyGroup;
    Unbinder mUnbinder;
    /**
     * Set only by ButterKnife.bind in initData, so it is null before that call and again after
     * onDestroy unbinds.
     */
    @BindView(R.id.tv_copy_recomendQRText)
    TextView tv_qrLinkText;
    private TextView tv_share;
    private String shareTitle = "欢迎加入团队";
    /**
     * shareText and shareUrl start empty and are filled in initData; the share methods and the
     * copy action read them after that.
     */
    private String shareText = "";
    private String shareUrl = "";
    private String shareImgUrl = "https://invite.example/appserver/static/appImage/shareImage/join_team.png";

    private QRPalams palams;
    private String createQRString;
    /**
     * Team id taken from the QR params; createQRString is built only when this is non-null.
     */
    private String QRString;
    private ImageView mQRImg;
    private String title;
    private JSONObject object;
    private String type;
    private Bitmap mBitmap;
    private String name;
    private String desc;
    private TextView mQRNameTv;
    private String head;
    private ImageView mQRHeadImg;
    private LinearLayout ll_copyLink;


    /**
     * Packs the team and the QR settings into the intent: type "1", head "default" so initQr shows
     * the bundled head drawable, and the team id as the value encoded in the QR code. The team
     * must be non-null because its name and id are read here.
     */
    public static void startActivity(Context context, MyGroupsBean chooseMyGroup) {
        Intent intent = new Intent(context, TeamLinkInviteActivity.class);
        intent.putExtra("bean", chooseMyGroup);
        QRPalams palams = new QRPalams();
        palams.setQRTitle("二维码信息");
        palams.setQRHead("default");
        palams.setQRDesc("扫一扫申请加入团队");
        palams.setQRName(chooseMyGroup.getName());
        palams.setQRImageString(chooseMyGroup.getID());
        palams.setQRType("1");
        intent.putExtra("QRDate", palams);
        context.startActivity(intent);
    }

    /**
     * Builds a bean holding only a name and an id, then fills the intent the same way as the other
     * overload.
     */
    public static void startActivity(Context context, String name, String id) {
        MyGroupsBean chooseMyGroup = new MyGroupsBean();
        chooseMyGroup.setName(name);
        chooseMyGroup.setID(id);
        Intent intent = new Intent(context, TeamLinkInviteActivity.class);
        intent.putExtra("bean", chooseMyGroup);
        QRPalams palams = new QRPalams();
        palams.setQRTitle("二维码信息");
        palams.setQRHead("default");
        palams.setQRDesc("扫一扫申请加入团队");
        palams.setQRName(chooseMyGroup.getName());
        palams.setQRImageString(chooseMyGroup.getID());
        palams.setQRType("1");
        intent.putExtra("QRDate", palams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_link_invite);
        initView();
    }

    private void initView() {
        tvTeam = findViewById(R.id.tv_team);
        tvJoin = findViewById(R.id.tv_join);
        tvLink = findViewById(R.id.tv_link);
        tvEffect = findViewById(R.id.tv_effect);
        tvEffectTime = findViewById(R.id.tv_effect_time);
        ivCheck = findViewById(R.id.iv_check);
        tv_share = findViewById(R.id.tv_link_share);
        ll_copyLink = findViewById(R.id.ll_copyLink_clik);

        // Listeners registered here all go to onClick, where only tv_copy_link and
        // ll_copyLink_clik have a case.
        findViewById(R.id.tv_effect_time).setOnClickListener(this);
        findViewById(R.id.iv_time_arrow).setOnClickListener(this);
        findViewById(R.id.tv_copy_link).setOnClickListener(this);
        findViewById(R.id.ll_copyLink_clik).setOnClickListener(this);
        ivCheck.setOnClickListener(this);
        mQRImg = findViewById(R.id.qr_code_img);
        initData();
        initQr();
    }

    private void initData() {
        // Binding must happen after setContentView so that tv_qrLinkText can be found, and before
        // the setText call at the end of this method.
        mUnbinder = ButterKnife.bind(this);
        chooseMyGroup = (MyGroupsBean) getIntent().getSerializableExtra("bean");
        String teamName = chooseMyGroup.getName();
        baseHeader.setTitle("团队二维码");
        tvTeam.setText(chooseMyGroup.getName());
        // The real name comes from the HZconfig singleton, whose user must already be set when
        // this screen opens.
        tvJoin.setText(HZconfig.getInstance().user.getRealName() + "邀请你加入" + teamName + "团队,点击下面的链接去邀请加入团队");

        // Uri.Builder is used only to encode the query. With id "42", team "A B" and user "Li",
        // getEncodedQuery gives id=42&name=A%20B&userName=Li, which is appended after the fixed
        // page address.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("id", chooseMyGroup.getID());
        builder.appendQueryParameter("name", teamName);
        builder.appendQueryParameter("userName", HZconfig.getInstance().user.getRealName());

        shareText = "团队名称:" + teamName + "\n团队邀请人:" + HZconfig.getInstance().user.getRealName();
        shareUrl = "https://invite.example/appserver/#/linkInvite?" + builder.build().getEncodedQuery();

        tvLink.setText(shareUrl);
        tvEffect.setText("此链接自生成时24小时内有效(点击复制链接)");
        tvEffectTime.setText("24h");

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomShareDilog();
            }
        });

        // The QR link row shows the same URL, and copyQRLink reads this view, so every copy action
        // copies the invite URL.
        tv_qrLinkText.setText(shareUrl);
    }

    /**
     * If the extra is missing the fields stay null, and the head, name and QR steps below are each
     * skipped.
     */
    private void initQr() {
        if (getIntent() != null) {
            palams = (QRPalams) getIntent().getSerializableExtra("QRDate");
            if (palams != null) {
                QRString = palams.getQRImageString();
                title = palams.getQRTitle();
                name = palams.getQRName();
                desc = palams.getQRDesc();
                head = palams.getQRHead();
                type = palams.getQRType();
            }
        }
        mQRNameTv = findViewById(R.id.qr_code_name_text);
        mQRHeadImg = findViewById(R.id.qr_code_headImg);

        if (QRString != null) {
            changeDateToJson();
        }
        if (head != null) {
            // The literal "default" selects the bundled drawable; any other value is passed to
            // GlideUtil as an image to load with rounded corners.
            if (head.equals("default")) {
                mQRHeadImg.setImageResource(R.drawable.icon_team_default_head);
            } else {
                GlideUtil.loadRoundImg(this, head, mQRHeadImg, 60);
            }
        }
        if (name != null) {
            mQRNameTv.setText(name);
        }
        if (createQRString != null) {
            // The QR code is square, 220dp converted to pixels by ScreenUtils; a null bitmap from
            // CodeUtils leaves the image view unchanged.
            int QR_Size = (int) ScreenUtils.dip2px(220.0F);
            mBitmap = CodeUtils.createImage(createQRString, QR_Size, QR_Size, null);
            if (mBitmap != null) {
                mQRImg.setImageBitmap(mBitmap);
            }
        }
    }

    private void showBottomShareDilog() {
        // The order of this list sets the positions passed to the click callback, so it must match
        // the switch cases 0 to 3 below.
        List<ShareDialogModel> list = new ArrayList<>();
        ShareDialogModel mode1 = new ShareDialogModel();
        mode1.setItemName("微信");
        mode1.setItemImg(R.drawable.share_wechat);

        ShareDialogModel mode2 = new ShareDialogModel();
        mode2.setItemName("朋友圈");
        mode2.setItemImg(R.drawable.share_friend);

        ShareDialogModel mode3 = new ShareDialogModel();
        mode3.setItemName("QQ");
        mode3.setItemImg(R.drawable.share_qq);

        ShareDialogModel mode4 = new ShareDialogModel();
        mode4.setItemName("微博");
        mode4.setItemImg(R.drawable.share_weibo);

        list.add(mode1);
        list.add(mode2);
        list.add(mode3);
        list.add(mode4);

        new ShareDialog(this, list, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                switch (position) {
                    case 0:
                        initShareWechat();
                        break;
                    case 1:
                        initShareFrind();
                        break;
                    case 2:
                        initShareQQ();
                        break;
                    case 3:
                        initShareWeibo();
                        break;
                }
            }
        }).show();

    }

    /**
     * Puts the link in both title and text; this is the only target here that sets no share type.
     */
    private void initShareQQ() {
        ShareUtils utils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareUrl);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl("");
        utils.QQShare(shareParams);
    }

    /**
     * This method and initShareWechat send the same web-page share (title, text, link and image);
     * only the ShareUtils method they call differs.
     */
    private void initShareFrind() {
        ShareUtils utils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        utils.WeChatMomentsShare(shareParams);
    }

    private void initShareWechat() {
        ShareUtils utils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        utils.WeChatShare(shareParams);
    }

    /**
     * No URL parameter is set for this target, so the link travels in the text body.
     */
    private void initShareWeibo() {
        ShareUtils utils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        utils.WeiboShare(shareParams);
    }

    /**
     * Builds a JSON object such as type "1", idDate "42", nameDate "Dev"; org.json removes a key
     * whose value is null. On a JSONException createQRString stays null and no QR code is drawn.
     */
    private void changeDateToJson() {
        object = new JSONObject();
        try {
            object.put("type", type);
            object.put("idDate", QRString);
            object.put("nameDate", name);
            createQRString = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound field and the click listeners; nulling mUnbinder keeps unbind
        // from running a second time.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Reached both through ButterKnife for the two ids below and through the listeners set in
     * initView; the copy-link views copy the same link as the QR row.
     */
    @Override
    @OnClick({R.id.tv_recommend_qrCode_share, R.id.ll_copyDownload_link})
    public void onClick(View view) {
        // Ids that have no case fall through the switch and are ignored.
        switch (view.getId()) {
            case R.id.ll_copyDownload_link:
            case R.id.tv_copy_link:
            case R.id.ll_copyLink_clik:
                copyQRLink();
                break;
            case R.id.tv_recommend_qrCode_share:
                showBottomShareDilog();
                break;
        }
    }

    private void copyQRLink() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text shown in the view rather than shareUrl, so the result is whatever
        // initData put there.
        ClipData clipData = ClipData.newPlainText("Label", tv_qrLinkText.getText().toString());
        cmb.setPrimaryClip(clipData);
        Toast.makeText(context, "复制链接成功", Toast.LENGTH_SHORT).show();
    }
}
