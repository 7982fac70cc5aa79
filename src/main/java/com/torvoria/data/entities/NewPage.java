/*
 * Holds one entry of the homepage lists, mapped by Gson from snake_case keys. Each field has
 * @SerializedName and @Expose, so this class works both with a default Gson and with one that only
 * reads exposed fields. The deals and coupons counts are ints, so absent keys read as 0. Absent
 * strings read as null.
 */
package com.torvoria.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewPage implements Serializable {

    /**
     * Filled from the JSON key "domain" and returned unchanged by getDomain.
     */
    @SerializedName("domain")
    @Expose
    private String domain;
    @SerializedName("merchant_name")
    @Expose
    private String merchantName;
    @SerializedName("merchant_logo")
    @Expose
    private String merchantLogo;
    /**
     * Primitive ints, so absent deals or coupons keys give 0; a 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("deals")
    @Expose
    private int deals;
    @SerializedName("coupons")
    @Expose
    private int coupons;
    /**
     * Kept exactly as received from the "affiliate_link" key; nothing here changes or checks it.
     */
    @SerializedName("affiliate_link")
    @Expose
    private String affiliateLink;

    /**
     * @return The domain
     */
    public String getDomain() {
        return domain;
    }

    /**
     * @param domain The domain
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * @return The merchantName
     */
    public String getMerchantName() {
        return merchantName;
    }

    /**
     * @param merchantName The merchant_name
     */
    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * @return The merchantLogo
     */
    public String getMerchantLogo() {
        return merchantLogo;
    }

    /**
     * @param merchantLogo The merchant_logo
     */
    public void setMerchantLogo(String merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    /**
     * @return The deals
     */
    public int getDeals() {
        return deals;
    }

    /**
     * @param deals The deals
     */
    public void setDeals(int deals) {
        this.deals = deals;
    }

    /**
     * @return The coupons
     */
    public int getCoupons() {
        return coupons;
    }

    /**
     * @param coupons The coupons
     */
    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    /**
     * Returns the stored link as is, or null when the key was absent.
     */
    public String getAffiliateLink() {
        return affiliateLink;
    }

    public void setAffiliateLink(String affiliateLink) {
        this.affiliateLink = affiliateLink;
    }
}
