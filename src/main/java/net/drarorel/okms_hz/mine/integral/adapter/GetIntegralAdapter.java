/*
 * Lists point-earning records. Each row shows a text built from a fixed description per
 * pointIdentityName plus the points earned, and the operate time. The adapter starts with an empty
 * list. setData replaces the list with the caller's own list, and addData appends more records,
 * for example the next page. The integralType given at construction decides whether the text names
 * the operator.
 */
package net.drarorel.okms_hz.mine.integral.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.integral.model.GetIntegralModel;

public class GetIntegralAdapter extends RecyclerView.Adapter<GetIntegralAdapter.GetIntegralViewHold> {

    Context mContext;
    private List<GetIntegralModel> list;
    /**
     * Fixed at construction. "person" gives the plain "…获得N积分" text; any other value prefixes the
     * operator's real name.
     */
    String integralType="";



    public GetIntegralAdapter(Context mContext, String integralType) {
        this.mContext = mContext;
        this.list=new ArrayList<>();
        this.integralType=integralType;
    }

    /**
     * Keeps the caller's list itself, so a later addData appends into that same list; models must
     * not be null, because getItemCount reads its size.
     */
    public void setData(List<GetIntegralModel> models){
        this.list=models;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored; otherwise the records are appended and the whole list is
     * redrawn, not just the new range.
     */
    public void addData(List<GetIntegralModel> models){
        if (models!=null) {
            this.list.addAll(models);
            notifyDataSetChanged();
        }
    }

    @Override
    public GetIntegralViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GetIntegralViewHold(LayoutInflater.from(mContext).inflate(R.layout.item_getintegral_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(GetIntegralViewHold holder, int position) {
        GetIntegralModel model = list.get(position);
        if (model==null){
            return;
        }
        model.getSourceName();
        String description="";
        String pointIdentityName = model.getPointIdentityName();
        // When pointIdentityName is null, the description view is not set at all; only the time
        // below is applied.
        if (pointIdentityName!=null) {
            // A name not listed here leaves description empty. For example, 10 points then show as
            // "获得10积分" for a person.
            switch (pointIdentityName) {
                case "FirstLogin":
                    description = "首次登录";
                    break;
                case "CreateProject":
                    description = "创建了一个项目";
                    break;
                case "CreateTask":
                    description = "添加了一个任务";
                    break;
                case "Login":
                    description = "每日登录";
                    break;
                case "FeedBack":
                    description = "参加了一次意见反馈";
                    break;
                case "CreateGroupProject":
                    description = "创建项目一个";
                    break;
                case "CreateGroupTask":
                    description = "添加任务一个";
                    break;
                case "GroupKnowledgeRead":
                    description = "知识阅读";
                    break;
                case "GroupDiscussMember":
                    description = "参与协同研讨";
                    break;
                case "GroupCreativeMember":
                    description = "参与协同创作";
                    break;
                case "PersonalKnowledgeRead":
                    description = "阅读了一则知识";
                    break;
                case "PersonalStudy":
                    description = "对文档做笔记／文摘一条";
                    break;
                case "UploadProjectKnowledge":
                    description = "添加了项目资料";
                    break;
                case "UploadGroupProjectKnowledge":
                    description = "项目资料提交";
                    break;
                case "UploadGroupShareData":
                    description = "提交了一份共享资料";
                    break;
                case "CreateGroupCooperativeDocument":
                    description = " 创建协同文档";
                    break;
                case "CreateGroupDiscuss":
                    description = "创建了一个研讨";
                    break;
                case "CompeleteGroupInformation":
                    description = "团队信息";
                    break;
                case "VoiceNote":
                    description = "发表了一条协同研讨意见";
                    break;
                case "UploadSharedData":
                    description = "提交了一次共享资料";
                    break;
                case "CompeletePersonalInformation":
                    description = "完善个人信息";
                    break;
                case "SharePersonalKnowledge":
                    description = "个人知识分享";
                    break;
                case "CreativeMember":
                    description = "参与了一次协同文档创作";
                    break;
            }
            // For example, in the person case, "Login" with 10 points shows "每日登录获得10积分". In the
            // team case, an operator named A shows "A每日登录,获得10积分".
            if (integralType.equals("person")){
                holder.tv_description.setText(description+"获得"+model.getPoint()+"积分");
            }else {
                GetIntegralModel.operator operator = model.operator;
                // Without an operator, team rows do not set the description in this branch.
                if (operator!=null){
                    String realName = operator.getRealName();
                    if (realName != null) {
                        holder.tv_description.setText(realName+description +",获得" + model.getPoint() + "积分");
                    }else {
                        holder.tv_description.setText(description +",获得" + model.getPoint() + "积分");
                    }
                }

            }
        }

        // The time string is shown exactly as the model gives it; a null time leaves the view
        // unchanged.
        String operateTime = model.getOperateTime();
        if (operateTime!=null){
            holder.tv_time.setText(operateTime);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class GetIntegralViewHold extends RecyclerView.ViewHolder{
        TextView tv_description;
        TextView tv_time;

        public GetIntegralViewHold(View itemView) {
            super(itemView);
            tv_description=(TextView)itemView.findViewById(R.id.tv_getIntegral_description);
            tv_time=(TextView)itemView.findViewById(R.id.tv_getIntegral_time);
        }
    }

}
