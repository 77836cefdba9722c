/*
 * Queued background work that posts one afternoon greeting notification, but only when the work
 * runs between 12:00 and 13:59. enqueueFeedDia queues the job, and onHandleWork checks the local
 * hour. When the hour fits, showNotification posts a notification whose tap opens EntryActivity in
 * a fresh task.
 */
package com.melmedor.figurinhasboatardealegre.dia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.i;
import androidx.core.content.ContextCompat;

import com.melmedor.figurinhasboatardealegre.R;
import com.melmedor.figurinhasboatardealegre.figurinhas.EntryActivity;

import java.util.Calendar;

public class Feed_Dia extends JobIntentService {

    public static void enqueueFeedDia(Context context, Intent work) {
        // Job ID 22 identifies this service's work; JobIntentService expects one fixed ID per
        // service class, distinct from MyService_Dia's 11.
        JobIntentService.enqueueWork(context, Feed_Dia.class, 22, work);
        Log.i("Script","-> Feed_Dia.java");
    }

    private void showNotification(){
        // The cast assumes icon_app resolves to a BitmapDrawable; any other drawable type would
        // throw ClassCastException here.
        Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(this,R.drawable.icon_app)).getBitmap();
        Intent resultIntent = new Intent(this, EntryActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,0,resultIntent, PendingIntent.FLAG_ONE_SHOT);
        i.c_2 mBuilder = new i.c_2(getApplicationContext(), "myChannel");
        mBuilder.c(getString(R.string.app_name));
        mBuilder.a(0L);
        mBuilder.b(false);
        mBuilder.b("Boa Tarde!!!");
        mBuilder.a("Deseje Boa Tarde para uma Pessoa Especial \uD83D\uDC98 ");
        i.b_2 bigTextStyle = new i.b_2();
        bigTextStyle.a("Deseje Boa Tarde para uma Pessoa Especial \uD83D\uDC98...");
        mBuilder.a(bigTextStyle);
        mBuilder.a(getApplicationInfo().icon);
        mBuilder.a(bm);
        mBuilder.c(true);
        mBuilder.a(true);
        mBuilder.a(resultPendingIntent);
        Notification n = mBuilder.a();
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification must name an existing channel, so "myChannel" is registered
        // before notify; repeating the call with the same ID does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)notificationManager.createNotificationChannel(new NotificationChannel("myChannel","myChannelName", NotificationManager.IMPORTANCE_DEFAULT));
        // Fixed ID 200 makes each new greeting replace any earlier one still shown.
        notificationManager.notify(200,n);
    }

    @Override
    protected void onHandleWork(@NonNull Intent work) {
        Calendar calendarioAtual = Calendar.getInstance();
        int hora = calendarioAtual.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY 12 or 13 admits 12:00 through 13:59, so an alarm delivered at 13:40 still
        // notifies while one at 14:05 is dropped.
        if(hora >= 12 && hora <= 13){

            showNotification();
        }
    }
}
