/*
 * Holds one layout widget's kind, its two visibility switches and three JSON parts; HomeActivity
 * reads the title's name and the add-on config's start_time and end_time from it.
 */
package com.qualaro.model;

import org.json.JSONArray;
import org.json.JSONObject;

/** One widget of the store layout: its type, title, add-on config and data. */
public class HomeWidget {
    /**
     * Type and add-on name start empty.
     */
    private String widgetType = "";
    private String addonName = "";
    /**
     * Both flags start false.
     */
    private boolean isShow;
    private boolean isShowTitle;
    /**
     * The JSON fields start as new empty objects or arrays, so opt lookups work without a null
     * check until a setter stores null.
     */
    private JSONObject title = new JSONObject();
    private JSONObject addOnConfig = new JSONObject();
    private JSONArray dataJSONArray = new JSONArray();

    public String getWidgetType() { return widgetType; }
    public void setWidgetType(String widgetType) { this.widgetType = widgetType; }
    public String getAddonName() { return addonName; }
    public void setAddonName(String addonName) { this.addonName = addonName; }
    public boolean isShow() { return isShow; }
    public void setShow(boolean isShow) { this.isShow = isShow; }
    public boolean isShowTitle() { return isShowTitle; }
    public void setShowTitle(boolean isShowTitle) { this.isShowTitle = isShowTitle; }
    public JSONObject getTitle() { return title; }
    public void setTitle(JSONObject title) { this.title = title; }
    public JSONObject getAddOnConfig() { return addOnConfig; }
    public void setAddOnConfig(JSONObject addOnConfig) { this.addOnConfig = addOnConfig; }
    public JSONArray getDataJSONArray() { return dataJSONArray; }
    public void setDataJSONArray(JSONArray dataJSONArray) { this.dataJSONArray = dataJSONArray; }
}
