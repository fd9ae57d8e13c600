/*
 * Owns one ExoPlayer for the service's life, created in onCreate and released in onDestroy. Bound
 * clients get the service itself through LocalBinder and call prepareExoPlayerFromURL, togglePlay
 * and seekTo. The notification's buttons come back through onStartCommand with a toggle or close
 * extra. Player listener callbacks send the broadcasts and rebuild the notification, and a
 * main-thread handler repeats the progress tick only while the player reports that it is playing.
 * Each rebuild calls startForeground again with the same id.
 */
package studio.zaldafen.cassette.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.R;
import unnamed.BoxHelper;

/**
 * Plays the queue's current track (a stream URL or a downloaded file) in the foreground, with a
 * notification to pause, play or stop. It tells the app through CUSTOM_PLAYER_INTENT broadcasts:
 * "progress" and "max" in ms twice a second while playing, "play" and "pause" when playing is asked
 * for or stopped, "notify" when a new track is loaded, "ended" when a track ends and "close" when
 * stopped from the notification.
 */
public class PlayerService extends Service {
    /**
     * The action set on every broadcast sent here; receivers filter on it, and each broadcast is
     * also limited to this app's package.
     */
    public static String CUSTOM_PLAYER_INTENT = "studio.zaldafen.cassette.PLAYER";
    private static final String CHANNEL = "player";
    /**
     * A single id, so each rebuild replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 7;

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SimpleExoPlayer player;
    /**
     * 0 means no track is loaded yet; the notification then shows the app name.
     */
    private int current_music_id = 0;

    public class LocalBinder extends Binder {
        public PlayerService getServerInstance() {
            return PlayerService.this;
        }
    }

    /**
     * Reposts itself every 500 ms, and stops once the player is null or not playing, so a pause
     * ends the loop.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                long duration = player.getDuration();
                // ExoPlayer reports a negative duration while it is unknown, so max is sent as 0
                // until then. Both values are cast to int milliseconds, which hold up to about
                // 24.8 days.
                broadcast(new Intent().putExtra("progress", (int) player.getCurrentPosition()).putExtra("max", duration > 0 ? (int) duration : 0));
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Follows the request to play, not actual playback, so "play" can go out while the
                // player is still buffering.
                broadcast(new Intent().putExtra(playWhenReady ? "play" : "pause", true));
                showNotification();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // The tick is removed first, so a repeated true never runs two loops at once.
                handler.removeCallbacks(progressTicker);
                if (isPlaying) handler.post(progressTicker);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // Only the end state is reported; buffering, ready and idle are ignored.
                if (state == Player.STATE_ENDED) broadcast(new Intent().putExtra("ended", true));
            }
        });
        // The notification goes up at creation, so the service is in the foreground from the
        // start.
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request, with or without extras, rebuilds the notification and calls
        // startForeground before handling the extras.
        showNotification();
        if (intent != null && intent.getBooleanExtra("toggle", false)) {
            togglePlay();
        } else if (intent != null && intent.getBooleanExtra("close", false)) {
            player.setPlayWhenReady(false);
            broadcast(new Intent().putExtra("close", true));
            // Removes the notification before stopping; the player is released later, in
            // onDestroy.
            stopForeground(true);
            stopSelf();
        }
        // Not sticky: if the process is killed, the system does not restart the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progressTicker);
        // After release the player cannot be used, including through a reference obtained from
        // getPlayer.
        player.release();
        super.onDestroy();
    }

    public int getCurrent_music_id() {
        return current_music_id;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void togglePlay() {
        // Flips only the request flag; the listener then sends play or pause and redraws the
        // notification.
        player.setPlayWhenReady(!player.getPlayWhenReady());
    }

    public void seekTo(int progressMs) {
        player.seekTo(progressMs);
    }

    /** Loads the track at the URI (http or file) for the id, and plays it at once when asked. */
    public void prepareExoPlayerFromURL(Uri uri, int musicId, boolean play) {
        // Set before showNotification, so the notification title comes from the new track.
        current_music_id = musicId;
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
        player.setPlayWhenReady(play);
        showNotification();
        // Sent after the id changes, so a receiver calling getCurrent_music_id sees the new track.
        broadcast(new Intent().putExtra("notify", true));
    }

    private void broadcast(Intent intent) {
        sendBroadcast(intent.setAction(CUSTOM_PLAYER_INTENT).setPackage(getPackageName()));
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so doing it on every rebuild is
            // harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        // Newer Android requires a mutability flag on each PendingIntent; UPDATE_CURRENT replaces
        // the extras of a matching existing one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        MusicTable music = current_music_id == 0 ? null
                : BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, current_music_id), MusicTable_.type, "music");
        // The button label and the ongoing flag follow the play request, not whether sound is
        // coming out.
        boolean playing = player != null && player.getPlayWhenReady();
        // Request codes 1 and 2 keep the two service intents apart, because intents that differ
        // only in extras would otherwise match the same PendingIntent.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.logo_notif)
                .setContentTitle(music == null ? getString(R.string.app_name) : music.title)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), flags))
                .addAction(0, playing ? "Pause" : "Play", PendingIntent.getService(this, 1, new Intent(this, PlayerService.class).putExtra("toggle", true), flags))
                .addAction(0, "Stop", PendingIntent.getService(this, 2, new Intent(this, PlayerService.class).putExtra("close", true), flags))
                .setOngoing(playing)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }
}
