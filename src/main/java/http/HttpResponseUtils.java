package http;

import com.huawei.quickcard.base.http.CardHttpResponse;

public final class HttpResponseUtils {
    // True for any 2xx status code.
    public static boolean isSuccessful(CardHttpResponse response) {
        // Both bounds matter: 1xx and 3xx codes return false.
        return response.getCode() >= 200 && response.getCode() < 300;
    }
}
