package com.torvoria.utils;

import android.widget.EditText;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Checks and conversions of typed text and page addresses.
 */
public class ValidationsUtils {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(EditText editText) {
        return isEmptyOrNull(editText.getText().toString());
    }

    /**
     * True only for a complete http(s) address with a host, as the address bar shows a loaded
     * page ("https://shop.example/a"). A bare domain or a phrase is not one: Enter on it has to
     * load it (see TabActivityPresenter.searchForSuggestions).
     */
    public static boolean isValidUrl(String url) {
        try {
            URI uri = new URI(url);
            return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                    && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * A bare domain ("shop.example") becomes "https://shop.example"; an http(s) address and empty
     * text stay as they are.
     */
    public static String checkUrl(String url) {
        if (isEmptyOrNull(url) || url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            return url;
        }
        return "https://" + url;
    }

    /**
     * Host of an address without "www.": "https://www.shop.example/a" gives "shop.example". An
     * address without a host (a bare domain, "file:...") throws.
     */
    public static String getUrlDomain(String url) throws URISyntaxException {
        String host = new URI(url).getHost();
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /**
     * Like getUrlDomain, but also takes a bare domain ("www.shop.example" gives "shop.example").
     */
    public static String getDomainName(String url) throws URISyntaxException {
        return getUrlDomain(checkUrl(url));
    }
}
