/*
 * Every exchange runs over HttpURLConnection, and its outcome comes back inside an
 * HttpBaseResponse rather than as a thrown exception. post encodes a BaseRequest as JSON and
 * decodes a 2xx body into the requested type. transfer streams a file up, or writes a downloaded
 * body to disk. The sync methods run on the caller's thread with the caller's timeout.
 * asyncHttpPost runs post on the HTTPS pool with a fixed 10 s timeout. open and read are the
 * shared steps of both paths.
 */
package com.huawei.game.common.utils;

import com.huawei.game.common.BuildConfig;
import com.huawei.game.common.constants.GmmeConstants;
import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.https.request.BaseRequest;
import com.huawei.game.common.https.request.FileRequest;
import com.huawei.game.common.https.response.BaseResponse;
import com.huawei.game.common.https.response.HttpBaseResponse;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's one HTTP client. Gateway calls are JSON POSTs to the gateway address plus
 * GmmeConstants.MME_GATE_API, unless the request names its own URL. The gateway address is the
 * system property "gmme.mmeGateWay", by default BuildConfig.mmeGateWay.
 */
public class HttpsUtils {
    public static final String TAG = "HttpsUtils";

    /**
     * Read on every request, so a change takes effect from the next call.
     */
    public static final String GATEWAY_SETTING = "gmme.mmeGateWay";

    /**
     * Applied separately to connecting and to reading, so one call can take up to about 20 s.
     */
    private static final int ASYNC_TIMEOUT_MS = 10000;

    public static String getGateway() {
        return System.getProperty(GATEWAY_SETTING, BuildConfig.mmeGateWay);
    }

    public static <T extends BaseResponse> HttpBaseResponse<T> getSyncResponse(BaseRequest request, Class<T> type,
        long timeout, TimeUnit timeUnit) {
        // The long millisecond count is cast to int: 5 s becomes 5000, but more than
        // Integer.MAX_VALUE ms wraps; a negative result makes open throw IllegalArgumentException,
        // which post catches and returns as the exception.
        return post(request, type, (int) timeUnit.toMillis(timeout));
    }

    public static <T extends BaseResponse> Task<HttpBaseResponse<T>> asyncHttpPost(BaseRequest request,
        Class<T> type) {
        // post catches IO and runtime failures itself, so the task normally succeeds and carries a
        // failure as an exception in the result; callers must inspect the result, not just listen
        // for task failure.
        return Tasks.callInBackground(SdkThreadPool.HTTPS_THREAD_POOL.defaultExecutor(),
            () -> post(request, type, ASYNC_TIMEOUT_MS));
    }

    public static HttpBaseResponse<BaseResponse> getSyncUploadFileResponse(FileRequest request, int timeout,
        TimeUnit timeUnit) {
        return transfer(request, (int) timeUnit.toMillis(timeout), false);
    }

    public static HttpBaseResponse<BaseResponse> getSyncDownloadFileResponse(FileRequest request, int timeout,
        TimeUnit timeUnit) {
        return transfer(request, (int) timeUnit.toMillis(timeout), true);
    }

    private static <T extends BaseResponse> HttpBaseResponse<T> post(BaseRequest request, Class<T> type,
        int timeoutMs) {
        HttpBaseResponse<T> result = new HttpBaseResponse<>();
        // A request that names its own URL bypasses the gateway entirely; otherwise the gateway
        // address plus MME_GATE_API is used.
        String url = request.getUrl() != null ? request.getUrl() : getGateway() + GmmeConstants.MME_GATE_API;
        HttpURLConnection connection = null;
        try {
            connection = open(url, "POST", timeoutMs, null);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setDoOutput(true);
            // The body is written and its stream closed before getResponseCode, which completes
            // the request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JsonEncodeUtils.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            result.setHttpCode(connection.getResponseCode());
            // Only a 2xx body is decoded; for other statuses the response stays null and only the
            // status text is kept.
            if (result.isHttpSuccess()) {
                String body = new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
                result.setResponse(JsonDecodeUtils.getObject(body, type));
            } else {
                result.setHttpErrorMsg(connection.getResponseMessage());
            }
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "request " + request.getMethod() + " failed: " + e.getMessage());
            result.setException(e);
        } finally {
            // Runs on every path, including failure, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static HttpBaseResponse<BaseResponse> transfer(FileRequest request, int timeoutMs, boolean download) {
        HttpBaseResponse<BaseResponse> result = new HttpBaseResponse<>();
        HttpURLConnection connection = null;
        try {
            // A null URL makes new URL throw MalformedURLException, which the catch below turns
            // into the result's exception.
            connection = open(request.getUrl(), request.getMethod(), timeoutMs, request.getHeaders());
            // Only uploads send a body: the file's bytes are copied straight to the connection.
            if (!download) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    Files.copy(request.getUploadLoadFile().toPath(), out);
                }
            }
            result.setHttpCode(connection.getResponseCode());
            // Returns early without reading the body; the finally block still disconnects.
            if (!result.isHttpSuccess()) {
                result.setHttpErrorMsg(connection.getResponseMessage());
                return result;
            }
            // The whole body is held in memory; for an upload it is read and then discarded.
            byte[] body = read(connection.getInputStream());
            if (download) {
                // FileOutputStream truncates an existing file, so a download replaces whatever was
                // at the path.
                try (OutputStream out = new FileOutputStream(new File(request.getDownLoadFilePath()))) {
                    out.write(body);
                }
            }
            // An empty BaseResponse has rtnCode 0, so callers can check getResponse().isSuccess()
            // just as for gateway calls.
            result.setResponse(new BaseResponse());
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "file transfer failed: " + e.getMessage());
            result.setException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    private static HttpURLConnection open(String url, String method, int timeoutMs, Map<String, String> headers)
        throws IOException {
        // openConnection does not connect yet, so the method, timeouts and headers can still be
        // set here.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private static byte[] read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk is appended in
            // order.
            for (int n = input.read(buffer); n > 0; n = input.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
