/*
 * Caches the media store's entries for the process, grouped by bucket name, and builds album
 * summaries from them. On first use, getMediaList queries by MIME type, filters images by file
 * suffix or videos through the optional IMediaFilter, and then groups the results. reload groups
 * the entries and builds the album list. allMedias, mediaByBucket and albums are shared state
 * guarded by the instance lock. clear empties all three, so the next getMediaList queries again.
 */
package com.huawei.game.dev.gdp.android.sdk.support;

import android.content.Context;
import android.provider.MediaStore;

import com.huawei.game.dev.gdp.android.sdk.datastorage.database.RecordBean;
import com.huawei.game.dev.gdp.android.sdk.media.api.IMediaFilter;
import com.huawei.game.dev.gdp.android.sdk.media.api.OriginalMediaBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaThumbnailManager {
    private static final String[] MEDIA_COLUMNS = {"_id", "_size", "_data", "bucket_display_name", "width", "height", "mime_type", "orientation"};
    private String[] fileSuffixes;
    private IMediaFilter mediaFilter;
    /**
     * Ordered newest first, since both queries sort by date_added descending. buildAlbums uses the
     * first element as the cover of the all-media album.
     */
    private List<OriginalMediaBean> allMedias = new ArrayList();
    private final List<MediaGroup> albums = new ArrayList();
    /**
     * Keys are bucket display names, and a null name becomes a null key. The lists hold the same
     * bean objects as allMedias.
     */
    private Map<String, List<OriginalMediaBean>> mediaByBucket = new HashMap();

    /**
     * The holder class delays creating the singleton until getInstance first touches it.
     */
    private static final class InstanceHolder {
        private static final MediaThumbnailManager INSTANCE = new MediaThumbnailManager();
    }

    private MediaThumbnailManager() {
    }

    /**
     * The suffix and MIME-type arguments only count when the bucket map is empty. Once the cache
     * is filled, later calls return cached results whatever they pass.
     */
    public synchronized ArrayList<OriginalMediaBean> getMediaList(Context context, String type, String mediaType, String[] fileSuffixes, String[] mimeTypes) {
        ArrayList<OriginalMediaBean> filterMedias;
        filterMedias = new ArrayList<>();
        if (ImageFormatUtil.isEmpty(type)) {
            return null;
        }
        if (this.mediaByBucket == null || this.mediaByBucket.size() == 0) {
            refresh(context, mediaType, fileSuffixes, mimeTypes);
            groupByBucket();
        }
        if (this.mediaByBucket != null) {
            if (type.equals("all_medias")) {
                // "all_medias" returns a copy of every entry. Any other type returns the cached
                // bucket list itself, or null when no bucket has that name.
                filterMedias = (ArrayList) getAllMedias();
            } else {
                filterMedias = (ArrayList) this.mediaByBucket.get(type);
            }
        }
        return filterMedias;
    }

    public synchronized List<MediaGroup> getAlbums() {
        return new ArrayList(this.albums);
    }

    public synchronized List<OriginalMediaBean> getAllMedias() {
        return new ArrayList(this.allMedias);
    }

    private List<OriginalMediaBean> queryImages(Context context, String selection, String[] selectionArgs) {
        // Suffix filtering is applied here only, so video results skip it.
        List<OriginalMediaBean> mediaBeans = ThumbnailDbHelper.getInstance().queryOriginalMedia(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS, selection, selectionArgs, "date_added desc", "image");
        filterBySuffix(mediaBeans);
        return mediaBeans;
    }

    private List<OriginalMediaBean> queryMediaByMimeTypes(Context context, String mediaType, String[] mimeTypes) {
        // Builds one placeholder clause per MIME type, joined by or. Three types give "mime_type=?
        // or mime_type=? or mime_type=?", with the types as the three arguments.
        StringBuilder orString = new StringBuilder();
        String[] searchArgs = new String[mimeTypes.length];
        System.arraycopy(mimeTypes, 0, searchArgs, 0, mimeTypes.length);
        int i = 0;
        while (i < mimeTypes.length) {
            orString.append("mime_type").append("=?");
            i++;
            if (i != mimeTypes.length) {
                orString.append(" or ");
            }
        }
        if ("video".equals(mediaType)) {
            return queryVideos(context, orString.toString(), searchArgs);
        }
        return queryImages(context, orString.toString(), searchArgs);
    }

    private List<OriginalMediaBean> queryVideos(Context context, String selection, String[] selectionArgs) {
        List<OriginalMediaBean> mediaBeans = ThumbnailDbHelper.getInstance().queryOriginalMedia(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, "date_added desc", "video");
        // When the filter leaves nothing, the unfiltered list is returned instead.
        if (this.mediaFilter != null) {
            List<OriginalMediaBean> legalMedias = this.mediaFilter.getLegalMediaList(mediaBeans);
            if (!CollectionUtil.isEmpty(legalMedias)) {
                return legalMedias;
            }
        }
        return mediaBeans;
    }

    // Groups the beans by the string value of the named declared field, read by reflection.
    private <T extends RecordBean> Map<String, List<T>> groupByField(List<T> recordBeans, Class<T> clsName, String fieldName) {
        Map<String, List<T>> listToMap = new HashMap<>();
        if (recordBeans == null || recordBeans.isEmpty()) {
            return listToMap;
        }
        try {
            for (T bean : recordBeans) {
                if (bean != null) {
                    // The field is looked up on the bean's runtime class, so it must be declared
                    // there rather than inherited. A caught exception stops the loop and returns
                    // the beans grouped so far.
                    Field declaredField = bean.getClass().getDeclaredField(fieldName);
                    declaredField.setAccessible(true);
                    String fieldKey = (String) declaredField.get(bean);
                    List<T> tempBeans = null;
                    if (listToMap.containsKey(fieldKey)) {
                        tempBeans = listToMap.get(fieldKey);
                    }
                    if (tempBeans == null) {
                        tempBeans = new ArrayList<>();
                    }
                    tempBeans.add(bean);
                    listToMap.put(fieldKey, tempBeans);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            Log2.error("ThumbnailManager", "getField fail", e);
        }
        return listToMap;
    }

    public synchronized void clear() {
        if (this.allMedias != null) {
            this.allMedias.clear();
        }
        if (this.albums != null) {
            this.albums.clear();
        }
        if (this.mediaByBucket != null) {
            this.mediaByBucket.clear();
        }
    }

    public synchronized void refresh(Context context, String mediaType, String[] suffixes, String[] mimeTypes) {
        // Only allMedias is replaced here. The bucket map and albums keep their old contents until
        // clear empties them.
        if (!this.allMedias.isEmpty()) {
            this.allMedias.clear();
        }
        if (suffixes == null) {
            this.fileSuffixes = new String[0];
        } else {
            this.fileSuffixes = (String[]) suffixes.clone();
        }
        if (mimeTypes == null) {
            // Defaults to JPEG and PNG types when the caller gives none.
            mimeTypes = new String[]{"image/jpeg", "image/jpg", "image/png"};
        }
        this.allMedias = queryMediaByMimeTypes(context, mediaType, mimeTypes);
    }

    private void filterBySuffix(List<OriginalMediaBean> medias) {
        if (medias != null && !ArrayUtils.isEmpty(this.fileSuffixes)) {
            // Walks from the end so that removing an item does not shift the indices still to be
            // visited. When suffixes are set, a null bean or null path is always removed; when
            // none are set, nothing is removed.
            for (int index = medias.size() - 1; index >= 0; index--) {
                if (!matchesSuffix(medias.get(index) == null ? null : medias.get(index).get_data_(), this.fileSuffixes)) {
                    medias.remove(index);
                }
            }
        }
    }

    private boolean matchesSuffix(String name, String[] suffixes) {
        if (name == null) {
            return false;
        }
        if (ArrayUtils.isEmpty(suffixes)) {
            return true;
        }
        for (String suffix : suffixes) {
            // The comparison is case-sensitive, so ".JPG" does not match ".jpg".
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void buildAlbums() {
        // Runs only while the album list is empty, so a second call adds nothing until clear. It
        // also needs groupByBucket to have filled the map first.
        if (this.albums != null && this.albums.isEmpty()) {
            if (this.mediaByBucket == null || this.mediaByBucket.isEmpty()) {
                return;
            }
            OriginalMediaBean mmi = this.allMedias.get(0);
            MediaGroup mediaGroup = new MediaGroup();
            mediaGroup.setCoverPath(mmi.get_data_());
            mediaGroup.setAlbumName("all_medias");
            mediaGroup.setMediaCount(this.allMedias.size());
            mediaGroup.setCoverId(mmi.get_id_());
            mediaGroup.setCoverOrientation(mmi.getOrientation_());
            this.albums.add(mediaGroup);
            // Bucket albums follow HashMap order, not date order. Each album takes its bucket's
            // first, newest entry as cover.
            for (Map.Entry<String, List<OriginalMediaBean>> entry : this.mediaByBucket.entrySet()) {
                List<OriginalMediaBean> localMedias = this.mediaByBucket.get(entry.getKey());
                if (!(localMedias == null || localMedias.isEmpty())) {
                    OriginalMediaBean bucketBean = localMedias.get(0);
                    MediaGroup groupbean = new MediaGroup();
                    groupbean.setCoverPath(bucketBean.get_data_());
                    groupbean.setAlbumName(bucketBean.getBucket_display_name_());
                    groupbean.setMediaCount(localMedias.size());
                    groupbean.setCoverId(bucketBean.get_id_());
                    groupbean.setCoverOrientation(bucketBean.getOrientation_());
                    this.albums.add(groupbean);
                }
            }
        }
    }

    private synchronized void groupByBucket() {
        // Groups only when the map is empty and there are entries, so grouping happens once per
        // filled cache.
        if (this.mediaByBucket != null && this.mediaByBucket.isEmpty()) {
            if (this.allMedias != null) {
                if (!this.allMedias.isEmpty()) {
                    this.mediaByBucket = groupByField(this.allMedias, OriginalMediaBean.class, "bucket_display_name_");
                }
            }
        }
    }

    public static MediaThumbnailManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized Map<String, List<OriginalMediaBean>> getBucketMap() {
        // A shallow copy: the map is new, but its lists are the cached ones.
        return new HashMap(this.mediaByBucket);
    }

    public void reload() {
        // Grouping must come first, because buildAlbums returns early while the bucket map is
        // empty. Each call takes the lock separately, so another thread can run between them.
        groupByBucket();
        buildAlbums();
    }
}
