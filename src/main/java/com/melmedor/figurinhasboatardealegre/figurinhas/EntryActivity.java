/*
 * On creation the activity only enqueues the daily alarm work through MyService_Dia, with an empty
 * intent and no layout.
 */
package com.melmedor.figurinhasboatardealegre.figurinhas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmedor.figurinhasboatardealegre.dia.MyService_Dia;

public class EntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyService_Dia.enqueueDailyAlarm(this, new Intent());
    }
}
