/*
 * Shows a recommendation screen with a download link that the user can copy or share. Tapping the
 * copy row puts the text of tv_qrLinkText on the clipboard. Tapping share opens a ShareDialog with
 * four rows; the tapped position picks one of four helpers, each of which fills a
 * Platform.ShareParams from the share fields and passes it to a new ShareUtils. ButterKnife binds
 * the label and both clicks, and onDestroy releases that binding.
 */
package net.drarorel.okms_hz.mine.set;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialog;
import net.drarorel.okms_hz.mine.set.sharedialog.ShareDialogModel;
import net.drarorel.okms_hz.team.team.team.dialog.BottomListDilog;
import net.drarorel.okms_hz.utils.ShareUtils;

public class RecomendQRCodeActivity extends MyBaseActivity {

    @BindView(R.id.tv_copy_recomendQRText)
    TextView tv_qrLinkText;
    Unbinder mUnbinder;

    /**
     * These four fields feed the share helpers, and not every helper uses all of them.
     */
    private String shareTitle = "OKMS汇智下载";
    private String shareText = "欢迎体验汇智应用";
    private String shareUrl = "https://km.example/appserver/#/download";
    private String shareImgUrl = "https://km.example/appserver/static/appImage/shareImage/join_team.png";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomend_q_r_code);
       initView();
    }

    private void initView() {
        baseHeader.setTitle("推荐二维码");

        // Binding runs after setContentView in onCreate, so the label and both click targets
        // exist; no click reaches onClick before this.
        mUnbinder = ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_copyDownload_link, R.id.tv_recommend_qrCode_share})
    public void onClick(View view) {
        // Any other view id does nothing.
        switch (view.getId()) {
            case R.id.ll_copyDownload_link:
                copyQRLink();
                break;
            case R.id.tv_recommend_qrCode_share:
                showBottomShareDilog();
                break;
        }
    }
    private void copyQRLink() {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("Label", tv_qrLinkText.getText().toString());
// 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // context is inherited from MyBaseActivity.
        Toast.makeText(context,"复制链接成功",Toast.LENGTH_SHORT).show();

    }

    private void showBottomShareDilog() {
        // The four locals are assigned just below; only their order in itemList matters.
        List<ShareDialogModel> itemList = new ArrayList<>();
        ShareDialogModel shareDialogModel2 = null;
        ShareDialogModel shareDialogModel1 = null;
        ShareDialogModel shareDialogModel = null;
        ShareDialogModel shareDialogModel0 = null;
        shareDialogModel = new ShareDialogModel();
        shareDialogModel.setItemName("微信");
        shareDialogModel.setItemImg(R.drawable.share_wechat);

        shareDialogModel1 = new ShareDialogModel();
        shareDialogModel1.setItemName("朋友圈");
        shareDialogModel1.setItemImg(R.drawable.share_friend);

        shareDialogModel2 = new ShareDialogModel();
        shareDialogModel2.setItemName("QQ");
        shareDialogModel2.setItemImg(R.drawable.share_qq);

        shareDialogModel0 = new ShareDialogModel();
        shareDialogModel0.setItemName("微博");
        shareDialogModel0.setItemImg(R.drawable.share_weibo);

        // The order of these adds sets the positions handled in the switch below: the first model
        // added is position 0 and the last is 3. Reordering the adds without changing the switch
        // would send taps to the wrong helper.
        itemList.add(shareDialogModel);
        itemList.add(shareDialogModel1);
        itemList.add(shareDialogModel2);
        itemList.add(shareDialogModel0);

        ShareDialog itemDialog = new ShareDialog(RecomendQRCodeActivity.this, itemList, new BottomListDilog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // Positions outside 0 to 3 do nothing.
                switch (position) {
                    case 0:
                        // 微信
                        initShareWechat();

                        break;
                    case 1:
                        // 朋友圈
                        initShareFrind();
                        break;
                    case 2:
                        // QQ
                        initShareQQ();
                        break;
                    case 3:
                        // 微博
                        initShareWeibo();
                        break;
                }

            }
        });
        itemDialog.show();
    }

    private void initShareQQ() {
        // A new ShareUtils is made on each tap; none is kept between shares.
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Both title and text carry shareUrl, and no URL field or share type is set.
        shareParams.setTitle(shareUrl);
        shareParams.setText(shareUrl);
        shareParams.setImageUrl("");

        shareUtils.QQShare(shareParams);

    }

    private void initShareFrind() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        // SHARE_WEBPAGE makes the share a link card built from the title, text, URL and image.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        shareUtils.WeChatMomentsShare(shareParams);
    }

    private void initShareWechat() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        shareParams.setText(shareText);
        shareParams.setUrl(shareUrl);
        shareParams.setImageUrl(shareImgUrl);
        // Same parameters as initShareFrind; only the ShareUtils method differs.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        shareUtils.WeChatShare(shareParams);
    }

    private void initShareWeibo() {
        ShareUtils shareUtils = new ShareUtils();
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(shareTitle);
        // The text carries shareUrl, so the link travels inside the message text; no URL field or
        // share type is set.
        shareParams.setText(shareUrl);

        shareParams.setImageUrl(shareImgUrl);
        shareUtils.WeiboShare(shareParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard and reset keep unbind from running twice, because the second call would throw.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
