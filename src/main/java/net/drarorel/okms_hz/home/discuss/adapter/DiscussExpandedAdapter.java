/*
 * Shows discussion opinions and their replies as one flat RecyclerView list. A reply thread opens
 * by splicing its child models into the shared list right after their parent, and it closes by
 * removing them again. Tapping a reply count either fetches the children through getComentData or
 * collapses them, using getSubListData to gather every visible descendant. Replying and deleting
 * post to the server and then reshape the list locally. The host screen's reply box (et_reply,
 * tv_send, ll_edit) is rewired to whichever row's reply area was tapped last. Every response
 * arrives as LiveData observed with mContext, so the context passed in must be a LifecycleOwner.
 */
package net.drarorel.okms_hz.home.discuss.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.okms_hz.R;
import net.drarorel.okms_hz.base.HZconfig;
import net.drarorel.okms_hz.chat.chat.bean.ChatEventBus;
import net.drarorel.okms_hz.home.discuss.EmotionUtil;
import net.drarorel.okms_hz.home.discuss.model.DiscussSuggestionModel;
import net.drarorel.okms_hz.home.discuss.view.MoreTextView;
import net.drarorel.okms_hz.net.BaseBean;
import net.drarorel.okms_hz.net.RetrofitUtils;
import net.drarorel.okms_hz.net.api.ZWJapis;
import net.drarorel.okms_hz.utils.GlideUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DiscussExpandedAdapter extends RecyclerView.Adapter<DiscussExpandedAdapter.DiscussViewHold> {
    /**
     * Flat display list shared by reference with the caller. Every expand, collapse, reply and
     * delete changes it in place and then calls notifyDataSetChanged, so the caller's list changes
     * too.
     */
    List<DiscussSuggestionModel> list;
    Context mContext;
    /**
     * These reply-box views belong to the host layout and are shared by all rows. Only the row
     * whose reply area was tapped most recently is wired to them.
     */
    EditText et_reply;
    TextView tv_send;
    LinearLayout ll_edit;
    /**
     * Discussion status string. Replying is allowed only when it equals "2", and when it equals
     * "4" only the discussion creator sees the delete icon.
     */
    String status;

    /**
     * lid and did are sent as literatureId and discussId with each reply.
     */
    String lid;
    String did;
    /**
     * Compared with the current user's id to decide who may delete rows.
     */
    String createUserId;
    /**
     * Keeps the watcher last attached to et_reply so it can be removed before a new one is added.
     * Without it, every tap on a reply area would stack another listener on the shared field.
     */
    TextWatcher replyWatcher;
    /**
     * Passed to MoreTextView.setText along with the adapter position on every bind. It lives in
     * the adapter rather than in a holder, so it is kept when views are recycled.
     */
    SparseBooleanArray quoteExpanded = new SparseBooleanArray();

    /**
     * Only stores references; nothing is fetched until a row is tapped.
     */
    public DiscussExpandedAdapter(List<DiscussSuggestionModel> list, Context mContext, EditText et_reply, TextView tv_send,LinearLayout ll_edit,
                                  String lid, String did,String createUserId,String status) {
        this.list = list;
        this.mContext = mContext;
        this.et_reply = et_reply;
        this.tv_send = tv_send;
        this.lid = lid;
        this.did = did;
        this.ll_edit = ll_edit;
        this.createUserId = createUserId;
        this.status = status;
    }



    @NonNull
    @Override
    public DiscussViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_group_layout, parent, false);
        return new DiscussViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiscussViewHold holder, int position) {
        // Fills one row and rebinds all of its click handlers on every bind, because the holder
        // may last have shown a different model.
        final DiscussSuggestionModel discussSuggestionModel = list.get(position);
        if(discussSuggestionModel==null)return;

        String headImg = discussSuggestionModel.getHeadImg();
        if(headImg!=null&&!TextUtils.isEmpty(headImg)){
            GlideUtil.loadRoundImg(mContext,headImg,holder.iv_photo);
        }

        String createTime = discussSuggestionModel.getCreateTime();
        if(createTime!=null&&!TextUtils.isEmpty(createTime)){
            holder.tv_time.setText(createTime);
        }

        String realName = discussSuggestionModel.getRealName();
        if(realName!=null&&!TextUtils.isEmpty(realName)){
            holder.tv_name.setText(realName);
        }

        // The fetch callbacks set level 2 on the first reply that follows a first-level row, so
        // this header shows only at the top of each reply block.
        if(discussSuggestionModel.getLevel()==2){
            holder.tv_allComent.setVisibility(View.VISIBLE);
        }else {
            holder.tv_allComent.setVisibility(View.GONE);
        }

        // lastLeaf marks the final visible reply of an expanded thread, and that row shows the
        // footer view.
        if(discussSuggestionModel.isLastLeaf()){
            holder.tv_havaDisplayAll.setVisibility(View.VISIBLE);
        }else {
            holder.tv_havaDisplayAll.setVisibility(View.GONE);
        }

        String content = discussSuggestionModel.getContent();
        Log.e("content",content);
        if(content!=null&&!TextUtils.isEmpty(content)){
            // Jsoup reduces the stored HTML to plain text, and Html.fromHtml then renders any
            // entities left in it. For example, "<p>a&amp;lt;b</p>" becomes the text "a&lt;b",
            // which displays as "a<b".
            Document j = Jsoup.parse(content);
            String s = j.text();
            if(s!=null&&!TextUtils.isEmpty(s)){
                holder.tv_content.setText(Html.fromHtml(s));
            }
        }

        Object quote = discussSuggestionModel.getQuote();
        if(quote!=null&&!TextUtils.isEmpty(quote.toString())){
            holder.tv_quote.setVisibility(View.VISIBLE);
            // Newlines are stripped before the quote is handed to MoreTextView, so it is laid out
            // as a single run of text.
            String s = quote.toString().replaceAll("\n", "");
            holder.tv_quote.setText(s,holder.getAdapterPosition(),quoteExpanded);
        }else {
            holder.tv_quote.setVisibility(View.GONE);
        }

        int repliesNum = discussSuggestionModel.getRepliesNum();
        if(Integer.valueOf(repliesNum)==null){
            holder.tv_commmetNum.setVisibility(View.INVISIBLE);
        }else {
            // The count shows as, for example, "3回复" only when it is positive. Zero or a negative
            // value hides it with INVISIBLE, so the row keeps its layout space.
            if(repliesNum>0){
                holder.tv_commmetNum.setVisibility(View.VISIBLE);
                holder.tv_commmetNum.setText(repliesNum+"回复");
            }else {
                holder.tv_commmetNum.setVisibility(View.INVISIBLE);
            }
        }

        String uid = HZconfig.getInstance().user.getUserId();

        // The item's author or the discussion's creator may delete, except when status is "4",
        // where only the creator may. Example: an author who is not the creator, with status "4",
        // gets INVISIBLE. If createUserId or status is null, the icon's visibility is not touched
        // here.
        if(createUserId!=null&&status!=null){
            if(uid.equals(discussSuggestionModel.getAuthorId())||createUserId.equals(uid)){
                if(status.equals("4")){      //讨论已经关闭，创建人能够删除意见，其他人都不能删除意见
                    if(createUserId.equals(uid)){
                        holder.iv_delete.setVisibility(View.VISIBLE);
                    }else {
                        holder.iv_delete.setVisibility(View.INVISIBLE);
                    }
                }else {
                    holder.iv_delete.setVisibility(View.VISIBLE);
                }
            }else {
                holder.iv_delete.setVisibility(View.INVISIBLE);
            }
        }

        // Uses getAdapterPosition at click time rather than the bind-time position, because rows
        // shift as threads expand and collapse.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSuggestion(discussSuggestionModel,holder.getAdapterPosition());
            }
        });


        // An expanded row collapses locally with no network call; a collapsed row fetches its
        // replies from the server.
        holder.tv_commmetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = discussSuggestionModel.isExpanded();
                if(expanded){
                    //删除所展开的这条数据的子数据
                    List<DiscussSuggestionModel> subList = getSubListData(discussSuggestionModel);
                    for (int i = 0;i<list.size();i++){
                        for (int j = 0;j<subList.size();j++){
                            DiscussSuggestionModel model = subList.get(j);
                           if(list.get(i).getId().equals(model.getId())){
                               if( list.get(i).isLastLeaf()){
                                   if(!list.get(i-1).isFirstLevel()){
                                       list.get(i-1).setLastLeaf(true);
                                   }
                               }
                               list.remove(i);
                           }
                        }
                    }
                    discussSuggestionModel.setExpanded(false);
                    notifyDataSetChanged();
                }else {
                    getComentData(discussSuggestionModel,holder.getAdapterPosition(),holder);
                }
            }
        });

        holder.ll_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than "2" shows the reminder toast and leaves the reply box
                // closed.
                if(!status.equals("2")){
                    Toast.makeText(mContext,R.string.discuss_status_remind,Toast.LENGTH_SHORT).show();
                    return;
                }
                ll_edit.setVisibility(View.VISIBLE);
                et_reply.requestFocus();
                et_reply.setFocusable(true);

                // Removing the previous watcher keeps exactly one watcher on the shared field.
                if(replyWatcher!=null)et_reply.removeTextChangedListener(replyWatcher);
                replyWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Send is enabled and highlighted only while the field holds text; an
                        // empty field greys it out and disables it.
                        if(TextUtils.isEmpty(et_reply.getText())){
                            tv_send.setEnabled(false);
                            tv_send.setTextColor(mContext.getResources().getColor(R.color.d999999));
                        }else {
                            tv_send.setEnabled(true);
                            tv_send.setTextColor(mContext.getResources().getColor(R.color.color_5f86f1));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                et_reply.addTextChangedListener(replyWatcher);

                // Replacing the send button's listener binds sending to this row's model. A later
                // tap on another row's reply area retargets it.
                tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(tv_send.isEnabled()){
                            // The adapter position captured here is the point after which the
                            // refreshed replies are later inserted.
                            insertReplyData(discussSuggestionModel,holder.getAdapterPosition());
                        }
                    }
                });

            }
        });
    }

    /**
     * Emoji text is refused with a toast and nothing is posted. Otherwise the reply is sent with
     * this model as its parent and with this model's threadId.
     */
    private void insertReplyData(final DiscussSuggestionModel discussSuggestionModel,final int adapterPosition) {
       boolean hasEmoji = EmotionUtil.containsEmoji(et_reply.getText().toString());
        if(hasEmoji){
            Toast.makeText(mContext,"暂不支持表情输入",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,Object> map =new HashMap<>();
        map.put("discussId",did);
        map.put("literatureId",lid);
        map.put("userId",HZconfig.getInstance().user.getUserId());
        map.put("sourceType",0);
        map.put("type",-1);
        map.put("threadId",discussSuggestionModel.getThreadId());
        map.put("parentId",discussSuggestionModel.getId());
        map.put("parentAuthorId",discussSuggestionModel.getAuthorId());
        map.put("content",et_reply.getText().toString());
        map.put("noteStatus",0);

        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .postDiscussCommentData(map).observe((LifecycleOwner) mContext, new Observer<BaseBean<DiscussSuggestionModel>>() {
            @Override
            public void onChanged(BaseBean<DiscussSuggestionModel> baseBean) {
                // On success the parent's replies are reloaded, the box is hidden and cleared, and
                // ChatEventBus(15) is posted for other listeners. On failure the typed text stays
                // in the box.
                if(baseBean!=null&&baseBean.isSuccess()){
                    getHavaComentData(discussSuggestionModel,adapterPosition);
                    Toast.makeText(mContext,"回复成功",Toast.LENGTH_SHORT).show();
                    ll_edit.setVisibility(View.GONE);
                    et_reply.setText("");
                    EventBus.getDefault().post(new ChatEventBus(15));
                }else {
                    Toast.makeText(mContext,"回复失败",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }




    //获取到有评论数据时评论显示逻辑
    private void getHavaComentData(final DiscussSuggestionModel discussSuggestionModel, final int position) {
        // Rebuilds a parent's reply block after a new reply is posted. It refetches every reply of
        // the parent, replaces the parent's sub list, removes those replies from the flat list,
        // and inserts them again after position.
        JSONObject jso = new JSONObject();
        try {
            jso.put("userId",HZconfig.getInstance().user.getUserId());
            jso.put("parentId",discussSuggestionModel.getId());   //传回复列表父id   回复列表取的不是一级评论列表，相当于二级评论  这么取就ok了
            jso.put("pageIndex",1);
            jso.put("pageNo",10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jso.toString());

        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getDiscussSuggestionReplyData(body).observe((LifecycleOwner) mContext, new Observer<BaseBean<List<DiscussSuggestionModel>>>() {
            @Override
            public void onChanged(BaseBean<List<DiscussSuggestionModel>> listBaseBean) {
                // A null or unsuccessful response leaves both the list and the model untouched.
                if(listBaseBean==null)return;
                if(!listBaseBean.isSuccess())return;

                List<DiscussSuggestionModel> content = listBaseBean.getContent();
                discussSuggestionModel.getSubDiscussList().clear();
                discussSuggestionModel.getSubDiscussList().addAll(content);

                //重新刷新逻辑是，移除list中存在的这些元素，重新加进去
                List<DiscussSuggestionModel> subDiscussList = discussSuggestionModel.getSubDiscussList();

                // After a removal, a-- revisits the index that the next element shifted into, and
                // break stops comparing the removed element. Example: [P, r1, r2, Q] with subs r1
                // and r2 gives r1 removed at 1, then r2 now at 1 removed, leaving [P, Q].
                for (int a = 0;a<list.size();a++){
                    for (int b= 0;b<subDiscussList.size();b++){
                        if(list.get(a).getId().equals(subDiscussList.get(b).getId())){
                            list.remove(a);
                            a--;
                            break;
                        }
                    }
                }

                // Replies go back in server order at position+1+i. With position 0 and three
                // replies, they land at 1, 2 and 3.
                for (int i = 0;i<subDiscussList.size();i++){
                    DiscussSuggestionModel model = subDiscussList.get(i);
                    list.add(1+position+i,model);
                }

                // The first non-first-level row after any first-level row is given level 2, which
                // makes its header visible.
                for (int j = 0;j<list.size()-1;j++){
                    if(list.get(j).isFirstLevel()){
                        if(!list.get(j+1).isFirstLevel()){
                            list.get(j+1).setLevel(2);
                        }
                    }
                }
                discussSuggestionModel.setExpanded(true);
                // The count is raised by one locally instead of being taken from the size of the
                // fetched list.
                discussSuggestionModel.setRepliesNum(discussSuggestionModel.getRepliesNum()+1);
                notifyDataSetChanged();
            }
        });
    }


    //获取评论数据展开评论，刚开始没有数据开始评论展开逻辑
    private void getComentData(final DiscussSuggestionModel discussSuggestionModel, final int postion, final DiscussViewHold holder) {
        // The progress dialog is dismissed first thing in the callback, so a null or failed
        // response also closes it.
        HZconfig.ShowColleagueProgressDialog(mContext);
        JSONObject jso = new JSONObject();
        try {
            jso.put("userId",HZconfig.getInstance().user.getUserId());
            jso.put("parentId",discussSuggestionModel.getId());   //传回复列表父id   回复列表取的不是一级评论列表，相当于二级评论  这么取就ok了
            jso.put("pageIndex",1);
            jso.put("pageNo",10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jso.toString());

        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .getDiscussSuggestionReplyData(body).observe((LifecycleOwner) mContext, new Observer<BaseBean<List<DiscussSuggestionModel>>>() {
            @Override
            public void onChanged(BaseBean<List<DiscussSuggestionModel>> listBaseBean) {
                HZconfig.MissProgressDialog();
                if(listBaseBean==null)return;
                if(!listBaseBean.isSuccess())return;
                List<DiscussSuggestionModel> content = listBaseBean.getContent();
                // The stored list is what getSubListData walks later when collapsing or deleting.
                discussSuggestionModel.setSubDiscussList(content);
                // Replies are inserted right after the tapped row. Example: postion 3 with two
                // replies places them at 4 and 5.
                for(int i = 0;i<content.size();i++){
                    DiscussSuggestionModel sug = content.get(i);
                    list.add(postion+i+1,sug);
                }

                list.get(postion).setExpanded(true);
                for (int j = 0;j<list.size()-1;j++){
                    if(list.get(j).isFirstLevel()){
                        if(!list.get(j+1).isFirstLevel()){
                            list.get(j+1).setLevel(2);
                        }
                    }
                }

                // Clears lastLeaf on the tapped row. Then, for every expanded first-level row, it
                // marks the last entry of that row's visible descendants as lastLeaf, so each open
                // top-level thread ends with one footer.
                for (int i = 0;i<list.size();i++){
                    boolean firstLevel = list.get(i).isFirstLevel();
                    boolean expanded = list.get(i).isExpanded();
                    list.get(postion).setLastLeaf(false);
                    if(firstLevel&&expanded){
                        List<DiscussSuggestionModel> subListData = getSubListData(list.get(i));
                        int lastIndex = subListData.size() - 1;
                        DiscussSuggestionModel lastReply = subListData.get(lastIndex);
                        lastReply.setLastLeaf(true);
                    }
                }

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding does not search the view
     * hierarchy again.
     */
    public class DiscussViewHold extends RecyclerView.ViewHolder{


        private ImageView iv_photo;
        private TextView tv_allComent;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private MoreTextView tv_quote;
        private ImageView iv_delete;
        private TextView tv_commmetNum;
        private LinearLayout ll_reply;
        private TextView tv_havaDisplayAll;
        public DiscussViewHold(@NonNull View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_discuss_photo);
            tv_allComent = itemView.findViewById(R.id.tv_all_discussComment);
            tv_name = itemView.findViewById(R.id.tv_discuss_userName);
            tv_content = itemView.findViewById(R.id.tv_discuss_content);
            tv_time = itemView.findViewById(R.id.tv_discuss_time);
            tv_quote = itemView.findViewById(R.id.tv_discuss_quote);
            iv_delete = itemView.findViewById(R.id.iv_discuss_delete);
            tv_commmetNum = itemView.findViewById(R.id.tv_discuss_commentNum);
            ll_reply = itemView.findViewById(R.id.ll_discuss_reply);
            tv_havaDisplayAll = itemView.findViewById(R.id.tv_haveDisplay_allComment);


        }
    }



    private void deleteSuggestion(final DiscussSuggestionModel discussSuggestionModel, final int postion) {

        // A first-level item is sent with type 1. A reply is sent with type -1 plus its parentId.
        // authorId is included in both cases.
        JSONObject jsonObject = new JSONObject();
        boolean firstLevel = discussSuggestionModel.isFirstLevel();
        try {
            jsonObject.put("noteId",discussSuggestionModel.getId());
            if(firstLevel){
                jsonObject.put("type",1);
            }else {
                jsonObject.put("type",-1);
                jsonObject.put("parentId",discussSuggestionModel.getParentId());
            }
            jsonObject.put("authorId",discussSuggestionModel.getAuthorId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("discss",discussSuggestionModel.getId()+"，，，"+discussSuggestionModel.getAuthorId()
                +",,,"+discussSuggestionModel.getParentId()+",,,,,"+
                discussSuggestionModel.getAuthorId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        RetrofitUtils.getInstance().createClass(ZWJapis.class)
                .discussSuggestionDelete(body).observe((LifecycleOwner) mContext, new Observer<BaseBean<String>>() {
            @Override
            public void onChanged(BaseBean<String> stringBaseBean) {
                if(stringBaseBean!=null&&stringBaseBean.isSuccess()){
                    Toast.makeText(mContext,"删除意见成功",Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new ChatEventBus(15));

                    // The row whose id equals this item's parentId has its reply count lowered by
                    // one.
                    for (int q = 0;q<list.size();q++){
                        if(list.get(q).getId().equals(discussSuggestionModel.getParentId())){
                            list.get(q).setRepliesNum(list.get(q).getRepliesNum()-1);
                        }
                    }

                    //1.删除所展开的这条数据的子数据
                    List<DiscussSuggestionModel> subList = getSubListData(discussSuggestionModel);
                    // Descendants sit after the deleted row, so removing them first still leaves
                    // postion pointing at the row itself. The lastLeaf hand-over works as it does
                    // in collapse.
                    for (int i = 0;i<list.size();i++){
                        for (int j = 0;j<subList.size();j++){
                            DiscussSuggestionModel model = subList.get(j);
                            if(list.get(i).getId().equals(model.getId())){
                                if( list.get(i).isLastLeaf()){
                                    if(!list.get(i-1).isFirstLevel()){
                                        list.get(i-1).setLastLeaf(true);
                                    }
                                }
                                list.remove(i);
                            }
                        }
                    }

                    //2.移除自身，改数据层。控制刷新
                    list.remove(postion);
                    discussSuggestionModel.setExpanded(false);
                    notifyDataSetChanged();


                    notifyDataSetChanged();

                }else {
                    // A null response shows a generic failure text; otherwise the server's message
                    // is shown.
                    Toast.makeText(mContext,stringBaseBean==null?"删除意见失败":""+stringBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Collects descendants depth-first in the same order they sit in the flat list. Each child is
     * followed by its own visible descendants when that child is expanded and has children.
     * Example: children [a, b], with a expanded over [a1], gives [a, a1, b]. The result is a new
     * list, and the models' own lists are not changed.
     */
    private List<DiscussSuggestionModel> getSubListData(DiscussSuggestionModel modell) {
        List<DiscussSuggestionModel> subLists = new ArrayList<>();

        List<DiscussSuggestionModel> subListData = modell.getSubDiscussList();
        for (int i = 0;i<subListData.size();i++){
            DiscussSuggestionModel model = subListData.get(i);
            subLists.add(model);
            if(model.isExpanded()){
                if(model.getSubDiscussList().size()>0){
                    subLists.addAll(getSubListData(model));
                }
            }
        }
        return subLists;
    }

}
