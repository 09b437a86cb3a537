/*
 * Creates or edits an instrument booking. The user picks an instrument from a bottom dialog, then
 * a day, a start time and an end time, and the screen posts the booking as JSON. An
 * instrumentOrderBean passed in the Intent switches the screen into edit mode: it prefills the
 * text views and locks the instrument row. The text views are the working state: the submit
 * handler validates their strings, and both request methods build the timestamps by joining them.
 * On success an event goes to the default EventBus and the activity finishes.
 */
package net.drarorel.okms_hz.team.instrument.view;

import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.WHYapis;
import net.drarorel.okms_hz.team.instrument.model.BottomDialogInstruments;
import net.drarorel.okms_hz.team.instrument.model.instrumentOrderBean;
import net.drarorel.okms_hz.team.instrument.model.intrumentBean;
import net.drarorel.okms_hz.utils.TimeTools;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.picker.TimePicker;

public class InstrumentSubscribActivity extends MyBaseActivity implements View.OnClickListener {

    private RelativeLayout mNameRl;
    private RelativeLayout mTimeRl;
    private RelativeLayout mStartTimeRl;
    private RelativeLayout mEndTimeRl;
    private TextView mSureTv;
    private TextView mNameTv;
    private TextView mTimeTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    /**
     * This is non-null only in edit mode; initView, onClick and editInstrumentApply branch on it
     * or read from it.
     */
    private instrumentOrderBean bean;
    /**
     * This holds the epoch millis of the picked start. It stays 0 until a start is picked, and
     * setEndTime then rebuilds it from the start text.
     */
    private long mChoosenStartTime = 0;
    private List<BottomDialogInstruments> instrumentsList;
    /**
     * This is the instrument tapped in the bottom dialog. It stays null in edit mode, because the
     * name row ignores clicks there.
     */
    private BottomDialogInstruments mSelectedInstrument;
    private List<intrumentBean> mAllInstrumentList;
    /**
     * This holds the epoch millis of the chosen day; setStartTime compares it with now to pick the
     * time range.
     */
    private long mChoosenDay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_subscribe);
        if (getIntent() != null) {
            // A missing extra leaves bean null, so the screen runs as a new booking.
            bean = (instrumentOrderBean) getIntent().getSerializableExtra("instrumentOrderBean");
        }
        initView();
    }

    private void initView() {
        baseHeader.setTitle("仪器预约");
        mNameRl = (RelativeLayout) findViewById(R.id.instrument_subscribe_name_rl);
        mTimeRl = (RelativeLayout) findViewById(R.id.instrument_subscribe_time_rl);
        mStartTimeRl = (RelativeLayout) findViewById(R.id.instrument_subscribe_starttime_rl);
        mEndTimeRl = (RelativeLayout) findViewById(R.id.instrument_subscribe_endtime_rl);
        mSureTv = (TextView) findViewById(R.id.instrument_subscribe_sure_tv);
        mNameTv = (TextView) findViewById(R.id.instrument_subscribe_name_tv);
        mTimeTv = (TextView) findViewById(R.id.instrument_subscribe_time_tv);
        mStartTimeTv = (TextView) findViewById(R.id.instrument_subscribe_starttime_tv);
        mEndTimeTv = (TextView) findViewById(R.id.instrument_subscribe_endtime_tv);
        mNameRl.setOnClickListener(this);
        mTimeRl.setOnClickListener(this);
        mStartTimeRl.setOnClickListener(this);
        mEndTimeRl.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        instrumentsList = new ArrayList<>();
        mAllInstrumentList = new ArrayList<>();
        if (bean != null) {
            if (bean.getName() != null) {
                mNameTv.setText(bean.getName());
            }
            if (bean.getStartTime() != null && bean.getEndTime() != null) {
                // Each bean time is split at its first space. For "<day> 09:30:00", the date text
                // gets "<day>" and the start text gets " 09:30": the leading space is kept and the
                // seconds after the last colon are dropped.
                String sameDate = bean.getStartTime();
                sameDate = sameDate.substring(0, sameDate.indexOf(" "));
                mTimeTv.setText(sameDate);
                String startTime = bean.getStartTime();
                startTime = startTime.substring(startTime.indexOf(" "));
                String start = startTime.substring(0, startTime.lastIndexOf(":"));
                mStartTimeTv.setText(start);
                String endTime = bean.getEndTime();
                endTime = endTime.substring(endTime.indexOf(" "));
                String end = endTime.substring(0, endTime.lastIndexOf(":"));
                mEndTimeTv.setText(end);
            }
            // The day is parsed with the yyyy/MM/dd pattern from the date text just shown, so it
            // follows whatever date the bean carried.
            mChoosenDay = TimeTools.getTimeStringToDate(mTimeTv.getText().toString(), "yyyy/MM/dd");
            Log.d("mChoosenDay", "mChoosenDay: " + mChoosenDay);
        }
        // Instruments are loaded in both modes, because the bottom dialog reads from
        // instrumentsList.
        getAllInstrumens();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.instrument_subscribe_name_rl:
                // In edit mode this row does nothing, so editInstrumentApply falls back to the
                // bean's instrumentId.
                if (bean != null) {
                    return;
                }
                initNewBottomDialog();
                break;
            case R.id.instrument_subscribe_time_rl:
                setDate();
                break;
            case R.id.instrument_subscribe_starttime_rl:
                setStartTime();
                break;
            case R.id.instrument_subscribe_endtime_rl:
                setEndTime();
                break;
            case R.id.instrument_subscribe_sure_tv:
                if (bean != null) {
                    // The times read from the bean begin with a space, a picked one does not.
                    if (mEndTimeTv.getText().toString().trim().compareTo(mStartTimeTv.getText().toString().trim()) < 0) {
                        Toast.makeText(InstrumentSubscribActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    editInstrumentApply();
                } else {
                    // Before adding, a missing instrument or any empty text view stops submission
                    // with the same incomplete-information toast.
                    if (mSelectedInstrument == null || mTimeTv.getText() == null ||
                            mStartTimeTv.getText() == null || mEndTimeTv.getText() == null) {
                        Toast.makeText(InstrumentSubscribActivity.this, "请完善预约信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mTimeTv.getText().toString().length() <= 0 || mStartTimeTv.getText().toString().length() <= 0
                            || mEndTimeTv.getText().toString().length() <= 0) {
                        Toast.makeText(InstrumentSubscribActivity.this, "请完善预约信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Zero-padded "HH:mm" strings compare in time order, so "09:30" sorts before
                    // "10:00". Equal start and end times pass this check.
                    if (mEndTimeTv.getText().toString().compareTo(mStartTimeTv.getText().toString()) < 0) {
                        Toast.makeText(InstrumentSubscribActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AddInstrumentApply();
                }
                break;
        }
    }

    private void initNewBottomDialog() {
        // The method returns silently while the list is empty, for example before getAllInstrumens
        // has delivered.
        if (instrumentsList.size() <= 0) {
            return;
        }
        InstrumentSubscribBottomDialog dialog = new InstrumentSubscribBottomDialog(InstrumentSubscribActivity.this,
                instrumentsList, new InstrumentSubscribBottomDialog.onItemViewClickListener() {
            @Override
            public void onItemViewClick(int position) {
                // This keeps a single selection: every flag is cleared before the tapped one is
                // set, and the tapped item also becomes mSelectedInstrument and fills the name
                // text.
                for (int i = 0; i < instrumentsList.size(); i++) {
                    instrumentsList.get(i).setSelected(false);
                }
                instrumentsList.get(position).setSelected(true);
                mNameTv.setText(instrumentsList.get(position).getName());
                mSelectedInstrument = instrumentsList.get(position);
            }
        });
        dialog.show();
    }

    private void getAllInstrumens() {
        WHYapis api = RetrofitUtils.getInstance().createClass(WHYapis.class);
        // The query uses the team group id from HZconfig. The result arrives through LiveData
        // observed with this activity as lifecycle owner, so callbacks stop once it is destroyed.
        api.getAllInstruments(HZconfig.getInstance().getTeamGroupChoose().getID())
                .observe(this, new Observer<BaseBean<List<intrumentBean>>>() {
                    @Override
                    public void onChanged(@Nullable BaseBean<List<intrumentBean>> listBaseBean) {
                        // A null response or null content is ignored, leaving both lists as they
                        // were.
                        if (listBaseBean == null) return;
                        if (listBaseBean.getContent() == null) return;
                        mAllInstrumentList.clear();
                        mAllInstrumentList.addAll(listBaseBean.getContent());
                        // Each fetched instrument is copied into an unselected
                        // BottomDialogInstruments that carries only its name and id, which is the
                        // type the dialog and the request code use.
                        for (int i = 0; i < mAllInstrumentList.size(); i++) {
                            BottomDialogInstruments bean = new BottomDialogInstruments();
                            bean.setSelected(false);
                            bean.setName(mAllInstrumentList.get(i).getName());
                            bean.setId(mAllInstrumentList.get(i).getId());
                            instrumentsList.add(bean);
                        }
                        // With no instruments the user gets a toast, and initNewBottomDialog will
                        // not open.
                        if (instrumentsList.size() <= 0) {
                            Toast.makeText(
                                    InstrumentSubscribActivity.this,
                                    "未获取到仪器列表",
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                });
    }

    //设置日期
    private void setDate() {

        final StringBuffer stringBuilder = new StringBuffer("");
        Calendar date = Calendar.getInstance();
        // DatePicker months are zero-based, hence the +1. The text is not zero-padded and ends
        // with a space, so month index 2 and day 7 give ".../3/7 ". That trailing space separates
        // the date from the time in AddInstrumentApply's strings.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view,int year, int month, int dayOfMonth) {
                stringBuilder.append(year+"/"+(month+1)+"/"+dayOfMonth+" ");
                mTimeTv.setText(stringBuilder);
                mChoosenDay = TimeTools.getTimeStringToDate(stringBuilder.toString(),"yyyy/MM/dd");
            }
        },date.get(Calendar.YEAR),date.get(Calendar.MONTH),date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("请选择日期");
        dialog.show();
    }

    private void setStartTime() {
        // If the chosen day is today, the picker range starts at the current moment, so earlier
        // times today cannot be chosen.
        if(TimeTools.isSameData("" + mChoosenDay,"" + System.currentTimeMillis())) {
            TimePicker timePicker = new TimePicker.Builder(InstrumentSubscribActivity.this, 64, new TimePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(TimePicker picker, Date date) {
                    Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());
                    mChoosenStartTime = date.getTime();
                    // The value is divided by 1000 because TimeStamp2Date is given seconds here.
                    // Only HH:mm reaches the text; the full instant stays in mChoosenStartTime for
                    // the end picker.
                    String stime = TimeTools.TimeStamp2Date(date.getTime() / 1000, "HH:mm");
                    Log.d("onTimeSelect", "onTimeSelect: " + stime);
                    mStartTimeTv.setText(stime);
                }
            }).setTimeMinuteOffset(30).setRangDate(System.currentTimeMillis(), getTimesnight()).create();
            timePicker.show();
        } else {
            //表示选择了明天或者是其他日子
            TimePicker timePicker = new TimePicker.Builder(InstrumentSubscribActivity.this, 64, new TimePicker.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(TimePicker picker, Date date) {
                    Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());
                    mChoosenStartTime = date.getTime();
                    String stime = TimeTools.TimeStamp2Date(date.getTime() / 1000, "HH:mm");
                    Log.d("onTimeSelect", "onTimeSelect: " + stime);
                    mStartTimeTv.setText(stime);
                }
            }).setTimeMinuteOffset(30).setRangDate(getNextDayTimesnight(), getTimesnight()).create();
            timePicker.show();
        }
    }

    private void setEndTime() {
        // If no start was picked on this screen, as happens in edit mode, the start is rebuilt
        // from today's date plus the start text, parsed as yyyy/MM/dd HH:mm. The result becomes
        // the end picker's lower bound.
        if (mChoosenStartTime == 0) {
            mChoosenStartTime =
                    TimeTools.getTimeStringToDate(TimeTools.TimeStamp2Date(System.currentTimeMillis() / 1000,"yyyy/MM/dd") + " " + mStartTimeTv.getText().toString(), "yyyy/MM/dd HH:mm");
        }
        Log.d("mChoosenStartTime", "setEndTime: " + mChoosenStartTime);
        TimePicker timePicker = new TimePicker.Builder(InstrumentSubscribActivity.this, 64, new TimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(TimePicker picker, Date date) {
                Log.d("onTimeSelect", "onTimeSelect: " + date.getTime());
                String etime = TimeTools.TimeStamp2Date(date.getTime() / 1000, "HH:mm");
                Log.d("onTimeSelect", "onTimeSelect: " + etime);
                mEndTimeTv.setText(etime);
            }
        }).setTimeMinuteOffset(30).setRangDate(mChoosenStartTime, getTimesnight()).create();
        timePicker.show();
    }

    private void AddInstrumentApply() {
        //新增预约
        if (mSelectedInstrument == null) return;
        HZconfig.ShowColleagueProgressDialog(InstrumentSubscribActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("instrumentId", mSelectedInstrument.getId());
        map.put("groupId", HZconfig.getInstance().getTeamGroupChoose().getID());
        // The date text from setDate already ends with a space, so this yields "<date> 09:30:00".
        // The seconds are always ":00".
        map.put("startTime", mTimeTv.getText().toString() + mStartTimeTv.getText().toString() + ":00");
        map.put("endTime", mTimeTv.getText().toString() + mEndTimeTv.getText().toString() + ":00");
        map.put("date", mTimeTv.getText().toString());
        // A new booking is sent with an empty telephone and an empty id.
        map.put("telephone", "");
        map.put("id", "");
        Gson gson = new Gson();
        String gsonStr = gson.toJson(map);
        // Gson serialises the map as a flat JSON object, and it is sent with a UTF-8 JSON media
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonStr);
        Log.d("RequestBody", "RequestBody: " + gsonStr);
        WHYapis api = RetrofitUtils.getInstance().createClass(WHYapis.class);
        api.addInstrumentApply(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                // The progress dialog is closed before the null check, so it does not stay up on
                // an empty response.
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) return;
                if (booleanBaseBean.isSuccess()) {
                    Toast.makeText(InstrumentSubscribActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    // The HZeventBusObject is posted before finish, so subscribers receive it as
                    // this screen closes.
                    EventBus.getDefault().post(new HZeventBusObject(
                            12993,"choose_instrument_for_order"));
                    finish();
                } else {
                    Toast.makeText(InstrumentSubscribActivity.this, "添加失败，请后退重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void editInstrumentApply() {
        HZconfig.ShowColleagueProgressDialog(InstrumentSubscribActivity.this);
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        // A newly picked instrument takes priority; otherwise the bean's instrument id is sent
        // unchanged.
        if (mSelectedInstrument != null) {
            map.put("instrumentId", mSelectedInstrument.getId());
        } else {
            map.put("instrumentId", bean.getInstrumentId());
        }
        map.put("date", mTimeTv.getText().toString());
        map.put("groupId", HZconfig.getInstance().getTeamGroupChoose().getID());
        // This joins the date, a space and the time, then collapses a doubled space. After the
        // bean prefill, "<day>" + " " + " 09:30" becomes "<day> 09:30:00".
        map.put("startTime", (mTimeTv.getText().toString() + " " +
                mStartTimeTv.getText().toString() + ":00").replaceAll("  "," "));
        map.put("endTime", (mTimeTv.getText().toString() + " " +
                mEndTimeTv.getText().toString() + ":00").replaceAll("  "," "));
        // An edit sends the bean's own id and telephone, so the existing booking is updated rather
        // than a new one created.
        map.put("telephone", bean.getTelephone());
        Gson gson = new Gson();
        String gsonStr = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), gsonStr);
        WHYapis api = RetrofitUtils.getInstance().createClass(WHYapis.class);
        api.editInstrumentApply(requestBody).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(@Nullable BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                if (booleanBaseBean == null) return;
                if (booleanBaseBean.isSuccess()) {
                    Toast.makeText(InstrumentSubscribActivity.this, "编辑成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(
                            12993,"choose_instrument_for_order"));
                    finish();
                } else {
                    Toast.makeText(InstrumentSubscribActivity.this, "编辑失败，请后退重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Calendar is lenient by default, so hour 24 rolls over to 00:00:00.000 of the next day. The
     * returned millis mark the end of the current day and serve as every picker's upper bound.
     */
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * This returns 00:00:00.000 of the current day, which is the lower bound setStartTime uses
     * when the chosen day is not today.
     */
    public static long getNextDayTimesnight() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
}
