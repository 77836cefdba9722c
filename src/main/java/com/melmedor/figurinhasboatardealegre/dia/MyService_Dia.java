/*
 * Queued background work that schedules the daily noon alarms once. onHandleWork probes for the
 * action-based PendingIntent. Only when it is absent does it create it and register two inexact
 * daily repeating alarms, one aimed directly at MyBroadCastReceiver_Dia and one using that action
 * intent.
 */
package com.melmedor.figurinhasboatardealegre.dia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.Calendar;

public class MyService_Dia extends JobIntentService {

    public static void enqueueDailyAlarm(Context context, Intent work) {
        JobIntentService.enqueueWork(context, MyService_Dia.class, 11, work);
        Log.i("Script","-> MyService_Dia.java");
    }

    @Override
    protected void onHandleWork(@NonNull Intent work) {
        boolean alarmNotSet = PendingIntent.getBroadcast(this, 0, new Intent("ALARME_FEED_DIA_figurinhasboatardealegre"), PendingIntent.FLAG_NO_CREATE) == null;
        if (alarmNotSet){
            // Flags 0 creates this PendingIntent, so later FLAG_NO_CREATE probes here and in the
            // receiver find it and skip rescheduling.
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, new Intent("ALARME_FEED_DIA_figurinhasboatardealegre"), 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(this, MyBroadCastReceiver_Dia.class), 0);
            // Daily alarm at 12:00; from noon on, start tomorrow
            Calendar calendar = Calendar.getInstance();
            Calendar calendarioAtual = Calendar.getInstance();
            int hora = calendarioAtual.get(Calendar.HOUR_OF_DAY);
            // At 15:30 the first trigger moves to tomorrow at 12:00; at 09:10 it stays at today's
            // 12:00.
            if (hora >= 12){
                calendar.add(Calendar.DAY_OF_YEAR,1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Inexact repeating lets delivery drift past 12:00, and Feed_Dia's hour check accepts
            // times up to 13:59.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
        }
    }
}
