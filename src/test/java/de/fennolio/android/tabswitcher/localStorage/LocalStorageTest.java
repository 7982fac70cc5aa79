package de.fennolio.android.tabswitcher.localStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import de.fennolio.android.tabswitcher.Tab;
import de.fennolio.android.tabswitcher.TabSwitcher;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

    @Test
    public void savesOpenTabsAndSelectedTabIdAndReadsThemBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.torvoria.R.style.AppTheme);
        TabSwitcher switcher = new TabSwitcher(activity, null);
        Tab shop = new Tab("Shop", 0);
        shop.setCurrentUrl("https://shop.example/");
        Tab secret = new Tab("Secret", 7);
        secret.setIncognito(true);
        secret.setCurrentUrl("https://secret.example/");
        switcher.addTab(shop, 0);
        switcher.addTab(secret, 1);
        switcher.selectTab(1);
        assertTrue(switcher.isExistAnyTab());

        LocalStorage storage = new LocalStorage(activity);
        storage.saveTabs(Arrays.asList((Tab) switcher.getTab(0), (Tab) switcher.getTab(1)),
                (Tab) switcher.getSelectedTab());

        List<TabToSave> saved = new LocalStorage(activity).getSavedTabs().getTabsToSaveList();
        assertEquals(2, saved.size());
        assertEquals("Shop", saved.get(0).getTitle());
        assertEquals("https://shop.example/", saved.get(0).getCurrentUrl());
        assertFalse(saved.get(0).isIncognito());
        assertEquals(0, saved.get(0).getId());
        assertTrue(saved.get(1).isIncognito());
        assertEquals(7, storage.getSelectedTabId());

        storage.clearSavedTabs();
        assertNull(storage.getSavedTabs());
        assertEquals(0, storage.getSelectedTabId());
    }
}
