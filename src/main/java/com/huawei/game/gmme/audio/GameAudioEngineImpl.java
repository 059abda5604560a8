/*
 * Runs one process-wide audio-message engine. It records microphone audio into m4a files, plays
 * such files back, reads their size and duration, and uploads or downloads them through a two-step
 * apply-then-transfer exchange. Record, stop-record, play and stop-play requests run on the
 * operate thread pool, while upload and download run on the default pool, and their outcomes reach
 * the caller through the event handler rather than return values. The recorder, the player and
 * their current paths are shared state: a non-null recorder or player marks work in progress, and
 * the release helpers reset it to null. The handler must be set through init before any request,
 * since validation failures and results are reported through it.
 */
package com.huawei.game.gmme.audio;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.game.common.utils.FileUtils;
import com.huawei.game.common.utils.LogUtil;
import com.huawei.game.common.utils.RtnUtils;
import com.huawei.game.gmme.GameMediaEngine;
import com.huawei.game.gmme.audio.module.service.eventreport.FileTransferHelper;
import com.huawei.game.gmme.audio.module.service.voicetotext.VoiceToTextManager;
import com.huawei.game.gmme.audio.common.MmeEdgeService;
import com.huawei.game.gmme.audio.domain.model.msg.FileUploadApplyResponse;
import com.huawei.game.gmme.audio.domain.model.msg.GetFileDownloadResponse;
import com.huawei.game.gmme.exception.GmmeErrCode;
import com.huawei.game.gmme.handler.IGameMMEEventHandler;
import com.huawei.game.gmme.internal.api.GameAudioEngine;
import com.huawei.game.gmme.model.AudioMsgFileInfo;
import com.huawei.game.gmme.model.EngineCreateParams;
import com.huawei.game.gmme.model.Rtn;
import com.huawei.game.gmme.model.VoiceParam;

import java.io.File;
import java.io.IOException;

/**
 * GameMediaEngine audio engine GameAudioEngineImpl class
 */
public class GameAudioEngineImpl extends GameAudioEngine {
    private static final String TAG = "GameAudioEngineImpl";

    /**
     * Sole instance: the constructor is private, and the static block at the end hands this object
     * to GameMediaEngine when the class loads.
     */
    private static final GameAudioEngineImpl INSTANCE = new GameAudioEngineImpl();

    private static final int AUDIO_SAMPLING_RATE = 44100;

    /**
     * API level 26 is the first that offers MediaRecorder.setOutputFile(File); on older devices
     * the recorder is given a canonical path string instead.
     */
    private static final int API_LEVEL = 26;

    private static final String AUDIO_MSG_FILE_SUFFIX = "m4a";

    /**
     * Recording limit in milliseconds, which is 50 seconds; when it is reached, onRecordInfo stops
     * the recording and reports it like a user stop.
     */
    private static final int MAX_DURATION = 50000;

    /**
     * Maximum path length that every path check in this class passes to FileUtils.isValidFilePath,
     * together with the m4a suffix.
     */
    private static final int AUDIO_MSG_FILE_MAX_LENGTH = 255;

    /**
     * Inclusive bounds on the download fileId length: ids of one to 256 characters pass, while an
     * empty or 257-character id is rejected.
     */
    private static final int MIN_STRING_LIMIT = 1;

    private static final int MAX_STRING_LIMIT = 256;

    /**
     * Upload size bound in bytes, 50 MiB = 52,428,800; isValidUploadFile accepts only sizes
     * strictly between 0 and this value.
     */
    private static final long MAX_SIZE_LIMIT = 1024L * 1024L * 50L;

    /**
     * Inclusive timeout range in milliseconds for upload and download: 3000 and 7000 pass, while
     * 2999 or 7001 is rejected before any network call.
     */
    private static final int MIN_TIMEOUT_LIMIT = 3000;

    private static final int MAX_TIMEOUT_LIMIT = 7000;

    /**
     * Voice-to-text sessions are started and stopped through this manager, which is constructed
     * with a reference to this engine.
     */
    private final VoiceToTextManager audioSceneHandler = new VoiceToTextManager(this);

    /**
     * Performs the actual file transfer once an upload or download apply request has returned its
     * transfer info.
     */
    private final FileTransferHelper audioService = new FileTransferHelper();

    /**
     * Set from the start of setup until release; while it is set, a new recording is refused, and
     * play or file-info requests refuse the path being recorded.
     */
    private MediaRecorder recorder = null;

    private MediaPlayer player = null;

    /**
     * Path of the latest recording. It is kept after the recorder is released so finishRecord can
     * report it, and only destroy clears it.
     */
    private String currentRecordFilePath = null;

    /**
     * stopPlay reports this path after the player is released, and isValidPlayParam compares it
     * with a new request to tell a repeat of the current file from a different one.
     */
    private String currentPlayFilePath = null;

    /**
     * Receives the results of recording, playback, upload and download; it is dereferenced without
     * a null check.
     */
    private IGameMMEEventHandler gmmeEventHandler;

    private GameAudioEngineImpl() {
    }

    /**
     * get instance of GameAudioEngineImpl
     *
     * @return instance of GameAudioEngineImpl
     */
    public static GameAudioEngineImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean init(EngineCreateParams engineCreateParams, IGameMMEEventHandler engineEventHander) {
        LogUtil.i(TAG, "create engine audio engine init start");
        // Stores the handler on the singleton; the create params are not used here.
        GameAudioEngineImpl.INSTANCE.setGmmeEventHandler(engineEventHander);
        LogUtil.i(TAG, "create engine audio engine init success");
        return true;
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "destroy engine audio engine start");
        // The release helpers return early when nothing is active, so destroy is valid even with
        // no recording or playback running.
        releaseRecordAudioMsg();
        releasePlayAudioMsg();
        currentRecordFilePath = null;
        currentPlayFilePath = null;
        LogUtil.i(TAG, "destroy engine audio engine start");
    }

    @Override
    public void startRecordAudioMsg(String filePath) {
        // Validation and setup run on the operate pool, so the method returns at once, and both
        // failure and later success reach the handler via onRecordAudioMsg.
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> {
            try {
                if (!isValidRecordParam(filePath)) {
                    return;
                }
                currentRecordFilePath = filePath;
                // buildMediaRecorder already stores the new recorder in the field before prepare,
                // so if prepare or start throws, the catch blocks below find that recorder and
                // release it.
                recorder = buildMediaRecorder(filePath);
            } catch (IOException exception) {
                LogUtil.e(TAG, "record audio msg failed by IOException");
                releaseRecordAudioMsg();
                gmmeEventHandler.onRecordAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(),
                        GmmeErrCode.INNER_ERR.toString());
            } catch (Exception exception) {
                LogUtil.e(TAG, "record audio msg failed by Exception", exception);
                releaseRecordAudioMsg();
                gmmeEventHandler.onRecordAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(),
                        GmmeErrCode.INNER_ERR.toString());
            }
        });
    }

    @Override
    public void startRecordAudioToText(VoiceParam param) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> {
            try {
                // start runs on the pool thread; any exception from it is turned into an
                // onVoiceToText error with empty text.
                audioSceneHandler.start(param);
            } catch (Exception e) {
                gmmeEventHandler.onVoiceToText("", GmmeErrCode.INNER_ERR.getCode(), "voice-to-text failed by inner error");

                LogUtil.e(TAG, "voice-to-text exception by ", e);
            }
        });
    }

    @Override
    public void stopRecordAudioToText() {
        // Not queued on the operate pool: its one thread waits in start until the session ends.
        audioSceneHandler.stop();
    }

    private boolean isValidRecordParam(String filePath) {
        // Only one recording at a time: a recorder that is still set means the previous one was
        // neither stopped nor released.
        if (recorder != null) {
            LogUtil.e(TAG, "record audio msg failed by last unfinished");

            gmmeEventHandler.onRecordAudioMsg(filePath, GmmeErrCode.AUDIO_MSG_RECORDING_LAST_UNFINISHED.getCode(),
                    "start record audio msg failed by last unfinished");
            return false;
        }

        if (!FileUtils.isValidFilePath(filePath, AUDIO_MSG_FILE_SUFFIX, AUDIO_MSG_FILE_MAX_LENGTH)) {
            LogUtil.e(TAG, "record audio msg failed by filePath is invalid");
            gmmeEventHandler.onRecordAudioMsg(filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "record audio msg failed by filePath is invalid");
            return false;
        }

        return true;
    }

    private MediaRecorder buildMediaRecorder(String filePath) throws IOException {
        // The calls follow the order MediaRecorder requires: first the source, then the output
        // format, then the encoder and output file, then prepare and start; calls out of this
        // order throw IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioSamplingRate(AUDIO_SAMPLING_RATE);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setMaxDuration(MAX_DURATION);
        if (Build.VERSION.SDK_INT < API_LEVEL) {
            recorder.setOutputFile(new File(filePath).getCanonicalPath());
        } else {
            recorder.setOutputFile(new File(filePath));
        }

        // The error listener captures the requested path so the failure report names the file.
        recorder.setOnErrorListener((mr, what, extra) -> onRecordError(filePath, mr, what, extra));

        // Info events are used only to catch the max-duration limit.
        recorder.setOnInfoListener(this::onRecordInfo);

        recorder.prepare();
        recorder.start();
        return recorder;
    }

    @Override
    public void stopRecordAudioMsg() {
        // finishRecord reports success with the recorded path, or only logs if no recorder is set.
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(this::finishRecord);
    }

    @Override
    public void playAudioMsg(String filePath) {
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(() -> {
            try {
                if (!isValidPlayParam(filePath)) {
                    return;
                }
                currentPlayFilePath = filePath;
                // The field is set before setDataSource, so an IOException there leaves a player
                // object that the catch block releases.
                player = new MediaPlayer();
                player.setLooping(false);
                player.setDataSource(new File(filePath).getCanonicalPath());

                player.setOnErrorListener((mp, what, extra) -> onPlayError(filePath, mp, what, extra));
                player.setOnPreparedListener(this::onPlayPrepared);
                player.setOnCompletionListener(this::onPlayCompletion);

                // Preparation is asynchronous; playback begins in onPlayPrepared, not here. The
                // listeners are set first, so a quick preparation still starts the playback.
                player.prepareAsync();
            } catch (IOException exception) {
                LogUtil.e(TAG, "play audio msg failed by IOException", exception);
                releasePlayAudioMsg();
                gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(),
                        GmmeErrCode.INNER_ERR.toString());
            } catch (Exception exception) {
                LogUtil.e(TAG, "[RecordAudioMsg] [playAudioMsg] Exception", exception);
                releasePlayAudioMsg();
                gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(),
                        GmmeErrCode.INNER_ERR.toString());
            }
        });
    }

    @Override
    public void stopPlayAudioMsg() {
        // stopPlay both releases the player and reports; the same route is taken when playback
        // reaches its end.
        SdkThreadPool.OPERATE_THREAD_POOL.defaultExecutor().execute(this::stopPlay);
    }

    @Override
    public void uploadAudioMsgFile(String filePath, int msTimeOut) {
        // Upload and download use the default pool, separate from the recorder and player work on
        // the operate pool.
        SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor().execute(() -> handleUploadAudioMsgFile(filePath, msTimeOut));
    }

    @Override
    public void downloadAudioMsgFile(String fileId, String filePath, int msTimeOut) {
        SdkThreadPool.DEFAULT_THREAD_POOL.defaultExecutor().execute(() -> handleDownloadAudioMsgFile(fileId, filePath,
                msTimeOut));
    }

    @Override
    public AudioMsgFileInfo getAudioMsgFileInfo(String filePath) {
        // Synchronous, unlike the other operations: each failure returns an empty AudioMsgFileInfo
        // instead of calling the handler.
        if (!FileUtils.isValidFilePath(filePath, AUDIO_MSG_FILE_SUFFIX, AUDIO_MSG_FILE_MAX_LENGTH)) {
            LogUtil.e(TAG, "get audio msg fileInfo failed by filePath is invalid");
            return new AudioMsgFileInfo();
        }

        // A file that the active recorder is still writing is not read.
        if (recorder != null && filePath.equals(currentRecordFilePath)) {
            LogUtil.e(TAG, "get audio msg fileInfo failed by record unfinished");
            return new AudioMsgFileInfo();
        }

        MediaMetadataRetriever retriever = null;
        try {
            File file;
            file = new File(filePath);
            if (!file.exists()) {
                LogUtil.e(TAG, "get audio msg fileInfo failed by file is not exist");
                return new AudioMsgFileInfo();
            }
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getCanonicalPath());
            // The duration key yields milliseconds as text; for example, "12345" parses to 12345.
            // A null value means no duration could be read, and a non-numeric one falls into the
            // NumberFormatException catch.
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return new AudioMsgFileInfo();
            }
            AudioMsgFileInfo audioMsgFileInfo = new AudioMsgFileInfo();
            audioMsgFileInfo.setBytes(file.length());
            audioMsgFileInfo.setMilliSeconds(Integer.parseInt(duration));
            return audioMsgFileInfo;
        } catch (NumberFormatException nfe) {
            LogUtil.e(TAG, "get audio msg fileInfo failed by NumberFormatException", nfe);
            return new AudioMsgFileInfo();
        } catch (Exception exception) {
            LogUtil.e(TAG, "get audio msg fileInfo failed by Exception", exception);
            return new AudioMsgFileInfo();
        } finally {
            // Runs on each exit from the try, including the early return for a missing duration,
            // so the retriever is freed once created.
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException exception) {
                    LogUtil.e(TAG, "release audio msg retriever failed by IOException");
                }
            }
        }
    }

    private void onRecordInfo(MediaRecorder mr, int what, int extra) {
        // The stop goes through stopRecordAudioMsg, so hitting the 50-second limit produces the
        // same success report as a user stop.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            LogUtil.w(TAG, "record audio msg complete by duration exceed, stop record");
            stopRecordAudioMsg();
        }
    }

    /**
     * The recorder is cleared before the report, so a startRecordAudioMsg issued after this
     * callback is not refused as last unfinished.
     */
    private void onRecordError(String filePath, MediaRecorder mr, int what, int extra) {
        LogUtil.e(TAG, "record audio msg failed by inner error, Error:" + what + ",Extra: " + extra);
        releaseRecordAudioMsg();
        gmmeEventHandler.onRecordAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(),
                "record audio msg failed by inner error");
    }

    /**
     * Synchronized like releaseRecordAudioMsg, so this null check and the release cannot
     * interleave with another release on this instance; the nested call re-enters the same
     * monitor.
     */
    private synchronized void finishRecord() {
        if (recorder == null) {
            LogUtil.e(TAG, "finish record failed by current record is not start");
            return;
        }
        releaseRecordAudioMsg();
        gmmeEventHandler.onRecordAudioMsg(currentRecordFilePath, GmmeErrCode.SUCCESS.getCode(),
                "record success");
    }

    private boolean isValidPlayParam(String filePath) {
        // Checks run in order, and only the first failure is reported: path form, path under
        // recording, missing file, then busy player.
        if (!FileUtils.isValidFilePath(filePath, AUDIO_MSG_FILE_SUFFIX, AUDIO_MSG_FILE_MAX_LENGTH)) {
            LogUtil.e(TAG, "play audio msg failed by filePath is invalid");
            gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "play audio msg failed by filePath is invalid");
            return false;
        }

        if (recorder != null && filePath.equals(currentRecordFilePath)) {
            LogUtil.e(TAG, "play audio msg failed by record unfinished");
            gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.AUDIO_MSG_RECORD_UNFINISHED.getCode(),
                    "play audio msg failed by record unfinished");
            return false;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.e(TAG, "play audio msg failed by file is not exists");
            gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "play audio msg failed by file is not exists");
            return false;
        }

        if (player != null) {
            // A busy player yields one of two codes: the same path means the current playback is
            // unfinished, while another path means an earlier one is.
            if (filePath.equals(currentPlayFilePath)) {
                gmmeEventHandler.onPlayAudioMsg(filePath,
                        GmmeErrCode.AUDIO_MSG_PLAY_CURRENT_UNFINISHED.getCode(),
                        "play audio msg failed by current unfinished");
                LogUtil.e(TAG, "play audio msg failed by current unfinished");
            } else {
                LogUtil.e(TAG, "play audio msg failed by last unfinished");
                gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.AUDIO_MSG_PLAY_LAST_UNFINISHED.getCode(),
                        "play audio msg failed by last unfinished");
            }
            return false;
        }

        return true;
    }

    private void onPlayPrepared(MediaPlayer mp) {
        // Uses the field rather than mp; they are the same object while this listener is attached,
        // since release detaches it before clearing the field.
        player.start();
    }

    private void onPlayCompletion(MediaPlayer mp) {
        LogUtil.w(TAG, "play audio msg complete by play finish, stop play");
        // Routes the natural end of playback through the pool, so completion reports the same
        // success as an explicit stop.
        stopPlayAudioMsg();
    }

    private boolean onPlayError(String filePath, MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "play audio msg failed by onError, Error:" + what + " Extra: " + extra);
        releasePlayAudioMsg();
        gmmeEventHandler.onPlayAudioMsg(filePath, GmmeErrCode.INNER_ERR.getCode(), GmmeErrCode.INNER_ERR.toString());
        // Returning false makes MediaPlayer treat the error as unhandled and call the completion
        // listener, but releasePlayAudioMsg has already removed that listener, so the error is
        // reported only once.
        return false;
    }

    private void stopPlay() {
        // With no player there is nothing to report, so a stop without playback only logs.
        if (player == null) {
            LogUtil.e(TAG, "stop play audio msg failed by play is not start");
            return;
        }
        releasePlayAudioMsg();
        gmmeEventHandler.onPlayAudioMsg(currentPlayFilePath, GmmeErrCode.SUCCESS.getCode(),
                "stop play audio msg success");
    }

    private void releasePlayAudioMsg() {
        if (player == null) {
            LogUtil.e(TAG, "release play audio msg failed by play is not start");
            return;
        }
        // Listeners are detached first so that stopping or releasing cannot fire callbacks that
        // would re-enter stopPlay or releasePlayAudioMsg.
        player.setOnErrorListener(null);
        player.setOnCompletionListener(null);
        player.setOnPreparedListener(null);
        try {
            player.stop();
        } catch (IllegalStateException illegalStateException) {
            LogUtil.e(TAG, "release play audio msg failed by IllegalStateException", illegalStateException);
        } catch (Exception exception) {
            LogUtil.e(TAG, "release play audio msg failed by Exception", exception);
        } finally {
            player.release();
        }
        // The field is cleared even when stop threw, so the next playAudioMsg is not
        // refused as unfinished.
        player = null;
    }

    /**
     * Synchronized because it is reached from the pool thread, from recorder callbacks and from
     * destroy.
     */
    private synchronized void releaseRecordAudioMsg() {
        if (recorder == null) {
            LogUtil.e(TAG, "release record failed by current record is not start");
            return;
        }
        recorder.setOnErrorListener(null);
        recorder.setOnInfoListener(null);
        recorder.setPreviewDisplay(null);
        try {
            recorder.stop();
        } catch (IllegalStateException illegalStateException) {
            LogUtil.e(TAG, "release record audio msg failed by IllegalStateException",
                    illegalStateException);
        } catch (Exception exception) {
            LogUtil.e(TAG, "release record audio msg failed by  Exception",
                    exception);
        } finally {
            // release runs in finally, so the recorder is freed even when stop throws, as
            // MediaRecorder.stop does when no valid audio was captured.
            recorder.release();
        }
        // Cleared on every path past the null check, so the next startRecordAudioMsg is not
        // refused.
        recorder = null;
    }

    private void handleDownloadAudioMsgFile(String fileId, String filePath, int msTimeOut) {
        try {
            // The validator reports invalid parameters itself, so this only returns.
            if (!isValidDownloadAudioMsgFileParam(fileId, filePath, msTimeOut)) {
                return;
            }
            downLoadFile(fileId, filePath, msTimeOut);
        } catch (Exception exception) {
            LogUtil.e(TAG, "download audio msg file exception by ", exception);
            // Unexpected errors are reported with a null fileId, unlike validation failures, which
            // pass on the given id.
            gmmeEventHandler.onDownloadAudioMsgFile(null, filePath, GmmeErrCode.INNER_ERR.getCode(),
                    "download audio msg file exception by inner error");
        }
    }

    private boolean isValidDownloadAudioMsgFileParam(String fileId, String filePath, int msTimeOut) {
        // The timeout is checked before the fileId and path, so a request with several bad values
        // reports the timeout.
        if (msTimeOut < MIN_TIMEOUT_LIMIT || msTimeOut > MAX_TIMEOUT_LIMIT) {
            LogUtil.e(TAG, "download audio msg file failed by msTimeOut is invalid");
            gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "download audio msg file failed by msTimeOut is invalid");
            return false;
        }

        // A null id fails here, as does a 300-character id, both with PARAM_INVALID.
        if (fileId == null || fileId.length() < MIN_STRING_LIMIT || fileId.length() > MAX_STRING_LIMIT) {
            LogUtil.e(TAG, "download audio msg file failed by fileId is invalid");
            gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "download audio msg file failed by fileId is invalid");
            return false;
        }

        if (!FileUtils.isValidFilePath(filePath, AUDIO_MSG_FILE_SUFFIX, AUDIO_MSG_FILE_MAX_LENGTH)) {
            LogUtil.e(TAG, "download audio msg file failed by filePath is invalid");
            gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "download audio msg file failed by filePath is invalid");
            return false;
        }
        return true;
    }

    private void downLoadFile(String fileId, String filePath, int msTimeOut) {
        // First asks the edge service for download info for the id; the file transfer happens only
        // in the success listener.
        MmeEdgeService.getInstance().audioFileDownLoadApply(fileId)
                .addOnSuccessListener(httpBaseResponse -> {
                    onDownloadApplyResponse(filePath, fileId, msTimeOut, httpBaseResponse);
                })
                .addOnFailureListener(exception -> {
                    onDownloadApplyFailure(filePath, fileId, exception);
                });
    }

    private void onDownloadApplyResponse(String filePath, String fileId, int msTimeOut, HttpBaseResponse httpBaseResponse) {
        Rtn applyFileDownloadRtn = RtnUtils.getRtn(httpBaseResponse);
        // The transfer needs both a successful apply result and resource info; otherwise the apply
        // result's own code and message go to the handler.
        if (applyFileDownloadRtn.isSuccess() && ((GetFileDownloadResponse) httpBaseResponse.getResponse())
                .getResourceInfo() != null) {
            // downloadFile is called on the listener's thread and its response is mapped to a Rtn;
            // any failure there is reported as APPLY_FILE_DOWNLOAD_FAILED, whatever its own code.
            Rtn downloadFileRtn = RtnUtils.getRtn(audioService.downloadFile(((GetFileDownloadResponse) httpBaseResponse
                            .getResponse()).getResourceInfo(), filePath,
                    msTimeOut));
            if (!downloadFileRtn.isSuccess()) {
                gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath,
                        GmmeErrCode.APPLY_FILE_DOWNLOAD_FAILED.getCode(),
                        GmmeErrCode.APPLY_FILE_DOWNLOAD_FAILED.toString());
                LogUtil.e(TAG, "download audio msg file failed by upload file error, by rtcCode: "
                        + GmmeErrCode.APPLY_FILE_DOWNLOAD_FAILED.getCode());
                return;
            }
            gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, GmmeErrCode.SUCCESS.getCode(),
                    GmmeErrCode.SUCCESS.toString());
            return;
        }
        gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, applyFileDownloadRtn.getCode(),
                applyFileDownloadRtn.getMsg());
        LogUtil.e(TAG, "call audioFileDownLoadApply failed, by rtcCode: " +
                applyFileDownloadRtn.getCode() + ", rtnMsg: " + applyFileDownloadRtn.getMsg());
    }

    private void onDownloadApplyFailure(String filePath, String fileId, Exception exception) {
        // A failed apply request is reported as INNER_ERR, not with a server code.
        LogUtil.e(TAG, "download audio msg file failed by exception: ", exception);
        gmmeEventHandler.onDownloadAudioMsgFile(fileId, filePath, GmmeErrCode.INNER_ERR.getCode(),
                GmmeErrCode.INNER_ERR.toString());
    }

    private void handleUploadAudioMsgFile(String filePath, int msTimeOut) {
        try {
            if (!isValidUploadLoadAudioMsgFileParam(filePath, msTimeOut)) {
                return;
            }
            uploadFile(filePath, msTimeOut);
        } catch (Exception exception) {
            LogUtil.e(TAG, "upload audio msg file failed by exception: ", exception);
            gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.INNER_ERR.getCode(),
                    "upload audio msg file failed by inner error");
        }
    }

    private boolean isValidUploadLoadAudioMsgFileParam(String filePath, int msTimeOut) {
        // Only the timeout and path form are checked here; file existence and size are checked
        // later in uploadFile. Failures before a successful apply report a null fileId, since no
        // id exists yet.
        if (msTimeOut < MIN_TIMEOUT_LIMIT || msTimeOut > MAX_TIMEOUT_LIMIT) {
            LogUtil.e(TAG, "upload audio msg file failed by msTimeOut is invalid");
            gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "upload audio msg file failed by msTimeOut is invalid");
            return false;
        }

        if (!FileUtils.isValidFilePath(filePath, AUDIO_MSG_FILE_SUFFIX, AUDIO_MSG_FILE_MAX_LENGTH)) {
            LogUtil.e(TAG, "upload audio msg file failed by filePath is invalid");
            gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "upload audio msg file failed by filePath is invalid");
            return false;
        }
        return true;
    }

    private void uploadFile(String filePath, int msTimeOut) {
        // The same File object serves the existence and size checks, the apply request and the
        // transfer.
        File updateFile = new File(filePath);
        if (!isValidUploadFile(updateFile, filePath)) return;

        MmeEdgeService.getInstance().audioFileUploadApply(updateFile)
                .addOnSuccessListener(httpBaseResponse -> {
                    onUploadApplyResponse(filePath, updateFile, msTimeOut, httpBaseResponse);
                })
                .addOnFailureListener(exception -> {
                    onUploadApplyFailure(filePath, exception);
                });
    }

    private boolean isValidUploadFile(File updateFile, String filePath) {
        if (!updateFile.exists()) {
            LogUtil.e(TAG, "upload audio msg file failed by file is not exists");
            gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "upload audio msg file failed by file is not exists");
            return false;
        }

        // Empty files and files of 50 MiB or more are rejected; for example, 52,428,800 bytes
        // fails and 52,428,799 passes.
        if (updateFile.length() <= 0 || updateFile.length() >= MAX_SIZE_LIMIT) {
            LogUtil.e(TAG, "upload audio msg file failed by file size exceed");
            gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.PARAM_INVALID.getCode(),
                    "upload audio msg file failed by file size exceed");
            return false;
        }
        return true;
    }

    private void onUploadApplyResponse(String filePath, File updateFile, int msTimeOut, HttpBaseResponse httpBaseResponse) {
        Rtn applyFileUploadRtn = RtnUtils.getRtn(httpBaseResponse);
        // The fileId issued in the apply response is reported after both transfer success and
        // transfer failure, so the caller learns the id either way.
        if (applyFileUploadRtn.isSuccess() && ((FileUploadApplyResponse) httpBaseResponse.getResponse())
                .getData() != null) {
            Rtn uploadFileRtn = RtnUtils.getRtn(audioService.uploadFile(updateFile, ((FileUploadApplyResponse) httpBaseResponse
                    .getResponse()).getData().getFileUploadInfo(), msTimeOut));
            if (!uploadFileRtn.isSuccess()) {
                gmmeEventHandler.onUploadAudioMsgFile(((FileUploadApplyResponse) httpBaseResponse.getResponse()).getData().getFileId(),
                        filePath,
                        GmmeErrCode.APPLY_FILE_UPLOAD_FAILED.getCode(),
                        GmmeErrCode.APPLY_FILE_UPLOAD_FAILED.toString());
                LogUtil.e(TAG, "upload audio msg file failed by upload file error, by rtcCode: "
                        + GmmeErrCode.APPLY_FILE_UPLOAD_FAILED.getCode());
                return;
            }
            gmmeEventHandler.onUploadAudioMsgFile(((FileUploadApplyResponse) httpBaseResponse.getResponse()).getData().getFileId(),
                    filePath,
                    GmmeErrCode.SUCCESS.getCode(), GmmeErrCode.SUCCESS.toString());
            return;
        }
        // When the apply fails or returns no data, no fileId is known, so null is reported with
        // the apply result's code and message.
        gmmeEventHandler.onUploadAudioMsgFile(null, filePath,
                applyFileUploadRtn.getCode(), applyFileUploadRtn.getMsg());
        LogUtil.e(TAG, "call audioFileUploadApply failed, by rtcCode: " +
                applyFileUploadRtn.getCode() + ", rtnMsg: " + applyFileUploadRtn.getMsg());
    }

    private void onUploadApplyFailure(String filePath, Exception exception) {
        LogUtil.e(TAG, "upload audio msg file failed by exception: ", exception);
        gmmeEventHandler.onUploadAudioMsgFile(null, filePath, GmmeErrCode.INNER_ERR.getCode(),
                GmmeErrCode.INNER_ERR.toString());
    }

    public IGameMMEEventHandler getGmmeEventHandler() {
        return gmmeEventHandler;
    }

    /**
     * Also called by init. Callbacks read this field when they fire, so replacing the handler
     * redirects later results, including those of operations already started.
     */
    public void setGmmeEventHandler(IGameMMEEventHandler gmmeEventHandler) {
        this.gmmeEventHandler = gmmeEventHandler;
    }

    static {
        // Static initializers run in text order, so INSTANCE is already constructed when it is
        // handed to GameMediaEngine as the class loads.
        GameMediaEngine.initAudioEngine(INSTANCE);
    }
}
