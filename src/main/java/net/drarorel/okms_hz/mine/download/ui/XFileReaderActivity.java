/*
 * Displays a local file inside an embedded TbsReaderView that fills the x_root container, taking
 * the path and title from the filePath and fileName extras that openActivity sets. initView must
 * run before initData, since initData uses the reader view, and onNewIntent runs initData again
 * for the new intent. When preOpen rejects the file extension, the file goes to
 * QbSdk.openFileReader instead, and the activity finishes when that reader reports one of the
 * checked callback values.
 */
package net.drarorel.okms_hz.mine.download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.HashMap;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class XFileReaderActivity extends MyBaseActivity implements TbsReaderView.ReaderCallback,ValueCallback<String> {

    private TbsReaderView mTbsReaderView;
    private FrameLayout x_root;
    private String filePath;

    public static void openActivity(Activity context, String filePath, String title){
        Intent intent = new Intent(context, XFileReaderActivity.class);
        intent.putExtra("filePath",filePath);
        intent.putExtra("fileName",title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xfile_reader);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        initData();
        super.onNewIntent(intent);
    }

    private void initView() {
        x_root = findViewById(R.id.x_root);
        mTbsReaderView = new TbsReaderView(this,this);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Gives the reader the scrolling behaviour of an app bar layout, so it lays out below the
        // bar inside the coordinator.
        layoutParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        x_root.addView(mTbsReaderView,layoutParams);
    }

    private void initData() {
        Intent intent = getIntent();
        filePath = intent.getStringExtra("filePath");
        String fileName = intent.getStringExtra("fileName");
        baseHeader.setTitle(fileName);
        // The reader gets a temp folder under the app's internal files directory, created when it
        // is missing.
        File tempDir = new File(getFilesDir(),"TbsReaderTemp");
        if (!tempDir.exists()){
            tempDir.mkdirs();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath",filePath);
        bundle.putString("tempPath",tempDir.getAbsolutePath());
        // The reader view is opened only if it accepts the extension; otherwise the external file
        // reader is used.
        boolean ret = mTbsReaderView.preOpen(getFileType(filePath),false);
        if (ret){
            mTbsReaderView.setVisibility(View.VISIBLE);
            mTbsReaderView.openFile(bundle);

        } else{
            openQBFileReader(XFileReaderActivity.this,filePath);
        }
    }

    /**
     * Returns the text after the last dot, for example "pdf" for "doc/a.pdf", and "" for a null,
     * empty or dotless path.
     */
    private String getFileType(String path){
        if(TextUtils.isEmpty(path)){
            return "";
        }
        int end = path.lastIndexOf('.');
        if(end > -1){
            return path.substring(end+1);
        }
        return "";
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args1, Object args2) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader view when the activity is destroyed.
        mTbsReaderView.onStop();
    }

    /**
     * Opens the file with the QB file reader when the reader view cannot handle it.
     * @param strcontext
     * @param filePath
     */
    public void openQBFileReader(Context strcontext,String filePath){
        // Hides the embedded reader, since another reader shows the file.
        mTbsReaderView.setVisibility(View.INVISIBLE);
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("local","true");
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("pkgName",strcontext.getApplicationContext().getPackageName());
        } catch (JSONException e){
            e.printStackTrace();
        }
        hashmap.put("menuData",jsonobj.toString());
        QbSdk.getMiniQBVersion(strcontext);
        // This activity is the result callback, so reader events arrive in onReceiveValue.
        QbSdk.openFileReader(strcontext,filePath,hashmap,this);
    }

    @Override
    public void onReceiveValue(String value) {
        Log.e("test","onReceiveValue,val ="+value);
        // The activity closes only when the value contains one of these four markers; a null value
        // is ignored.
        if (value != null && (value.contains("once") || value.contains("always") || value.contains("TbsReaderDialogClosed") ||  value.contains("default"))){
            finish();
        }
    }
}
