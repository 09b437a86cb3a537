/*
 * Lists point-spending records. Each row states how many points were spent to read a literature
 * item named in 《》 brackets, followed by the post time. It uses the same item layout and the same
 * setData and addData behavior as the earning list. The integralType given at construction selects
 * wording addressed to "you" or wording that names the user. When a title exists, the description
 * and the bracketed title are passed to TextHighLightUtil.findSearch with a fixed color.
 */
package net.drarorel.okms_hz.mine.integral.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.mine.integral.model.UseIntegralModel;
import net.drarorel.okms_hz.utils.TextHighLightUtil;

public class UseIntegralAdapter extends RecyclerView.Adapter<UseIntegralAdapter.GetIntegralViewHold> {

    Context mContext;
    /**
     * Starts empty; setData swaps in the caller's list by reference, and addData appends to
     * whichever list is current.
     */
    private List<UseIntegralModel> list;
    private String integralType;


    public UseIntegralAdapter(Context mContext, String integralType) {
        this.mContext = mContext;
        this.list=new ArrayList<>();
        this.integralType=integralType;
    }

    public void setData(List<UseIntegralModel> models){
        this.list=models;
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored; otherwise the records are appended and the whole list is
     * redrawn.
     */
    public void addData(List<UseIntegralModel> models){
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
        String literatureName=null;
        UseIntegralModel model = list.get(position);
        if (model==null){
            return;
        }
        if (model==null){
            return;
        }
        // A null or empty literature name still produces brackets, giving "《》", so the sentence
        // keeps its shape.
        if (model.getLiteratureName()!=null && !TextUtils.isEmpty(model.getLiteratureName().toString())) {
            literatureName = "《"+model.getLiteratureName().toString()+"》";
        }else {
            literatureName="《》";
        }
        String description="";
        // For example, number 5 and title X give "您消耗5积分阅读了一篇《X》文献" for a person. Any other type
        // starts the sentence with getUserName() instead.
        if (integralType.equals("person")){
            description = "您消耗"+model.getNumber()+"积分阅读了一篇"+literatureName+"文献";
        }else {
            description = model.getUserName() + "消耗" + model.getNumber() + "积分阅读了一篇"+literatureName+"文献";
        }

        // The same title test as above, so findSearch is only called when the brackets hold a real
        // title; an empty "《》" is set as plain text.
        if ( model.getLiteratureName()!=null && !TextUtils.isEmpty(model.getLiteratureName().toString())) {
            holder.tv_description.setText(TextHighLightUtil.findSearch(Color.parseColor("#5f86f1"), description, literatureName));
        }else {
            holder.tv_description.setText(description);
        }

        String operateTime = model.getPostTime();
        if (operateTime!=null){
            holder.tv_time.setText(operateTime);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Uses the same view ids as GetIntegralAdapter's holder, because both adapters inflate
     * item_getintegral_layout.
     */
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
