/*
 * Shows a QR code screen for the logged-in user. The real name and round avatar come from the user
 * in HZconfig, while the code content comes from a QRPalams extra under "QRDate". onCreate must
 * set the layout and bind views before initView uses them. initView reads the extra, has
 * changeDateToJson wrap the id string and type into JSON, and renders a square bitmap only if that
 * produced a string; onDestroy releases the bindings.
 */
package net.drarorel.okms_hz.mine.personmessage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.login.model.UserManager;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:二维码界面
 */

public class QRCodeActivity extends MyBaseActivity {

  @BindView(R.id.qr_code_name_text) TextView tv_name;
  @BindView(R.id.qr_code_headImg) ImageView iv_photo;
  @BindView(R.id.qr_code_desc_text) TextView tv_desc;
  @BindView(R.id.qr_code_img) ImageView iv_codeImg;


  private String QRString; //二维码包含内容字符串
  private String createQRString; //二维码生成内容字符串
  private QRPalams palams;
  private String title;
  private String name;
  private String desc;
  private String head;
  private String type;
  private Bitmap mBitmap;
  private JSONObject object;
  Unbinder mUnbinder;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_q_r_code);
    // Binding has to follow setContentView so the @BindView ids exist; the returned Unbinder is
    // kept for onDestroy.
    mUnbinder = ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    baseHeader.setTitle("二维码信息");

    // The description line stays hidden whatever desc the extra carried.
    tv_desc.setVisibility(View.GONE);

    // With no intent or no QRPalams extra, QRString and the other fields stay null, so no code is
    // drawn below.
    if(getIntent() != null){
      palams = (QRPalams) getIntent().getSerializableExtra("QRDate");
      if(palams != null){
        QRString = palams.getQRImageString();
        title = palams.getQRTitle();
        name = palams.getQRName();
        desc = palams.getQRDesc();
        head = palams.getQRHead();
        type = palams.getQRType();
      }
    }

    UserManager mUser = HZconfig.getInstance().user;
    // This local shadows the name field, so the shown name comes from the logged-in user, not the
    // extra; a null or empty name leaves the layout's own text.
    String name = mUser.getRealName();
    if(name != null && !TextUtils.isEmpty(name)){
      tv_name.setText(name);
    }
    // The avatar URL is the saved login address, then the avatar path, then the user id.
    GlideUtil.loadRoundImg(this,HZconfig.getPre("loginIP", "") + "/api/api/image/avatar/" + mUser.getUserId(),iv_photo,60);
    if(QRString != null) changeDateToJson();
    // createQRString stays null when QRString was null or the JSON build failed, and the code
    // image is then left unset.
    if(createQRString != null){
      // 根据内容创建二维码
      int size = (int) ScreenUtils.dip2px(220);
      mBitmap = CodeUtils.createImage(createQRString,size,size,null);
      if(mBitmap != null) iv_codeImg.setImageBitmap(mBitmap);
    }
  }

  /**
   *改变内容字符串
   */
  private void changeDateToJson() {
    // For example, type "user" and QRString "42" give {"type":"user","idDate":"42"}; a failed put
    // leaves createQRString null.
    object = new JSONObject();
    try{
      object.put("type",type);
      object.put("idDate",QRString);
      createQRString = object.toString();
    }catch (JSONException e){
      e.printStackTrace();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Nulling after unbind keeps a repeated onDestroy from calling unbind again, which would throw
    // IllegalStateException.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }
}
