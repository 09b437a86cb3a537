/*
 * Shows a QR code that encodes a target record, with its title, name, description and head image
 * around it. `initView` reads every input from a `QRPalams` extra and fills the labels and the
 * head image. If an image string was given, `changeDateToJson` packs type, id and name into a JSON
 * string, and that string is rendered as a square QR bitmap. The JSON keys `type`, `idDate` and
 * `nameDate` are the ones `ScanApplyJoinGroupActivity` reads back after scanning.
 */
package net.drarorel.okms_hz.utils.QRcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.uuzuche.lib_zxing.activity.CodeUtils;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.utils.GlideUtil;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;
import net.drarorel.okms_hz.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQRBitmapActivity extends MyBaseActivity {

    private TextView mQRNameTv, mQRDescTv;
    private ImageView mQRImg, mQRHeadImg;

    /**
     * Holds the intent payload; it stays null when the extra is absent, and then every view keeps
     * its layout default.
     */
    private QRPalams palams;

    private String QRString;
    /**
     * The JSON text that is encoded into the QR image; it is set only by `changeDateToJson` and
     * stays null if building the JSON fails.
     */
    private String createQRString;
    private String type;
    private String name;
    private String title;
    private String desc;
    private String head;

    private JSONObject object;

    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_q_r_code);
        initView();
    }

    private void initView(){
        if (getIntent()!=null){
            // Expects a `QRPalams` under the key "QRDate". If the extra has another type, the cast
            // throws; if it is missing, every text field stays null and is skipped below.
            palams =  (QRPalams) getIntent().getSerializableExtra("QRDate");
            if (palams!=null){
                QRString = palams.getQRImageString();
                title = palams.getQRTitle();
                name = palams.getQRName();
                desc = palams.getQRDesc();
                head = palams.getQRHead();
                type = palams.getQRType();
            }
        }
        mQRImg = (ImageView)findViewById(R.id.qr_code_img);
        mQRHeadImg = (ImageView)findViewById(R.id.qr_code_headImg);
        mQRNameTv = (TextView)findViewById(R.id.qr_code_name_text);
        mQRDescTv = (TextView)findViewById(R.id.qr_code_desc_text);

        if (title !=null){
            baseHeader.setTitle(title);
        }
        if (name!=null){
            mQRNameTv.setText(name);
        }
        if (desc!=null){
            mQRDescTv.setText(desc);
        }
        if (head!=null){
            // The literal "default" selects the bundled team head drawable; any other value is
            // loaded as an image with rounded corners (radius 60).
            if (head.equals("default")){
                mQRHeadImg.setImageResource(R.drawable.icon_team_default_head);

            }else {
                GlideUtil.loadRoundImg(this,head,mQRHeadImg,60);
            }
        }
        // This must run before the `createQRString` check below, because it is the only place that
        // value is assigned.
        if (QRString!=null){
            changeDateToJson();
        }
        if (createQRString!=null){
            // The QR bitmap is a square 220 dp wide, converted to pixels for this screen.
            int mWidth = (int)ScreenUtils.dip2px(220f);
            mBitmap = CodeUtils.createImage(createQRString, mWidth, mWidth, null);
            if(mBitmap != null){
                mQRImg.setImageBitmap(mBitmap);
            }
        }

    }

    private void changeDateToJson(){
        // Builds a JSON object such as {"type":"1","idDate":"42","nameDate":"Dev"}.
        // `JSONObject.put` with a null value removes the key, so a null type or name leaves that
        // key out of the code.
        object = new JSONObject();
        try {
            object.put("type",type);
            object.put("idDate",QRString);
            object.put("nameDate",name);
            createQRString = object.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
