/*
 * Serializes objects to JSON strings by reflection along two paths. For IMessageEntity objects,
 * createApiStrFromMessageEntity walks the fields returned by ReflectAPI, keeps those marked
 * @Packed, and converts their values through getValue, case2Json and the typesToJson family into
 * plain JSON values, arrays and objects. For JsonBean objects, createImKitStrFromJsonBean walks
 * the declared fields of the class and each superclass, keeps fields whose names end in an
 * underscore, and encodes them through disposeType, which tags bytes, lists and maps with a
 * _val_type_ marker. Fields are made accessible through setAccessible before being read.
 */
package com.huawei.hms.support.api.open.im.util;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.core.aidl.annotation.Packed;
import com.huawei.hms.support.api.open.im.impl.JsonBean;
import com.huawei.hms.support.api.open.im.impl.ReflectAPI;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ConverterUtils util class
 * 
 */
public class ConverterUtils {
    private static final String TAG = "ConverterUtils";

    /**
     * type of data
     */
    protected static final String VAL_TYPE = "_val_type_";

    /**
     * Tag values written under VAL_TYPE by the JsonBean path: lists get 1, or 0 once any element
     * is a JsonBean; byte arrays get 2; maps get 3.
     */
    protected static final int VAL_ENTITY = 0;

    protected static final int VAL_LIST = 1;

    protected static final int VAL_BYTE = 2;

    protected static final int VAL_MAP = 3;

    private static final String LIST_SIZE = "_list_size_";
    
    private static final String BYTE_BYTE = "_byte_";

    private static final String LIST_ITEM_VALUE = "_list_item_";
    
    private static final String MAP_MAP = "_map_";

    /**
     * Marks the JsonBean fields to serialize; the trailing underscore is dropped from the key, so
     * a field named data_ is written under data.
     */
    private static final String END_FLAG = "_";

    /**
     * Handles any Java array, primitive or object, through java.lang.reflect.Array. Elements that
     * convert to null, either nulls or unsupported types, are left out, so the JSON array can be
     * shorter than the source.
     */
    private static Object arrayToJson(Object array) throws IllegalAccessException, IllegalArgumentException {
        int length = Array.getLength(array);
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < length; i++) {
            Object obj = valueToJson(Array.get(array, i));
            if (obj != null) {
                jArray.put(obj);
            }
        }
        return jArray;
    }

    private static Object case2Json(IMessageEntity obj) throws IllegalAccessException, IllegalArgumentException {
        Field[] fs = ReflectAPI.getDeclaredFields(obj.getClass());
        // An entity with no fields from ReflectAPI becomes an empty string, not an empty object,
        // so the parent gets "" under that key.
        if (fs.length <= 0) {
            return "";
        }
        JSONObject jObj = new JSONObject();
        for (int i = 0; i < fs.length; i++) {
            setAccessible(fs[i], true);
            String name = fs[i].getName();
            // Only @Packed fields are emitted; the others stay out of the JSON even though they
            // were made accessible.
            if (name != null && fs[i].isAnnotationPresent(Packed.class)) {
                Object object = valueToJson(fs[i].get(obj));
                if (object != null) {
                    try {
                        // JSONObject.put rejects values such as NaN with JSONException; that field
                        // is logged and skipped while the loop continues.
                        jObj.put(name, object);
                    } catch (JSONException e) {
                        HMSLog.w(TAG, "json exception, put name failed.");
                    }
                }
            }
        }
        return jObj;
    }

    /**
     * Creates a JSON string from the packed fields of an entity.
     */
    public static String createApiStrFromMessageEntity(IMessageEntity entity)
        throws IllegalAccessException, IllegalArgumentException {
        // Stays "{}" when ReflectAPI returns no fields; an entity whose fields are all unpacked or
        // null also ends up as "{}".
        String json = "{}";
        JSONObject jsonObject = new JSONObject();
        Field[] fields = ReflectAPI.getDeclaredFields(entity.getClass());
        if (fields == null || fields.length == 0) {
            return json;
        }
        for (int i = 0; i < fields.length; i++) {
            setAccessible(fields[i], true);
            Field field = fields[i];
            String keyName = field.getName();
            if (field.isAnnotationPresent(Packed.class)) {
                // Values go through getValue rather than valueToJson, so anything that is not a
                // List or an IMessageEntity is put unchanged.
                Object object = getValue(entity, field);
                if (object != null) {
                    try {
                        jsonObject.put(keyName, object);
                    } catch (JSONException e) {
                        HMSLog.w(TAG, "json exception, put key failed.");
                    }
                }
            }
        }
        json = jsonObject.toString();
        return json;
    }

    /**
     * Creates a JSON string from a JsonBean.
     */
    public static String createImKitStrFromJsonBean(JsonBean jsonBean) {
        if (null == jsonBean) {
            HMSLog.e(TAG, "createJsonString error, the input IMessageEntity is null");
            return "";
        }

        // Reflection and JSON failures are logged and turned into an empty string, the same result
        // as a null bean, so the return value alone does not tell the two apart.
        try {
            return createInnerJsonString(jsonBean);
        } catch (IllegalAccessException e) {
            HMSLog.e(TAG, "catch IllegalAccessException " + e.getMessage());
        } catch (JSONException e) {
            HMSLog.e(TAG, "catch JSONException " + e.getMessage());
        }
        return "";
    }

    private static String createInnerJsonString(JsonBean iMessageEntity)
        throws IllegalAccessException, JSONException {
        Class<?> clazz = iMessageEntity.getClass();

        JSONObject jsonObject = new JSONObject();
        // Climbs the hierarchy up to Object, so underscore-suffixed inherited fields are included.
        // If a subclass and a superclass share a field name, a non-null superclass value is put
        // last and overwrites the subclass one.
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                String keyName = field.getName();

                if (keyName.endsWith(END_FLAG)) {
                    // The previous accessibility flag is saved and restored after the read,
                    // leaving the field as it was found.
                    boolean accessFlag = field.isAccessible();
                    setAccessible(field, true);
                    keyName = field.getName().substring(0, keyName.length() - 1);
                    Object value = field.get(iMessageEntity);
                    setAccessible(field, accessFlag);
                    disposeType(keyName, value, jsonObject);
                }
            }

            clazz = clazz.getSuperclass();
        }
        return jsonObject.toString();
    }

    /**
     * Returns true when the value was written; null and unsupported types are dropped with false.
     * Both callers ignore the result, so such keys are simply absent.
     */
    private static boolean disposeType(String keyName, Object value, JSONObject jsonObject)
        throws JSONException, IllegalAccessException {

        if (value instanceof String) {
            jsonObject.put(keyName, (String)value);
        } else if (value instanceof Integer) {
            jsonObject.put(keyName, (int)(Integer)value);
        } else if (value instanceof Short) {
            jsonObject.put(keyName, (Short)value);
        } else if (value instanceof Long) {
            jsonObject.put(keyName, (long)(Long)value);
        } else if (value instanceof Float) {
            jsonObject.put(keyName, (Float)value);
        } else if (value instanceof Double) {
            jsonObject.put(keyName, (Double)value);
        } else if (value instanceof Boolean) {
            jsonObject.put(keyName, (Boolean)value);
        } else if (value instanceof JSONObject) {
            jsonObject.put(keyName, (JSONObject)value);
        } else if (value instanceof byte[]) {
            writeByte(keyName, (byte[])value, jsonObject);
        } else if (value instanceof List) {
            writeList(keyName, (List<?>)value, jsonObject);
        } else if (value instanceof Map) {
            writeMap(keyName, (Map)value, jsonObject);
        } else {
            if (value instanceof JsonBean) {
                try {
                    // A nested bean is stored as its JSON text, a string value, not as a nested
                    // object, so a reader must parse it again.
                    jsonObject.put(keyName, createInnerJsonString((JsonBean)value));
                    return true;
                } catch (IllegalAccessException e) {
                    HMSLog.e(TAG, "IllegalAccessException , " + e);
                }
            }
            return false;
        }
        return true;
    }

    private static Object getValue(IMessageEntity entity, Field field)
        throws IllegalAccessException, IllegalArgumentException {
        Object value = field.get(entity);
        Object object = null;
        // A null field yields null, which the caller skips, so the key is absent rather than JSON
        // null.
        if (value == null) {
            return object;
        } else if (value instanceof List) {
            JSONArray jsonArray = new JSONArray();
            // The first element decides the branch. If it is an IMessageEntity, every element is
            // converted through case2Json. Otherwise each non-null element is written as its
            // toString, so an Integer 5 becomes the string "5".
            if (isJsonArray(value)) {
                for (int index = 0, len = ((List)value).size(); index < len; index++) {
                    jsonArray.put(case2Json((IMessageEntity)((List)value).get(index)));
                }
            } else {
                for (int index = 0, len = ((List)value).size(); index < len; index++) {
                    Object item = ((List)value).get(index);
                    if (item != null) {
                        jsonArray.put(item.toString());
                    }
                }
            }
            object = jsonArray;
        } else if (value instanceof IMessageEntity) {
            object = case2Json((IMessageEntity)value);
        } else {
            object = value;
        }
        return object;
    }

    private static boolean isJsonArray(Object value) {
        // An empty list gives false, takes the toString branch, and still yields an empty array.
        if (value instanceof List && ((List)value).size() > 0 && ((List)value).get(0) instanceof IMessageEntity) {
            return true;
        }
        return false;
    }

    private static Object valueToJson(Object c) throws IllegalAccessException, IllegalArgumentException {
        if (c == null) {
            return null;
        }
        return typesToJson(c);
    }

    private static Object listToJson(List<?> cList) throws IllegalAccessException, IllegalArgumentException {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < cList.size(); i++) {
            Object obj = valueToJson(cList.get(i));
            if (obj != null) {
                jArray.put(obj);
            }
        }
        return jArray;
    }
    /**
     * Keys are taken as Strings by cast, and entries whose values convert to null are left out.
     */
    private static Object mapToJson(Map mapList) throws IllegalAccessException, IllegalArgumentException {
        JSONObject jsonObject = new JSONObject();
        Set<?> entry = mapList.entrySet();
        for (Iterator iterator = entry.iterator(); iterator.hasNext();){
            Map.Entry mapEntry = (Map.Entry)iterator.next();
            String name = (String)mapEntry.getKey();
            Object object = valueToJson(mapEntry.getValue());
            if (object != null) {
                try {
                    jsonObject.put(name, object);
                } catch (JSONException e) {
                    HMSLog.w(TAG, "json exception, put key failed.");
                }
            }
        }
        return jsonObject;
    }
    /**
     * Boxed primitives pass through unchanged and Strings through toString. Any type not matched
     * here, such as a Set, yields null and is dropped by the callers.
     */
    private static Object typesToJson(Object c) throws IllegalAccessException {
        Object obj = null;
        if (c instanceof String) {
            obj = c.toString();
        } else if (c instanceof Integer) {
            obj = c;
        } else if (c instanceof Long) {
            obj = c;
        } else if (c instanceof Boolean) {
            obj = c;
        } else if (c instanceof Float) {
            obj = c;
        } else if (c instanceof Byte) {
            obj = c;
        } else if (c instanceof Character) {
            obj = c;
        } else if (c instanceof Double) {
            obj = c;
        } else if (c instanceof Short) {
            obj = c;
        } else if (c instanceof IMessageEntity) {
            obj = case2Json((IMessageEntity)c);
        } else if (c instanceof List) {
            obj = listToJson((List<?>)c);
        } else if (c instanceof Map) {
            obj = mapToJson((Map)c);
        } else if (c.getClass().isArray()) {
            obj = arrayToJson(c);
        }
        return obj;
    }

    private static void writeByte(String keyName, byte[] bytes, JSONObject jsonObject) throws JSONException {
        JSONObject byteObject = new JSONObject();
        // Bytes become a tagged object: VAL_TYPE 2 plus the Base64 text under _byte_. If encoding
        // fails, the tag is still written without the data.
        byteObject.put(VAL_TYPE, VAL_BYTE);
        try {
            byteObject.put(BYTE_BYTE, Base64.encode(bytes));
        } catch (IllegalArgumentException e) {
            HMSLog.e(TAG, "writeByte failed : " + e.getMessage());
        }
        jsonObject.put(keyName, byteObject);
    }

    private static void writeList(String keyName, List<?> list, JSONObject jsonObject)
        throws JSONException, IllegalAccessException {
        JSONObject listObject = new JSONObject();
        listObject.put(VAL_TYPE, VAL_LIST);
        // The size is recorded up front, and each element goes under _list_item_ plus its index,
        // e.g. _list_item_0, _list_item_1. Null or unsupported elements are omitted but still
        // counted in the size.
        listObject.put(LIST_SIZE, list.size());
        for (int index = 0, len = list.size(); index < len; index++) {
            disposeType(LIST_ITEM_VALUE + index, list.get(index), listObject);
            // Any JsonBean element overwrites the tag with VAL_ENTITY (0), so a mixed list reports
            // entity.
            if (list.get(index) instanceof JsonBean) {
                listObject.put(VAL_TYPE, VAL_ENTITY);
            }
        }
        jsonObject.put(keyName, listObject);
    }

    private static void writeMap(String keyName, Map mapList, JSONObject jsonObject) throws JSONException, IllegalAccessException {
        Iterator iteratorMap = mapList.entrySet().iterator();
        // Entries are flattened into one array alternating key then value, e.g. {a=1} becomes
        // ["a",1]; JsonBean keys or values are stored as their JSON text.
        JSONArray jsonArray = new JSONArray();
        while (iteratorMap.hasNext()){
            Map.Entry entry = (Map.Entry) iteratorMap.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (key instanceof JsonBean){
                jsonArray.put(createInnerJsonString((JsonBean)key));
            } else {
                jsonArray.put(key);
            }
            if (value instanceof JsonBean){
                jsonArray.put(createInnerJsonString((JsonBean)value));
            } else {
                jsonArray.put(value);
            }
        }
        JSONObject mapObject = new JSONObject();
        mapObject.put(VAL_TYPE, VAL_MAP);
        // The pair array is stored as its string form under _map_, not as a nested array.
        mapObject.put(MAP_MAP, jsonArray.toString());
        jsonObject.put(keyName, mapObject);
    }
    private static void setAccessible(Field field, boolean accessFlag) {
        final Field currentField = field;
        final boolean flag = accessFlag;
        // setAccessible runs inside doPrivileged so that a security manager, where one is
        // installed, checks this class's permissions rather than those of every caller on the
        // stack.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            @Override
            public Object run() {
                currentField.setAccessible(flag);
                return null;
            }
        });
    }
}
