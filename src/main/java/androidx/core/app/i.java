/*
 * Exposes NotificationCompat.Builder and BigTextStyle through short aliases: a caller makes a c_2
 * with a context and channel id, sets title, texts, icons, style and tap intent through the
 * aliases, then calls a() for the finished Notification.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

// NotificationCompat under the short names that Feed_Dia calls; each member hands on to the real one.
public class i {

    /**
     * Overloads share a name, so the argument type picks the setter: an int binds to a(int), the
     * small icon, a long to a(long), the timestamp, and only c(CharSequence) sets the title.
     */
    public static class c_2 extends NotificationCompat.Builder {
        public c_2(Context context, String channelId) { super(context, channelId); }
        public void c(CharSequence title) { setContentTitle(title); }
        public void b(CharSequence ticker) { setTicker(ticker); }
        public void a(CharSequence text) { setContentText(text); }
        public void a(long when) { setWhen(when); }
        public void b(boolean show) { setShowWhen(show); }
        public void c(boolean autoCancel) { setAutoCancel(autoCancel); }
        public void a(boolean onlyOnce) { setOnlyAlertOnce(onlyOnce); }
        public void a(b_2 style) { setStyle(style); }
        public void a(int icon) { setSmallIcon(icon); }
        public void a(Bitmap icon) { setLargeIcon(icon); }
        public void a(PendingIntent intent) { setContentIntent(intent); }
        public Notification a() { return build(); }
    }

    /**
     * Subclasses BigTextStyle, so a b_2 passes straight to c_2.a(b_2) as the builder's style.
     */
    public static class b_2 extends NotificationCompat.BigTextStyle {
        public void a(CharSequence text) { bigText(text); }
    }
}
