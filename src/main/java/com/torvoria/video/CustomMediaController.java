package com.torvoria.video;

import android.content.Context;
import android.widget.MediaController;

/**
 * Media Controller to hide and show
 */

public class CustomMediaController extends MediaController {
    private boolean shouldBeVisible = false;
    public CustomMediaController(Context context) {
        super(context);
    }

    /**
     * This method hides the controller unless the shouldBeVisible is set to true
     */
    @Override
    public void hide() {
        // Redirects to show() while the flag is set, so any hide() call, including the
        // controller's own, keeps it on screen.
        if(shouldBeVisible)
            show();
        else
            super.hide();
    }

    /**
     * This method shows the controller only if the shouldbeVisible is set to true
     */
    @Override
    public void show(){
        // Redirects to hide() while the flag is clear. The calls cannot loop, because each
        // redirects only to the branch the flag allows.
        if(shouldBeVisible)
            super.show();
        else
            hide();
    }

    public boolean isShouldBeVisible() {
        return shouldBeVisible;
    }

    public void setShouldBeVisible(boolean shouldBeVisible) {
        this.shouldBeVisible = shouldBeVisible;
    }
}
