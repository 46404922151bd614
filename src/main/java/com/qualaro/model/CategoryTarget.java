/*
 * Holds a tap destination and the display details a widget needs, each field behind a plain getter
 * and setter with no checks.
 */
package com.qualaro.model;

import org.json.JSONArray;
import org.json.JSONObject;

/** Where a tap leads: a collection, product, url ... named by type and value, with what the widget shows. */
public class CategoryTarget {
    /**
     * String fields start empty rather than null, so readers need no null check unless a setter is
     * handed null.
     */
    private String name = "";
    private String type = "";
    private String value = "";
    private String imageUrl = "";
    /**
     * Null until set; this and overlayString are the only reference fields without a default.
     */
    private HomeWidget widget;
    /**
     * Defaults to 0.0; nothing here checks the range, so zero or negative values pass through.
     */
    private double aspectRatio;
    /**
     * Start and end are kept as raw text; no format is checked or parsed here, so any comparison
     * is left to the reader.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Holds a JSONArray, not text, and is null until set.
     */
    private JSONArray overlayString;
    private String thumbnailImage = "";
    private String liveVideoName = "";
    /**
     * A count kept as text, with no numeric parsing here.
     */
    private String viewerCount = "";
    private String translateKey = "";
    /**
     * Primitive flags and counts default to false and 0.
     */
    private boolean reservationEnable;
    private String replayWidgetType = "";
    private int videoCount;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public HomeWidget getWidget() { return widget; }
    public void setWidget(HomeWidget widget) { this.widget = widget; }
    public double getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(double aspectRatio) { this.aspectRatio = aspectRatio; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public JSONArray getOverlayString() { return overlayString; }
    public void setOverlayString(JSONArray overlayString) { this.overlayString = overlayString; }
    public String getThumbnailImage() { return thumbnailImage; }
    public void setThumbnailImage(String thumbnailImage) { this.thumbnailImage = thumbnailImage; }
    public String getLiveVideoName() { return liveVideoName; }
    public void setLiveVideoName(String liveVideoName) { this.liveVideoName = liveVideoName; }
    public String getViewerCount() { return viewerCount; }
    public void setViewerCount(String viewerCount) { this.viewerCount = viewerCount; }
    public String getTranslateKey() { return translateKey; }
    public void setTranslateKey(String translateKey) { this.translateKey = translateKey; }
    public boolean getReservationEnable() { return reservationEnable; }
    public void setReservationEnable(boolean reservationEnable) { this.reservationEnable = reservationEnable; }
    public String getReplayWidgetType() { return replayWidgetType; }
    public void setReplayWidgetType(String replayWidgetType) { this.replayWidgetType = replayWidgetType; }
    public int getVideoCount() { return videoCount; }
    public void setVideoCount(int videoCount) { this.videoCount = videoCount; }
}
