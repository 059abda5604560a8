/*
 * Backs a grid for picking local media from the media store. Picks live in viewCache, keyed by
 * media id, each with its order, media and type, and are bounded by maxCount and maxSize. getView
 * resets each recycled cell, then reapplies dimming, checked state and listeners. Checkbox taps go
 * through SelectClickListener, which adds, removes or replaces entries and calls updateSelection
 * to renumber and refresh; the outer listener then hears the new count. When several picks are
 * allowed and all media are shown, position 0 is an album-entry cell.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.game.dev.gdp.android.sdk.R;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.Map;

public class MediaGridAdapter extends MediaAdapter
{
    /**
     * Caches a cell's views. It is the tag of both the cell and its checkbox layout.
     */
    private static class ViewHolder2
    {
        private ImageView childImage;

        private ImageView overImage;

        private CheckBox checkbox;

        private LinearLayout checkboxLayout;
    }

    /**
     * Toggles one cell's pick from its checkbox layout. getView passes the media id as position,
     * so it is the viewCache key.
     */
    private class SelectClickListener implements View.OnClickListener
    {
        private int position;

        private OriginalMediaBean media;

        public SelectClickListener(int position, OriginalMediaBean media)
        {
            this.position = position;
            this.media = media;
        }

        @Override
        public void onClick(View view)
        {
            // The clicked view is the checkbox layout, which createViewHolder tagged with the
            // holder.
            ViewHolder2 holder = (ViewHolder2)view.getTag();
            if (viewCache.containsKey(position))
            {
                holder.overImage.setVisibility(View.INVISIBLE);
                holder.checkbox.setChecked(false);

                updateSelection(position, viewCache, false);
            }
            else
            {
                // Below the limit, a file larger than maxSize only shows a toast. Otherwise it is
                // appended with the next order, so a third pick gets order 3.
                if (viewCache.size() < maxCount)
                {
                    if (media.get_size_() > maxSize)
                    {
                        showBigFileToast(view.getContext());
                    }
                    else
                    {
                        hideView(holder.overImage);
                        SelectedItem selectedItem = new SelectedItem();
                        selectedItem.media = media;
                        selectedItem.order = viewCache.size() + 1;
                        selectedItem.mediaType = mediaType;
                        viewCache.put(position, selectedItem);
                        holder.checkbox.setChecked(true);
                        updateSelection(position, viewCache, true);
                    }
                }
                else
                {
                    // With a single slot a new pick replaces the current one
                    if (maxCount == 1 && viewCache.size() == maxCount)
                    {
                        holder.overImage.setVisibility(View.VISIBLE);
                        SelectedItem selectedItem = new SelectedItem();
                        selectedItem.media = media;
                        selectedItem.order = 1;
                        selectedItem.mediaType = mediaType;
                        // Clearing keeps one entry, and the full refresh redraws the old pick
                        // unchecked. With maxCount above 1 at the limit, the tap changes nothing.
                        viewCache.clear();
                        viewCache.put(position, selectedItem);
                        holder.checkbox.setChecked(true);
                        notifyDataSetChanged();
                    }
                }
            }
            // Runs after every tap, including ignored ones, reporting the current viewCache size.
            if (listener != null)
            {
                listener.onSelectionChanged(viewCache.size());
            }
        }
    }

    /**
     * Defaults to images with up to nine picks.
     */
    public MediaGridAdapter(Context context)
    {
        super(context);
        mediaType = "image";
        maxCount = 9;
    }

    /**
     * Reuses a recycled album cell when given one. The click listener is set on every bind and
     * forwards to onAlbumClick.
     */
    private View getAlbumView(View view)
    {
        if (view == null)
        {
            view = inflater.inflate(R.layout.gdp_media_grid_child_album, null);
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onAlbumClick();
                }
            }
        });
        return view;
    }

    private void hideView(View view)
    {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Order matters: resetHolder clears state left by the cell's previous item before this media
     * id's state and listeners are applied.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (getItemViewType(position) == 0)
        {
            return getAlbumView(convertView);
        }
        ViewHolder2 holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.gdp_media_grid_child_item, null);
            holder = createViewHolder(convertView);
        }
        else
        {
            holder = (ViewHolder2)convertView.getTag();
        }
        updateSingleSelectMode(holder);
        resetHolder(holder);
        OriginalMediaBean media = currentItems.get(position);
        int mediaId = media.get_id_();
        updateSelectableState(holder, mediaId);
        updateCheckedState(holder, mediaId);
        setItemClickListener(convertView, mediaId, media, position);
        setOversizeTouchListener(holder, media);
        holder.checkboxLayout.setOnClickListener(new SelectClickListener(mediaId, media));
        loadImage(mediaId, media, holder);

        return convertView;
    }

    /**
     * With maxCount 1 the checkbox and its layout are hidden; resetHolder does not show them
     * again.
     */
    private void updateSingleSelectMode(ViewHolder2 holder)
    {
        if (maxCount == 1)
        {
            holder.checkbox.setVisibility(View.GONE);
            holder.checkboxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores full opacity, then dims to 0.3 and disables the checkbox when the limit is reached
     * and this item is not picked.
     */
    private void updateSelectableState(ViewHolder2 holder, int mediaId)
    {
        holder.childImage.setAlpha(1.0f);
        holder.checkbox.setAlpha(1.0f);
        if (viewCache.size() == maxCount && !viewCache.containsKey(mediaId))
        {
            holder.childImage.setAlpha(0.3f);
            holder.checkbox.setAlpha(0.3f);
            holder.checkbox.setEnabled(false);
            holder.checkboxLayout.setEnabled(false);
        }
    }

    private void updateCheckedState(ViewHolder2 holder, int mediaId)
    {
        if (!viewCache.isEmpty())
        {
            if (viewCache.containsKey(mediaId))
            {
                hideView(holder.overImage);
                holder.checkbox.setChecked(true);
            }
        }
    }

    /**
     * Taps on unpicked cells are ignored at the limit. In singleMode, a file within maxSize is
     * stored with order 1 and onItemSelected fires. Otherwise onItemClick gets the adapter
     * position, not the media id.
     */
    private void setItemClickListener(View view, int mediaId, OriginalMediaBean media, int position)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (viewCache.size() == maxCount && !viewCache.containsKey(mediaId))
                {
                    return;
                }
                if (singleMode)
                {
                    if (media.get_size_() > maxSize)
                    {
                        showBigFileToast(v.getContext());
                        return;
                    }
                    SelectedItem selectedItem = new SelectedItem();
                    selectedItem.media = media;
                    selectedItem.order = 1;
                    selectedItem.mediaType = mediaType;
                    viewCache.put(mediaId, selectedItem);
                    if (listener != null)
                    {
                        listener.onItemSelected();
                    }
                    return;
                }
                if (listener != null)
                {
                    listener.onItemClick(position);

                }
            }
        });
    }

    /**
     * Consumes touches on an oversized file's checkbox and shows the toast, so the checkbox itself
     * cannot be toggled for that file.
     */
    private void setOversizeTouchListener(ViewHolder2 holder, OriginalMediaBean media)
    {
        holder.checkbox.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (media.get_size_() > maxSize)
                {
                    showBigFileToast(view.getContext());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests a 288 by 288 media store thumbnail, rotated by the media's orientation, into the
     * cell image.
     */
    private void loadImage(int mediaId, OriginalMediaBean media, ViewHolder2 holder)
    {
        LocalImageLoader.ImageInfo2 callback = new LocalImageLoader.ImageInfo2();
        callback.setImageId(mediaId);
        callback.setFromMediaStore(true);
        callback.setWidth(288);
        callback.setHeight(288);
        callback.setMediaType(mediaType);
        callback.setRotation(media.getOrientation_());
        LocalImageLoader.getInstance().loadImage(context, holder.childImage, callback);
    }

    /**
     * The checkbox layout is tagged too so SelectClickListener can reach the holder from the
     * clicked view.
     */
    private ViewHolder2 createViewHolder(View view)
    {
        ViewHolder2 holder = new ViewHolder2();
        holder.childImage = view.findViewById(R.id.child_image);
        holder.overImage = view.findViewById(R.id.over_image);
        holder.checkbox = view.findViewById(R.id.img_checkbox);
        holder.checkboxLayout = view.findViewById(R.id.img_checkbox_layout);
        view.setTag(holder);
        holder.checkboxLayout.setTag(holder);
        return holder;
    }

    /**
     * Returns a recycled cell to unpicked and enabled. The checkbox is non-clickable so taps land
     * on its layout.
     */
    private void resetHolder(ViewHolder2 holder)
    {
        holder.overImage.setVisibility(View.INVISIBLE);
        holder.checkbox.setClickable(false);
        holder.checkbox.setChecked(false);
        holder.checkbox.setEnabled(true);
        holder.checkboxLayout.setEnabled(true);
    }

    // Refreshes the grid when the selection limit is reached or left, renumbering the order after a removal
    private void updateSelection(int position, Map<Integer, SelectedItem> cache, boolean isAdd)
    {
        // Adding refreshes only when the selection has just become full, such as the ninth of
        // nine, so the other cells dim.
        if (isAdd)
        {
            if (maxCount != cache.size())
            {
                return;
            }
        }
        else
        {
            // The entry exists because the caller checked containsKey. If the removed order is at
            // most the remaining count, later orders shift down: removing 2 from 1, 2, 3 leaves 1,
            // 2, then the grid refreshes.
            int order = cache.remove(position).order;
            if (order <= cache.size())
            {
                for (Map.Entry<Integer, SelectedItem> entry : cache.entrySet())
                {
                    SelectedItem value = entry.getValue();
                    if (value.order > order)
                    {
                        value.order = value.order - 1;
                    }
                }
            }
            else
            {
                // Removing the last order refreshes only when the selection was just full, so
                // dimmed cells come back.
                if (cache.size() != maxCount - 1)
                {
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    private void showBigFileToast(Context context)
    {
        // Divides maxSize by 1024 twice with truncation, so 20971520 gives 20. That number selects
        // the plural form and is also its argument.
        int size = (int)(maxSize / 1024 / 1024L);
        Resources resources = context.getResources();
        ToastHelper.showAsync(resources.getQuantityString(R.plurals.gdp_media_img_select_file_big_toast, size, size));
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types only when the album cell is shown.
        if (maxCount > 1 && isAllMedias())
        {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // In that case position 0 is the album cell and every other position is a media cell.
        if (maxCount > 1 && isAllMedias() && position == 0)
        {
            return 0;
        }
        return 1;
    }
}
