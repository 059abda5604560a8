/*
 * Base list adapter for a media picker that shows either all media from the shared thumbnail store
 * or one named group of it. setCategory switches the current item list, adds a leading placeholder
 * to the full list and notifies the view. loadGroups must run before any category other than
 * "all_medias" is chosen, because that lookup reads the group map. Subclasses build the views and
 * use the selection cache, the limits and single mode.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MediaAdapter extends BaseAdapter {
    /**
     * Selected items keyed by integer. replaceViewCache copies entries into this same map, so
     * references to it stay valid.
     */
    protected Map<Integer, SelectedItem> viewCache = new HashMap<>();
    protected OnGroupClickListener listener;

    protected Map<String, List<OriginalMediaBean>> mediaGroups;
    protected Context context;
    protected List<OriginalMediaBean> currentItems;
    protected int maxCount = 9;
    protected long maxSize = Long.MAX_VALUE;
    protected String mediaType = "image";
    private MediaThumbnailManager mediaStore;
    private String currentCategory = "all_medias";
    protected LayoutInflater inflater;
    protected boolean singleMode = false;

    public String getCategory() {
        return currentCategory;
    }

    /**
     * Non-positive values are ignored and the previous limit is kept. The defaults are 9 items and
     * no size limit.
     */
    public void setMaxCount(int maxCount) {
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
    }

    public void setMaxSize(long maxSize) {
        if (maxSize > 0) {
            this.maxSize = maxSize;
        }
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void setCategory(String category) {
        // An empty or unchanged category does nothing. A name missing from the group map leaves
        // currentItems null, which getCount reports as 0 items.
        if (!TextUtils.isEmpty(category) && !category.equals(currentCategory)) {
            currentCategory = category;
            if (category.equals("all_medias")) {
                currentItems = mediaStore.getAllMedias();
                addPlaceholder();
            } else {
                currentItems = mediaGroups.get(category);
            }
            notifyDataSetChanged();
        }
    }

    public void replaceViewCache(Map<Integer, SelectedItem> viewCache) {
        this.viewCache.clear();
        this.viewCache.putAll(viewCache);
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public MediaAdapter(Context context) {
        this.context = context;
        mediaStore = MediaThumbnailManager.getInstance();
        currentItems = mediaStore.getAllMedias();
        inflater = LayoutInflater.from(AndroidVersion.wrapContext(context));
    }

    public Map<Integer, SelectedItem> getViewCache() {
        return viewCache;
    }

    public void loadGroups() {
        mediaGroups = mediaStore.getBucketMap();
    }

    public void addPlaceholder() {
        // placeholder entry at position 0
        if (maxCount > 1 && isAllMedias() && currentItems != null && currentItems.size() > 0) {
            OriginalMediaBean placeHolder = new OriginalMediaBean();
            currentItems.add(0, placeHolder);
        }
    }

    public boolean isAllMedias() {
        return "all_medias".equals(currentCategory);
    }

    @Override
    public int getCount() {
        return currentItems == null ? 0 : currentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return currentItems == null ? null : currentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
