// Stand-in for the network kit's call: runs the request over HttpURLConnection.
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Submit<T> {
    private final HttpClient client;
    private final Request request;

    Submit(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Response<ResponseBody> execute() throws IOException {
        if (request.url == null) {
            throw new IOException("no url");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            if (connection instanceof HttpsURLConnection) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                if (client.sslSocketFactory != null) {
                    https.setSSLSocketFactory(client.sslSocketFactory);
                }
                if (client.hostnameVerifier != null) {
                    https.setHostnameVerifier(client.hostnameVerifier);
                }
            }
            connection.setConnectTimeout(client.connectTimeout);
            // The client's call timeout becomes HttpURLConnection's read timeout, which limits
            // each blocking read rather than the whole call.
            connection.setReadTimeout(client.callTimeout);
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.body.contentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.body());
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new Response<>(code, connection.getResponseMessage(), request.url,
                connection.getHeaderFields(), new ResponseBody(bytes.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
