/*
 * Each searchPOIAsyn starts a new thread that builds the around-query from the stored query and
 * bound, parses the JSON body into PoiItems and posts the page back through the main looper; the
 * Context given to the constructor is never used.
 */
package stubhost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for AMap's place search, whose service can't be had (it needs AMap's servers and key):
 * PoiSearch asks the place stand-in (GET https://restapi.amap.com/v3/place/around, which the
 * address setting points at stubs/server) for the places around the search bound, on a worker
 * thread, and hands the page to the listener on the main thread with AMap's success code 1000.
 */
@Implements(PoiSearch.class)
public class ShadowPoiSearch {
    private PoiSearch.Query query;
    private PoiSearch.SearchBound bound;
    private PoiSearch.OnPoiSearchListener listener;

    @Implementation
    protected void __constructor__(Context context, PoiSearch.Query query) {
        this.query = query;
    }

    @Implementation
    protected void setOnPoiSearchListener(PoiSearch.OnPoiSearchListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setBound(PoiSearch.SearchBound bound) {
        this.bound = bound;
    }

    @Implementation
    protected void searchPOIAsyn() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            PoiResult result = null;
            int code = AMapException.CODE_AMAP_SUCCESS;
            try {
                result = search();
            } catch (Exception e) {
                code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
            }
            PoiResult r = result;
            int c = code;
            main.post(() -> {
                if (listener != null) listener.onPoiSearched(r, c);
            });
        }).start();
    }

    private PoiResult search() throws Exception {
        LatLonPoint center = bound.getCenter();
        String url = "https://restapi.amap.com/v3/place/around?keywords=" + URLEncoder.encode(query.getQueryString(), "UTF-8")
                + "&location=" + center.getLongitude() + "," + center.getLatitude() + "&radius=" + bound.getRange()
                + "&offset=" + query.getPageSize() + "&page=" + Math.max(1, query.getPageNum());
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        JSONObject body = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        JSONArray pois = body.getJSONArray("pois");
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < pois.length(); i++) {
            JSONObject p = pois.getJSONObject(i);
            String[] lngLat = p.getString("location").split(",");
            PoiItem item = new PoiItem(p.getString("id"), new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])),
                    p.getString("name"), p.getString("address"));
            item.setProvinceName(p.getString("pname"));
            item.setCityName(p.getString("cityname"));
            item.setAdName(p.getString("adname"));
            items.add(item);
        }
        int count = body.getInt("count");
        int pages = (count + query.getPageSize() - 1) / Math.max(1, query.getPageSize());
        // Suggested keywords and suggested cities are always empty lists in this stub, whatever
        // the body holds.
        return PoiResult.createPagedResult(query, bound, new ArrayList<>(), new ArrayList<>(), query.getPageSize(), pages, items);
    }
}
