/*
 * Shows a web page for a chosen group. The static starter puts the group into the intent, and
 * onCreate reads it back, binds the web view and loads a page whose query carries the user's token
 * and real name with the group's id and name. onDestroy stops and destroys the web view before
 * releasing the binding.
 */
package net.drarorel.okms_hz.team.team.team.link;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

public class CopyLinkActivity extends AppCompatActivity {

    @BindView(R.id.wv_copyLink)
    X5WebView webView;
    /**
     * Set from the intent's "bean" extra; initWebView dereferences it, so the activity must be
     * started with that extra, as startActivity does.
     */
    MyGroupsBean chooseMyGroup;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_link);
        initView();
        // Binding must come before initWebView, which calls webView; reading the group first needs
        // no views.
        unbinder = ButterKnife.bind(this);
        initWebView();
    }
    private void initView(){
        this.chooseMyGroup = (MyGroupsBean)getIntent().getSerializableExtra("bean");

    }

    public static void startActivity(Context context,MyGroupsBean bean){
        Intent intent = new Intent(context,CopyLinkActivity.class);
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    private void initWebView(){
        String id = chooseMyGroup.getID();
        String name =  chooseMyGroup.getName();
        String url = "http://192.168.21.130:8080?";
        // appendQueryParameter encodes each value, so a group name with spaces or an ampersand
        // stays a single parameter.
        Uri.Builder uri = Uri.parse(url).buildUpon();
        uri.appendQueryParameter("token", HZconfig.getInstance().user.getToken());
        uri.appendQueryParameter("id", id);
        uri.appendQueryParameter("name", name);
        uri.appendQueryParameter("userName", HZconfig.getInstance().user.getRealName());
        uri.appendQueryParameter("userName1", "");

        url = uri.toString();
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
        if (unbinder!=null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
