/*
 * Shows one location on an AMap 2D map. onCreate reads latitude, longitude and content from the
 * launching Intent, shows content in a text view, drops a marker at the point and centres the
 * camera on it at zoom 16. The other lifecycle callbacks pass each event on to the MapView, which
 * has to stay in step with the activity.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;

/**
 * 查看位置消息：在地图上标出 latitude / longitude，并显示位置描述 content
 */
public class MapLocationActivity extends MyBaseActivity {
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location);
        baseHeader.setTitle("位置信息");
        mapView = findViewById(R.id.map_location_view);
        // The MapView must get onCreate with the saved state before getMap is called; the later
        // callbacks then keep it in the same lifecycle.
        mapView.onCreate(savedInstanceState);

        // A missing extra falls back to 0, so an Intent without coordinates marks 0,0 instead of
        // failing.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        String content = getIntent().getStringExtra("content");

        TextView contentText = findViewById(R.id.map_location_content);
        // Null content becomes an empty label here, but the marker title below still gets the raw
        // value.
        contentText.setText(content == null ? "" : content);

        aMap = mapView.getMap();
        LatLng latLng = new LatLng(latitude, longitude);
        aMap.addMarker(new MarkerOptions().position(latLng).title(content));
        // Zoom 16 is a fixed close-up view, and moveCamera jumps there without animation.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
