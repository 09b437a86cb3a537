/*
 * Collects email addresses for inviting people to one team and checks them. The team bean arrives
 * under "bean". The RecyclerView shows TeamMailInviteAdapter's editable rows, and the send button
 * runs checkMail, which reads the adapter's live list. Validation stops at the first invalid
 * entry. A toast asks for an address when every row is blank.
 */
package net.drarorel.okms_hz.team.team.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.team.bean.MyGroupsBean;

/**
 * 邮件邀请
 */
public class TeamMailInviteActivity extends MyBaseActivity {

    private TextView tvTeam;
    private TextView tvEffectTime;
    MyGroupsBean chooseMyGroup;
    private boolean isCheck;
    private TextView tvJoin;
    private TextView tvLink;
    private TextView tvEffect;
    private ImageView ivCheck;
    private RecyclerView recyclerView;
    private TeamMailInviteAdapter adapter;

    public static void startActivity(Context context, MyGroupsBean chooseMyGroup) {
        Intent intent = new Intent(context, TeamMailInviteActivity.class);
        intent.putExtra("bean", chooseMyGroup);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team_mail_invite);
        initView();
    }

    private void initView() {
        tvTeam = findViewById(R.id.tv_team);
        tvEffectTime = findViewById(R.id.tv_effect_time);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMailInviteAdapter(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_send_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMail();
            }
        });
        initData();
    }

    private void initData() {
        // The bean must be present, because its name is read without a null check.
        chooseMyGroup = (MyGroupsBean) getIntent().getSerializableExtra("bean");
        baseHeader.setTitle("邮件邀请");
        tvTeam.setText(chooseMyGroup.getName());
        tvEffectTime.setText("24h");
    }

    private void checkMail() {
        hideKeyboard();
        ArrayList<String> mails = new ArrayList<>();
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if ( adapter.getDatas().get(i)!=null && adapter.getDatas().get(i).trim().length()>0) {
                if(!isEmail(adapter.getDatas().get(i).trim())){
                    Toast.makeText(this, "请输入正确的邮箱地址："+adapter.getDatas().get(i), Toast.LENGTH_SHORT).show();
                    recyclerView.smoothScrollToPosition(i);
                    return;
                }
                mails.add(adapter.getDatas().get(i).trim());
            }
        }
        // Reached only when no row failed, so an empty list here means every row was blank.
        if(mails.size()==0){
            Toast.makeText(this,"请输入被邀请人的邮箱",Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public static boolean isEmail(String email) {
        if (email == null || "".equals(email)) return false;
        Pattern p = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$"); // 简单匹配
        Matcher m = p.matcher(email);
        return m.matches();
    }

}
