/*
 * Single-field editor screen. It receives a type code, an optional row position and the current
 * text through its Intent, lets the user edit the text, and posts the result over EventBus before
 * closing. The type picks the header title and, for amount and price, a numeric keyboard. On
 * confirm, the text is trimmed and checked, then wrapped in an AddConsumEvent carrying the same
 * type and position. That event is sent inside an HZeventBusObject tagged
 * TEAM_ADD_CONSUMABLE_APPLY_EDIT, so the opening screen must be subscribed to receive it.
 */
package net.drarorel.okms_hz.team.team.team.lab.consumableapply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.groups.utils.EmojiInputFilter;
import net.drarorel.okms_hz.utils.EditTextModifyUtil;
import net.drarorel.okms_hz.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 新增耗材申请的编辑界面
 *
 */

public class AddConsumableEditActivity extends MyBaseActivity {

    private EditText editText;
    private int type;
    private int position;

    /**
     * Sends no position, so onCreate reads it as -1 and the posted event carries -1.
     */
    public static void startActivity(Context context, int type, String str) {
        Intent starter = new Intent(context, AddConsumableEditActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("str", str);
        context.startActivity(starter);
    }

    public static void startActivity(Context context, int type, int position, String str) {
        Intent starter = new Intent(context, AddConsumableEditActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("position", position);
        starter.putExtra("str", str);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_comment_edit);

        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnConfirm();
            }
        });

        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
        String str = getIntent().getStringExtra("str");
        // The text is filled in and the keyboard raised after a 100 ms delay. Blank incoming text
        // leaves the field empty, though the keyboard still opens.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(str!=null && str.trim().length()>0) {
                    editText.setText(str.trim());
                    editText.setSelection(editText.getText().length());
                }
                ScreenUtils.showSoftInputFromWindow(editText);
            }
        }, 100);
        editText.setFilters(new InputFilter[]{new EmojiInputFilter()});

        handleData();
    }

    private void handleData() {
        // Codes 0 to 6 each select a title. Any other code, including the -1 default, sets no
        // title here.
        if (type == 0) {
            baseHeader.setTitle("输入申请原因");
        } else if (type == 1) {
            baseHeader.setTitle("输入耗材名称");
        } else if (type == 2) {
            baseHeader.setTitle("输入品牌型号及规格要求");
        } else if (type == 3) {
            baseHeader.setTitle("输入数量");
            // Amount accepts digits only, while price (type 5) also allows a decimal point.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == 4) {
            baseHeader.setTitle("输入计量单位");
        } else if (type == 5) {
            baseHeader.setTitle("输入价格");
            editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (type == 6) {
            baseHeader.setTitle("输入审核意见");
        }
    }

    private void setOnConfirm() {
        String str = null;
        // Empty input leaves str null, so a cleared field is posted as null rather than as an
        // empty string.
        if (editText.getText() != null && editText.getText().toString().length() > 0) {
            str = editText.getText().toString().trim();
        }
        // Only the reason (type 0) is length-checked, counting characters after trimming: 501
        // characters shows a toast and keeps the screen open. All other types skip this limit and
        // are rejected instead when EditTextModifyUtil reports a special character.
        if (type == 0) {//申请事由，最多输入500字
            if (str != null && str.length() > 500){
                Toast.makeText(this, "最多输入500字", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (EditTextModifyUtil.hasSpecialWord(str)) {
                Toast.makeText(this, "请勿输入 ' \" < > \\ / : * ? | ; 等特殊字符", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        AddConsumEvent event = new AddConsumEvent(type,position,str);
        HZeventBusObject eventBusObject = new HZeventBusObject(80002, "TEAM_ADD_CONSUMABLE_APPLY_EDIT", event);
        EventBus.getDefault().post(eventBusObject);
        finish();
    }

    private Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
