/*
 * Tests of the SDK's HTTP layer against the shared forum server. The first test sends an async
 * form request and a sync JSON request to the server. It checks that a 200 answer is parsed into
 * PageServiceResponse, that a registered response observer sees the async answer's code, and that
 * a 401 answer carries no data. The second test points a sync request at a port with no listener
 * and expects an HttpException.
 */
package com.huawei.game.dev.gdp.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.huawei.game.dev.gdp.android.sdk.forum.page.bean.response.PageServiceResponse;
import com.huawei.game.dev.gdp.android.sdk.http.HttpClientFactory;
import com.huawei.game.dev.gdp.android.sdk.http.HttpEventDispatcher;
import com.huawei.game.dev.gdp.android.sdk.http.HttpException;
import com.huawei.game.dev.gdp.android.sdk.http.HttpExecutor;
import com.huawei.game.dev.gdp.android.sdk.http.HttpRequest;
import com.huawei.game.dev.gdp.android.sdk.http.HttpResponse;
import com.huawei.hms.network.base.common.FormBody;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.httpclient.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpPipelineTest {
    @Test
    public void onlyAnOkAnswerIsParsedAndObserversSeeAsyncResponses() throws Exception {
        String base = ForumTestServer.get().url();
        HttpClientFactory.init(RuntimeEnvironment.getApplication());
        CompletableFuture<Integer> observed = new CompletableFuture<>();
        // The observer completes the future with the first response it sees; later calls leave the
        // already completed future unchanged.
        HttpEventDispatcher.getInstance().addResponseObserver((request, response) -> observed.complete(response.getCode()));

        CompletableFuture<HttpResponse> submitted = new CompletableFuture<>();
        HttpExecutor.submit(request(base + "/gamex-edge-service/v1/gameXClientApi",
            new FormBody.Builder().add("method", "client.pms.page.config.get").build()))
            .addOnSuccessListener(Runnable::run, submitted::complete);
        HttpResponse<?> answer = submitted.get(5, TimeUnit.SECONDS);
        assertEquals(200, answer.getCode());
        // The HTTP status and the body's own rtnCode are separate levels: this answer is 200 on
        // the wire while the parsed body reports 401.
        assertEquals(401, ((PageServiceResponse) answer.getData()).getRtnCode());
        assertEquals(200, (int) observed.get(5, TimeUnit.SECONDS));

        HttpResponse<?> refused = HttpExecutor.executeSync(request(base + "/agc/apigw/oauth2/v1/token",
            RequestBodyProviders.create(MediaType.get("application/json"), "{\"client_id\":\"nobody\"}")));
        assertEquals(401, refused.getCode());
        // The 401 answer's body is not parsed into the response class, so getData is null.
        assertNull(refused.getData());
    }

    @Test
    public void aRequestThatGetsNoAnswerFailsWithAnIoError() throws Exception {
        HttpClientFactory.init(RuntimeEnvironment.getApplication());
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the request cannot be answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            HttpExecutor.executeSync(request("http://localhost:" + port + "/", null));
            fail("no answer expected");
        } catch (HttpException e) {
            assertEquals(3, e.code);
        }
    }

    private static HttpRequest request(String url, RequestBody body) {
        return new HttpRequest.HttpRequestBuilder().setContext(RuntimeEnvironment.getApplication()).setUrl(url)
            .setBody(body).setResponseClass(PageServiceResponse.class).build();
    }
}
