/*
 * Holds a tab's title, current url, incognito flag and id. The constructor sets them once and the
 * getters only read them.
 */
package de.fennolio.android.tabswitcher.localStorage;

/**
 * What is kept of a tab between starts.
 */
public class TabToSave {

    private String title;
    private String currentUrl;
    private boolean incognito;
    private int id;

    public TabToSave(String title, String currentUrl, boolean incognito, int id) {
        this.title = title;
        this.currentUrl = currentUrl;
        this.incognito = incognito;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public int getId() {
        return id;
    }
}
