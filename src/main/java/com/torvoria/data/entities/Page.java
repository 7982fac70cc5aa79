/*
 * Holds one page entry read by Gson from JSON with capitalised keys, such as "MerchantName" and
 * "URL". It also carries a numeric id that no key fills when Gson only reads exposed fields. The
 * priority values are Integer, so a missing key leaves null rather than 0. Any code that sorts by
 * them has to handle null. The URL accessors are named getURL and setURL over the field uRL.
 */
package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Page {

    /**
     * Gson matches these names exactly, so "categoryName" in lower case would not fill this field.
     */
    @SerializedName("CategoryName")
    @Expose
    private String categoryName;
    @SerializedName("MerchantName")
    @Expose
    private String merchantName;
    /**
     * CategoryPriority and Priority are both Integer; a page lacking either key gets null, not 0.
     */
    @SerializedName("CategoryPriority")
    @Expose
    private Integer categoryPriority;
    /**
     * The field is uRL but the JSON key is "URL" and the accessors are getURL and setURL.
     */
    @SerializedName("URL")
    @Expose
    private String uRL;
    @SerializedName("Priority")
    @Expose
    private Integer priority;
    @SerializedName("IconURL")
    @Expose
    private String iconURL;

    /**
     * This field has no annotation, so it is only set through setId when Gson is limited to
     * exposed fields. Otherwise it is 0.
     */
    private int id;


    /**
     *
     * @return
     * The iconURL
     */
    public String getIconURL() {
        return iconURL;
    }

    /**
     *
     * @param iconURL
     * The IconURL
     */
    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /**
     *
     * @return
     * The priority
     */
    public Integer getPriority() {
        return priority;
    }

    /**
     *
     * @param priority
     * The Priority
     */
    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    /**
     *
     * @return
     * The categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     *
     * @param categoryName
     * The categoryName
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     *
     * @return
     * The merchantName
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     *
     * @param merchantName
     * The merchantName
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     *
     * @return
     * The categoryPriority
     */
    public Integer getCategoryPriority() {
        return categoryPriority;
    }

    /**
     *
     * @param categoryPriority
     * The categoryPriority
     */
    public void setCategoryPriority(Integer categoryPriority) {
        this.categoryPriority = categoryPriority;
    }

    /**
     *
     * @return
     * The uRL
     */
    public String getURL() {
        return uRL;
    }

    /**
     *
     * @param uRL
     * The uRL
     */
    public void setURL(String uRL) {
        this.uRL = uRL;
    }

    /**
     * The only way id gets a value besides Gson reading an "id" key in default mode.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
