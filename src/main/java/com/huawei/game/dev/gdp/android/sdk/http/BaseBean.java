/*
 * Writes a bean as a JSON object by reflection. Only fields marked ParamField are taken, null
 * values are skipped, and keys come from ParamName or else the field name. Nested BaseBeans and
 * collections are written recursively with the same filter flag. The filtered form, used by
 * getSafeData, masks Secured fields, and the static debug flag, shared by every bean, turns that
 * masking off.
 */
package com.huawei.game.dev.gdp.android.sdk.http;

import com.huawei.game.dev.gdp.android.sdk.annotation.ParamField;
import com.huawei.game.dev.gdp.android.sdk.annotation.ParamName;
import com.huawei.game.dev.gdp.android.sdk.annotation.Secured;
import com.huawei.game.dev.gdp.android.sdk.annotation.SecurityLevel;
import com.huawei.game.dev.gdp.android.sdk.support.ReflectionFieldCache;

import java.lang.reflect.Field;
import java.util.Collection;

import org.json.JSONObject;

/**
 * A bean written as JSON from its {@link ParamField} fields, under their {@link ParamName}. The
 * filtered form, for logs, masks secured fields unless debug output is on.
 */
public class BaseBean {
    private static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isFieldPrivacy(Field field) {
        Secured secured = field.getAnnotation(Secured.class);
        // True only when debug is off and the field's Secured level is PRIVACY. write checks this
        // before isFieldCanPrint, so privacy gets the longer mask.
        return !isDebug && secured != null && secured.security() == SecurityLevel.PRIVACY;
    }

    public static boolean isFieldCanPrint(Field field) {
        return isDebug || !field.isAnnotationPresent(Secured.class);
    }

    public String toJson() throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        toJson(sb);
        return sb.toString();
    }

    public void toJson(StringBuilder sb) throws IllegalAccessException {
        write(sb, false);
    }

    public void toFilterJson(StringBuilder sb) throws IllegalAccessException {
        write(sb, true);
    }

    public String getSafeData() {
        StringBuilder sb = new StringBuilder();
        try {
            toFilterJson(sb);
        } catch (IllegalAccessException e) {
            // A reflection failure gives an empty string rather than a partial object.
            return "";
        }
        return sb.toString();
    }

    /**
     * Protected so that a subclass can change how keys are named.
     */
    protected String getTransferKey(Field field, String name) {
        ParamName paramName = field.getAnnotation(ParamName.class);
        return paramName == null ? name : paramName.value();
    }

    private void write(StringBuilder sb, boolean filter) throws IllegalAccessException {
        sb.append('{');
        boolean first = true;
        for (Field field : ReflectionFieldCache.getAllFields(getClass())) {
            if (!field.isAnnotationPresent(ParamField.class)) {
                continue;
            }
            // Lets private fields be read; without it, field.get throws IllegalAccessException for
            // them.
            field.setAccessible(true);
            Object value = field.get(this);
            if (value == null) {
                continue;
            }
            // The first flag puts commas only between written entries, so skipped null or unmarked
            // fields leave no stray comma.
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(JSONObject.quote(getTransferKey(field, field.getName()))).append(':');
            // Example with debug off: a PRIVACY field token and a field pin with another Secured
            // level give {"token":"****","pin":"*"} when filtered, while toJson writes both values
            // as they are.
            if (filter && isFieldPrivacy(field)) {
                sb.append("\"****\"");
            } else if (filter && !isFieldCanPrint(field)) {
                sb.append("\"*\"");
            } else {
                writeValue(sb, value, filter);
            }
        }
        sb.append('}');
    }

    private static void writeValue(StringBuilder sb, Object value, boolean filter) throws IllegalAccessException {
        if (value instanceof BaseBean) {
            ((BaseBean) value).write(sb, filter);
        } else if (value instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object item : (Collection<?>) value) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                writeValue(sb, item, filter);
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else {
            // Any other value, including a null item inside a collection, is written as its quoted
            // String.valueOf text, so null becomes the string "null".
            sb.append(JSONObject.quote(String.valueOf(value)));
        }
    }
}
