/*
 * Fills the search fragment's four result lists from one answer, then sets its loading, no-results
 * and retry layouts. Each handler first checks isActive, so an answer that arrives after the
 * screen is gone changes nothing. A server error and a lost connection end in the same retry
 * state.
 */
package unnamed;

import android.view.View;

import java.util.List;

import studio.zaldafen.cassette.Api.ApiSearch;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Fragments.SearchFragment;

/** The search tab's results: songs and albums, artists, playlists and users, shown in sections. */
public class SearchCallback implements ApiSearch.SearchDelegate {
    public final SearchFragment fragment;

    public SearchCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MusicTable> musics, List<MusicTable> albums, List<ArtistTable> artists, List<PlaylistTable> playlists, List<ClientsTable> clients) {
        if (!fragment.isActive()) return;
        fragment.loadingLayout.setVisibility(View.GONE);
        // Albums follow songs in the same list, so musicResults holds both kinds; each list is
        // cleared first, so a new search replaces the old results instead of adding to them.
        fragment.musicResults.clear();
        fragment.musicResults.addAll(musics);
        fragment.musicResults.addAll(albums);
        fragment.artistResults.clear();
        fragment.artistResults.addAll(artists);
        fragment.playlistResults.clear();
        fragment.playlistResults.addAll(playlists);
        fragment.clientResults.clear();
        fragment.clientResults.addAll(clients);
        // Sections are refreshed before the empty check. The no-results layout shows only when all
        // four lists are empty: 0 songs and albums, 0 artists, 0 playlists and 0 users.
        fragment.refreshSections();
        boolean empty = fragment.musicResults.isEmpty() && fragment.artistResults.isEmpty() && fragment.playlistResults.isEmpty() && fragment.clientResults.isEmpty();
        fragment.noResultsLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(String error) {
        // A server error is shown just as a lost connection is.
        onConnectionError();
    }

    @Override
    public void onConnectionError() {
        if (!fragment.isActive()) return;
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
