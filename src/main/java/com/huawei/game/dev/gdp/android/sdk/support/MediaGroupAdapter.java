/*
 * List adapter for the album picker that shows each media group with its name, item count and
 * thumbnails. The album list is read from the MediaThumbnailManager singleton when the adapter is
 * built, and a null list yields an empty adapter. Each row reuses a GroupViewHolder cached in the
 * view's tag. A row click reports the album's raw name to the SelectionListener set through
 * setOnGroupClickListener.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.game.dev.gdp.android.sdk.R;

import java.util.List;

/**
 * 图片采图相册内列表数据
 *
 */
public class MediaGroupAdapter extends BaseAdapter {
    private SelectionListener listener;

    private Context context;

    private String mediaType;

    private List<MediaGroup> groups;

    private LayoutInflater inflater = null;

    public void setOnGroupClickListener(SelectionListener listener) {
        this.listener = listener;
    }

    public MediaGroupAdapter(Context context, String mediaType) {
        this.context = context;
        this.mediaType = mediaType;
        inflater = LayoutInflater.from(context);
        // This is the only assignment of groups; the adapter does not fetch the album list again
        // later.
        groups = MediaThumbnailManager.getInstance().getAlbums();
    }

    @Override
    public int getCount() {
        return null == groups ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return null == groups ? null : groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 相簿设置三张图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A row view is inflated and its children looked up only when no recycled view is offered;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.gdp_media_group_item, null);
            holder.firstImage = convertView.findViewById(R.id.group_image);
            holder.secondImage = convertView.findViewById(R.id.group_image_second);
            holder.thirdImage = convertView.findViewById(R.id.group_image_third);
            holder.nameText =
                convertView.findViewById(R.id.group_name_textview);
            holder.countText = convertView.findViewById(R.id.group_img_count);
            holder.container = convertView.findViewById(R.id.group_relativelayout);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final MediaGroup album = groups.get(position);
        String title = album.getName();
        // The aggregate album named all_medias gets a localized title, chosen by whether the
        // picker lists videos or pictures. The click handler still passes the raw name.
        if ("all_medias".equals(title)) {
            title = "video".equals(mediaType) ? context.getString(R.string.gdp_media_all_selected_video) :
                context.getString(R.string.gdp_media_all_selected_pic);
        }
        holder.nameText.setText(title);

        int numTips = "video".equals(mediaType) ? R.plurals.gdp_media_video_num_tips : R.plurals.gdp_media_pics_num_tips;
        int maxPaddingStart = WindowModeUtils.getMaxPaddingStart(context);
        holder.container.setPadding(maxPaddingStart, 0, WindowModeUtils.getMarginWithInset(context), 0);
        // The count serves both as the quantity that picks the plural form and as the format
        // argument. This lets an album of 1 and one of 5 use different wording.
        holder.countText.setText(context.getResources().getQuantityString(numTips, album.getCount(), album.getCount()));
        // The listener is replaced on every bind because a recycled row may now show a different
        // album.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGroupClick(album.getName());
            }
        });
        LocalImageLoader.ImageInfo2 options = new LocalImageLoader.ImageInfo2();
        options.setImageId(album.getImageId());
        options.setFromMediaStore(true);
        options.setMediaType(mediaType);
        // Thumbnails are requested at 288 by 288 from the media store, using the album's image id
        // and rotation. All three image views receive the same options.
        options.setWidth(288);
        options.setHeight(288);
        options.setRotation(album.getRotation());
        LocalImageLoader.getInstance().loadImage(context, holder.firstImage, options);
        LocalImageLoader.getInstance().loadImage(context, holder.secondImage, options);
        LocalImageLoader.getInstance().loadImage(context, holder.thirdImage, options);
        return convertView;
    }

    private static class GroupViewHolder {
        private ImageView firstImage;

        private ImageView secondImage;

        private ImageView thirdImage;

        private TextView nameText;

        private TextView countText;

        private RelativeLayout container;
    }
}
