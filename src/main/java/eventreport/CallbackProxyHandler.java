/*
 * Runs each call made on a dynamic proxy against the wrapped target on the callback thread pool,
 * so the caller returns at once and the target's method runs later on another thread; reflection
 * failures are logged, not thrown.
 */
package eventreport;

import com.huawei.game.common.constants.SdkThreadPool;
import com.huawei.game.common.utils.LogUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 事件响应实现
 *
 */
public class CallbackProxyHandler implements InvocationHandler {
    public static final String TAG = "Hwbr.Hwde";

    public Object target;

    public CallbackProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        SdkThreadPool.CALL_BACK_THREAD_POOL.defaultExecutor().execute(() -> {
            invokeCallback(method, args);
        });
        // The target has not run yet, so no result reaches the caller.
        return null;
    }

    private void invokeCallback(Method method, Object[] args) {
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(TAG, "call back event error.", e);
        }
    }

}
