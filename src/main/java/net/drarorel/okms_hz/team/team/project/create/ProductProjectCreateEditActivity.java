/*
 * Form for a new project's name, end date and description, opened with the sourceId and templateId
 * to build it from. The confirm button hides the keyboard and checks the name. It then sends the
 * three fields plus both ids as a JSON body to addProject, showing a progress dialog while the
 * request runs. On a non-empty reply it posts the project-created event on EventBus, which also
 * closes the template chooser, and then finishes. The date field is filled only through a date
 * picker that writes it in year-month-day form.
 */
package net.drarorel.okms_hz.team.team.project.create;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

//产品项目
public class ProductProjectCreateEditActivity extends MyBaseActivity {

    private EditText etName, etDate, etIntroduction;

    /**
     * The empty-template page passes an empty templateId.
     */
    public static void startActivity(Context context, String sourceId, String templateId) {
        Intent intent = new Intent(context, ProductProjectCreateEditActivity.class);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("templateId", templateId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_product_project_edit);

        baseHeader.setTitle("新建项目");
        etName = findViewById(R.id.tv_name);
        etDate = findViewById(R.id.tv_date);
        etIntroduction = findViewById(R.id.tv_introduction);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProject();
            }
        });
        // The date field and the arrow next to it both open the same picker.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        findViewById(R.id.iv_date_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalendar();
            }
        });
        etIntroduction.setHint("输入项目简介，限200字以内");


    }


    private void showCalendar() {
        // The picker always starts on today's date, not on a date already in the field.
        showDatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, etDate, Calendar.getInstance());
    }

    //添加新项目
    private void addProject() {
        // The keyboard is hidden before validation, so it closes even when the input is then
        // rejected.
        hideKeyboard();
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (etName.getText() == null || etName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (EditTextModifyUtil.hasSpecialWord(etName.getText().toString().trim())) {
            Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
            return;
        }
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();

        params.put("name", etName.getText().toString().trim());
        // trim() never returns null, so this branch is always the one taken, and an empty date
        // field sends endTime as an empty string.
        if (etDate.getText().toString().trim() != null) {
            params.put("endTime", etDate.getText().toString().trim());
        } else {
            params.put("endTime", "");
        }
        if (etIntroduction.getText() != null) {
            params.put("description", etIntroduction.getText().toString().trim());
        } else {
            params.put("description", "");
        }
        // Both ids come from the launching intent's extras, so a screen started without them sends
        // null values.
        params.put("sourceId", getIntent().getStringExtra("sourceId"));
        params.put("templateId", getIntent().getStringExtra("templateId"));
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        // The dialog stays up until onChanged runs, which hides it first on success and on failure
        // alike.
        HZconfig.ShowColleagueProgressDialog(this);
        RetrofitUtils.getInstance().createClass(LYDapis.class).addProject(body).observe(this, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> response) {
                HZconfig.MissProgressDialog();
                // Only a non-empty content string counts as success; a null reply or empty content
                // shows the server message, or the default failure text when there is none.
                if (response != null && response.getContent() != null && response.getContent().length() > 0) {
                    Toast.makeText(ProductProjectCreateEditActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                    // The message text must match the one ProductProjectCreateActivity compares
                    // against, or the chooser will stay open behind this screen.
                    EventBus.getDefault().post(new HZeventBusObject(7003, "REFRSH_PROJECT_TEAM_MANNAGE"));
                    finish();
                } else {
                    Toast.makeText(ProductProjectCreateEditActivity.this, response != null && response.getMessage() != null ? response.getMessage() : "创建失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 日历选择器
    public static void showDatePickerDialog(Activity activity, int themeResId, final EditText editText, Calendar calendar) {
        // Static and bound only to the given EditText, so any activity can reuse it; the picked
        // date replaces the field's whole text.
        new DatePickerDialog(activity, themeResId, new DatePickerDialog.OnDateSetListener() {
            // 绑定监听器(How the parent is notified that the date is set.)
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String result;
                // monthOfYear is zero-based, so one is added, and values under 10 get a leading
                // zero; for example, month index 2 and day 5 give "03" and "05".
                String m = "" + (monthOfYear + 1);
                if (monthOfYear + 1 < 10) {
                    m = "0" + (monthOfYear + 1);
                }
                String d = "" + dayOfMonth;
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                }

                result = "" + year + "-" + m + "-" + d;
                editText.setText(result);
            }
        }
                // 设置初始日期
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token hides the keyboard whichever field currently has focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
    }
}
