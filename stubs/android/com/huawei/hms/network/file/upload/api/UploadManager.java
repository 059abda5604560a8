// Stand-in for the network kit's upload manager: puts each file of a request to its url over
// HttpURLConnection on a worker thread, reporting progress, then success or the failure.
package com.huawei.hms.network.file.upload.api;

import android.content.Context;

import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.exception.NetworkException;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private UploadManager() {
    }

    public static UploadManager getInstance(Context context) {
        return INSTANCE;
    }

    public static PutRequest.Builder newPutRequestBuilder() {
        return new PutRequest.Builder();
    }

    public void start(PutRequest request, FileUploadCallback callback) {
        executor.execute(() -> {
            BodyRequest started = callback.onStart(request);
            BodyRequest current = started == null ? request : started;
            String content = "";
            int code = 0;
            try {
                for (FileEntity file : current.getFileParams()) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(current.getUrl()).openConnection();
                    code = put(connection, current, file.getUri().getPath(), callback);
                    content = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (code >= 300) {
                        callback.onException(current, new NetworkException("HTTP " + code, null),
                            new Response<BodyRequest, String, Closeable>(current, content, code, "HTTP " + code));
                        return;
                    }
                }
            } catch (IOException e) {
                callback.onException(current, new NetworkException(e.getMessage(), e), null);
                return;
            }
            callback.onSuccess(new Response<BodyRequest, String, Closeable>(current, content, code, "OK"));
        });
    }

    private static int put(HttpURLConnection connection, BodyRequest request, String path,
        FileUploadCallback callback) throws IOException {
        java.io.File file = new java.io.File(path);
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(file.length());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        long begin = System.currentTimeMillis();
        long sent = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                sent += n;
                long elapsed = Math.max(1, System.currentTimeMillis() - begin);
                callback.onProgress(request, new Progress(sent, file.length(), sent * 1000 / elapsed));
            }
        }
        return connection.getResponseCode();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            for (int n = stream.read(buffer); n > 0; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        return out.toString("UTF-8");
    }
}
