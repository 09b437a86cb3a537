/*
 * A full-screen date-and-time picker with five wheels, preselected from a parsed start string or,
 * for hour and minute, from the clock when parsing fails. Scrolling the year or month wheel
 * rebuilds the day wheel for that month's length. Confirm turns the wheel indices into
 * "yyyy/MM/dd" and "HH:mm" strings and hands them to a WindowReportTime listener. In end-time
 * mode, confirm only reports when the chosen moment is strictly after the dependent time;
 * otherwise it shows a toast. The listener comes from the context when it implements the
 * interface, or from setWindowReportTime.
 */
package net.drarorel.okms_hz.chat.chat.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.wheel.OnWheelScrollListener;
import com.jzxiang.pickerview.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;

public class DateSelectPopupWindow extends PopupWindow {

    private TextView textCancel, textConfirm;
    private WheelView wheelYear, wheelMonth, wheelDay, wheelHour, wheelMinutes;
    private Context mContext;
    private WindowReportTime windowReportTime;
    private String orignalTime;
    private String depandTime;
    /**
     * Parses both constructor strings and the rebuilt end-time string. Because the pattern
     * includes seconds, confirm appends ":00" before parsing.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Null when orignalTime fails to parse. In that case the Calendar keeps the current date and
     * the clock supplies the hour and minute.
     */
    private Date showDate;
    /**
     * The bound that an end-time selection must exceed; parsed once, in the constructor.
     */
    private Date deDate;
    /**
     * Only used to place the wheels initially; later wheel movement does not update these fields.
     */
    int hour,minute;
    int curYear,curMonth,curDay;
    /**true为选择结束时间  false为选择开始时间*/
    private boolean type = false;
    public DateSelectPopupWindow(Context context, boolean type, String orignalTime, String depandTime) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.orignalTime = orignalTime;
        this.depandTime = depandTime;
        // If the context does not implement the interface, windowReportTime stays null until
        // setWindowReportTime is called. Until then, confirm neither reports nor dismisses.
        if (context instanceof WindowReportTime) {
            this.windowReportTime = (WindowReportTime) context;
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.window_date_select, null);

        textCancel = view.findViewById(R.id.text_window_date_select_cancel);
        textConfirm = view.findViewById(R.id.text_window_date_select_confirm);

        wheelYear = view.findViewById(R.id.wheel_date_select_year);
        wheelMonth = view.findViewById(R.id.wheel_date_select_month);
        wheelDay = view.findViewById(R.id.wheel_date_select_day);
        wheelHour = view.findViewById(R.id.wheel_date_select_hour);
        wheelMinutes = view.findViewById(R.id.wheel_date_select_minutes);

        // A parse failure is only logged and leaves the Date null, so the fallback branch below
        // decides the initial values.
        try {
            showDate = sdf.parse(orignalTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            deDate = sdf.parse(depandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Starts at the current time and is overwritten only when showDate was parsed.
        Calendar c = Calendar.getInstance();
        if(showDate!=null) {
            c.setTime(showDate);
            hour = showDate.getHours();
            minute =showDate.getMinutes();
        }else {
            Date date = new Date(System.currentTimeMillis());
            hour = date.getHours();
            minute = date.getMinutes();
        }
        curYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so +1 gives 1..12 to match the month wheel's values.
        curMonth = c.get(Calendar.MONTH) + 1;
        curDay = c.get(Calendar.DAY_OF_MONTH);

        // Years run from 1950 up to the initial date's year, so later years cannot be picked.
        wheelYear.setViewAdapter(new NumericWheelAdapter(context, 1950, curYear));
        wheelYear.setCyclic(false);
        wheelYear.setVisibleItems(3);
        // The same listener serves year and month because only those two change the number of
        // days.
        wheelYear.addScrollingListener(dateScrollListener);

        wheelMonth.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        wheelMonth.setCyclic(false);
        wheelMonth.setVisibleItems(3);
        wheelMonth.addScrollingListener(dateScrollListener);

        // The day range is sized for the initial month, e.g. 29 for February of a year divisible
        // by 4.
        wheelDay.setViewAdapter(new NumericWheelAdapter(context, 1, getDay(curYear, curMonth)));
        wheelDay.setCyclic(false);
        wheelDay.setVisibleItems(3);

        wheelHour.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23));
        wheelHour.setCyclic(false);
        wheelHour.setVisibleItems(3);
        wheelMinutes.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59));
        wheelMinutes.setCyclic(false);
        wheelMinutes.setVisibleItems(3);

        // Wheel items are offsets from each adapter's minimum. For example, year 2020 is item 70
        // and month 3 is item 2, while hour and minute start at 0 and so equal their values.
        wheelYear.setCurrentItem(curYear - 1950);
        wheelMonth.setCurrentItem(curMonth - 1);
        wheelDay.setCurrentItem(curDay - 1);
        wheelHour.setCurrentItem(hour);
        wheelMinutes.setCurrentItem(minute);
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Integer addition happens before string concatenation, so items 70, 2 and 4 give
                // "2020/03/05"; hour item 9 and minute item 5 give "09:05".
                String date = wheelYear.getCurrentItem() + 1950 + "/" + formatDateSize(wheelMonth.getCurrentItem() + 1
                        + "") + "/" + formatDateSize(wheelDay.getCurrentItem() + 1 + "");
                String time = formatDateSize(wheelHour.getCurrentItem() + "") + ":" + formatDateSize(wheelMinutes.getCurrentItem() + "");
                if (windowReportTime != null) {
                    // Start-time mode reports the selection without any comparison.
                    if(!type){
                        windowReportTime.report(date, time,type);
                        dismiss();
                    }else {
                        // Rebuilt into the sdf pattern by swapping "/" for "-" and adding zero
                        // seconds, e.g. "2020-03-05 09:05:00".
                        String selectDateStr = date + " " + time + ":00";
                        Date endDate = null;
                        try {
                            endDate = sdf.parse(selectDateStr.replace("/","-"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(endDate!=null){
                            // An equal time also counts as too early. The toast is shown and the
                            // popup stays open so the user can pick again.
                            if(endDate.compareTo(deDate)<=0){
                                HZconfig.showToast("结束时间不能早于开始时间");
                            }else {
                                windowReportTime.report(date, time,type);
                                dismiss();
                            }
                        }else {
                            // Only reached when the rebuilt string fails to parse; the popup
                            // closes with a failure toast.
                            dismiss();
                            HZconfig.showToast("选择时间失败");
                        }
                    }
                }
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Consumes every touch. A release whose y is above the menu layout's top counts as a tap
        // on the empty area and dismisses the popup.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.findViewById(R.id.linear_window_date_select_menu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void setWindowReportTime(WindowReportTime windowReportTime) {
        this.windowReportTime = windowReportTime;
    }

    /**
     * Reads both wheels only when scrolling ends, then rebuilds the day range for that year and
     * month.
     */
    OnWheelScrollListener dateScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = wheelYear.getCurrentItem() + 1950;//年
            int n_month = wheelMonth.getCurrentItem() + 1;//月

            initDay(n_year, n_month);

        }
    };

    /**
     * Swaps in a new adapter; the current day index is not changed here.
     */
    private void initDay(int year, int month) {
        wheelDay.setViewAdapter(new NumericWheelAdapter(mContext, 1, getDay(year, month)));
    }

    /**
     * Pads single-character numbers to two digits: "5" becomes "05", while "12" is returned as is.
     */
    private String formatDateSize(String source) {
        if (source.length() == 1) {
            return "0" + source;
        } else {
            return source;
        }
    }

    /**
     * Month length for a 1-based month. February gets 29 when year % 4 == 0 (2024 gives 29, 2023
     * gives 28), and any month outside the listed ones gives 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }


    /**
     * Relabels the confirm button; it can be called at any time after construction.
     */
    public void setTextConfirm(String str) {
        if (textConfirm != null) {
            textConfirm.setText(str);

        }
    }

    /**
     * Receives date as "yyyy/MM/dd" and time as "HH:mm", with type echoing the mode the popup was
     * built with.
     */
    public interface WindowReportTime {
        void report(String date, String time,boolean type);
    }

    /**
     * Adds nothing beyond forwarding its range to NumericWheelAdapter's constructor.
     */
    class NumSelectWheelAdapter extends NumericWheelAdapter {

        public NumSelectWheelAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

    }
}
