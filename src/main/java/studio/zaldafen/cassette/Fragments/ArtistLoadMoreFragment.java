/*
 * Shows one artist's top songs, albums, singles and EPs, playlists or related artists as a list
 * that loads more as the user scrolls, picked by the type passed to newInstance. onCreate reads
 * the artist id and type from the arguments. onCreateView builds the list or grid, titles it from
 * the locally stored artist record and picks an adapter, and loadItems sends the matching API
 * request for the current page. The lists musics, playlists and artists are shared by the
 * adapters, the response callbacks and the item click handler, and each type fills only its own
 * list. Scrolling near the end, swipe-to-refresh and the retry view all lead back to loadItems,
 * and page, isLoading and endReached decide whether a request is sent and which page it asks for.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsRowAdapter;
import studio.zaldafen.cassette.Adapters.FeaturesAdapter;
import studio.zaldafen.cassette.Adapters.GenresAdapter;
import studio.zaldafen.cassette.Adapters.MusicGridAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Adapters.SongsAdapter;
import studio.zaldafen.cassette.Api.ApiAlbums;
import studio.zaldafen.cassette.Api.ApiMusics;
import studio.zaldafen.cassette.Api.ApiPlaylists;
import studio.zaldafen.cassette.Api.ApiRelatedArtists;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.ArtistsDelegate;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.DetectScrollToEnd;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ArtistLoadMoreFragment extends BaseFragment {

    /**
     * Values for the load_more_type argument; they select the layout, title, adapter and request
     * in onCreateView and loadItems. Any other value, including the default 0, matches no case, so
     * no adapter is set and loadItems sends nothing.
     */
    public static final int ARTIST_LOAD_MORE_TOP_SONGS = 1;  //Top Songs
    public static final int ARTIST_LOAD_MORE_ALBUMS = 2;  //Albums
    public static final int ARTIST_LOAD_MORE_LAST_SONGS = 3;  //Last Songs
    public static final int ARTIST_LOAD_MORE_PLAYLISTS = 4;  //Playlists
    public static final int ARTIST_LOAD_MORE_RELATED_ARTISTS = 5;  //Related Artists
    public static String TAG = ArtistLoadMoreFragment.class.getSimpleName();
    /**
     * page is the 1-based page last requested; the scroll listener raises it before a request and
     * the paged error callbacks lower it again, so a failed page is asked for again on the next
     * scroll. artistId and loadMoreType come from the arguments.
     */
    public int page, artistId, loadMoreType;
    /**
     * isLoading is true while a request is outstanding and blocks further scroll-triggered loads;
     * endReached turns true once a response brings fewer than 12 items, or after any
     * related-artists response, and stops paging until a refresh clears it.
     */
    public boolean isLoading, endReached;
    public AutofitTextView titleView;
    public List<ArtistTable> artists;
    public List<PlaylistTable> playlists;
    public List<MusicTable> musics;
    /**
     * Set in onCreateView to the adapter over musics, playlists or artists; it stays null when the
     * artist id is 0, the artist is not found locally or the type is unknown.
     */
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout, retryLayout;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Paging starts at page 1 with no request outstanding; these fields belong to the fragment
     * instance, so a view rebuilt later still sees the page already reached.
     */
    public ArtistLoadMoreFragment() {
        endReached = false;
        isLoading = false;
        page = 1;
    }

    /**
     * Packs the artist id and list type under the two keys that onCreate reads back, which is how
     * onCreate gets non-zero values.
     */
    public static ArtistLoadMoreFragment newInstance(int artistId, int type) {
        Bundle args = new Bundle();
        args.putInt("artist_id", artistId);
        args.putInt("load_more_type", type);
        ArtistLoadMoreFragment fragment = new ArtistLoadMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, artistId and loadMoreType stay 0, and each missing key also reads as
        // 0. The three lists are created here rather than in onCreateView, so items already loaded
        // survive a rebuilt view.
        if (getArguments() != null) {
            artistId = getArguments().getInt("artist_id", 0);
            loadMoreType = getArguments().getInt("load_more_type", 0);
        }
        artists = new ArrayList<>();
        playlists = new ArrayList<>();
        musics = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is tagged with the class name and fragmentAttached is set before the child
        // views are looked up.
        View view = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        view.setTag(TAG);
        fragmentAttached = true;

        titleView = view.findViewById(R.id.page_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        ImageView backButton = view.findViewById(R.id.back_btn);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // The back arrow hands off to the hosting activity's back handling, which requires the
        // context to be a MainActivity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Column count for the grid types: 4 on a landscape tablet, 3 on a portrait tablet, 2 on a
        // phone. It stays 0 for top songs, which use a vertical list, or a two-column grid on a
        // landscape tablet. The playlists adapter also receives this count.
        int songColumns = 0;
        if (loadMoreType == ARTIST_LOAD_MORE_TOP_SONGS) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));
                }
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));
            }

        } else {

            if (getResources().getBoolean(R.bool.isTablet)) {
                if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    songColumns = 4;
                } else {
                    songColumns = 3;
                }
            } else {
                songColumns = 2;
            }
            recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), songColumns, GridLayoutManager.VERTICAL, false));
        }

        //Setup page load more
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The scroll listener is attached to whichever manager was just set. GridLayoutManager is
        // tested first because it extends LinearLayoutManager and would otherwise fall into the
        // linear branch. Both branches act alike: with no request outstanding and the end not
        // reached, page goes up by one before loadItems, so after page 1 returns 12 items a scroll
        // asks for page 2.
        if (layoutManager instanceof GridLayoutManager) {
            recyclerView.addOnScrollListener(new DetectScrollToEnd((GridLayoutManager) layoutManager, 2) {
                @Override
                public void onLoadMore() {
                    if (!isLoading && !endReached) {
                        page++;
                        loadItems(artistId);
                    }
                }
            });
        } else if (layoutManager instanceof LinearLayoutManager) {
            recyclerView.addOnScrollListener(new DetectScrollToEnd((LinearLayoutManager) layoutManager, 2) {
                @Override
                public void onLoadMore() {
                    if (!isLoading && !endReached) {
                        page++;
                        loadItems(artistId);
                    }
                }
            });
        }

        // With artist id 0, nothing in this block runs: no title, adapter, first load, refresh
        // listener or retry listener is set.
        if (artistId != 0) {
            // The artist record is looked up by artist_id in the local object store, and its title
            // is used to build the page title. If the record is not found, no adapter is made and
            // no first request is sent, yet onReloadListener is still assigned.
            final ArtistTable targetArtist = BoxHelper.findFirst(BoxHelper.boxFor(ArtistTable.class), ArtistTable_.artist_id, artistId);
            if (targetArtist != null) {
                switch (loadMoreType) {
                    case ARTIST_LOAD_MORE_TOP_SONGS: {
                        titleView.setText(targetArtist.title + "`s Top Songs");
                        // Top songs use the songs adapter with a per-row menu. The menu opens an
                        // action sheet for that song's music_id, and the chosen action goes back
                        // to MainActivity tagged "music"; musics is read at the position again
                        // when the action arrives.
                        adapter = new SongsAdapter(contextRef, musics, false);
                        ((SongsAdapter) adapter).setOnSongMenuClickedListener(new SongsAdapter.OnSongMenuClickedListener() {
                            @Override
                            public void onClick(int position) {
                                SongItemsActionSheet itemsActionSheet = SongItemsActionSheet.newInstance(musics.get(position).music_id);
                                itemsActionSheet.setActionDelegate(new SongItemsActionSheet.ActionDelegate() {
                                    @Override
                                    public void onActionSelected(int action) {
                                        ((MainActivity) contextRef.get()).handleMusicActionCick(action, musics.get(position).music_id, "music");
                                    }
                                });
                                itemsActionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
                            }
                        });
                        break;
                    }

                    // Albums and singles and EPs share the grid adapter over musics; they differ
                    // in the title and in the request that loadItems sends.
                    case ARTIST_LOAD_MORE_ALBUMS: {
                        titleView.setText(targetArtist.title + "`s Albums");
                        adapter = new MusicGridAdapter(contextRef, musics);
                        break;
                    }

                    case ARTIST_LOAD_MORE_LAST_SONGS: {
                        titleView.setText(targetArtist.title + "`s Singles & EPs");
                        adapter = new MusicGridAdapter(contextRef, musics);
                        break;
                    }

                    case ARTIST_LOAD_MORE_PLAYLISTS: {
                        titleView.setText(targetArtist.title + "`s Playlists");
                        // The spacing argument is the _8dp dimension times 2.5, truncated to an
                        // int, so a dimension of 8.0 pixels gives 20. The column count passed is
                        // the songColumns value chosen above, so it matches the grid.
                        adapter = new PlaylistsAdapter(contextRef, playlists, true, (int) (getResources().getDimension(R.dimen._8dp) * 2.5), songColumns, false);
                        break;
                    }

                    case ARTIST_LOAD_MORE_RELATED_ARTISTS: {
                        titleView.setText("Similar to " + targetArtist.title);
                        //Setup Recycler view
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            // Related artists replace the manager set earlier: 3 columns on a
                            // landscape tablet, 2 on a portrait tablet and a vertical list on a
                            // phone.
                            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 3, GridLayoutManager.VERTICAL, false));
                            } else {
                                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                            }
                        } else {
                            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));
                        }
                        adapter = new ArtistsRowAdapter(contextRef, artists);
                        break;
                    }
                }

                // The first page is requested before the refresh and retry listeners are attached
                // below. A rebuilt view past page 1 keeps the items it has.
                if (page == 1)
                    loadItems(artistId);

                // A pull-to-refresh starts again from page 1 and clears isLoading and endReached,
                // so the first page is fetched even after paging had stopped. The old items stay
                // on screen until the page-1 response clears the list.
                refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
                refreshLayout.setColorSchemeResources(R.color.colorAccent);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        isLoading = false;
                        endReached = false;
                        loadItems(artistId);
                    }
                });

                // Retry repeats the request for the current page, which the paged error callbacks
                // have already stepped back to the last page that loaded.
                retryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadItems(artistId);
                    }
                });
            }

            // Assigned only when the artist id is non-zero; it redraws the existing adapter
            // without fetching again and does nothing while the adapter is null.
            onReloadListener = () -> {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            };
        }

        // The adapter is attached after the switch, so on a rebuilt view the items kept from
        // before show at once.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        //On item click listener
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // The lists are checked in a fixed order, musics, then playlists, then artists, and
            // the first non-empty one decides the action; since each type fills only its own list,
            // this follows the page type. A "music" item replaces the player's list with musics
            // and plays the clicked id, an "album" item opens its album page, and an item of any
            // other type does nothing.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (musics != null && musics.size() > 0) {
                    if (musics.get(position).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(musics);
                        ((MainActivity) contextRef.get()).play_music(musics.get(position).music_id, true, false);
                    } else if (musics.get(position).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musics.get(position).music_id));
                    }
                } else if (playlists != null && playlists.size() > 0) {
                    if (adapter instanceof PlaylistsAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
                    } else if (adapter instanceof GenresAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    } else if (adapter instanceof FeaturesAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    }
                } else if (artists != null && artists.size() > 0) {
                    ((MainActivity) contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(position).artist_id));
                }
            }
        });

        return view;
    }

    /**
     * Sends the request for the current page of the list named by loadMoreType; it never changes
     * page itself, the callers do. The retry view is hidden at once, and the full-screen loading
     * view appears only when all three lists are empty, so paging and refreshing over shown items
     * get no overlay. Each callback first checks isActive() and returns untouched if it is false;
     * otherwise it clears isLoading, stops the refresh spinner and hides the loading view.
     */
    public final void loadItems(int artistId) {
        retryLayout.setVisibility(View.GONE);

        if (artists.size() == 0 && playlists.size() == 0 && musics.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        switch (loadMoreType) {
            case ARTIST_LOAD_MORE_ALBUMS: {
                isLoading = true;
                // Albums come from the album request, called with "latest", the count 12 that the
                // end check in onSuccess also uses, the current page and the artist id.
                new ApiAlbums(new MusicsDelegate() {
                    @Override
                    public void onConnectionError() {
                        // On failure page is stepped back by one but never below 1, undoing the
                        // scroll listener's increment: a failed page 3 leaves page at 2, so the
                        // next scroll asks for page 3 again. The retry view appears only when no
                        // items are shown; otherwise the loaded items stay.
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
                        if (musics.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
                        if (musics.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onInvalidToken() {
                        // An invalid token ends the session through the app's session manager
                        // instead of showing retry, and page is left as it is.
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                    }

                    @Override
                    public void onSuccess(List<MusicTable> items) {
                        if (!isActive()) {
                            return;
                        }

                        // A page-1 response replaces the list, which covers both the first load
                        // and a refresh; later pages append. Fewer than 12 items, or a null or
                        // empty result, marks the end: 12 items keep paging open, while 7 items
                        // close it.
                        if (page == 1) {
                            musics.clear();
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (items != null && items.size() > 0) {
                            musics.addAll(items);
                            if (items.size() < 12) {
                                endReached = true;
                            }
                        } else {
                            endReached = true;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }).call("latest", 12, page, artistId, "");
                break;
            }

            // Top songs has no body of its own and falls through into the singles-and-EPs case;
            // the two share one request and differ only in sortBy.
            case ARTIST_LOAD_MORE_TOP_SONGS: {
            }

            case ARTIST_LOAD_MORE_LAST_SONGS: {
                // Top songs ask for "best" order and singles and EPs for "latest"; the 12 passed
                // with it matches the end check in onSuccess.
                String sortBy = (loadMoreType == ARTIST_LOAD_MORE_TOP_SONGS) ? "best" : "latest";
                isLoading = true;
                new ApiMusics(new MusicsDelegate() {
                    @Override
                    public void onConnectionError() {
                        if (!isActive()) {
                            return;
                        }
                        // Failure handling matches the album case: page steps back but stays at 1
                        // or more, and retry shows only over an empty list.
                        isLoading = false;
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (musics.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
                        if (musics.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onInvalidToken() {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                    }

                    @Override
                    public void onSuccess(List<MusicTable> items) {
                        if (!isActive()) {
                            return;
                        }

                        // The same page-1 replace and fewer-than-12 end rule as for albums applies
                        // to the songs list.
                        if (page == 1) {
                            musics.clear();
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (items != null && items.size() > 0) {
                            musics.addAll(items);
                            if (items.size() < 12) {
                                endReached = true;
                            }
                        } else {
                            endReached = true;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }).call(sortBy, 12, page, artistId, "");
                break;
            }

            case ARTIST_LOAD_MORE_PLAYLISTS: {
                isLoading = true;
                // Playlists use a different argument order from the music requests: the current
                // page comes second, 12 third and the artist id last, with "latest" as the sort
                // string.
                new ApiPlaylists(new PlaylistsDelegate() {
                    @Override
                    public void onConnectionError() {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // Here the playlists list, not musics, is tested before retry is shown,
                        // because only playlists is filled for this type.
                        if (playlists.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (page > 1) {
                            page--;
                        }
                        if (playlists.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(List<PlaylistTable> items) {
                        if (!isActive()) {
                            return;
                        }
                        // The playlists list is cleared on page 1, so a refresh replaces the shown
                        // playlists rather than appending to them.
                        if (page == 1) {
                            playlists.clear();
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (items != null && items.size() > 0) {
                            playlists.addAll(items);
                            if (items.size() < 12) {
                                endReached = true;
                            }
                        } else {
                            endReached = true;
                        }
                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }).call(1, page, 12, "latest", "", 0, artistId);
                break;
            }

            case ARTIST_LOAD_MORE_RELATED_ARTISTS: {
                isLoading = true;
                // Related artists are requested with the artist id alone. Unlike the paged cases,
                // these failure callbacks leave page as it is.
                new ApiRelatedArtists(new ArtistsDelegate() {
                    @Override
                    public void onConnectionError() {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (artists.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (artists.size() == 0) {
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onInvalidToken() {
                        if (!isActive()) {
                            return;
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
                    }

                    @Override
                    public void onSuccess(List<ArtistTable> items) {
                        if (!isActive()) {
                            return;
                        }
                        // page is 1 on the first load and after a refresh, so the list is cleared
                        // before the new artists are added.
                        if (page == 1) {
                            artists.clear();
                        }
                        isLoading = false;
                        refreshLayout.setRefreshing(false);
                        if (items != null && items.size() > 0) {
                            artists.addAll(items);
                        }
                        // This request takes no page, so one response holds the whole list.
                        endReached = true;
                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }).call(artistId);
                break;
            }
        }
    }

}
