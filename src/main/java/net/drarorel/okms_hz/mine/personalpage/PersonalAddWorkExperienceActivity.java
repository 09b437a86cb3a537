/*
 * Runs a form for adding or editing one work-experience entry and submitting it to the server.
 * onCreate reads an optional "experience" extra: when present, initView fills the fields from it
 * and keeps its id (edit mode), otherwise the id is empty (add mode). Text fields are edited in
 * PersonalBriefEditActivity under one shared request code, and onActivityResult routes each result
 * back by the title the editor echoes. Dates come from TimePicker dialogs as yyyy/MM/dd strings.
 * The confirm button validates the fields and calls updateExperience, which posts a JSON body and
 * finishes with RESULT_OK only when the server reports true.
 */
package net.drarorel.okms_hz.mine.personalpage;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.mine.personalpage.model.ExperienceModel;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jaaksi.pickerview.picker.TimePicker;

public class PersonalAddWorkExperienceActivity extends MyBaseActivity implements View.OnClickListener {

    private TextView unitTv;

    private TextView stationTv;

    private TextView startTv;

    private TextView endTv;

    private TextView achievementTv;

    private TextView sureTv;

    private ImageView startGo;

    private ImageView endGo;

    /**
     * Null when no "experience" extra was passed; the null check in initView is what selects add
     * mode over edit mode.
     */
    private ExperienceModel experienceModel;

    /**
     * The same request code is used for the unit, post and achievement editors, so
     * onActivityResult cannot tell them apart by code and relies on the returned "extitle"
     * instead.
     */
    private static int EditRequest = 12001;

    /**
     * Holds the edited entry's id, or "" in add mode; updateExperience leaves "id" out of the
     * request when this is empty.
     */
    private String Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_add_workexperience);
        // getSerializableExtra returns null when the key is absent, which leaves the activity in
        // add mode.
        experienceModel = (ExperienceModel) getIntent().getSerializableExtra("experience");
        initView();
    }

    private void initView() {
        unitTv = findViewById(R.id.personal_add_experence_unit_tv);
        stationTv = findViewById(R.id.personal_add_experence_station_tv);
        startTv = findViewById(R.id.personal_add_experence_start_tv);
        endTv = findViewById(R.id.personal_add_experence_end_tv);
        achievementTv = findViewById(R.id.personal_add_experence_achievement_tv);
        startGo = findViewById(R.id.personal_add_experence_start_go);
        endGo = findViewById(R.id.personal_add_experence_end_go);
        sureTv = findViewById(R.id.personal_add_experience_sureTv);

        if (experienceModel != null) {
            if (!TextUtils.isEmpty(experienceModel.getOrgName())) {
                unitTv.setText(experienceModel.getOrgName());
            }
            if (!TextUtils.isEmpty(experienceModel.getPostName())) {
                stationTv.setText(experienceModel.getPostName());
            }
            if (!TextUtils.isEmpty(experienceModel.getStartTime())) {
                startTv.setText(experienceModel.getStartTime());
            }
            // A blank end time in the stored entry is shown as the 至今 marker, so it is never left
            // empty in edit mode.
            if (!TextUtils.isEmpty(experienceModel.getEndTime())) {
                endTv.setText(experienceModel.getEndTime());
            } else {
                endTv.setText("至今");
            }
            if (!TextUtils.isEmpty(experienceModel.getContent())) {
                achievementTv.setText(experienceModel.getContent());
            }
            Id = experienceModel.getId();
            // baseHeader is provided by MyBaseActivity; the title is the only visible difference
            // between the two modes.
            baseHeader.setTitle("编辑工作经验");
        } else {
            baseHeader.setTitle("添加工作经验");
            Id = "";
        }

        // Each editable field and each date arrow shares this activity's onClick, which dispatches
        // on the view id.
        unitTv.setOnClickListener(this);
        stationTv.setOnClickListener(this);
        achievementTv.setOnClickListener(this);
        startGo.setOnClickListener(this);
        endGo.setOnClickListener(this);
        sureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_add_experence_unit_tv:
                Intent unitIntent = new Intent(this, PersonalBriefEditActivity.class);
                // The current text is passed as "brief" so the editor opens pre-filled, and
                // "title" both labels the editor and comes back as "extitle" to pick the target
                // field.
                unitIntent.putExtra("brief", unitTv.getText().toString());
                unitIntent.putExtra("title", "单位");
                startActivityForResult(unitIntent, EditRequest);
                break;
            case R.id.personal_add_experence_station_tv:
                Intent stationIntent = new Intent(this, PersonalBriefEditActivity.class);
                stationIntent.putExtra("brief", stationTv.getText().toString());
                stationIntent.putExtra("title", "岗位");
                startActivityForResult(stationIntent, EditRequest);
                break;
            // An empty field shows a toast and stops before any date parsing or network call.
            case R.id.personal_add_experience_sureTv:
                // The required-field check runs before the date order is checked.
                if (TextUtils.isEmpty(unitTv.getText().toString()) || TextUtils.isEmpty(stationTv.getText().toString()) || TextUtils.isEmpty(achievementTv.getText().toString()) ||
                        TextUtils.isEmpty(startTv.getText().toString()) || TextUtils.isEmpty(endTv.getText().toString())) {
                    Toast.makeText(PersonalAddWorkExperienceActivity.this, "请添加必填项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // timeCheck compares the parsed start and end dates; equal dates pass.
                if (!timeCheck()) {
                    Toast.makeText(PersonalAddWorkExperienceActivity.this, "开始时间不得大于结束时间", Toast.LENGTH_SHORT).show();
                } else {
                    // Both sides of this comparison are parsed with the same yyyy/MM/dd pattern,
                    // so they are in the same units.
                    long endTime = TimeTools.getTimeStringToDate(endTv.getText().toString(), "yyyy/MM/dd");
                    long now=  (System.currentTimeMillis()/1000);
                    // today is derived by formatting the current time in seconds as a yyyy/MM/dd
                    // string and parsing it back, which drops the time of day so it can be
                    // compared with the date-only end value.
                    long today = TimeTools.getTimeStringToDate(TimeTools.TimeStamp2Date(now, "yyyy/MM/dd"), "yyyy/MM/dd");
                    Log.d("timeCheck", "endTime: " + endTime);
                    Log.d("timeCheck", "today: " + today);
                    //结束日期不早于今天，按至今提交
                    if (endTime >= today) {
                        // For example, an end date equal to today or in the future is submitted as
                        // 至今, and updateExperience turns that into an empty endTime; a date before
                        // today is sent unchanged.
                        updateExperience(Id, unitTv.getText().toString(), stationTv.getText().toString(),
                                 "至今", startTv.getText().toString(), achievementTv.getText().toString());
                    } else {
                        updateExperience(Id, unitTv.getText().toString(), stationTv.getText().toString(),
                                endTv.getText().toString(), startTv.getText().toString(), achievementTv.getText().toString());
                    }
                }
                break;
            case R.id.personal_add_experence_start_go:
                setStartTime();
                break;
            case R.id.personal_add_experence_end_go:
                setEndTime();
                break;
            case R.id.personal_add_experence_achievement_tv:
                Intent achieveIntent = new Intent(this, PersonalBriefEditActivity.class);
                achieveIntent.putExtra("brief", achievementTv.getText().toString());
                achieveIntent.putExtra("title", "工作业绩");
                startActivityForResult(achieveIntent, EditRequest);
                break;
        }
    }

    /**
     * method: 设置开始时间
     **/
    private void setStartTime() {
        // 7: 年月日
        TimePicker timePicker = new TimePicker.Builder(this, 7, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker timePicker, Date date) {
                Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());

                // The picker's output uses the same yyyy/MM/dd pattern that timeCheck and the
                // confirm handler parse, so the two must stay in step.
                String startTime = TimeTools.TimeStamp2Date(date.getTime() / 1000, "yyyy/MM/dd");
                startTv.setText(startTime);
            }
        }).create();
        timePicker.show();
    }

    private void setEndTime() {
        // 7: 年月日
        TimePicker timePicker = new TimePicker.Builder(this, 7, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker timePicker, Date date) {
                Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());

                // Mirrors setStartTime but writes into endTv; choosing a date here replaces a 至今
                // marker shown in edit mode.
                String endTime = TimeTools.TimeStamp2Date(date.getTime() / 1000, "yyyy/MM/dd");
                endTv.setText(endTime);
            }
        }).create();
        timePicker.show();
    }

    /**
     * method: 检查起始时间
     **/
    private boolean timeCheck() {
        // Both strings are parsed with the pattern the pickers write.
        long startTime = TimeTools.getTimeStringToDate(startTv.getText().toString(), "yyyy/MM/dd");
        long endTime = TimeTools.getTimeStringToDate(endTv.getText().toString(), "yyyy/MM/dd");
        if (startTime <= endTime) {
            //开始时间不大于结束时间
            return true;
        } else {
            //开始时间大于结束时间
            return false;
        }
    }

    /**
     * Note the parameter order: endTime comes before startTime, and both callers in onClick pass
     * them in that order.
     */
    private void updateExperience(String id, String unitName, String station, String endTime, String startTime, String achievement) {
        Map<String, Object> map = new HashMap<>();
        map.put("orgName", unitName);
        map.put("postName", station);
        // The 至今 marker is never sent as text; it is mapped to an empty endTime in the request.
        if (endTime.equals("至今")) {
            map.put("endTime", "");
        } else {
            map.put("endTime", endTime);
        }
        map.put("startTime", startTime);
        map.put("content", achievement);
        // In add mode Id is "", so no "id" key is sent.
        if (!TextUtils.isEmpty(id))
            map.put("id", id);

        Gson gson = new Gson();
        String json = gson.toJson(map);
        // The map is serialized with Gson and sent as a UTF-8 JSON body.
        RequestBody jsonRequest = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                json);
        // The result is observed with this activity as the lifecycle owner, so the callback is
        // tied to the activity's lifecycle.
        RetrofitUtils.getInstance().createClass(WHYapis.class).updateWorkExperience(jsonRequest)
                .observe(
                        this,
                        new Observer<BaseBean<Boolean>>() {
                            @Override
                            public void onChanged(BaseBean<Boolean> bean) {
                                // A null response or a null content flag is ignored, and a false
                                // flag also falls through, so in those cases the form stays open
                                // with no message.
                                if (bean == null) {
                                    return;
                                }
                                if (bean.getContent() == null) {
                                    return;
                                }
                                if (bean.getContent()) {
                                    //成功
                                    Intent resultIntent = new Intent();
                                    // The result intent carries no extras; the caller only learns
                                    // that the save succeeded.
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                }
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other request codes, and cancelled edits, are ignored.
        if (requestCode == EditRequest && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String exTitle = data.getStringExtra("extitle");
            String editBrief = data.getStringExtra("edittedBrief");
            // Each branch also skips an empty edited text, so returning an empty string from the
            // editor never clears a field here.
            if (!TextUtils.isEmpty(exTitle)) {
                if (exTitle.equals("单位")) {
                    if (!TextUtils.isEmpty(editBrief))
                        unitTv.setText(editBrief);
                } else if (exTitle.equals("岗位")) {
                    if (!TextUtils.isEmpty(editBrief))
                        stationTv.setText(editBrief);
                } else if (exTitle.equals("工作业绩")) {
                    if (!TextUtils.isEmpty(editBrief))
                        achievementTv.setText(editBrief);
                }
            }
        }
    }

}
