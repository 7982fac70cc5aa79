package com.torvoria.utils;

import de.fennolio.android.tabswitcher.TabSwitcher;
import de.mrapp.android.tabswitcher.Animation;
import de.mrapp.android.tabswitcher.RevealAnimation;

public class AnimationUtils {

    /**
     * A reveal animation that starts from the centre of the switcher.
     */
    public static Animation createRevealAnimation(TabSwitcher tabSwitcher) {
        return new RevealAnimation.Builder()
                .setX(tabSwitcher.getWidth() / 2f)
                .setY(tabSwitcher.getHeight() / 2f)
                .create();
    }
}
