package de.fennolio.android.tabswitcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab switcher of the tab switcher library, holding {@link Tab}s.
 */
public class TabSwitcher extends de.mrapp.android.tabswitcher.TabSwitcher {

    public TabSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean isExistAnyTab() {
        return getCount() > 0;
    }
}
