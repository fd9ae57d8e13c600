package unnamed;

import android.widget.Toast;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;

/**
 * A track that was not stored yet: once the single-music call has stored it, it plays. A success
 * that stored nothing does not ask again.
 */
public class SingleMusicDelegate implements BaseApiDelegate {
    public final MainActivity activity;
    public final int musicId;

    public SingleMusicDelegate(MainActivity activity, int musicId) {
        this.activity = activity;
        this.musicId = musicId;
    }

    @Override
    public void onSuccess() {
        MusicTable music = BoxHelper.findFirstByString(BoxHelper.query(MusicTable.class).equal(MusicTable_.music_id, musicId), MusicTable_.type, "music");
        if (music != null) activity.play_music(musicId, true, false);
        else onConnectionError();
    }

    @Override
    public void onError(String error) {
        onConnectionError();
    }

    @Override
    public void onInvalidToken() {
        onConnectionError();
    }

    @Override
    public void onConnectionError() {
        Toast.makeText(activity, "This track could not be loaded", Toast.LENGTH_SHORT).show();
    }
}
