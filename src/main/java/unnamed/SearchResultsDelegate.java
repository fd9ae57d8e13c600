/*
 * Turns each page of a track search into MusicChooserItems for the picker's adapter, marking those
 * whose id matches a track in selectedMusic. Every answer that reaches an active fragment clears
 * its searching and loading flags. Only the musics list of the answer is used; albums, artists,
 * playlists and users are ignored.
 */
package unnamed;

import android.view.View;

import java.util.List;

import studio.zaldafen.cassette.Api.ApiSearch;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.MusicChooserItem;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Fragments.MusicSelectorFragment;

/**
 * The track picker's search page: page 1 replaces the list, later pages append; tracks already
 * chosen show as selected. The search is over once a page arrives, so scrolling can page again.
 */
public class SearchResultsDelegate implements ApiSearch.SearchDelegate {
    public final MusicSelectorFragment fragment;

    public SearchResultsDelegate(MusicSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MusicTable> musics, List<MusicTable> albums, List<ArtistTable> artists, List<PlaylistTable> playlists, List<ClientsTable> clients) {
        if (!fragment.isActive()) return;
        fragment.searching = false;
        fragment.loading = false;
        // fragment.page is read as the caller left it: on page 1 the old items go, while a page 2
        // answer of 20 tracks grows a 20-item list to 40.
        if (fragment.page == 1) fragment.musicChooserItems.clear();
        for (MusicTable music : musics) {
            MusicChooserItem item = new MusicChooserItem();
            item.setMusic(music);
            // Every chosen track is checked, so a match anywhere in selectedMusic marks the item.
            for (MusicTable chosen : fragment.selectedMusic) {
                if (chosen.music_id == music.music_id) item.setSelected(true);
            }
            fragment.musicChooserItems.add(item);
        }
        fragment.chooserAdapter.notifyDataSetChanged();
        fragment.loadingLayout.setVisibility(View.GONE);
        // The no-results layout depends on the whole list, so an empty later page leaves it hidden
        // while earlier items remain.
        fragment.noResultsLayout.setVisibility(fragment.musicChooserItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error) {
        onConnectionError();
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) return;
        fragment.searching = false;
        fragment.loading = false;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Retry shows only when nothing is listed; a failed later page leaves the earlier results
        // in place.
        if (fragment.musicChooserItems.isEmpty()) fragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
