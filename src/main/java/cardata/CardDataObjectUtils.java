/*
 * Static helpers read typed values from a CardDataObject by string key or int index, falling back
 * to a caller default or null when the stored value is missing or of the wrong type. Numeric
 * getters accept any Number, and string getters accept any non-null value through toString.
 */
package cardata;

import com.huawei.quickcard.base.interfaces.CardDataObject;
import com.huawei.quickcard.base.wrapper.WrapDataUtils;

public final class CardDataObjectUtils {
    /**
     * Only an actual Boolean counts, so a stored string such as "true" still yields the default.
     */
    public static boolean getBooleanOr(CardDataObject obj, String key, boolean deFault) {
        Object value = obj.get(key);
        if (value instanceof Boolean) {
            return (boolean) value;
        }
        return deFault;
    }

    public static CardDataObject getDataObject(CardDataObject dataObject, String key) {
        // The raw value goes through WrapDataUtils.wrap before the type check, so a value that
        // wrap turns into a CardDataObject is returned; anything else gives null.
        Object obj = WrapDataUtils.wrap(dataObject.get(key));
        if (obj instanceof CardDataObject) {
            return (CardDataObject) obj;
        }
        return null;
    }

    public static Double getDoubleOrNull(CardDataObject dataObjcet, String key) {
        Object obj = dataObjcet.get(key);
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        return null;
    }

    /**
     * Any non-null value is stringified, so a stored 5 returns "5"; only null falls back to the
     * default.
     */
    public static String getStringAtOr(CardDataObject obj, int key, String deFault) {
        Object value = obj.get(key);
        return value != null ? value.toString() : deFault;
    }

    public static double getDoubleOr(CardDataObject obj, String key, double deFault) {
        Object value = obj.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return deFault;
    }

    public static int getIntOr(CardDataObject obj, String key, int deFault) {
        Object value = obj.get(key);
        if (value instanceof Number) {
            // intValue truncates toward zero, so 2.9 gives 2 and -2.9 gives -2.
            return ((Number) value).intValue();
        }
        return deFault;
    }

    public static String getStringOr(CardDataObject obj, String key, String deFault) {
        Object value = obj.get(key);
        return value != null ? value.toString() : deFault;
    }

    /**
     * Same conversion as getIntOr, but a missing or non-numeric value gives null so callers can
     * tell absence from zero.
     */
    public static Integer getIntOrNull(CardDataObject obj, String key) {
        Object value = obj.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return null;
    }

    public static String getString(CardDataObject dataString, String key) {
        return dataString.getString(key, null);
    }

    public static String getStringAt(CardDataObject dataString, int key) {
        return dataString.getString(key, null);
    }
}
