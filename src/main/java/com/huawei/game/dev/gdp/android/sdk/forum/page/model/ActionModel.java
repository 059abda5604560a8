/*
 * Holds one forum page entry: an id, view type, title, a FlowList, a selection flag, a paging
 * offset, a sort order and layout data, plus a type and uri read from a server action array.
 * parseAction fills the action pair from the first element of an array, and toJson writes that
 * pair back as an object with the keys type and uri. reset returns most fields to their defaults
 * so an instance can be reused, and the subclasses shown call it first in their own reset.
 */
package com.huawei.game.dev.gdp.android.sdk.forum.page.model;

import com.huawei.page.flowlist.FlowList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionModel {
    private String id;

    /**
     * view的类型
     */
    private int viewType = 1;

    /**
     * 标题（文本）
     */
    private String title;

    /**
     * 交互类型
     */
    private String actionType;

    /**
     * 交互链接
     */
    private String actionUri;

    private FlowList flowList;

    /**
     * 是否被选中
     */
    private boolean selected;

    /**
     * A null type or uri, as before parseAction runs, leaves its key out, because JSONObject.put
     * removes the key when given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getActionType());
        json.put("uri", getActionUri());
        return json;
    }

    public String getId() {
        return id;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlowList(FlowList flowList) {
        this.flowList = flowList;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 从action数组的第一个元素解析交互类型与交互链接
     */
    public void parseAction(JSONArray action) throws JSONException {
        // getJSONObject throws JSONException when the array is empty or its first element is not
        // an object, and elements after the first are ignored. A missing key yields an empty
        // string.
        JSONObject object = action.getJSONObject(0);
        this.actionType = object.optString("type", "");
        this.actionUri = object.optString("uri", "");
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FlowList getFlowList() {
        return flowList;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionUri() {
        return actionUri;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Restores id, offset, view type, title, flow list and selection. Sort order, layout data and
     * the action type and uri keep their values.
     */
    public void reset() {
        setId("");
        setOffset("");
        setViewType(1);
        setTitle("");
        setFlowList(null);
        setSelected(false);
    }

    /**
     * Paging offset the server gave for the next list page; empty asks for the first page.
     */
    private String offset = "";

    private JSONArray layoutData;

    /**
     * Order of the page's list (replies of a topic, comments of a reply): 0 oldest first, 1
     * newest first.
     */
    private int sortOrder = 1;

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    /**
     * Returns sortOrder, which is 1 unless setSortOrder changed it.
     */
    public int getSort() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setLayoutData(JSONArray layoutData) {
        this.layoutData = layoutData;
    }

    public JSONArray getLayoutData() {
        return layoutData;
    }
}
