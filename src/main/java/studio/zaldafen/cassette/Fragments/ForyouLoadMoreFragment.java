/*
 * Shows a grid page of personalised content whose kind is fixed by an integer argument:
 * recommended playlists, music based on followed artists, music based on liked music, or the music
 * of one locally stored slider row. newInstance packs the kind, and for sliders the slider id,
 * into arguments; onCreate reads them back and creates the two backing lists; onCreateView then
 * picks the title and adapter and starts loadItems. loadItems fetches the current page through the
 * matching API class, and its delegate callbacks fill playlists or musics, switch the loading,
 * retry and refresh indicators, and notify the adapter. Item clicks read the same lists to play
 * music, open an album or open a playlist screen.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.FeaturesAdapter;
import studio.zaldafen.cassette.Adapters.GenresAdapter;
import studio.zaldafen.cassette.Adapters.MusicGridAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Api.ApiForYouFollows;
import studio.zaldafen.cassette.Api.ApiForYouLikes;
import studio.zaldafen.cassette.Api.ApiForYouPlaylists;
import studio.zaldafen.cassette.Entities.ForYouSliderTable;
import studio.zaldafen.cassette.Entities.ForYouSliderTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.MusicsDelegate;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ForyouLoadMoreFragment extends BaseFragment {
    /**
     * Set as the root view's tag in onCreateView.
     */
    public static String TAG = ForyouLoadMoreFragment.class.getSimpleName();

    /**
     * Kinds passed as "load_more_type". 0 is the default when arguments are missing and matches
     * none of them, so no adapter is created and nothing is loaded.
     */
    public static final int FOR_YOU_LOAD_MORE_PLAYLISTS = 1;
    public static final int FOR_YOU_LOAD_MORE_FOLLOWS = 2;
    public static final int FOR_YOU_LOAD_MORE_LIKES = 3;
    public static final int FOR_YOU_LOAD_MORE_SLIDER_ITEMS = 4;

    /**
     * Backing lists shared by the adapters, the API callbacks and the click handler. They are
     * created in onCreate and filled in place, then the adapter is notified.
     */
    public List<PlaylistTable> playlists;
    public List<MusicTable> musics;
    public AutofitTextView pageTitle;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    /**
     * Page number passed to each API call. A result for page 1 replaces the list instead of
     * appending to it.
     */
    public int page = 1;
    /**
     * Slider row id used only by the slider kind. 0 means none, and then that kind gets no
     * adapter.
     */
    public int sliderId = 0;
    public LinearLayout loadingLayout, retryLayout;
    public SwipeRefreshLayout refreshLayout;
    /**
     * One of the FOR_YOU_LOAD_MORE_* values, read from arguments in onCreate and checked in
     * onCreateView, loadItems and the refresh listener.
     */
    public int loadMoreType;

    /**
     * Builds a fragment for a kind that needs no slider id; sliderId then reads back as 0.
     */
    public static ForyouLoadMoreFragment newInstance(int load_more_type) {
        Bundle args = new Bundle();
        args.putInt("load_more_type", load_more_type);
        ForyouLoadMoreFragment fragment = new ForyouLoadMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment for the slider kind, which also needs the id of the slider row to show.
     */
    public static ForyouLoadMoreFragment newInstance(int load_more_type,int slider_id) {
        Bundle args = new Bundle();
        args.putInt("load_more_type", load_more_type);
        args.putInt("slider_id", slider_id);
        ForyouLoadMoreFragment fragment = new ForyouLoadMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys fall back to 0, which the later code treats as no kind and no slider.
            loadMoreType = getArguments().getInt("load_more_type", 0);
            sliderId = getArguments().getInt("slider_id", 0);
        }
        // The lists are created here, before onCreateView, so the adapters and callbacks built
        // there can rely on them being non-null.
        playlists = new ArrayList<>();
        musics = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        view.setTag(TAG);
        this.fragmentAttached = true;
        this.pageTitle = view.findViewById(R.id.page_title);
        this.recyclerView = view.findViewById(R.id.recyclerview);
        this.loadingLayout = view.findViewById(R.id.loadingLayout);
        this.retryLayout = view.findViewById(R.id.retry_layout);
        this.refreshLayout = view.findViewById(R.id.refreshLayout);

        // Back goes through MainActivity's own back handling, so the contextRef activity must be a
        // MainActivity.
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // The column count is 2 on phones; on tablets it is 3 in portrait and 4 in landscape.
        int columns = 2;
        if (getResources().getBoolean(R.bool.isTablet))
            columns = contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;

        this.recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), columns, GridLayoutManager.VERTICAL, false));

        // Each kind sets its page title and adapter here; the playlist kind binds playlists and
        // the three music kinds bind musics.
        switch (loadMoreType){
            case FOR_YOU_LOAD_MORE_PLAYLISTS:
                this.pageTitle.setText("Playlists For You");
                // Item spacing is 2.5 times the _8dp dimension, truncated to int; for example, a
                // 16 px dimension gives 40 px.
                this.adapter = new PlaylistsAdapter(contextRef, playlists,true, (int) (getResources().getDimension(R.dimen._8dp) * 2.5), columns, false);
                break;
            case FOR_YOU_LOAD_MORE_FOLLOWS:
                this.pageTitle.setText("Based on Followed Artists");
                adapter = new MusicGridAdapter(contextRef, musics);
                break;
            case FOR_YOU_LOAD_MORE_LIKES:
                this.pageTitle.setText("Based on Liked Musics");
                adapter = new MusicGridAdapter(contextRef, musics);
                break;
            case FOR_YOU_LOAD_MORE_SLIDER_ITEMS:
                // With a zero slider id this kind gets no adapter, so the grid stays empty.
                if (sliderId != 0){
                    adapter = new MusicGridAdapter(contextRef, musics);
                    // Slider items come from the locally stored slider row
                    ForYouSliderTable sliderTable = BoxHelper.query(
                            BoxHelper.boxFor(ForYouSliderTable.class),
                            ForYouSliderTable_.slider_id,sliderId
                    );
                    // Only a found row with a non-empty id string replaces the items and sets the
                    // title; otherwise the grid stays empty with the layout's default title.
                    if (sliderTable != null && sliderTable.music_ids != null && !sliderTable.music_ids.equals("")){
                        this.pageTitle.setText(sliderTable.title_one);
                        musics.clear();
                        // The stored id string is turned into music rows, and the list is cleared
                        // first so it is replaced rather than appended to.
                        musics.addAll(func.musicIdsToMusicList(sliderTable.music_ids));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }

        // Kind 0 loads nothing. For the slider kind, loadItems only hides the retry view, since
        // its switch has no slider case.
        if (loadMoreType != 0) {
            loadItems();
            this.retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadItems();
                }
            });
        }

        // The adapter is null for kind 0 or for a slider kind without an id, and then none is
        // attached.
        if (adapter != null) this.recyclerView.setAdapter(adapter);
        ItemClickSupport.addTo(this.recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rview, int position, View v) {

                // Music items take precedence: when musics has entries the click is resolved
                // against it, otherwise against playlists. For a "music" row the whole list
                // becomes the player's queue before the clicked id is played; "album" rows open
                // the album screen.
                if (musics != null && musics.size() > 0) {
                    if (musics.get(position).type.equals("music")) {
                        ((MainActivity) contextRef.get()).setMuiscListItems(musics);
                        ((MainActivity) contextRef.get()).play_music(musics.get(position).music_id, true, false);
                    } else if (musics.get(position).type.equals("album")) {
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musics.get(position).music_id));
                    }
                } else if (playlists != null && playlists.size() > 0) {
                    // The screen opened for a playlist depends on the attached adapter's class;
                    // here PlaylistsAdapter opens the single playlist screen.
                    if (adapter instanceof PlaylistsAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
                    } else if (adapter instanceof GenresAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    } else if (adapter instanceof FeaturesAdapter) {
                        ((MainActivity) contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    }
                }
            }
        });

        // The reload listener only redraws the current items; it does not fetch again.
        this.onReloadListener = () -> {
            if (adapter != null) adapter.notifyDataSetChanged();
        };

        this.refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        this.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The slider kind has nothing to fetch again, so the spinner is stopped at once
                // instead of being left running.
                if (loadMoreType != FOR_YOU_LOAD_MORE_SLIDER_ITEMS)
                    loadItems();
                else
                    refreshLayout.setRefreshing(false);
            }
        });

        return view;
    }

    public final void loadItems() {
        // The full-screen loader appears only while both lists are empty, so a pull-to-refresh
        // over existing items keeps them visible.
        // The slider type has no load here, so the loader is not shown for it.
        if (loadMoreType != FOR_YOU_LOAD_MORE_SLIDER_ITEMS && musics.size() == 0 && playlists.size() == 0) this.loadingLayout.setVisibility(View.VISIBLE);
        // Any earlier retry view is hidden before the new request starts.
        this.retryLayout.setVisibility(View.GONE);
        switch (loadMoreType){
            case FOR_YOU_LOAD_MORE_PLAYLISTS:
                // Requests the current page; the delegate below receives the result on success or
                // failure.
                new ApiForYouPlaylists(new PlaylistsDelegate() {
                    @Override
                    public void onSuccess(List<PlaylistTable> result) {

                        // Results that arrive while isActive() is false are dropped without
                        // touching the lists or views.
                        if (!isActive()) return;

                        // On page 1 the old items are cleared before results are added, so a
                        // pull-to-refresh replaces the list; a null or empty result leaves it
                        // empty.
                        if (page == 1) playlists.clear();
                        refreshLayout.setRefreshing(false);

                        if (result != null && result.size() > 0) {
                            playlists.addAll(result);
                        }

                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // The retry view appears only when nothing is shown, so a failed refresh
                        // keeps existing items visible.
                        if (playlists.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError() {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (playlists.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }
                }).call(999, page);
                break;
            case FOR_YOU_LOAD_MORE_FOLLOWS:
                // Same flow as the playlist case, but results go into musics and an invalid token
                // is also handled.
                new ApiForYouFollows(new MusicsDelegate() {
                    @Override
                    public void onSuccess(List<MusicTable> result) {

                        if (!isActive()) return;

                        // The same replace-on-page-1 rule, applied to musics.
                        if (page == 1) musics.clear();
                        refreshLayout.setRefreshing(false);

                        if (result != null && result.size() > 0) {
                            musics.addAll(result);
                        }

                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (musics.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError() {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (musics.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onInvalidToken() {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        // An invalid token ends the session by logging the user out through the
                        // session manager, with MainActivity as the context.
                        AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
                    }
                }).call(page);
                break;
            case FOR_YOU_LOAD_MORE_LIKES:
                // Same flow as the followed-artists case, with a different API class and call
                // arguments.
                new ApiForYouLikes(new MusicsDelegate() {
                    @Override
                    public void onSuccess(List<MusicTable> result) {

                        if (!isActive()) return;

                        if (page == 1) musics.clear();
                        refreshLayout.setRefreshing(false);

                        if (result != null && result.size() > 0) {
                            musics.addAll(result);
                        }

                        loadingLayout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (musics.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onConnectionError() {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        if (musics.size() == 0)
                            retryLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onInvalidToken() {
                        if (!isActive()) return;

                        refreshLayout.setRefreshing(false);
                        loadingLayout.setVisibility(View.GONE);
                        AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
                    }
                }).call(999,page);
                break;
        }
    }

}
