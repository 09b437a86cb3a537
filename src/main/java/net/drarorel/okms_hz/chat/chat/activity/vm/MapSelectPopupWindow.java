/*
 * A full-width popup lets the user open a location, given as a LatLng plus a name, in one of three
 * external map apps chosen by button, or cancel. The constructor inflates the layout, routes all
 * four buttons to one shared click listener and labels each app button by whether its package is
 * installed. On a tap, the listener calls the matching select method with the stored name. Each
 * select method checks installation again, builds that app's URI from the coordinates and the
 * URI-encoded name, starts the activity and dismisses the popup only after the start call returns.
 * A missing app ends in a toast, with the popup left open.
 */
package net.drarorel.okms_hz.chat.chat.activity.vm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.amap.api.maps2d.model.LatLng;

import java.net.URISyntaxException;

import net.drarorel.okms_hz.R;

public class MapSelectPopupWindow extends PopupWindow {

    private Context mContext;
    private Button btnTecent;
    private Button btnBaidu;
    private Button btnGaode;
    private Button btnCancel;

    private LatLng mLatLng;
    private String mName;

    public MapSelectPopupWindow(Context context, LatLng latLng, String name){
        mContext = context;
        mLatLng = latLng;
        mName = name;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_window_map_select, null);

        btnTecent = view.findViewById(R.id.btn_popup_select_tecent);
        btnBaidu = view.findViewById(R.id.btn_popup_select_baidu);
        btnGaode = view.findViewById(R.id.btn_popup_select_gaode);
        btnCancel = view.findViewById(R.id.btn_popup_select_cancel);

        // mapSelectListener is declared further down, but it is an instance field initializer.
        // Such initializers run before the constructor body, so it is already set here.
        btnTecent.setOnClickListener(mapSelectListener);
        btnBaidu.setOnClickListener(mapSelectListener);
        btnGaode.setOnClickListener(mapSelectListener);
        btnCancel.setOnClickListener(mapSelectListener);

        // Labels are fixed once, at construction. Each click rechecks the package, so the action
        // taken matches the device even if a label has gone out of date.
        if(!isAppInstalled("com.baidu.BaiduMap")){
            btnBaidu.setText("百度地图(未安装)");
        } else {
            btnBaidu.setText("百度地图");
        }

        if(!isAppInstalled("com.autonavi.minimap")){
            btnGaode.setText("高德地图(未安装)");
        } else {
            btnGaode.setText("高德地图");
        }

        if(!isAppInstalled("com.tencent.map")){
            btnTecent.setText("腾讯地图(未安装)");
        } else {
            btnTecent.setText("腾讯地图");
        }

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

    }

    /**
     * Uses the same PackageManager test as isAppInstalled, so a button's label and its click
     * result agree.
     */
    private boolean isInstallByread(String packageName) {
        return isAppInstalled(packageName);
    }

    /**
     * A package counts as installed when getPackageInfo returns normally; NameNotFoundException
     * means it is absent. GET_ACTIVITIES only widens what the call returns and does not affect the
     * test.
     */
    private boolean isAppInstalled(String packageName){
        PackageManager packageManager = mContext.getPackageManager();
        boolean installed = true;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * description is URI-encoded before it is inserted as the marker title.
     */
    private void selectBaidu(String description){
        try {
            if(isInstallByread("com.baidu.BaiduMap")){
                Intent intent = new Intent();
                // Latitude comes before longitude, each in Double's string form. For example, 30.5
                // and 120.25 give "location=30.5,120.25".
                intent.setData(Uri.parse("baidumap://map/marker?location="+mLatLng.latitude+","+mLatLng.longitude+"&title="+Uri.encode(description)+ "&traffic=on&"
                        + "src=andr.baidu.openAPIdemo"));
                mContext.startActivity(intent);
                this.dismiss();
            } else {
                Toast.makeText(mContext, "您还没有安装百度地图APP", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including having no activity to handle the URI, is printed and
            // reported with a toast; the popup stays open.
            e.printStackTrace();
            Toast.makeText(mContext, "启动地图失败", Toast.LENGTH_SHORT).show();
        }
    }
    private void selectGaode(String description){
        if(isInstallByread("com.autonavi.minimap")){
            // Uri.encode escapes the name so it cannot break the query; a name such as "A B" is
            // sent as "A%20B".
            String sourceApplication = "okms_android";
            String poiname = description;
            double geoLat = this.mLatLng.latitude;
            double geoLon = this.mLatLng.longitude;
            int dev = 0;
            String uriString = "androidamap://viewMap?sourceApplication="+sourceApplication
                    +"&poiname="+Uri.encode(poiname)+"&lat="+geoLat+"&lon="+geoLon+"&dev="+dev;
            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(uriString));
                intent.addCategory("android.intent.category.DEFAULT");
                // setPackage restricts resolution to that one app. FLAG_ACTIVITY_NEW_TASK lets
                // startActivity succeed even when mContext is not an Activity.
                intent.setPackage("com.autonavi.minimap");
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                this.dismiss();
            } catch (Exception e) {
                // Any exception here, whatever its cause, shows the same not-installed toast as
                // the else branch, and the popup stays open.
                Toast.makeText(mContext, "您还没有安装高德地图APP", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "您还没有安装高德地图APP", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectTencent(String description){
        if(isInstallByread("com.tencent.map")){
            try {
                // parseUri with flags 0 reads the string as a plain URI. The marker takes latitude
                // then longitude, and its parts are separated by ';'.
                Intent intent = Intent.parseUri("qqmap://map/marker?marker=coord:" + this.mLatLng.latitude + "," + this.mLatLng.longitude + ";title:" + Uri.encode(description)
                        + ";addr:&referer=YOUR_TENCENT_MAP_KEY", 0);
                mContext.startActivity(intent);
                this.dismiss();
            } catch (URISyntaxException e) {
                e.printStackTrace();
                Toast.makeText(mContext, "启动地图失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "您还没有安装腾讯地图APP", Toast.LENGTH_SHORT).show();
        }
    }

    //高德转百度
    public double[] gaoDeToBaidu(double gg_lon, double gg_lat) {
        double[] bd_lat_lon = new double[2];
        // PI here is not π itself but π·3000/180, the scale applied inside the sine and cosine
        // terms.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        // The point is treated as (x = lon, y = lat) and moved to polar form with radius z and
        // angle theta. Each is nudged by a small sine or cosine term, then converted back to
        // Cartesian with offsets 0.0065 and 0.006. For (0, 0): z = 0 and theta = 0.000003, giving
        // about (0.0065, 0.006).
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        // Index 0 holds the converted longitude and index 1 the latitude, the same order as the
        // arguments.
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }

    private View.OnClickListener mapSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each map case passes mName, the name given to the constructor. Clicks from any other
            // view id fall to default and do nothing.
            switch (v.getId()) {
                case R.id.btn_popup_select_baidu:
                    selectBaidu(mName);
                    break;
                case R.id.btn_popup_select_gaode:
                    selectGaode(mName);
                    break;
                case R.id.btn_popup_select_tecent:
                    selectTencent(mName);
                    break;
                case R.id.btn_popup_select_cancel:
                    MapSelectPopupWindow.this.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
