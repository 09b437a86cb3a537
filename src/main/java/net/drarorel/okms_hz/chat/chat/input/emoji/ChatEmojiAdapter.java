/*
 * Binds a list of ImageModel items to grid cells that each show one drawable. Taps go to a single
 * listener with the cell view, its current layout position and the model. Click handlers are
 * attached only while binding, so the listener has to be set before cells bind.
 */
package net.drarorel.okms_hz.chat.chat.input.emoji;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.drarorel.okms_hz.R;

public class ChatEmojiAdapter extends RecyclerView.Adapter<ChatEmojiAdapter.ViewHolder> {

    private Context context;
    private List<ImageModel> datas;
    private LayoutInflater mInflater;
    private OnClickItemListener onClickItemListener;

    public ChatEmojiAdapter(Context context,List<ImageModel> datas) {
        // The list is kept by reference, so later changes to it show up on the next bind.
        this.datas = datas;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.item_chat_im_emoji, viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageModel model = datas.get(position);
        // A cell bound while no listener is set gets no click handler until it is bound again.
        if(onClickItemListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int layoutPosition = holder.getLayoutPosition();
                    // layoutPosition is read at tap time, while the model comes from the position
                    // captured at bind time.
                    onClickItemListener.onItemClick(holder.itemView,layoutPosition,datas.get(position));
                }
            });
        }


        holder.imageBtn.setImageDrawable(model.getIconImg());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageBtn;
        public ViewHolder(View view){
            super(view);
            imageBtn = view.findViewById(R.id.im_emoji_iv);

        }
    }

    public interface OnClickItemListener{
        void onItemClick(View view, int position, ImageModel model);
    }

}
