/*
 * Response model for a streaming recognition data frame. It extends BaseResponse and binds the
 * reply's "command" and "result" keys to fields through @Result, with the result held as a
 * RealTimeAudioResult.
 */
package com.huawei.game.gmme.audio.domain.model.text;

import com.huawei.game.common.annotation.Result;
import com.huawei.game.common.https.response.BaseResponse;

/**
 * @Description asr流式识别定义的实体类
 */
public class AsrDataResponse extends BaseResponse {
    @Result("command")
    private String command = "DATA";

    @Result("result")
    private RealTimeAudioResult result;

    @Override
    public String toString() {
        return "ASRDataResponse(super=" + super.toString() + ", command=" + getCommand() + ", result=" + getResult() + ")";
    }

    public String getCommand() {
        return this.command;
    }

    public RealTimeAudioResult getResult() {
        return this.result;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setResult(RealTimeAudioResult result) {
        this.result = result;
    }

    public AsrDataResponse() {
    }
}
