/*
 * Holds two lists of NewPage read by Gson: "recently_viewed" and "merchants". The merchants list
 * is exposed as pages. Both lists start empty, so a missing key leaves an empty list rather than
 * null. A timestamp records when the object was created.
 */
package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewHomepage implements Serializable {

    @SerializedName("recently_viewed")
    @Expose
    private List<NewPage> recentlyViewed = new ArrayList<>();
    /**
     * The JSON key "merchants" fills the field named pages.
     */
    @SerializedName("merchants")
    @Expose
    private List<NewPage> pages = new ArrayList<>();

    private long timestamp = System.currentTimeMillis();

    /**
     * @return The pages
     */
    public List<NewPage> getPages() {
        return pages;
    }

    /**
     * @param pages The pages
     */
    public void setPages(List<NewPage> pages) {
        this.pages = pages;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<NewPage> getRecentlyViewed() {
        return recentlyViewed;
    }

    public void setRecentlyViewed(List<NewPage> recentlyViewed) {
        this.recentlyViewed = recentlyViewed;
    }
}
