/*
 * Handles the alarm broadcast by checking whether the action-based PendingIntent exists, which the
 * code treats as a flag that the daily alarm is scheduled. If it is absent, scheduling is queued
 * through MyService_Dia; otherwise the notification work is queued in Feed_Dia.
 */
package com.melmedor.figurinhasboatardealegre.dia;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyBroadCastReceiver_Dia extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Script","-> MyBroadCastReceiver_Dia.java");
        // FLAG_NO_CREATE returns null instead of creating the PendingIntent, so this only probes.
        boolean alarmNotSet = PendingIntent.getBroadcast(context, 0, new Intent("ALARME_FEED_DIA_figurinhasboatardealegre"), PendingIntent.FLAG_NO_CREATE) == null;
        if (alarmNotSet){
            MyService_Dia.enqueueDailyAlarm(context,new Intent());
        }else {
            Feed_Dia.enqueueFeedDia(context,new Intent());
        }
    }
}
