/*
 * Turns a request bean into the text of a request body, either as JSON or as a URL-style form.
 * genBody picks the format from reqContentType. The form path collects every field annotated with
 * ParamField through ReflectionFieldCache, reads each value reflectively and joins key=value pairs
 * in key order. With secure set, values are masked for logging: privacy fields become "****" and
 * fields not allowed in print become "*", including nested BaseBean values.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import androidx.annotation.Nullable;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.support.ImageFormatUtil;
import com.huawei.game.dev.gdp.android.sdk.support.Log2;
import com.huawei.game.dev.gdp.android.sdk.support.ReflectionFieldCache;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RequestBean extends BaseBean {
    private static final String TAG = "RequestBean";
    /**
     * JSON by default; FILE, URI and FORM all take the form path in genBody.
     */
    private RequestContentType reqContentType = RequestContentType.JSON;

    private String url;

    public enum RequestContentType {
        FILE,
        URI,
        /**
         * 表单
         */
        FORM,
        /**
         * json格式
         */
        JSON
    }

    /**
     * genBody
     *
     * @param bean   RequestBean
     * @param secure boolean
     * @return String
     */
    public static String genBody(RequestBean bean, boolean secure)
            throws IllegalAccessException, IllegalArgumentException {
        // Passes on the reflection exceptions of the instance method; HttpExecutor.logRequest
        // catches them.
        return bean.genBody(secure);
    }

    /**
     * genBody
     *
     * @param secure boolean
     * @return String
     */
    protected String genBody(boolean secure) throws IllegalAccessException, IllegalArgumentException {
        if (getReqContentType() == RequestContentType.JSON) {
            if (secure) {
                // Secure JSON comes from getSafeData and plain JSON from toJson, both inherited
                // from BaseBean.
                return getSafeData();
            }
            return toJson();
        } else {
            return genFormBody(secure);
        }
    }


    private Map<String, Field> getParam() {
        Map<String, Field> param = new HashMap<>();
        // Keyed by the Java field name; a field without ParamField is left out.
        for (Field field : ReflectionFieldCache.getAllFields(getClass())) {
            String fieldName = field.getName();
            if (field.isAnnotationPresent(ParamField.class)) {
                param.put(fieldName, field);
            }
        }
        return param;
    }

    @Nullable
    private String toFilterJson(Field field, BaseBean fieldValueBean, StringBuilder sb) {
        try {
            // Privacy is checked before printability, so a field that is both gets "****".
            if (BaseBean.isFieldPrivacy(field)) {
                return "****";
            }
            if (!BaseBean.isFieldCanPrint(field)) {
                return "*";
            }
            fieldValueBean.toFilterJson(sb);
            return sb.toString();
        } catch (IllegalAccessException e) {
            // A failed nested serialization returns null, which makes genFormBody drop that field.
            Log2.debug(TAG, "toFilterJson failed:" + field.getName());
        }
        return null;
    }

    @Nullable
    private String toNormalJson(Field field, BaseBean fieldValueBean, StringBuilder sb) {
        try {
            fieldValueBean.toJson(sb);
            return sb.toString();
        } catch (IllegalAccessException e) {
            Log2.debug(TAG, "toJson failed:" + field.getName());
        }
        return null;
    }
    protected String genFormBody(boolean secure) throws IllegalArgumentException {
        Map<String, Field> param = getParam();
        int paramSize = param.size();
        String[] keys = new String[paramSize];
        param.keySet().toArray(keys);
        // Sorting fixes the order of the pairs regardless of HashMap iteration order; e.g.
        // ParamField fields named b and a are written with a's pair first, then b's.
        Arrays.sort(keys);

        StringBuilder formBody = new StringBuilder();
        for (int i = 0; i < paramSize; i++) {
            String value = getValue(param.get(keys[i]), secure);
            if (value != null) {
                // The field name is passed along with the field to getTransferKey, which supplies
                // the key actually written.
                String transferKey = getTransferKey(param.get(keys[i]), keys[i]);
                String encodeValue = ImageFormatUtil.encode(value);
                formBody.append(transferKey).append("=").append(encodeValue).append("&");
            }
        }
        // Every pair is followed by '&', so the last one is removed; with no non-null values the
        // result is an empty string.
        int length = formBody.length();
        if (length > 0) {
            if (formBody.charAt(length - 1) == '&') {
                formBody.deleteCharAt(length - 1);
            }
        }
        return formBody.toString();
    }

    public RequestContentType getReqContentType() {
        return reqContentType;
    }

    public String getUrl() {
        return url;
    }

    protected String getValue(Field field, boolean secure) {
        Object value = null;
        // Accessibility is forced for the read and restored in finally even when the read fails; a
        // failed read leaves value null, so the field is omitted.
        boolean isAccessible = field.isAccessible();
        try {
            field.setAccessible(true);
            value = field.get(this);
        } catch (IllegalAccessException e) {
            Log2.debug(TAG, "IllegalAccessException:" + field.getName());
        } finally {
            field.setAccessible(isAccessible);
        }

        // Nested beans are serialized to JSON text, masked or plain, and that text becomes the
        // form value.
        if (value instanceof BaseBean) {
            StringBuilder sb = new StringBuilder();
            BaseBean fieldValueBean = (BaseBean) value;
            return secure ? toFilterJson(field, fieldValueBean, sb) : toNormalJson(field, fieldValueBean, sb);
        }

        // Null values return null so that genFormBody skips them; any other value goes through
        // String.valueOf after the optional masking.
        if (value != null) {
            if (secure) {
                if (BaseBean.isFieldPrivacy(field)) {
                    value = "****";
                } else if (!BaseBean.isFieldCanPrint(field)) {
                    value = "*";
                }
            }
            return String.valueOf(value);
        }
        return null;
    }

    public void setReqContentType(RequestContentType reqContentType) {
        this.reqContentType = reqContentType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
