/*
 * Takes the tracks a music call returns and adds to the main activity's queue each one whose id is
 * not queued yet and whose type is "music". Errors, an invalid token and a lost connection are all
 * ignored.
 */
package unnamed;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;

/** Related tracks go on at the queue's end, each once; the queue is then saved and redrawn. */
public class RelatedMusicsDelegate implements MusicsDelegate {
    public final MainActivity activity;

    public RelatedMusicsDelegate(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MusicTable> musics) {
        boolean added = false;
        for (MusicTable music : musics) {
            // The scan covers the whole queue, including tracks appended earlier in this loop, so
            // an id repeated within one answer is added only once.
            boolean queued = false;
            for (MusicTable item : activity.queueItems) {
                if (item.music_id == music.music_id) queued = true;
            }
            if (!queued && music.type.equals("music")) {
                activity.queueItems.add(music);
                added = true;
            }
        }
        // With nothing added, the queue is neither saved nor redrawn.
        if (!added) return;
        activity.saveQueue(activity.queueItems);
        activity.queueAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onInvalidToken() {
    }

    @Override
    public void onConnectionError() {
    }
}
