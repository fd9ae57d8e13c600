/*
 * Shows the items of one vitrin, found by id in the local box store, as a paged grid or list whose
 * adapter is chosen by the vitrin's type. onCreate reads the id and creates three lists that
 * outlive the view. onCreateView picks a layout manager and adapter that read those lists.
 * loadVitrin fetches pages of 12 from ApiVitrinSingle and appends them to the lists. The scroll
 * listener, pull-to-refresh, retry button and request callbacks all share page, loading,
 * reachedEnd and requestSeq, and clicks open a detail fragment or start playback through
 * MainActivity.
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
import studio.zaldafen.cassette.Api.ApiVitrinSingle;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Entities.VitrinTable_;
import studio.zaldafen.cassette.Interfaces.OnReloadListener;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.DetectScrollToEnd;
import studio.zaldafen.cassette.Utils.ItemClickSupport;

import unnamed.BoxHelper;

public class VitrinPagesFragment extends BaseFragment {

    public static String TAG = VitrinPagesFragment.class.getSimpleName();
    public int vitrinId;
    public RecyclerView recyclerView;
    public AutofitTextView titleView;

    public List<MusicTable> musicList;
    public List<PlaylistTable> playlists;
    public List<ArtistTable> artists;
    public RecyclerView.Adapter adapter;

    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    /**
     * page is 1-based and is sent as-is to the API, and page 1 is the only value on which a
     * successful response clears the lists before adding rows.
     */
    public int page = 1;
    /**
     * Set once any non-empty list in a response holds fewer than 12 rows; after that only
     * pull-to-refresh clears it and lets scrolling fetch again.
     */
    public boolean reachedEnd = false;
    public boolean loading = false;
    /**
     * Raised on every loadVitrin call. Each callback compares its own captured number with it, so
     * only the newest request may change state.
     */
    private int requestSeq = 0;

    /**
     * Stores the id under the same "vitrin_id" key that onCreate reads back, so the id survives
     * the fragment being recreated from its arguments.
     */
    public static VitrinPagesFragment newInstance(int vitrinId) {
        Bundle args = new Bundle();
        args.putInt("vitrin_id", vitrinId);
        VitrinPagesFragment fragment = new VitrinPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to 0 when the key is absent, and onCreateView treats 0 as "no vitrin": no
            // lookup, no adapter and no request.
            vitrinId = getArguments().getInt("vitrin_id", 0);
        }
        // The lists are made here rather than in onCreateView, so rows already loaded stay in
        // place when only the view is rebuilt.
        artists = new ArrayList<>();
        playlists = new ArrayList<>();
        musicList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        view.setTag(TAG);
        titleView = view.findViewById(R.id.page_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        ImageView backBtn = view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        // Columns are picked from device and orientation: a phone gets 2, a tablet in portrait 3,
        // and a tablet in landscape 4.
        int span = (isTablet) ? 3 : 2;

        if (isTablet) {
            if (contextRef.get().getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                span = 4;
            }
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(contextRef.get(),
                span, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The loading check stops a second request from starting while one is pending. page is
        // raised before the request and lowered again if a later page fails, so the next scroll
        // asks for that page once more.
        recyclerView.addOnScrollListener(new DetectScrollToEnd(gridLayoutManager, 2) {
            @Override
            public void onLoadMore() {
                if (!loading && !reachedEnd) {
                    page++;
                    loadVitrin(vitrinId);
                }
            }
        });

        if (vitrinId != 0) {
            VitrinTable vitrinTable = BoxHelper.findFirst(BoxHelper.boxFor(VitrinTable.class),
                    VitrinTable_.vitrin_id, vitrinId);
            if (vitrinTable != null) {
                titleView.setText(vitrinTable.title);

                // The type decides which list the adapter shows. Types 3, 11, 4 and 5 read
                // playlists, 6, 7 and 10 read musicList, and 8 reads artists. Any other type
                // leaves adapter null, so nothing is attached, but the load below still runs.
                switch (vitrinTable.vitrin_type) {
                    case 3:
                    case 11:
                        double dimension = getResources().getDimension(R.dimen._8dp);
                        // The spacing passed in is 2.5 times the 8dp dimension, cut to an int; for
                        // example, if that dimension resolves to 13 px, 32.5 becomes 32.
                        adapter = new PlaylistsAdapter(contextRef, playlists, true,
                                (int) (2.5 * dimension), span, false);
                        break;
                    case 4:
                        int space = (int) getResources().getDimension(R.dimen._8dp);
                        adapter = new GenresAdapter(contextRef, playlists, space, span);
                        break;
                    case 5:
                        space = (int) getResources().getDimension(R.dimen._8dp);
                        adapter = new FeaturesAdapter(contextRef, playlists, space, span);
                        break;
                    case 6:
                    case 7:
                    case 10:
                        adapter = new MusicGridAdapter(contextRef, musicList);
                        break;
                    case 8:
                        // Artist rows replace the grid made above. A landscape tablet gets 3
                        // columns, a portrait tablet 2, and a phone a single-column linear list.
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            if (contextRef.get().getResources().getConfiguration().orientation ==
                                    Configuration.ORIENTATION_LANDSCAPE) {
                                recyclerView.setLayoutManager(new
                                        GridLayoutManager(contextRef.get(), 3,
                                        RecyclerView.VERTICAL, false));
                            } else {
                                recyclerView.setLayoutManager(new
                                        GridLayoutManager(contextRef.get(), 2,
                                        RecyclerView.VERTICAL, false));
                            }
                        } else {
                            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(),
                                    RecyclerView.VERTICAL, false));
                        }

                        adapter = new ArtistsRowAdapter(contextRef, artists);
                        break;
                }
                // The paging fields belong to the fragment, not the view. A rebuilt view requests
                // again only when nothing is shown or a request was pending.
                if (!reachedEnd && (loading || (artists.size() == 0 && playlists.size() == 0
                        && musicList.size() == 0)))
                    loadVitrin(vitrinTable.vitrin_id);

                // Retry sends the current page value again; it does not reset page or reachedEnd.
                retryLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVitrin(vitrinTable.vitrin_id);
                    }
                });

                refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
                refreshLayout.setColorSchemeResources(R.color.colorAccent);
                refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting page to 1 makes the success callback clear the lists before
                        // adding rows. loading is forced off because loadVitrin's new request
                        // number makes any pending response be dropped anyway.
                        page = 1;
                        loading = false;
                        reachedEnd = false;
                        loadVitrin(vitrinTable.vitrin_id);
                    }
                });
            }
        }

        // adapter stays null when vitrinId is 0, the vitrin is not in the box, or the type matches
        // no case.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }


        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {

                // Position i indexes whichever list is checked first and found non-empty, in the
                // order musicList, playlists, artists. A "music" row sets the whole music list on
                // MainActivity before playing, and an "album" row opens the album page instead.
                if (musicList != null && musicList.size() > 0) {
                    if (musicList.get(i).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(musicList);
                        ((MainActivity) contextRef.get()).play_music(musicList.get(i).music_id,
                                true, false);
                    } else if (musicList.get(i).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musicList.get(i).music_id));
                    }
                } else if (playlists != null && playlists.size() > 0) {
                    // For playlists, the adapter class decides the destination: PlaylistsAdapter
                    // opens SinglePlaylistFragment, while GenresAdapter and FeaturesAdapter both
                    // open PlaylistItemsFragment.
                    if (adapter instanceof PlaylistsAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(i).playlist_id));
                    } else if (adapter instanceof GenresAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(i).playlist_id));
                    } else if (adapter instanceof FeaturesAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(i).playlist_id));
                    }
                } else if (artists != null && artists.size() > 0) {
                    ((MainActivity) contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(i).artist_id));
                }
            }
        });

        // Reload only redraws. Paging goes on from the rows already loaded, and no request is sent.
        onReloadListener = new OnReloadListener() {
            @Override
            public void onReload() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        };

        return view;
    }

    public final void loadVitrin(int vitrinId) {
        // The full-screen loading view appears only while nothing is shown; later pages load with
        // the rows already on screen.
        if (artists.size() == 0 && playlists.size() == 0 && musicList.size() == 0)
            loadingLayout.setVisibility(View.VISIBLE);

        loading = true;
        // The value is captured as final so that each anonymous callback below keeps the number of
        // the request that created it.
        final int request = ++requestSeq;

        new ApiVitrinSingle(new ApiVitrinSingle.SingleVitrinDelegate() {
            @Override
            public void onConnectionError() {
                // A response is ignored if isActive() returns false or a newer request has
                // started. For example, if a refresh starts request 3 while scroll request 2 is
                // pending, request 2's reply changes nothing.
                if (!isActive() || request != requestSeq) return;
                loading = false;
                // Undoes the increment made in onLoadMore, so a failed page 3 leaves page at 2.
                // Page 1 is never lowered below 1.
                if (page > 1) page--;
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                // With nothing on screen the retry view replaces the content; otherwise an Alerter
                // banner is shown and the rows already loaded stay visible.
                if (artists.size() == 0 && playlists.size() == 0 && musicList.size() == 0)
                    retryLayout.setVisibility(View.VISIBLE);
                else {
                    Alerter.create(getActivity())
                            .setTitle("You\u2019re Offline")
                            .setText("Turn off Airplane Mode or connect to Wi-Fi")
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                }

            }

            @Override
            public void onError(String error) {
                if (!isActive() || request != requestSeq) return;
                loading = false;
                // Same rollback and display choice as the connection error, but the banner title
                // is the error text from the API.
                if (page > 1) page--;
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                if (artists.size() == 0 && playlists.size() == 0 && musicList.size() == 0)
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
            public void onSuccess(List<PlaylistTable> allPlaylist, List<MusicTable> allMusic, List<ArtistTable> allArtists) {
                if (!isActive() || request != requestSeq) return;
                loading = false;
                refreshLayout.setRefreshing(false);

                // A page-1 reply, from the first load or a refresh, replaces the lists instead of
                // appending to them. The adapter is told at once so it never holds positions for
                // removed rows.
                if (page == 1) {
                    playlists.clear();
                    musicList.clear();
                    artists.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }

                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                // a page with fewer than 12 items is the last one
                if (allPlaylist != null && allPlaylist.size() > 0) {
                    playlists.addAll(allPlaylist);
                    if (adapter != null) adapter.notifyDataSetChanged();
                    // Any one list that comes back short sets reachedEnd, even if other lists in
                    // the same reply were full.
                    if (allPlaylist.size() < 12) {
                        reachedEnd = true;
                    }
                }

                if (allMusic != null && allMusic.size() > 0) {
                    musicList.addAll(allMusic);
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (allMusic.size() < 12) {
                        reachedEnd = true;
                    }
                }

                if (allArtists != null && allArtists.size() > 0) {
                    artists.addAll(allArtists);
                    if (adapter != null) adapter.notifyDataSetChanged();
                    if (allArtists.size() < 12) {
                        reachedEnd = true;
                    }
                }
            }
        }).call(vitrinId, page, 12);
    }
}
