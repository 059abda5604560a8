/*
 * Recognition settings nested in AsrStartRequest, with each field bound to a named key through
 * @Field. Numeric fields are boxed Integers, so they stay null until set, except channelCount,
 * which starts at 1. The five enable flags are primitive booleans and read false when never set.
 * metadata optionally adds silence-detection settings through RecognitionMetadata.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Field;

/**
 * @Description asr流式识别识别配置的实体类
 */
public class AudioConfig {
    @Field("scene")
    private String scene;

    @Field("languageCode")
    private String languageCode;

    @Field("encoding")
    private String encoding;

    /**
     * This is the only field with a non-null default. Passing null to setChannelCount replaces the
     * 1 with null.
     */
    @Field("channelCount")
    private Integer channelCount = 1;

    /**
     * There is no default and no range check, so this reads null until setSampleRate is called.
     */
    @Field("sampleRate")
    private Integer sampleRate;

    /**
     * Like sampleRate, this is null until set, and any Integer is stored as given.
     */
    @Field("bitDepth")
    private Integer bitDepth;

    /**
     * Primitive, so there is no null or unset state; false is both the default and an explicit
     * off.
     */
    @Field("enablePunctuation")
    private boolean enablePunctuation;

    @Field("enableWordTimeOffset")
    private boolean enableWordTimeOffset;

    @Field("enableSentenceTimeOffset")
    private boolean enableSentenceTimeOffset;

    @Field("enableProfanityFilter")
    private boolean enableProfanityFilter;

    @Field("enableChannelRecognition")
    private boolean enableChannelRecognition;

    /**
     * Null unless setMetadata is called; it holds the silence-detection switch and threshold.
     */
    @Field("metadata")
    private RecognitionMetadata metadata;

    public Integer getBitDepth() {
        return this.bitDepth;
    }

    public Integer getChannelCount() {
        return this.channelCount;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public RecognitionMetadata getMetadata() {
        return this.metadata;
    }

    public Integer getSampleRate() {
        return this.sampleRate;
    }

    public String getScene() {
        return this.scene;
    }

    public void setBitDepth(Integer bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setChannelCount(Integer channelCount) {
        this.channelCount = channelCount;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setMetadata(RecognitionMetadata metadata) {
        this.metadata = metadata;
    }

    public void setSampleRate(Integer sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isEnableChannelRecognition() {
        return enableChannelRecognition;
    }

    public boolean isEnableProfanityFilter() {
        return enableProfanityFilter;
    }

    public boolean isEnablePunctuation() {
        return enablePunctuation;
    }

    public boolean isEnableSentenceTimeOffset() {
        return enableSentenceTimeOffset;
    }

    public boolean isEnableWordTimeOffset() {
        return enableWordTimeOffset;
    }

    public void setEnableChannelRecognition(boolean enableChannelRecognition) {
        this.enableChannelRecognition = enableChannelRecognition;
    }

    public void setEnableProfanityFilter(boolean enableProfanityFilter) {
        this.enableProfanityFilter = enableProfanityFilter;
    }

    public void setEnablePunctuation(boolean enablePunctuation) {
        this.enablePunctuation = enablePunctuation;
    }

    public void setEnableSentenceTimeOffset(boolean enableSentenceTimeOffset) {
        this.enableSentenceTimeOffset = enableSentenceTimeOffset;
    }

    public void setEnableWordTimeOffset(boolean enableWordTimeOffset) {
        this.enableWordTimeOffset = enableWordTimeOffset;
    }
}
