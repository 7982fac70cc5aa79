package com.torvoria.data.entities;

import android.util.Patterns;

import com.torvoria.utils.ValidationsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the suggestion list: a search phrase, or a link when the text is a web address.
 */
public class Suggestion {

    private String title;
    private String url;
    private boolean isLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLink() {
        return isLink;
    }

    /**
     * Every text becomes the title. A web address ("shop.example", "https://shop.example/a") is
     * also a link, its url made loadable with checkUrl.
     */
    public static List<Suggestion> generateSuggestionsList(List<String> suggestions) {
        List<Suggestion> list = new ArrayList<>();
        for (String text : suggestions) {
            Suggestion suggestion = new Suggestion();
            suggestion.setTitle(text);
            if (Patterns.WEB_URL.matcher(text).matches()) {
                suggestion.setUrl(ValidationsUtils.checkUrl(text));
                suggestion.isLink = true;
            }
            list.add(suggestion);
        }
        return list;
    }
}
