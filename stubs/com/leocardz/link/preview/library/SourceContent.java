// Stand-in for the link-preview library, which no registry serves (see TextCrawler): what was
// read from a page.
package com.leocardz.link.preview.library;

import java.util.HashMap;

public class SourceContent {

    private String title = "";
    private String finalUrl = "";
    private final HashMap<String, String> metaTags = new HashMap<>();

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public HashMap<String, String> getMetaTags() {
        return metaTags;
    }
}
