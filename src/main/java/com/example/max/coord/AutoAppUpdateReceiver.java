package com.example.max.coord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast that asks for the update dialog to be shown.
 */
public class AutoAppUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        AutoUpdateTask.showUpdateDialog(context);
    }
}
