/*
 * Posts the app's ongoing launch notification, which reopens either the screen light or a given
 * activity. On Android O and later it first registers a silent, low-importance channel and
 * attaches the notification to it. The notification id is fixed, so each call replaces the
 * previous notification rather than adding another.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.tung.flashlight.ScreenActivity;
import com.flashlightsuper.tung.flashlight.R;

public class NotificationHelper {

    /** The ongoing "Touch to start the Flashlight" notification; it opens ScreenActivity in screen mode, else the class. */
    public static void show(Context context, Class<?> activityClass, boolean screenMode) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, screenMode ? ScreenActivity.class : activityClass);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a new
        // copy on each touch.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Touch to start the Flashlight")
                .setSmallIcon(R.drawable.notification_icon)
                .setContentIntent(PendingIntent.getActivity(context, 1, intent, 0))
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("id_1111", "flashlight", NotificationManager.IMPORTANCE_LOW);
            // No sound and no vibration keep this ongoing notification quiet each time it is
            // posted.
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("id_1111");
        }
        notificationManager.notify(8888, builder.build());
    }
}
