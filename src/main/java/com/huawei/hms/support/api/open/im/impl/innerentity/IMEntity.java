/*
 * Builds instances of a JsonBean subtype from org.json data. The class given to the constructor is
 * instantiated by reflection and filled through caseFromJson, and the array forms repeat that for
 * each element. Failures in the two fromJson methods surface as IMException with the INVALID_PARAM
 * code, while fromJsonArray catches them and returns null.
 */
package com.huawei.hms.support.api.open.im.impl.innerentity;

import com.huawei.hms.open.sns.ErrorCode;
import com.huawei.hms.support.api.open.im.exception.IMException;
import com.huawei.hms.support.api.open.im.impl.JsonBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMEntity<E extends JsonBean> {

    private final Class<E> clazzOfE;

    /**
     * Only reported to callers through isList(); none of the parsing methods here read it.
     */
    private final boolean isList;

    public IMEntity(Class<E> clazz) {
        this(clazz, false);
    }

    public IMEntity(Class<E> clazz, boolean isList) {
        this.isList = isList;
        this.clazzOfE = clazz;
    }

    public E fromJson(JSONObject json) throws IMException {
        try {
            @SuppressWarnings("unchecked")
            E ent = (E)clazzOfE.newInstance();
            ent.caseFromJson(json);
            return ent;
        } catch (Exception e) {
            throw new IMException(ErrorCode.INVALID_PARAM.getCode(), e.getMessage());
        }
    }

    public List<E> fromJson(JSONArray arr) throws IMException {
        try {
            List<E> ret = new ArrayList<E>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                // getJSONObject throws for an element that is not an object, so one bad element
                // aborts the whole list rather than being skipped.
                ret.add(fromJson(arr.getJSONObject(i)));
            }
            return ret;
        } catch (Exception e) {
            throw new IMException(ErrorCode.INVALID_PARAM.getCode(), e.getMessage());
        }
    }

    public List<E> fromJsonArray(String jsonStr) {
        List<E> list;
        try {
            list = fromJson(new JSONArray(jsonStr));
        } catch (IMException e) {
            // An empty JSON array still yields an empty list, so null here means the text or one
            // of its elements failed to parse.
            list = null;
        } catch (JSONException e) {
            list = null;
        }
        return list;
    }

    public boolean isList() {
        return this.isList;
    }
}
