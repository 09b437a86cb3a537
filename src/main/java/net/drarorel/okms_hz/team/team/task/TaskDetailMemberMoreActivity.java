/*
 * Shows the full member list of a task in a grid of five columns. startActivity puts the members
 * into the Intent as a parcelable list under "MemberList". onCreate reads the list back under that
 * key and hands it to a TaskDetailMemberAdapter.
 */
package net.drarorel.okms_hz.team.team.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.team.team.task.adapter.TaskDetailMemberAdapter;
import net.drarorel.okms_hz.team.team.task.bean.ProjectMemberBean;

public class TaskDetailMemberMoreActivity extends MyBaseActivity {

    public static void startActivity(Context context, ArrayList<ProjectMemberBean> memberList) {
        Intent intent = new Intent(context, TaskDetailMemberMoreActivity.class);
        intent.putParcelableArrayListExtra("MemberList", memberList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_task_member_more);
        baseHeader.setTitle("成员");
        // This is null when the extra is absent, and the list is handed to the adapter as it
        // arrives.
        ArrayList<ProjectMemberBean> memberList = getIntent().getParcelableArrayListExtra("MemberList");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Five members are placed in each row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        TaskDetailMemberAdapter adapter = new TaskDetailMemberAdapter(context, 1);
        adapter.setDataList(memberList);
        recyclerView.setAdapter(adapter);
    }
}
