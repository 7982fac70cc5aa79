/*
 * Turns the widget's click broadcast into an activity launch. When the action matches
 * WIDGET_INTENT, it starts the activity registered for a custom action and passes a fixed string
 * extra.
 */
package com.torvoria.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public class WidgetReceiver extends BroadcastReceiver {

    public static final String WIDGET_INTENT = "torvoria.android.MyWidgetIntent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), WIDGET_INTENT)) {
            Intent startAppIntent = new Intent("torvoria.android.intent_action_name");
            // NEW_TASK lets a receiver context start an activity, and CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance.
            startAppIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startAppIntent.putExtra("torvoria.newsoft.widget", "torvoria.newsoft.widget_search");
            context.startActivity(startAppIntent);
        }
    }
}
