/*
 * Sends share content to Sina Weibo, QQ, WeChat chat and WeChat Moments through ShareSDK, either
 * straight to one platform or through the OnekeyShare panel. Each direct method follows the same
 * steps. It submits a granted policy result to MobSDK, looks up the platform by its SDK name,
 * attaches a listener that only writes the outcome to the log, and then calls share, so no result
 * reaches the caller. Each platform has two overloads: one forwards a ShareParams the caller
 * built, unchanged, and the other builds one from plain strings. Only OneKeyShare reads the
 * instance fields: it uses the context to load the icon for a custom panel entry and calls
 * OkmsShareListener when that entry is tapped.
 */
package net.drarorel.okms_hz.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

import net.drarorel.okms_hz.R;

public class ShareUtils {
    /**
     * Used only by OneKeyShare, to decode the launcher icon for the custom panel entry; it stays
     * null when the no-argument constructor is used.
     */
    private Context mContext;
    /**
     * Optional callback for the custom panel entry; OneKeyShare checks it for null before calling
     * it.
     */
    private OkmsShareListener mListener;

    public ShareUtils(Context mContext, OkmsShareListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
    }

    /**
     * Leaves both fields null. An instance made this way can use the direct platform methods,
     * which never read the fields, but not OneKeyShare, which dereferences mContext.
     */
    public ShareUtils(){

    }
    /**
     * Receives the text of the ShareParams given to OneKeyShare when the user taps the app's own
     * entry in the share panel, so the app handles that share itself instead of ShareSDK.
     */
    public interface OkmsShareListener{
        void onOkmsShare(String shareContent);
    }


    /**
     * Shares caller-built parameters to Sina Weibo as they are. Success, error and cancel are only
     * logged under the tag sinashare; nothing is returned or passed to mListener.
     */
    public void WeiboShare(final Platform.ShareParams sp){
        // Consent is reported as granted (true) ahead of any ShareSDK call in this method, the
        // same first step every direct share method here takes.
        MobSDK.submitPolicyGrantResult(true, null);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The listener is attached before share is called so that the outcome callbacks for this
        // share are delivered to it.
        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("sinashare", "success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // getMessage may be null, and string concatenation then logs "error : null".
                Log.d("sinashare", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("sinashare", "分享取消");

            }
        });
        sina.share(sp);
    }

    /**
     * Builds ShareParams from a title, text and network image URL, with no link and no share type
     * set, then shares to Sina Weibo the same way as the overload above.
     */
    public void WeiboShare(final String title,final String text,final String imgurl){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);
        MobSDK.submitPolicyGrantResult(true, null);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);

        sina.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("sinashare", "success");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("sinashare", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("sinashare", "分享取消");

            }
        });
        sina.share(sp);
    }

    /**
     * Shares caller-built parameters to QQ unchanged and logs the outcome under the tag qqshare.
     */
    public void QQShare(final Platform.ShareParams sp){
        MobSDK.submitPolicyGrantResult(true, null);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("qqshare", "success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("qqshare", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("qqshare", "分享取消");
            }
        });
        qq.share(sp);
    }

    /**
     * Sets title, text and image URL for QQ; unlike the WeChat string overloads it leaves the link
     * and the share type unset.
     */
    public void QQShare(final String title,final String text,final String imgurl){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imgurl);
        MobSDK.submitPolicyGrantResult(true, null);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("qqshare", "success");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("qqshare", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("qqshare", "分享取消");

            }
        });
        qq.share(sp);
    }



    /**
     * Shares caller-built parameters to a WeChat chat. Nothing is added here, so the share type
     * and link are whatever the caller put on sp.
     */
    public void WeChatShare(final Platform.ShareParams sp){
        MobSDK.submitPolicyGrantResult(true, null);

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("wechatshare", "success");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("wechatshare", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("wechatshare", "分享取消");

            }
        });
        weixin.share(sp);
    }

    /**
     * Builds webpage-type parameters (SHARE_WEBPAGE) that carry the title, text, link and network
     * image URL. The Weibo and QQ string overloads set neither a link nor a share type.
     */
    public void WeChatShare(final String title,final String text,final String url,final String imgurl){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imgurl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        MobSDK.submitPolicyGrantResult(true, null);

        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        weixin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("wechatshare", "success");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("wechatshare", "error : " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("wechatshare", "分享取消");
            }
        });
        weixin.share(sp);
    }

    /**
     * Same as WeChatShare(ShareParams) but aimed at WeChat Moments; outcomes are logged under
     * wechatmoments.
     */
    public void WeChatMomentsShare(final Platform.ShareParams sp){
        MobSDK.submitPolicyGrantResult(true, null);
        Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);

        pyq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("wechatmoments", "success");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("wechatmoments", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("wechatmoments", "分享取消");

            }
        });
        pyq.share(sp);
    }

    /**
     * Same parameter set as the four-string WeChatShare, sent to WeChat Moments instead of a chat.
     */
    public void WeChatMomentsShare(final String title,final String text,final String url,final String imgurl){
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imgurl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        MobSDK.submitPolicyGrantResult(true, null);
        Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);

        pyq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("wechatmoments", "success");

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("wechatmoments", "error : " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("wechatmoments", "分享取消");

            }
        });
        pyq.share(sp);
    }

    /**
     *
     * @param shareParam 这里面的参数值为固定的,如果要在分享面板自定义分享内容实现动态化请修改shareParam对象里面的值
     */
    public void OneKeyShare(final Platform.ShareParams shareParam){
        // Opens the share panel with no content set up front. Each platform's content is filled in
        // only when the user picks it, by copying fields from shareParam in the callback below.
        OnekeyShare oks = new OnekeyShare();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Platform names are compared as exact strings, so only these three are
                // customised. A name such as WechatMoments does not equal Wechat and keeps
                // paramsToShare as the panel built it. Weibo gets only text and image, with no
                // title or link.
                if("SinaWeibo".equals(platform.getName()))
                {
                    paramsToShare.setText(shareParam.getText());
                    paramsToShare.setImageUrl(shareParam.getImageUrl());
                }
                // Wechat copies every field, including the link and the caller's share type, so
                // both must be set on shareParam for a webpage share.
                if("Wechat".equals(platform.getName()))
                {
                    //设置标题
                    paramsToShare.setTitle(shareParam.getTitle());
                    //设置文本
                    paramsToShare.setText(shareParam.getText());
                    //设置网络图片
                    paramsToShare.setImageUrl(shareParam.getImageUrl());
                    //设置链接
                    paramsToShare.setUrl(shareParam.getUrl());
                    paramsToShare.setShareType(shareParam.getShareType());
                }
                // QQ copies the share type but not the link, matching the QQ overloads above,
                // which also set no URL.
                if("QQ".equals(platform.getName()))
                {
                    paramsToShare.setTitle(shareParam.getTitle());
                    paramsToShare.setText(shareParam.getText());
                    paramsToShare.setImageUrl(shareParam.getImageUrl());
                    paramsToShare.setShareType(shareParam.getShareType());
                }
            }
        });
        // Outcomes for whichever platform is picked in the panel are logged under ShareLogin; as
        // with the direct methods, nothing is passed back to the caller.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin","onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin","onError ---->  失败" + throwable.getStackTrace());
                Log.d("ShareLogin","onError ---->  失败" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin","onCancel ---->  分享取消");
            }
        });
        //自定义分享面板菜单
        oks.setCustomerLogo(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher), "okms_hz", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ShareLogin","okms_hz ---->  分享");
                // The listener is optional; when none is set the tap is only logged.
                if(mListener!=null){
                    // Only the text of shareParam is handed over, not its title, image or link.
                    mListener.onOkmsShare(shareParam.getText());
                }
            }
        });
        // The panel is shown with MobSDK's stored context; mContext serves here only to load the
        // icon.
        oks.show(MobSDK.getContext());
    }



}
