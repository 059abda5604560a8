package com.huawei.game.dev.gdp.android.sdk.forum.page.card.bean;

/**
 * 文件元信息
 */
public class MediaMeta {
    private String name;

    /**
     * Width and height are stored as given with no range check. They stay 0 until set.
     */
    private int width;

    private int height;

    private int sizeLevel;

    /**
     * The format and name are kept as plain strings, and no check against known values is made.
     */
    private String format;

    /**
     * The URL is stored without validation and stays null until set.
     */
    private String url;

    /**
     * getWidth
     *
     * @return int
     */
    public int getWidth() {
        return width;
    }

    /**
     * getFormat
     *
     * @return String
     */
    public String getFormat() {
        return format;
    }

    /**
     * getName
     *
     * @return String
     */
    public String getName() {
        return name;
    }

    /**
     * setWidth
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * setHeight
     *
     * @param height height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * setSizeLevel
     *
     * @param sizeLevel sizeLevel
     */
    public void setSizeLevel(int sizeLevel) {
        this.sizeLevel = sizeLevel;
    }

    /**
     * setFormat
     *
     * @param format format
     */
    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * setName
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * setUrl
     *
     * @param url url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * getHeight
     *
     * @return int
     */
    public int getHeight() {
        return height;
    }

    /**
     * getSizeLevel
     *
     * @return int
     */
    public int getSizeLevel() {
        return sizeLevel;
    }

    /**
     * getUrl
     *
     * @return String
     */
    public String getUrl() {
        return url;
    }
}
