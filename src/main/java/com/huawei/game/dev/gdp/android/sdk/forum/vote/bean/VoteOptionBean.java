/*
 * One vote option, used for both text and image options, with the unneeded side left null. Fields
 * marked ParamField carry option data such as title, image info, order and IDs. The two local
 * image paths and the checked flag are not marked and only track state on the device.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.vote.bean;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.http.BaseBean;
import com.huawei.game.dev.gdp.android.sdk.imageloader.bean.ImageInfo;

import java.io.Serializable;

/**
 * 文字+图片统一放置在此类中, 有一方是不需要的就设置为null
 */
public class VoteOptionBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -8313583265559657563L;

    /**
     * 文字选项位置, 资格封面本地地址
     */
    private String imgFilePath;

    /**
     * 图片位置, 资格封面压缩后本地地址
     */
    private String compressImgFilePath;

    /**
     * 标题
     */
    @ParamField
    private String title;

    /**
     * 图片信息
     */
    @ParamField
    private ImageInfo imgInfo;

    /**
     * 资格封面FileId, 只有图片选项才会用到
     */
    @ParamField
    private long imgFileId;

    /**
     * 顺序
     */
    @ParamField
    private int order;

    /**
     * 投票选项ID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long voteOptionId;

    /**
     * 投票ID
     */
    @Secured(security = SecurityLevel.PRIVACY)
    @ParamField
    private long refTid;

    /**
     * 帖子信息ID
     */
    @ParamField
    private String postDetailId;

    /**
     * 选中标志, 此字段为本地使用, 服务端数据中无此字段
     */
    private boolean isChecked;

    public String getCompressImgFilePath() {
        return compressImgFilePath;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Local selection state only; it is not marked as a parameter field.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public long getRefTid() {
        return refTid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the option ID, which carries the PRIVACY security level, as refTid does.
     */
    public long getVoteOptionId() {
        return voteOptionId;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
