/*
 * Extends the vote adapter with rows that show an image and a title for each option, and reports
 * taps on the image to a listener. initOptionView looks up a row's image and text views and sets
 * the tap handler. bindOption fills those views from the options list. Both methods call the base
 * version first. Both then act only when the holder is the VoteViewHolder made by
 * createViewHolder.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.forum.view.GdpForumLineImageView;
import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 投票选项适配器
 *
 */
public class VoteOptionAdapter extends VoteAdapter {


    private  OnOptionClickListener listener;

    public interface  OnOptionClickListener{
        void onOptionClick(int position);
    }

    @Override
    protected ViewHolder2 createViewHolder() {
        // Returning VoteViewHolder lets the instanceof checks in bindOption and initOptionView
        // pass, so the image and text fields get filled.
        return  new VoteViewHolder();
    }

    public VoteOptionAdapter(Context context) {
        super(context, R.layout.gdp_activity_pgs_moment_vote_option_image_item);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener){
        this.listener = listener;
    }

    @Override
    protected void bindOption(ViewHolder2 holder, int position) {
        super.bindOption(holder, position);
        if(holder instanceof  VoteViewHolder){
            VoteViewHolder viewHolder = (VoteViewHolder)holder;

            String url = "";
            if(options.get(position) != null) {
                viewHolder.text.setText(options.get(position).getTitle());
                viewHolder.text.setContentDescription(options.get(position).getTitle());	//语音描述
                // Uses the compressed image path when it is not null or empty, and the full image
                // path otherwise. A null option leaves the title as it was and passes the initial
                // url unchanged.
                if(!TextUtils.isEmpty(options.get(position).getCompressImgFilePath())) {
                    url = options.get(position).getCompressImgFilePath();
                }else{
                    url = options.get(position).getImgFilePath();
                }
            }

            ForumImageUtil.displayImage(viewHolder.image,url);

            // The title's gravity follows the row view's own visibility: top when it is visible,
            // centred vertically otherwise.
            if(holder.getItemView().getVisibility() == View.VISIBLE){
                viewHolder.text.setGravity(Gravity.TOP);
            }else{
                viewHolder.text.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    @Override
    protected void initOptionView(ViewHolder2 holder, final View itemView, final int position) {
        super.initOptionView(holder, itemView, position);
        if(holder instanceof  VoteViewHolder){
            VoteViewHolder viewHolder = (VoteViewHolder)holder;
            viewHolder.image = itemView.findViewById(R.id.vote_option_image);
            viewHolder.text = itemView.findViewById(R.id.vote_option_image_text);

            // In age-adapter mode the title is resized to the body2 text size dimension.
            if(TextSizeUtils.isAgeAdapterMode(context)) {
                TextSizeUtils.applyTextSize(context, viewHolder.text, context.getResources().getDimension(R.dimen.emui_text_size_body2));
            }

            // Clicks are ignored while no listener is set. They report the position the row was
            // last bound to, which bindOption keeps on the checkbox's tag.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onOptionClick((Integer) viewHolder.getCheckBox().getTag());
                    }
                }
            });
        }
    }


    public static  class VoteViewHolder extends  ViewHolder2{
        GdpForumLineImageView image;
        HwTextView text;
    }
}
