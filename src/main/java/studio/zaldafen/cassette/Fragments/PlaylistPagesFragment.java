/*
 * Shows one vitrin as a paged grid or list, loading 12 items at a time through
 * ApiPlaylistsVitrinSingle. onCreate reads the vitrin id from the arguments and creates the three
 * item lists. onCreateView looks up the stored PlaylistsVitrinTable row for that id, sets the
 * title, and picks an adapter and layout from the row's vitrin_type. loadPage fills the lists that
 * the chosen adapter shares. The page, loading and endReached fields are shared by the scroll
 * listener, the swipe refresh and the API callbacks, so only the response for the current page
 * changes the lists, and item clicks are routed by which list holds items.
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

import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsRowAdapter;
import studio.zaldafen.cassette.Adapters.FeaturesAdapter;
import studio.zaldafen.cassette.Adapters.GenresAdapter;
import studio.zaldafen.cassette.Adapters.MusicGridAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Api.ApiPlaylistsVitrinSingle;
import studio.zaldafen.cassette.Api.ApiVitrinSingle;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable;
import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.DetectScrollToEnd;
import studio.zaldafen.cassette.Utils.ItemClickSupport;

import unnamed.BoxHelper;

public class PlaylistPagesFragment extends BaseFragment {
    public static String TAG = PlaylistPagesFragment.class.getSimpleName();
    /**
     * The three lists live as long as the fragment instance and are passed by reference to
     * whichever adapter is chosen, so loadPage only adds to them and then calls
     * notifyDataSetChanged.
     */
    public List<ArtistTable> artists;
    public List<PlaylistTable> playlists;
    public List<MusicTable> musicItems;
    /**
     * Read from the "vitrin_id" argument; it stays 0 when no arguments were given, and
     * onCreateView then sets up no adapter and starts no load.
     */
    public int vitrinId;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public AutofitTextView titleView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout loadingLayout, retryLayout;

    /**
     * Page index sent to the API, starting at 1; it is incremented before a scroll-triggered load
     * and stepped back when that load fails.
     */
    public int page = 1;
    /**
     * Set when any returned list has fewer than 12 items; it stops further scroll loads until a
     * swipe refresh clears it.
     */
    public boolean endReached = false;
    /**
     * True while a request is pending, so the scroll listener cannot start a second request for
     * the next page.
     */
    public boolean loading = false;

    /**
     * Stores the id in the argument bundle so it is still there when the system recreates the
     * fragment through its no-argument constructor.
     */
    public static PlaylistPagesFragment newInstance(int vitrinId) {
        Bundle args = new Bundle();
        args.putInt("vitrin_id", vitrinId);
        PlaylistPagesFragment fragment = new PlaylistPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            vitrinId = getArguments().getInt("vitrin_id", 0);
        }
        artists = new ArrayList<>();
        playlists = new ArrayList<>();
        musicItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        rootView.setTag(TAG);
        titleView = rootView.findViewById(R.id.page_title);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        retryLayout = rootView.findViewById(R.id.retry_layout);
        ImageView backButton = rootView.findViewById(R.id.back_btn);
        swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });
        // Columns are 2 on phones, 3 on tablets in portrait and 4 on tablets in landscape; the
        // same count is passed to the playlist-style adapters below.
        int columnCount = 2;
        if (getResources().getBoolean(R.bool.isTablet)) {
            columnCount = 3;
            if (contextRef.get().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                columnCount = 4;
            }

        }
        GridLayoutManager layoutManager = new GridLayoutManager(contextRef.get(), columnCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // loadPage sets loading synchronously, so repeated end-of-list callbacks during one
        // request see loading true and advance page only once.
        recyclerView.addOnScrollListener(new DetectScrollToEnd(layoutManager, 2) {
            @Override
            public void onLoadMore() {
                if (!loading && !endReached) {
                    page++;
                    loadPage(vitrinId);
                }
            }
        });

        // Without a vitrin id there is nothing to load
        if (vitrinId != 0) {
            // Title and type come from the local box store, not from the network; if no row with
            // this id is stored, no adapter is assigned here and nothing is loaded.
            PlaylistsVitrinTable vitrin = BoxHelper.findFirst(BoxHelper.query(PlaylistsVitrinTable.class)
                    , PlaylistsVitrinTable_.vitrin_id
                    , vitrinId);
            if (vitrin != null) {
                titleView.setText(vitrin.title);
                // Types 3 and 11 use PlaylistsAdapter, 4 uses GenresAdapter and 5 uses
                // FeaturesAdapter, all over playlists; 6, 7 and 10 use MusicGridAdapter over
                // musicItems; 8 uses ArtistsRowAdapter over artists. Any other type assigns no
                // adapter in this switch.
                switch (vitrin.vitrin_type) {
                    case 3:
                    case 11:
                        this.adapter = new PlaylistsAdapter(contextRef, playlists, true, (int) (getResources().getDimension(R.dimen._8dp) * 2.5), columnCount, false);
                        break;
                    case 4:
                        this.adapter = new GenresAdapter(contextRef, playlists, (int) getResources().getDimension(R.dimen._8dp), columnCount);
                        break;
                    case 5:
                        this.adapter = new FeaturesAdapter(contextRef, playlists, (int) (getResources().getDimension(R.dimen._8dp) * 2.5), columnCount);
                        break;
                    case 6:
                    case 7:
                    case 10:
                        this.adapter = new MusicGridAdapter(contextRef, musicItems);
                        break;
                    case 8:
                        // Artist rows replace the grid manager: a single-column linear list on
                        // phones, 2 columns on tablets in portrait and 3 in landscape.
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            if (contextRef.get().getResources().getConfiguration().orientation
                                    == Configuration.ORIENTATION_LANDSCAPE) {
                                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 3, RecyclerView.VERTICAL, false));
                            } else {
                                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, RecyclerView.VERTICAL, false));
                            }
                        } else {
                            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                        }
                        this.adapter = new ArtistsRowAdapter(contextRef, artists);
                        break;
                }

                // The lists are created in onCreate, so they keep their items when the view is
                // recreated. The first load is skipped if this fragment already reached the last
                // page, or if a later page is already shown and no request is pending.
                if (!endReached && (loading || page == 1))
                    loadPage(vitrin.vitrin_id);
                // Retry reloads whatever page is current, through the static reloadPage helper.
                retryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reloadPage(PlaylistPagesFragment.this, vitrin.vitrin_id);
                    }
                });

                swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
                // A refresh restarts at page 1 and clears loading, so the result of a pending
                // later page fails the requestedPage check in onSuccess. The lists are emptied
                // only when the page-1 result arrives, so old items stay visible until then.
                swipeRefreshLayout.setOnRefreshListener(() -> {
                    page = 1;
                    loading = false;
                    endReached = false;
                    loadPage(vitrin.vitrin_id);
                });
            }
        }
        if (adapter != null)
            recyclerView.setAdapter(adapter);

        // Lists are checked in the order musicItems, playlists, artists, and the first non-empty
        // one is indexed with the clicked position.
        ItemClickSupport.addTo(recyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        if (musicItems != null && musicItems.size() > 0) {
                            // Music entries hand the whole list to MainActivity as the play queue
                            // and then play the clicked id; album entries open
                            // SingleAlbumFragment; any other type string does nothing.
                            if (musicItems.get(position).type.equals("music")) {
                                ((MainActivity) contextRef.get()).setMuiscListItems(musicItems);
                                ((MainActivity) contextRef.get()).play_music(musicItems.get(position).music_id, true, false);
                            } else if (musicItems.get(position).type.equals("album")) {
                                ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musicItems.get(position).music_id));
                            }
                        } else if (playlists != null && playlists.size() > 0) {
                            // Playlists open SinglePlaylistFragment from PlaylistsAdapter, and
                            // PlaylistItemsFragment from the genre and feature adapters.
                            if (adapter instanceof PlaylistsAdapter)
                                ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
                            else if (adapter instanceof GenresAdapter) {
                                ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                            } else if (adapter instanceof FeaturesAdapter) {
                                ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                            }
                        } else if (artists != null && artists.size() > 0) {
                            ((MainActivity) contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(position).artist_id));
                        }
                    }
                });
        return rootView;
    }

    /**
     * Captures the current page as requestedPage so each callback can tell whether it still
     * belongs to the latest request. The full-screen loading view appears only while all three
     * lists are empty, so later pages load below the visible items.
     */
    public final void loadPage(int vitrinId) {
        if (artists.size() == 0 && playlists.size() == 0 && musicItems.size() == 0)
            loadingLayout.setVisibility(View.VISIBLE);
        loading = true;
        final int requestedPage = page;

        ApiPlaylistsVitrinSingle api = (new ApiPlaylistsVitrinSingle(new ApiVitrinSingle.SingleVitrinDelegate() {
            @Override
            public void onConnectionError() {
                // Each callback returns early when isActive is false, before touching any view or
                // field.
                if (!isActive())
                    return;
                loading = false;
                // Rolls back a failed scroll load so the next scroll asks for the same page again.
                // If page 3 fails while page is still 3, page becomes 2 and the next onLoadMore
                // requests 3. Page 1 is never decremented, and a page already changed by a refresh
                // is left alone.
                if (requestedPage > 1 && page == requestedPage)
                    page--;
                swipeRefreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                // With nothing on screen the retry view is shown; otherwise the existing items
                // stay and an alert reports the failure.
                if (artists.size() == 0 && playlists.size() == 0 && musicItems.size() == 0)
                    retryLayout.setVisibility(View.VISIBLE);
                else {
                    Alerter.create(getActivity())
                            .setTitle("You’re Offline")
                            .setText("Turn off Airplane Mode or connect to Wi-Fi")
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                }
            }

            @Override
            public void onError(final String error) {
                if (!isActive())
                    return;

                loading = false;
                if (requestedPage > 1 && page == requestedPage)
                    page--;
                swipeRefreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                if (artists.size() == 0 && playlists.size() == 0 && musicItems.size() == 0)
                    retryLayout.setVisibility(View.VISIBLE);
                else {
                    Alerter.create(getActivity())
                            .setTitle(error)
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                }
            }

            @Override
            public void onSuccess(List<PlaylistTable> playlistTableList, List<MusicTable> musicTableList, List<ArtistTable> artistTableList) {
                // Drops stale results without touching loading or the lists: if a refresh reset
                // page to 1 while page 3 was pending, the page-3 result no longer matches and is
                // ignored.
                if (!isActive() || requestedPage != page)
                    return;

                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                // A page-1 result replaces the lists instead of appending, which is how a refresh
                // removes old content.
                if (page == 1) {
                    artists.clear();
                    musicItems.clear();
                    playlists.clear();
                }
                if (playlistTableList != null && playlistTableList.size() > 0) {
                    playlists.addAll(playlistTableList);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    // A short page marks the end: with a page size of 12, a response of 7
                    // playlists sets endReached, while 12 allows another scroll load. A null or
                    // empty list leaves endReached unchanged.
                    if (playlistTableList.size() < 12)
                        endReached = true;
                }
                if (musicTableList != null && musicTableList.size() > 0) {
                    musicItems.addAll(musicTableList);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (musicTableList.size() < 12)
                        endReached = true;
                }
                if (artistTableList != null && artistTableList.size() > 0) {
                    artists.addAll(artistTableList);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (artistTableList.size() < 12)
                        endReached = true;
                }
            }
        }));
        // The third argument is the page size that the checks against 12 in onSuccess compare
        // with.
        api.call(vitrinId, page, 12);
    }

    /**
     * Static wrapper used by the retry click listener; it loads the current page of the given
     * fragment.
     */
    public static void reloadPage(PlaylistPagesFragment fragment, int vitrinId) {
        fragment.loadPage(vitrinId);
    }
}
