/*
 * Lets the user attach labels to one task or detach them. startActivity passes the label list and
 * the task. onCreate shows the labels in a TaskLabelAdapter and routes each item click to
 * toAddLabel or toDelLabel by the item's isDel flag. Both methods post a JSON body built from the
 * label and the task. On a true reply they flip isDel on that item, redraw the list and broadcast
 * a 7002 / CHANGE_PROJECT_TASK event carrying TaskDetailChangeBean(4).
 */
package net.drarorel.okms_hz.team.team.task;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.base.HZeventBusObject;
import net.drarorel.okms_hz.base.okmsBase.MyBaseActivity;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.LYDapis;
import net.drarorel.okms_hz.team.team.project.bean.StageTaskBean;
import net.drarorel.okms_hz.team.team.task.adapter.TaskLabelAdapter;
import net.drarorel.okms_hz.team.team.task.bean.TaskDetailChangeBean;
import net.drarorel.okms_hz.team.team.task.bean.TaskLabelBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 标签
 */
public class TaskLabelActivity extends MyBaseActivity {

    private RecyclerView recyclerView;
    private ArrayList<TaskLabelBean> labelBeans;
    private TaskLabelAdapter mAdapter;
    private StageTaskBean.StagesEntity.TasksVOSEntity taskBean;

    public static void startActivity(Context context, ArrayList<TaskLabelBean> labelBeans,StageTaskBean.StagesEntity.TasksVOSEntity taskBean) {
        Intent intent = new Intent(context, TaskLabelActivity.class);
        intent.putParcelableArrayListExtra("labelBeans", labelBeans);
        intent.putExtra("taskBean",taskBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_task_label);
        baseHeader.setTitle("标签");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new TaskLabelAdapter(this);
        recyclerView.setAdapter(mAdapter);

        // Both request methods read taskBean for the project and task ids, so they need the task
        // that startActivity supplied.
        labelBeans = getIntent().getParcelableArrayListExtra("labelBeans");
        taskBean = (StageTaskBean.StagesEntity.TasksVOSEntity) getIntent().getSerializableExtra("taskBean");
        mAdapter.setData(labelBeans);
        mAdapter.setOnItemClickListener(new TaskLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemLabelDel(TaskLabelBean data, int position) {
                // isDel true means the label is not on the task, so a click adds it; false means
                // it is on the task, so a click removes it. The lock on the class object covers
                // only this choice and the call that starts the request, not the reply that comes
                // later.
                synchronized (TaskLabelActivity.class) {
                    if (data.isDel()){
                        toAddLabel(data,position);
                    }else {
                        toDelLabel(data, position);
                    }
                }
            }
        });
    }


    /**
     * The body carries no relation id, because the link is being created. position is the adapter
     * index that the success branch updates.
     */
    private void toAddLabel(TaskLabelBean data, int position){
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        Map<String,Object> params = new HashMap<>();
        params.put("labelId",data.getLabelId());
        params.put("labelName",data.getLabelName());
        params.put("labelStyle",data.getLabelStyle());
        params.put("projectId",taskBean.getProjectId());
        params.put("taskId",taskBean.getId());
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).insertTaskLabelRelationship(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                // A null reply, null content or false all count as failure and show a fixed
                // message. The item's flag is left unchanged, so the same click can be tried
                // again.
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()) {
                    Toast.makeText(TaskLabelActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(TaskLabelActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new HZeventBusObject(7002, "CHANGE_PROJECT_TASK", new TaskDetailChangeBean(4)));
                    // The item is found by the index the click reported, in the adapter's own
                    // list. With isDel now false, the next click on this row removes the label.
                    mAdapter.getDataList().get(position).setDel(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * The body has the same shape as in toAddLabel, plus the label item's id, which identifies the
     * link to remove.
     */
    private void toDelLabel(TaskLabelBean data, int position){
        HZconfig.ShowColleagueProgressDialog(this);
        Gson gson = new Gson();
        Map<String,Object> params = new HashMap<>();
        params.put("id",data.getId());
        params.put("labelId",data.getLabelId());
        params.put("labelName",data.getLabelName());
        params.put("labelStyle",data.getLabelStyle());
        params.put("projectId",taskBean.getProjectId());
        params.put("taskId",taskBean.getId());
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        RetrofitUtils.getInstance().createClass(LYDapis.class).deleteTaskLabelRelationship(body).observe(this, new Observer<BaseBean<Boolean>>() {
            @Override
            public void onChanged(BaseBean<Boolean> booleanBaseBean) {
                HZconfig.MissProgressDialog();
                // As with adding, any null or false reply leaves the row as it was and shows a
                // fixed message.
                if (booleanBaseBean == null || booleanBaseBean.getContent() == null || !booleanBaseBean.getContent()){
                    Toast.makeText(TaskLabelActivity.this,"删除失败",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(TaskLabelActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    // With isDel now true, the next click on this row adds the label back. The
                    // event is posted after the redraw here, the reverse of the order in
                    // toAddLabel.
                    mAdapter.getDataList().get(position).setDel(true);
                    mAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new HZeventBusObject(7002, "CHANGE_PROJECT_TASK", new TaskDetailChangeBean(4)));
                }
            }
        });

    }
}
