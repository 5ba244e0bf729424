/* Stand-in for the RongCloud IM SDK, written for this project. */
package io.rong.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import io.rong.imkit.RongContext;

/** Shows a received push as a system notification. */
public class PushNotificationManager {
    private static final String CHANNEL = "rong_push";
    private static final PushNotificationManager sInstance = new PushNotificationManager();
    private int mLastId;

    public static PushNotificationManager getInstance() {
        return sInstance;
    }

    public void onReceivePush(PushNotificationMessage message) {
        RongContext context = RongContext.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(RongContext.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(++mLastId, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getPushContent())
                .build());
    }
}
