package unnamed;

import android.content.Intent;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.app.AppController;

/**
 * The player's download of a track not yet in My Music: once it is synced, the download service
 * starts for that track; the player's button follows while the player is on it.
 */
public class DownloadSyncDelegate implements BaseApiDelegate {
    public final MainActivity activity;
    public final String url;
    public final int musicId;

    public DownloadSyncDelegate(MainActivity activity, String url, int musicId) {
        this.activity = activity;
        this.url = url;
        this.musicId = musicId;
    }

    private boolean playerIsOnIt() {
        return activity.playerService != null && activity.playerService.getCurrent_music_id() == musicId && activity.downloadButton.getCurrState() != 2;
    }

    @Override
    public void onSuccess() {
        activity.startService(new Intent(activity, DownloadService.class).putExtra("music_id", musicId).putExtra("url", url)
                .putExtra("quality", activity.sessionManager.getDownloadQuality()));
        if (playerIsOnIt()) activity.downloadButton.setIndeterminate();
    }

    @Override
    public void onError(String error) {
        if (playerIsOnIt()) activity.downloadButton.setIdle();
    }

    @Override
    public void onInvalidToken() {
        onError("");
        AppController.getInstance().getSessionManager().logOutUser(activity);
    }

    @Override
    public void onConnectionError() {
        onError("");
    }
}
