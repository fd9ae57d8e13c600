/*
 * Turns incoming Firebase data messages into notifications that open MainActivity, and passes each
 * new registration token to the session and to ApiUpdateProfile. A notification is shown only when
 * the message data has a non-empty title; url and type entries, when present, travel as extras on
 * the launch intent. On Android O and later a high-importance channel is created first, since
 * notifications there need one.
 */
package studio.zaldafen.cassette.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiUpdateProfile;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

public class MyFirebaseService extends FirebaseMessagingService {
    /**
     * Rebuilt on every message, so no builder settings carry over between notifications.
     */
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public static String MY_CUSTOM_INTENT = "studio.zaldafen.cassette.custom_support_intent";

    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps its first settings, so calling this on
            // every message does not change its importance.
            NotificationChannel notificationChannel = new NotificationChannel("qasset_fcm_channel", "my_qasset_channel", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new NotificationCompat.Builder(this, "qasset_fcm_channel");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        if (remoteMessage.getData() != null && remoteMessage.getData().get("title") != null && !remoteMessage.getData().get("title").equals("")) {
            // Below Android N the maximum priority is used; from O on, the channel importance
            // decides instead.
            int priority = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? NotificationCompat.PRIORITY_MAX : NotificationCompat.PRIORITY_HIGH;
            // open_notifications is always set; link and type are added only when present and
            // non-empty.
            Intent intent2 = new Intent(this, MainActivity.class).putExtra("open_notifications", true);
            String url = remoteMessage.getData().get("url");
            String type = remoteMessage.getData().get("type");
            if (url != null && !url.equals("")) {
                intent2.putExtra("link", url);
            }
            if (type != null && !type.equals("")) {
                intent2.putExtra("type", type);
            }
            int notifyId = new Random().nextInt();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent2, PendingIntent.FLAG_ONE_SHOT);
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title"))
                    .setContentText(remoteMessage.getData().get("body"))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.logo_notif)
                    .setColorized(true)
                    .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                    .setPriority(priority);
            // A random id, also the request code of its intent, keeps each message as its own
            // notification instead of replacing the last one.
            notificationManager.notify(notifyId, notificationBuilder.build());
        }
    }

    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.e("casset", "new token " + newToken);
        AppController.getInstance().getSessionManager().setFcmId(newToken);
        new ApiUpdateProfile(null).updateFcmId(newToken);
    }
}
