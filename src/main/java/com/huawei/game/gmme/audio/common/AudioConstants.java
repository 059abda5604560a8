/*
 * Holds shared constants: the speech-to-text audio settings (mono PCM at a 16000 sample rate,
 * default scene) and the method names that the upload and download apply requests set on
 * themselves.
 */
package com.huawei.game.gmme.audio.common;

/**
 * Nested interfaces make every field implicitly public static final, read as
 * AudioConstants.Method.X and similar.
 */
public interface AudioConstants {
    /**
     * ML接口相关信息, 以及语音转文本的公共参数信息
     *
     */
    interface AudioConfig {
        /**
         * 传给ml接口的content-type
         */
        String CONTENT_TYPE = "application/json";

        /**
         * 语音编码格式
         */
        String ENCODING = "pcm";

        /**
         * 语音场景
         */
        String SCENE = "default";

        /**
         * 语音转文本音频通道数
         */
        Integer CHANNEL_COUNT = 1;

        /**
         * 语音转文本音频采样率
         */
        Integer SAMPLERATE = 16000;
    }

    /**
     * 音频服务相关方法名称
     *
     */
    interface Method {
        /**
         * 音频文件上传申请方法名
         */
        String METHOD_UPLOAD_APPLY = "client.gmme.audio.file.upload.apply";

        /**
         * 音频文件下载申请方法名
         */
        String METHOD_DOWNLOAD_APPLY = "client.gmme.audio.file.download.apply";
    }
}
