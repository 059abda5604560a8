package com.huawei.game.dev.gdp.android.sdk.support;

/**
 * One album of the media picker: its name ("all_medias" for the album of every item), the number
 * of items and the newest item as cover.
 */
public class MediaGroup {
    private String coverPath;

    private String albumName;

    private int mediaCount;

    private int coverId;

    private int coverOrientation;

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    /**
     * The MediaStore id of the cover.
     */
    public int getImageId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public int getRotation() {
        return coverOrientation;
    }

    public void setCoverOrientation(int coverOrientation) {
        this.coverOrientation = coverOrientation;
    }
}
