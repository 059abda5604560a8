/*
 * Two result-delivery switches for a streaming recognition session, nested in AsrStartRequest and
 * bound through @Field to the keys enableInterimResult and enableIncrementResult. toString prints
 * both values.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Field;

/**
 * @Description 实时识别配置
 */
public class RealTimeAudioConfig {
    /**
     * Both switches are primitive booleans, so an unset switch reads false rather than null.
     */
    @Field("enableInterimResult")
    private boolean enableInterimResult;

    @Field("enableIncrementResult")
    private boolean enableIncrementResult;

    @Override
    public String toString() {
        return "RealTimeAudioConfig(enableInterimResult=" + isEnableInterimResult() + ", enableIncrementResult=" + isEnableIncrementResult() + ")";
    }


    public boolean isEnableIncrementResult() {
        return this.enableIncrementResult;
    }


    public boolean isEnableInterimResult() {
        return this.enableInterimResult;
    }


    public void setEnableIncrementResult(boolean enableIncrementResult) {
        this.enableIncrementResult = enableIncrementResult;
    }


    public void setEnableInterimResult(boolean enableInterimResult) {
        this.enableInterimResult = enableInterimResult;
    }


}
