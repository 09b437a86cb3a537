/*
 * Lets the user pick a nearby place on a map and then either sign in there or hand the place back
 * to the caller. The map asks for location through activate, which starts a high-accuracy location
 * client. onLocationChanged centres the map on the first good fix, stores it in lp, starts a POI
 * search within 1000 metres of it and stops location again. onPoiSearched turns the results into
 * LocationItem rows, preselects the first as choiceItem and shows them through SignAdapter, whose
 * rows update choicePosition and choiceItem when tapped. The sign button then either returns the
 * choice as result extras (mode 1) or sends a sign-in through MapSignVM with any fileId from an
 * earlier photo upload.
 */
package net.drarorel.okms_hz.chat.chat.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.base.BaseTitleBar;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.chat.chat.activity.vm.MapSignVM;
import net.drarorel.okms_hz.net.BaseBean;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 地图签到Activity
 */
public class MapSignActivity extends MyBaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, PoiSearch.OnPoiSearchListener {
    public static final String TAG = MapSignActivity.class.getName();
    /**
     * Request code used both for the camera permission request and for the capture activity;
     * onActivityResult only handles this code.
     */
    public static final int TAKE_PHOTO = 2;

    private RelativeLayout relaBack, relaMenu, relaSign, relaUnit;
    private RecyclerView recyclerView;
    private EditText editText;
    private TextView textSign;
    private ImageView imagePhoto, imageMark;
    /**
     * Target the camera writes its picture to; set in onClick before the capture starts and read
     * back in onActivityResult.
     */
    private Uri takePhotoUri;
    private SignAdapter signAdapter;

    //定位相关信息
    private UiSettings uiSettings;
    private MapView mapView;
    private AMap aMap;
    /**
     * Callback handed in by the map in activate; while it is null, onLocationChanged ignores every
     * fix.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Rows built from the last POI search; replaced as a whole on each search.
     */
    private List<LocationItem> locationItems;
    /**
     * Place used by the sign button: the first POI row until the user taps another. It stays null
     * until a search returns results. While it is null, sign mode sends nothing and send mode
     * returns only coordinates.
     */
    private LocationItem choiceItem;
    /**
     * Last successful fix. It is the centre of the POI search and supplies the coordinates sent on
     * sign or returned in send mode.
     */
    private LatLonPoint lp;

    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;
    /**
     * Page index of the POI query, reset to 0 for each new fix.
     */
    private int currentPage = 0;
    /**
     * Adapter position whose check button is shown; starts at 0 to match choiceItem being the
     * first row.
     */
    private int choicePosition = 0;

    private MapSignVM mapSignVM;

    /**
     * Read from the enterType extra; any value other than 1 behaves as sign mode.
     */
    private int mode = 0;//0：普通模式 1：发送位置模式

    /**
     * Stays empty if no photo was uploaded or the reply had no FileID, and is sent as it stands.
     */
    private String fileId = "";//照片fileId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_sign);
        mapView = findViewById(R.id.map_view_sign);
        // MapView needs each lifecycle call forwarded; it must get onCreate with the saved state
        // before initView uses its map.
        mapView.onCreate(savedInstanceState);
        // Without extras, mode stays 0, which is sign mode.
        if (getIntent().getExtras() != null) {
            mode = getIntent().getIntExtra("enterType", 0);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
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

    void initView() {
        relaBack = (RelativeLayout) findViewById(R.id.rela_map_sign_back);
        relaMenu = (RelativeLayout) findViewById(R.id.rela_map_sign_menu);
        relaSign = (RelativeLayout) findViewById(R.id.rela_map_sign);
        relaUnit = (RelativeLayout) findViewById(R.id.rela_map_sign_unit);
        editText = (EditText) findViewById(R.id.edit_map_sign_unit);
        textSign = (TextView) findViewById(R.id.text_map_sign);
        imagePhoto = (ImageView) findViewById(R.id.image_map_sign_photo);
        imageMark = (ImageView) findViewById(R.id.image_map_sign_mark);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_map_sign);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        baseHeader.setTitle("位置信息");
        relaBack.setOnClickListener(this);
        relaMenu.setOnClickListener(this);
        relaSign.setOnClickListener(this);
        imagePhoto.setOnClickListener(this);

        // Send mode hides the unit field, the menu button and the centre mark and relabels the
        // button; sign mode shows them and adds a calendar action to the title bar.
        if (mode == 1) {
            relaUnit.setVisibility(View.GONE);
            relaMenu.setVisibility(View.GONE);
            textSign.setText("发送位置");
            imageMark.setVisibility(View.INVISIBLE);
        } else {
            relaUnit.setVisibility(View.VISIBLE);
            relaMenu.setVisibility(View.VISIBLE);
            textSign.setText("签到");
            imageMark.setVisibility(View.VISIBLE);
            baseHeader.addAction(new BaseTitleBar.ImageAction(R.drawable.map_sign_calendar) {
                @Override
                public void performAction(View view) {

                }
            });
        }

        // Setting this activity as location source and enabling my-location makes the map call
        // activate, which starts the fix. Zoom gestures and zoom controls are off, so the user can
        // pan but cannot change the zoom of 18 set in onLocationChanged.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            uiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setScrollGesturesEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
        }

        // Must be set before any upload or sign call, since both go through this view model.
        mapSignVM = ViewModelProviders.of(this).get(MapSignVM.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // The camera writes to the file behind takePhotoUri instead of returning the
                // image, so the preview is decoded from that URI; the same file on disk is then
                // uploaded.
                if (resultCode == RESULT_OK) {
                    try {
                        if (takePhotoUri != null) {
                            InputStream inputStream = getContentResolver().openInputStream(takePhotoUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            imagePhoto.setImageBitmap(bitmap);
                        }
                        // Runs even when takePhotoUri is null; the upload always reads the fixed
                        // file in the external cache directory.
                        uploadImage();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    List<byte[]> imgBytes = new ArrayList<>();//上传图片数据

    /**
     * 上传图片，保存返回的fileId
     */
    private void uploadImage() {
        // Same folder and file name that onClick creates as the camera output.
        File file = new File(getExternalCacheDir(), "map_photo_image.png");
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part fileUpload = MultipartBody.Part.createFormData("file", "map_photo_image.png", requestBody);
        // The LiveData is observed with this activity as owner, so the callback only runs while
        // the activity is started and is dropped when it is destroyed.
        mapSignVM.mapSignUpload(fileUpload).observe(this, new Observer<BaseBean<Map>>() {
            @Override
            public void onChanged(BaseBean<Map> mapBaseBean) {
                // A failed or null reply, a null content map or an empty FileID all leave any
                // earlier fileId unchanged.
                if (mapBaseBean != null && mapBaseBean.isSuccess()) {
                    Map content = mapBaseBean.getContent();
                    if (content == null) {
                        return;
                    }

                    // The value is cast to String, so FileID must hold a string.
                    String content1 = (String) content.get("FileID");
                    if (TextUtils.isEmpty(content1)) {
                        return;
                    }
                    fileId = content1;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela_map_sign_back:
                finish();
                break;
            case R.id.rela_map_sign_menu:
            // The menu button and the sign button share this handling.
            case R.id.rela_map_sign:
                // Send mode builds "name@@" followed by province, city and location. For name A,
                // province P, city C, location L and a fix of 30.1, 120.2, info is "A@@PCL" and
                // msg is "A@@PCL;30.1;120.2". Latitude and longitude are also put as separate
                // string extras.
                if (mode == 1) {
                    Intent intent = new Intent();
                    StringBuffer msg = new StringBuffer();
                    if (choiceItem != null) {
                        intent.putExtra("province", choiceItem.province);
                        intent.putExtra("city", choiceItem.city);
                        intent.putExtra("location", choiceItem.location);
                        intent.putExtra("name", choiceItem.name);
                        msg.append(choiceItem.name);
                        msg.append("@@");
                        msg.append(choiceItem.province);
                        msg.append(choiceItem.city);
                        msg.append(choiceItem.location);
                    }
                    // Taken before the coordinates are appended, so info never holds them.
                    String info = msg.toString();

                    if (lp != null) {
                        intent.putExtra("latitude", "" + lp.getLatitude());
                        intent.putExtra("longitude", "" + lp.getLongitude());
                        msg.append(";");
                        msg.append(lp.getLatitude());
                        msg.append(";");
                        msg.append(lp.getLongitude());
                    }
                    String info1 = msg.toString();

                    intent.putExtra("info", info);
                    intent.putExtra("msg", info1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String text = editText.getText().toString();
                    // Sign mode sends nothing until a POI row exists. A row exists only after a
                    // search, and a search only runs once lp is set, so lp is non-null below.
                    if (choiceItem != null) {
                        // Longitude comes first, so a fix of 30.1, 120.2 gives "120.2,30.1".
                        String longitude = lp.getLongitude() + "," + lp.getLatitude();
                        String address = choiceItem.getProvince() + choiceItem.getCity() + choiceItem.getLocation();
                        // The uid preference is cut at its first @, so "abc@host" becomes "abc".
                        // An empty uid is sent as an empty name.
                        String users = HZconfig.getPre("uid", "");
                        if (!users.isEmpty()) {
                            if (users.contains("@")) {
                                users = users.substring(0, users.indexOf("@"));
                            }
                        }
                        String createusername = users;
                        mapSign(HZconfig.getInstance().user.getUserId(), createusername, text, address, longitude,fileId);
                    }
                }
                break;
            case R.id.image_map_sign_photo:
                // Replaces any earlier photo with a new empty file at the same fixed path, which
                // the camera then fills.
                File outputImages = new File(getExternalCacheDir(), "map_photo_image.png");
                try {
                    if (outputImages.exists()) {
                        outputImages.delete();
                    }
                    outputImages.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // From Android 7 on, file URIs cannot be passed to another app, so a FileProvider
                // content URI is used. This authority must match the provider declared in the
                // manifest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePhotoUri = FileProvider.
                            getUriForFile(this, "net.drarorel.okms_hz.dev.fileprovider",
                                    outputImages);
                } else {
                    takePhotoUri = Uri.fromFile(outputImages);
                }
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                // Without camera permission this branch only asks for it and returns without
                // starting the camera.
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_PHOTO);
                    return;
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
                    startActivityForResult(intent, TAKE_PHOTO);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the sign-in and toasts the outcome; a null or unsuccessful reply shows the
     * location-failure message.
     */
    private void mapSign(String createuserid, String createusername, String name, String location, String gps,String fileid) {
        mapSignVM.mapSign(createuserid, createusername, name, location, gps,fileid).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> mapBaseBean) {
                if (mapBaseBean != null && mapBaseBean.isSuccess()) {
                    HZconfig.showToast("签到成功");
                } else {
                    HZconfig.showToast("定位失败，无法签到");
                }
            }
        });
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map when my-location is enabled. A client is only built when none exists,
        // so a repeated call just replaces the listener.
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);

            // Fixes arrive in onLocationChanged on this activity.
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and drops it, so a later activate builds a new one;
        // mListener is cleared first so late fixes are ignored.
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            int errorCode = aMapLocation.getErrorCode();
            String errorInfo = aMapLocation.getErrorInfo();
            // An error code of 0 is success; any other code is logged and location is stopped.
            if (errorCode == 0) {
                lp = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Moves without animation to zoom 18, with tilt 30 and bearing 30.
                changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 30, 30)));
                // Clearing removes the earlier marker before the new one is placed; hue 0 gives a
                // red marker.
                aMap.clear();
                aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(0.0F)));
                // Passes the fix on so the map's my-location layer updates.
                mListener.onLocationChanged(aMapLocation);
                currentPage = 0;
                // The query uses an empty keyword, an empty type and the fix's city, with 40
                // results on page 0. The bound below narrows it to 1000 metres around lp, and its
                // true flag sorts results by distance.
                query = new PoiSearch.Query("", "", aMapLocation.getCity());
                query.setPageSize(40);
                query.setPageNum(currentPage);

                if (lp != null) {//存在位置信息
                    poiSearch = new PoiSearch(this, query);
                    poiSearch.setOnPoiSearchListener(this);
                    poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));
                    poiSearch.searchPOIAsyn();
                    // Location stops after the first good fix, so the list reflects one position
                    // only.
                    deactivate();
                }
            } else {
                Log.e("AmapErr", "定位失败" + errorCode + ":" + errorInfo);
                deactivate();
            }
        }
    }

    /***
     * 移动地图视角
     */
    private void changeCamera(CameraUpdate build) {
        aMap.moveCamera(build);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // 1000 is the search SDK's success code; any other code is dropped without feedback.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Ignores replies that belong to an older query object.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    convert2location();
                    // The adapter copies the list, so a new adapter is needed for each new result
                    // set.
                    signAdapter = new SignAdapter(this, locationItems);
                    recyclerView.setAdapter(signAdapter);
                }
            }
        }
    }

    /**
     * Builds one row per POI, with location set to the district name plus the snippet, and makes
     * the first row choiceItem. With zero POIs the list is empty and choiceItem keeps its previous
     * value.
     */
    private void convert2location() {
        locationItems = new ArrayList<>();
        for (int i = 0; i < poiItems.size(); i++) {
            LocationItem locationItem = new LocationItem();
            locationItem.setName(poiItems.get(i).getTitle());
            locationItem.setProvince(poiItems.get(i).getProvinceName());
            locationItem.setCity(poiItems.get(i).getCityName());
            locationItem.setLocation(poiItems.get(i).getAdName() + poiItems.get(i).getSnippet());
            locationItem.setChoice(false);
            if (i == 0) {
                choiceItem = locationItem;
            }
            locationItems.add(locationItem);
        }
    }

    protected void doSearchQuery() {
    }

    //网络签到 定位相关类
    class LocationItem {
        /**
         * Fields start as empty strings, so rows built without a setter call concatenate as
         * nothing.
         */
        String name = "";
        String province = "";
        String city = "";
        String location = "";
        boolean isChoice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }
    }

    class SignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds its own copy of the list passed to the constructor.
         */
        private List<LocationItem> items = new ArrayList<>();
        private LayoutInflater layoutInflater;

        public SignAdapter(Context context, List<LocationItem> items) {
            layoutInflater = LayoutInflater.from(context);
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = layoutInflater.inflate(R.layout.item_map_sign, null);
            SignViewHolder signViewHolder = new SignViewHolder(inflate);
            return signViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            if (viewHolder instanceof SignViewHolder) {
                SignViewHolder signViewHolder = (SignViewHolder) viewHolder;
                LocationItem locationItem = items.get(i);
                signViewHolder.bindData(i, locationItem);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class SignViewHolder extends RecyclerView.ViewHolder {
        private TextView textName, textLocation;
        private Button btnChoice;
        private View view;

        public SignViewHolder(View itemView) {
            super(itemView);
            textName = (TextView) itemView.findViewById(R.id.text_map_sign_name);
            textLocation = (TextView) itemView.findViewById(R.id.text_map_sign_location);
            btnChoice = (Button) itemView.findViewById(R.id.btn_map_sign_choice);
            view = itemView;
        }

        /**
         * Only the row at choicePosition shows its button. A tap stores that row in choicePosition
         * and choiceItem and redraws every row, so the mark moves to it.
         */
        public void bindData(final int i, final LocationItem locationItem) {
            textName.setText(locationItem.getName());
            textLocation.setText(locationItem.getProvince() + locationItem.getCity() + locationItem.getLocation());
            if (choicePosition == i) {
                btnChoice.setVisibility(View.VISIBLE);
            } else {
                btnChoice.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choicePosition = i;
                    choiceItem = locationItem;
                    signAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
