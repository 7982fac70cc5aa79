package de.fennolio.android.tabswitcher;

/**
 * A tab of the tab switcher library that also knows its id, the url it shows, whether it is an
 * incognito tab and whether any site has been opened in it.
 */
public class Tab extends de.mrapp.android.tabswitcher.Tab {

    private final int id;
    private boolean incognito;
    private boolean anySiteOpen;
    private String currentUrl;

    public Tab(String title, int id) {
        super(title);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public boolean isAnySiteOpen() {
        return anySiteOpen;
    }

    public void setAnySiteOpen(boolean anySiteOpen) {
        this.anySiteOpen = anySiteOpen;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }
}
