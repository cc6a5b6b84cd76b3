package com.example.max.coord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the broadcast and stops tracking through CoordService.stopTracking.
 */
public class BootApp extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        CoordService.stopTracking(context);
    }
}
