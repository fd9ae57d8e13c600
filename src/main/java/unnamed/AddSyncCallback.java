/*
 * On success the callback walks the fragment's track list in order and looks up each track's
 * download row through the music link. It starts DownloadService once for each track that gets a
 * url, and only after the loop refreshes the whole track list. The three failure callbacks all end
 * in onConnectionError, so an invalid token here restores the button and does not sign the user
 * out.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import io.objectbox.query.QueryBuilder;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

/**
 * A whole playlist added to My Music: each track with a status-1 download row restarts from its
 * stored url, each track without a row starts from its own url. Any failure brings the button back.
 */
public class AddSyncCallback implements BaseApiDelegate {
    public final SinglePlaylistFragment fragment;

    public AddSyncCallback(SinglePlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Once the fragment is no longer active nothing runs, so a closed page's views and context
        // are not touched.
        if (!fragment.isActive()) return;
        for (MusicTable track : fragment.tracks) {
            // A fresh builder per track is needed: findFirstLinked adds its condition to the link
            // in place, so a reused builder would pile up conditions from earlier tracks.
            QueryBuilder<DownloadTable> q = BoxHelper.query(DownloadTable.class);
            DownloadTable row = BoxHelper.findFirstLinked(q.link(DownloadTable_.music), MusicTable_.music_id, track.music_id, q);
            // Worked case: a track with no row takes its own mp3 url, one whose row has status 1
            // takes row.url, and one whose row has status 2 gets null and starts nothing.
            String url = row == null ? func.getMp3UrlForDownloading(track) : row.status == 1 ? row.url : null;
            if (url == null) continue;
            Intent intent = new Intent(fragment.contextRef.get(), DownloadService.class)
                    .putExtra("music_id", track.music_id)
                    .putExtra("url", url)
                    .putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
            fragment.contextRef.get().startService(intent);
        }
        fragment.trackAdapter.notifyDataSetChanged();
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
        if (!fragment.isActive()) return;
        fragment.downloadButton.setVisibility(View.VISIBLE);
        fragment.downloadProgress.setVisibility(View.GONE);
    }
}
