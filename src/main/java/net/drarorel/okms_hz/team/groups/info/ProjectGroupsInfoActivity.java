/*
 * Shows one team's details loaded from the server and, when the caller allows management, lets the
 * user open per-field edit screens, choose a province and city, or generate a join QR code.
 * startActivity packs the team and a manage flag into the intent, and initView reads them back
 * before getGroupsInfo fetches the record. setGroupInfo then fills the text views and calls
 * handleManage to reveal the edit arrows. The fetched record is kept in groupsInfoBean, which is
 * passed to the edit screens, or changed and posted back by setLocation, which reloads on success.
 * A PROJECT_GROUPS_INFO_CHANGE_EVENT posted on the event bus also triggers a reload.
 */
package net.drarorel.okms_hz.team.groups.info;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.groups.bean.ProjectGroupsInfoBean;
import net.drarorel.okms_hz.team.groups.bean.ProvinceBean;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;
import net.drarorel.okms_hz.utils.QRcode.CreateQRBitmapActivity;
import net.drarorel.okms_hz.utils.QRcode.model.QRPalams;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectGroupsInfoActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * onMessageEvent compares incoming messages with this string; any HZeventBusObject whose msg
     * equals it makes this screen fetch the team record again.
     */
    public static final String PROJECT_GROUPS_INFO_CHANGE_EVENT = "PROJECT_GROUPS_INFO_CHANGE_EVENT";


    /**
     * 团队属性
     **/
    TextView tvType;
    /**
     * 名称
     **/
    TextView tvName;
    /**
     * 所属机构
     **/
    TextView tvOrganization;
    /**
     * 所在地区
     **/
    TextView tvLocation;
    /**
     * 详细地址
     **/
    TextView tvAddress;
    /**
     * 官方网站
     **/
    TextView tvWebsite;
    /**
     * 电子邮箱
     **/
    TextView tvMail;
    /**
     * 电话
     **/
    TextView tvPhone;
    /**
     * 传真
     **/
    TextView tvFax;
    /**
     * 所属领域
     **/
    TextView tvField;
    /**
     * 团队简介
     **/
    TextView tvIntroduction;
    /**
     * 团队编码
     **/
    TextView tvCode;
    /**
     * Stays null until the first fetch delivers content; the edit rows pass it to the edit screen,
     * and setLocation changes and uploads it.
     */
    private ProjectGroupsInfoBean groupsInfoBean;

    /**
     * The team handed in by the caller; its ID drives every fetch, and its name and ID feed the QR
     * code.
     */
    private MyGroupsBean bean;
    /**
     * Defaults to false when the extra is absent; handleManage shows the edit arrows only when
     * this is true.
     */
    private boolean canManage;

    /**
     * The keys "bean" and "canManage" must match those read in initView, and the team is read back
     * with getSerializableExtra, so it travels as a Serializable.
     */
    public static void startActivity(Context context, MyGroupsBean bean, boolean canManage) {
        Intent intent = new Intent(context, ProjectGroupsInfoActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("canManage", canManage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_groups_info);
        // Paired with the unregister in onDestroy; without this registration onMessageEvent never
        // receives change events.
        EventBus.getDefault().register(this);
        baseHeader.setTitle("团队信息");
        initView();
    }


    private void initView() {
        tvType =findViewById(R.id.tv_type);
        tvName =findViewById(R.id.tv_name);
        tvOrganization =findViewById(R.id.tv_organization);
        tvLocation =findViewById(R.id.tv_location);
        tvAddress =findViewById(R.id.tv_address);
        tvWebsite =findViewById(R.id.tv_website);
        tvMail =findViewById(R.id.tv_mail);
        tvPhone =findViewById(R.id.tv_phone);
        tvFax =findViewById(R.id.tv_fax);
        tvField =findViewById(R.id.tv_field);
        tvCode = findViewById(R.id.tv_code);
        tvIntroduction = findViewById(R.id.tv_introduction);

        // Every arrow gets the click listener, but the field arrows are hidden next, so only the
        // QR arrow can be tapped until handleManage runs.
        findViewById(R.id.iv_type_arrow).setOnClickListener(this);
        findViewById(R.id.iv_name_arrow).setOnClickListener(this);
        findViewById(R.id.iv_organization_arrow).setOnClickListener(this);
        findViewById(R.id.iv_location_arrow).setOnClickListener(this);
        findViewById(R.id.iv_address_arrow).setOnClickListener(this);
        findViewById(R.id.iv_website_arrow).setOnClickListener(this);
        findViewById(R.id.iv_mail_arrow).setOnClickListener(this);
        findViewById(R.id.iv_phone_arrow).setOnClickListener(this);
        findViewById(R.id.iv_fax_arrow).setOnClickListener(this);
        findViewById(R.id.iv_field_arrow).setOnClickListener(this);
        findViewById(R.id.iv_introduction_arrow).setOnClickListener(this);
        findViewById(R.id.iv_qr_arrow).setOnClickListener(this);

        findViewById(R.id.iv_type_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_name_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_organization_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_location_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_address_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_website_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_mail_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_phone_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_fax_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_field_arrow).setVisibility(View.GONE);
        findViewById(R.id.iv_introduction_arrow).setVisibility(View.GONE);


        // The extras must be read before getGroupsInfo, which returns early when bean is null.
        if (getIntent() != null) {
            bean = (MyGroupsBean) getIntent().getSerializableExtra("bean");
            canManage = getIntent().getBooleanExtra("canManage", false);
        }
        getGroupsInfo();
    }

    private void getGroupsInfo() {
        // With no team there is no ID to request, so the views keep their layout defaults.
        if (bean == null) return;
        // The result is observed with this activity as the lifecycle owner, and the callback fires
        // when the response arrives.
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .getGroupInfo(bean.getID())
                .observe(this, new Observer<BaseBean<ProjectGroupsInfoBean>>() {
                    @Override
                    public void onChanged(BaseBean<ProjectGroupsInfoBean> bean) {
                        // A null response or empty content leaves the views as they were.
                        if(bean!=null&&bean.getContent()!=null){
                            setGroupInfo(bean.getContent());
                        }
                    }
                });
    }

    private void setGroupInfo(ProjectGroupsInfoBean groupsInfoBean) {
        this.groupsInfoBean = groupsInfoBean;
        // A group type of 0 shows the ordinary-team label, and any other value shows the
        // laboratory-team label.
        if (groupsInfoBean.getGroupType() == 0) {
            tvType.setText("普通团队");
        } else {
            tvType.setText("实验室团队");
        }
        setTextViewStr(tvName, groupsInfoBean.getName(), "团队名称");
        // Concatenating with "" turns whatever getCode returns into text; unlike the other fields,
        // it gets no placeholder.
        tvCode.setText(""+groupsInfoBean.getCode());
        setTextViewStr(tvOrganization, groupsInfoBean.getOrgName(), "所属机构");
        // District and city are joined with no separator, e.g. "浙江省" and "杭州市" give "浙江省杭州市". A
        // city without a district falls through to the placeholder.
        if (groupsInfoBean.getDistrict() != null && groupsInfoBean.getCity() != null) {
            setTextViewStr(tvLocation, groupsInfoBean.getDistrict() + groupsInfoBean.getCity(), "所在地区");
        } else if (groupsInfoBean.getDistrict() != null) {
            setTextViewStr(tvLocation, groupsInfoBean.getDistrict(), "所在地区");
        } else {
            setTextViewStr(tvLocation, null, "所在地区");
        }
        setTextViewStr(tvAddress, groupsInfoBean.getAddress(), "详细地址");
        setTextViewStr(tvWebsite, groupsInfoBean.getWebsite(), "官方网站");
        setTextViewStr(tvMail, groupsInfoBean.getEmail(), "电子邮箱");
        setTextViewStr(tvPhone, groupsInfoBean.getTel(), "电话");
        setTextViewStr(tvFax, groupsInfoBean.getFax(), "传真");
        setTextViewStr(tvField, groupsInfoBean.getArea(), "所属领域");
        setTextViewStr(tvIntroduction, groupsInfoBean.getSummary(), "团队简介");
        // Arrows appear only after content has loaded, so a tap on an edit row always has a loaded
        // record to pass on.
        handleManage();
    }

    /**
     * The type arrow is never revealed, which matches its empty click branch.
     */
    private void handleManage() {
        if (!canManage) return;
        findViewById(R.id.iv_name_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_organization_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_address_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_website_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_mail_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_phone_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_fax_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_field_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_introduction_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_location_arrow).setVisibility(View.VISIBLE);
    }

    /**
     * A null, empty or whitespace-only value, such as "  ", shows the hint in the grey
     * color_999999. A real value shows in the darker color_333333, so placeholders and data differ
     * only by color.
     */
    private void setTextViewStr(TextView tv, String str, String hint) {
        if (str == null || str.trim().length() == 0) {
            tv.setText(hint);
            tv.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tv.setText(str);
            tv.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_type_arrow) {

        } else if (v.getId() == R.id.iv_name_arrow) {
            // The third argument differs per row, running 0 to 8 in row order. Location has no
            // number because it is handled on this screen.
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 0);
        } else if (v.getId() == R.id.iv_organization_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 1);
        } else if (v.getId() == R.id.iv_location_arrow) {
           // Location does not go through the edit screen; it is chosen from the bundled province
           // list and saved directly.
           showLocationPicker();
        } else if (v.getId() == R.id.iv_address_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 2);
        } else if (v.getId() == R.id.iv_website_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 3);
        } else if (v.getId() == R.id.iv_mail_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 4);
        } else if (v.getId() == R.id.iv_phone_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 5);
        } else if (v.getId() == R.id.iv_fax_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 6);
        } else if (v.getId() == R.id.iv_field_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 7);
        } else if (v.getId() == R.id.iv_introduction_arrow) {
            ProJectGroupInfoEditActivity.startActivity(this, groupsInfoBean, 8);
        } else if (v.getId() == R.id.iv_qr_arrow) {
            //跳转生成二维码界面
            Intent intent = new Intent(this, CreateQRBitmapActivity.class);
            // The QR content is the team ID from the intent, labelled with the team name, so this
            // branch does not need the fetched record.
            QRPalams palams = new QRPalams();
            palams.setQRTitle("二维码信息");
            palams.setQRHead("default");
            palams.setQRDesc("扫一扫申请加入团队");
            //二维码名称
            palams.setQRName(bean.getName());
            //二维码内容
            palams.setQRImageString(bean.getID());
            palams.setQRType("1");
            intent.putExtra("QRDate", palams);
            startActivity(intent);
        }
    }

    private void showLocationPicker() {

        // The asset is read and parsed again every time the picker opens; each entry is a province
        // with its child districts.
        String jsonData = getAssetsJson("pc-code.json");
        Gson gson =new Gson();

        List<ProvinceBean> dataBeanList  = gson.fromJson(jsonData, new TypeToken<List<ProvinceBean>>(){}.getType());



        final List<String> options1Items = new ArrayList<>();
        final List<List<String>> options2Items = new ArrayList<>();

        // Builds two parallel lists: index i of options1Items is province i's name, and index i of
        // options2Items is that province's child names, so one index ties a province to its
        // cities.
        for (ProvinceBean item : dataBeanList) {
            options1Items.add(item.getName());
            List<String> cities =new ArrayList<>();

            for (ProvinceBean.District city :item.getChildren()){
                    cities.add(city.getName());
            }
            options2Items.add(cities);
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                setLocation( options1Items.get(options1), options2Items.get(options1).get(option2) );
            }
        })
                .build();
        // Passing the nested list makes the second wheel follow the first wheel's selection.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();

    }

    /**
     * The province goes into the district field and the city into the city field, then the whole
     * record is posted as JSON. The local record is changed before the request, while the views
     * change only after a reload.
     */
    private void setLocation(String p, String city) {
        Gson gson = new Gson();
        groupsInfoBean.setDistrict(p);
        groupsInfoBean.setCity(city);

        String json =gson.toJson( groupsInfoBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The user ID comes from the global config and is sent with the body.
        String userId = HZconfig.getInstance().user.getUserId();
        // The dialog opened here is closed first thing in the callback, whatever the outcome.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class)
                .editGroupInfo(body, userId).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> bean) {
                HZconfig.MissProgressDialog();
                // On success the record is fetched again so the views show the stored values; a
                // null response counts as a failure.
                if(bean!=null&&bean.isSuccess()){
                    getGroupsInfo();
                    Toast.makeText(ProjectGroupsInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ProjectGroupsInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Events arrive on the main thread, where the view updates and the observe call made by
     * getGroupsInfo run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HZeventBusObject bus) {


        if (bus != null && bus.msg != null) {
            if (TextUtils.equals(bus.msg, PROJECT_GROUPS_INFO_CHANGE_EVENT)) {
                getGroupsInfo();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed activity and keep calling
        // it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lines are appended without their line breaks, which JSON treats as whitespace between
     * tokens. Any exception is printed, and whatever was read so far, possibly "", is returned.
     */
    public String getAssetsJson(String fileName) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager =getResources().getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
