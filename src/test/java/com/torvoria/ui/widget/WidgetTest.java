/*
 * Checks the home-screen widget's path into the app. The app widget shadow inflates the widget's
 * layout, and a click on its root sends a broadcast to WidgetReceiver. The receiver then starts an
 * activity with the widget-search action and extra, and the package manager resolves that intent
 * to TabActivity.
 */
package com.torvoria.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvoria.R;
import com.torvoria.ui.tabs.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void tapBroadcastsToTheReceiverWhichOpensTheTabsInWidgetSearchMode() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget creates a widget instance for the provider with this layout; getViewFor
        // returns its inflated view.
        int id = shadowOf(manager).createWidget(TorvoriaWidget.class, R.layout.torvoria_widget);
        View widget = shadowOf(manager).getViewFor(id);

        widget.findViewById(R.id.appwidget_layout).performClick();
        // Idling delivers the queued broadcast, so the receiver runs and starts its activity
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(WidgetReceiver.WIDGET_INTENT, broadcast.getAction());
        assertEquals(WidgetReceiver.class.getName(), broadcast.getComponent().getClassName());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("torvoria.android.intent_action_name", started.getAction());
        assertEquals("torvoria.newsoft.widget_search", started.getStringExtra("torvoria.newsoft.widget"));
        // The started intent is resolved through the package manager, so the manifest must route
        // this action to TabActivity.
        assertEquals(TabActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
