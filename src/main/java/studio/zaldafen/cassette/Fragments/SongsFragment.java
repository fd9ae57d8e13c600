/*
 * Shows the user's saved songs as a swipeable list, built from the MySongsTable rows whose linked
 * MusicTable target is present. The songs are sorted by title or shown in reverse query order,
 * depending on the session's sort setting. onCreateView wires the layout, the swipe and
 * touch-guard managers, and the play, shuffle and menu buttons. It then shows the locally stored
 * list at once and starts a server sync through refresh. On a successful sync, mySongs is re-read
 * from the box store, and reloadSongs clears and refills the songs list in place before notifying
 * the adapter. Swiping a row asks the server to delete it, and while the fragment is resumed a
 * broadcast receiver redraws the list on each download intent.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SwipableSongRecyclerAdapter;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Api.ApiSyncList;
import studio.zaldafen.cassette.Entities.DownloadTable;
import studio.zaldafen.cassette.Entities.DownloadTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Interfaces.OnReloadListener;
import studio.zaldafen.cassette.Interfaces.SyncDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Services.DownloadService;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SongsFragment extends BaseFragment {
    /**
     * Also set as the tag of the root view in onCreateView.
     */
    public static String TAG = SongsFragment.class.getSimpleName();
    /**
     * The inner adapter; notifyDataSetChanged is always sent to this one, while the RecyclerView
     * holds wrappedAdapter.
     */
    public RecyclerView.Adapter songAdapter;
    /**
     * Click and play handlers index into this list by adapter position, so it must stay in step
     * with what the adapter shows.
     */
    public List<MusicTable> songs;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerViewTouchActionGuardManager touchGuardManager;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerView.Adapter wrappedAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout loadingLayout, noResultsLayout, retryLayout;
    /**
     * Snapshot of every MySongsTable row, read in onCreateView and re-read after each successful
     * sync; onItemRemoved searches it by music id.
     */
    public List<MySongsTable> mySongs;
    public ImageView playButton;
    /**
     * Tracks only this fragment's play-button icon; it changes only on play and shuffle taps here.
     */
    public boolean isPlaying = false;
    /**
     * Redraws the rows when DownloadService broadcasts, but only while the fragment is attached
     * and active; any exception is printed instead of escaping onReceive.
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(DownloadService.CUSTOM_DOWNLOAD_INTENT)) {
                        if (fragmentAttached) {
                            if (isActive()) {
                                songAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Passed to registerReceiver so onReceive runs on the looper of the thread that created this
     * fragment.
     */
    public final Handler handler4 = new Handler();
    /**
     * Lets onPause unregister only after a matching register in onResume, since unregistering an
     * unregistered receiver throws.
     */
    public boolean isReceiverRegistered = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so the same list object is reused when the
        // view is rebuilt.
        songs = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.songs_fragment, container, false);
        v.setTag(TAG);
        noResultsLayout = v.findViewById(R.id.songs_nores_layout);
        loadingLayout = v.findViewById(R.id.loadingLayout);
        retryLayout = v.findViewById(R.id.retry_layout);
        swipeRefreshLayout = v.findViewById(R.id.refreshLayout);
        playButton = v.findViewById(R.id.songs_play_btn);
        // A new view shows the play image, so the next tap starts playing.
        isPlaying = false;
        // Read synchronously before the list is set up, because reloadSongs below builds the
        // visible songs from mySongs.
        mySongs = AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).query().build().find();
        recyclerView = v.findViewById(R.id.recyclerview);


        ImageView backBtn = v.findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        });

        // Only tablets in landscape get a two-column grid; phones always get one column, and
        // tablets hide the back button.
        if (getResources().getBoolean(R.bool.isTablet)) {
            backBtn.setVisibility(View.GONE);
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false);
            } else {
                layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);
            }
        } else {
            layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);
        }

        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // False lets the user keep scrolling while a swipe-dismiss animation runs.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(false);
        touchGuardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();
        songAdapter = new SwipableSongRecyclerAdapter(contextRef, songs, new SwipableSongRecyclerAdapter.EventListener() {
            @Override
            public void onItemViewClicked(int itemPosition) {
                // Only items of type "music" start playback; the whole songs list is handed over
                // as the queue, then the clicked music_id is played.
                if (songs.get(itemPosition).type.equals("music")) {
                    ((MainActivity)contextRef.get()).setMuiscListItems(songs);
                    ((MainActivity)contextRef.get()).play_music(songs.get(itemPosition).music_id, true, false);
                }
            }

            @Override
            public void onItemRemoved(final int musicId) {
                new ApiSyncDelete(new BaseApiDelegate() {
                    @Override
                    public void onSuccess() {
                        MySongsTable song = null;
                        for (MySongsTable s: mySongs) {
                            if (s.music.getTarget() != null && s.music.getTarget().music_id == musicId) {
                                song = s;
                            }
                        }
                        if (song != null){
                            AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).remove(song);
                        }
                    }

                    @Override
                    public void onInvalidToken() {

                    }

                    @Override
                    public void onConnectionError() {

                    }

                    @Override
                    public void onError(String message) {

                    }
                }).deleteSingle(musicId, "music");
            }
        });

        // The RecyclerView gets the wrapped adapter, which adds the swipe handling around
        // songAdapter.
        wrappedAdapter = swipeManager.createWrappedAdapter(songAdapter);
        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // With change animations off, the frequent notifyDataSetChanged calls from download
        // broadcasts redraw rows without cross-fades.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);
        // Shows the locally stored songs right away, before the network sync below completes.
        reloadSongs();

        // open the songs action sheet
        v.findViewById(R.id.songs_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SongsActionSheet dialog = new SongsActionSheet();
                dialog.setOnSortChangedListerer(new SongsActionSheet.OnSortChangedListerer() {
                    @Override
                    public void onSortChanged() {
                        // A sort change only re-sorts from mySongs; no network call is made.
                        updateFragmentSongs(SongsFragment.this);
                    }
                });
                dialog.setOnDownloadAllBtnClickedListener(new SongsActionSheet.OnDownloadAllBtnClickedListener() {
                    @Override
                    public void onClick() {
                        // Songs with a DownloadTable row are restarted from the stored url only
                        // when status is 1. Songs without one get a fresh URL from their "music"
                        // row. If that row is missing, that song is skipped and the loop
                        // continues with the remaining songs.
                        for (MusicTable m: songs) {
                            QueryBuilder<DownloadTable> b = BoxHelper.queryFor(DownloadTable.class);
                            // Looks up the first DownloadTable row whose linked music has this
                            // music_id.
                            DownloadTable d = BoxHelper.findFirstByLink(b.link(DownloadTable_.music), MusicTable_.music_id, m.music_id, b);
                            if (d != null) {
                                // An existing download is restarted from its stored url only when
                                // status is 1; any other status is left as it is.
                                if (d.status == 1) {
                                    String urlToDownload = d.url;
                                    Intent intent = new Intent(contextRef.get(), DownloadService.class);
                                    intent.putExtra("music_id", m.music_id).putExtra("url", urlToDownload)
                                            .putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                                    contextRef.get().startService(intent);
                                }
                            } else {
                                // With no download row, the MusicTable row with the same music_id
                                // and type "music" supplies the URL through
                                // func.getMp3UrlForDownloading.
                                MusicTable music = BoxHelper.findFirstEqual(BoxHelper.queryFor(MusicTable.class).equal(MusicTable_.music_id, m.music_id), MusicTable_.type, "music");
                                if (music != null) {
                                    String urlToDownload = func.getMp3UrlForDownloading(music);
                                    Intent intent = new Intent(contextRef.get(), DownloadService.class);
                                    intent.putExtra("music_id", m.music_id).putExtra("url", urlToDownload)
                                            .putExtra("quality", AppController.getInstance().getSessionManager().getDownloadQuality());
                                    contextRef.get().startService(intent);
                                } else {
                                    continue;
                                }

                            }
                        }
                        // Redraws all rows once, after every service start has been requested.
                        songAdapter.notifyDataSetChanged();
                    }
                });
                // showNow adds the sheet synchronously, with the listeners already attached above.
                dialog.showNow(((MainActivity)contextRef.get()).getSupportFragmentManager(), SongsActionSheet.class.getName());
            }
        });

        v.findViewById(R.id.songs_play_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty list, taps are ignored and the icon does not change.
                if (songs.size() < 1) {
                    return;
                }

                // Toggles between states. For example, with three songs the first tap shows the
                // pause icon and plays songs[0] with all three queued, and the next tap pauses and
                // restores the play icon.
                if (isPlaying) {
                    ((MainActivity)contextRef.get()).pause();
                    playButton.setImageResource(R.drawable.casset_play);
                    isPlaying = false;
                } else {
                    playButton.setImageResource(R.drawable.casset_pause);
                    isPlaying = true;
                    if (songs.size() > 0) {
                        ((MainActivity)contextRef.get()).setMuiscListItems(songs);
                        ((MainActivity)contextRef.get()).play_music(songs.get(0).music_id, true, false);
                    }

                }
            }
        });

        v.findViewById(R.id.songs_shuffle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (songs.size() < 1) {
                    return;
                }
                // Shuffle marks the button as playing, so the next play tap pauses instead of
                // restarting from the first song.
                playButton.setImageResource(R.drawable.casset_pause);
                isPlaying = true;
                ((MainActivity)contextRef.get()).shuffleItems(songs);
            }
        });

        // At this point songs holds only local data; refresh updates this flag again when the sync
        // finishes.
        if (songs.size() > 0) {
            noResultsLayout.setVisibility(View.GONE);
        } else {
            noResultsLayout.setVisibility(View.VISIBLE);
        }

        // A reload only redraws the rows; it does not re-read the store or re-sort.
        onReloadListener = new OnReloadListener() {
            @Override
            public void onReload() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }
            }
        };
        /* pull to refresh */
        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Syncs once every time the view is created, as well as on each pull-to-refresh.
        refresh();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag keeps unregisterReceiver from running when no registration happened.
        if (isReceiverRegistered) {
            contextRef.get().unregisterReceiver(downloadReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(DownloadService.CUSTOM_DOWNLOAD_INTENT);
        // The priority only affects ordered broadcasts, where it makes this receiver run early.
        receiverFilter.setPriority(999);
        contextRef.get().registerReceiver(downloadReceiver, receiverFilter, null, handler4);
        isReceiverRegistered = true;
    }

    public void refresh() {
        // The loading view appears only when nothing is shown yet; otherwise the current list
        // stays visible during the sync.
        if (songs.size() == 0 && isActive()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        // fetch recent songs;

        new ApiSyncList(new SyncDelegate() {
            @Override
            public void onSuccess(final List<MusicTable> musicList, final List<PlaylistTable> playlists) {

                // mySongs is updated even when the fragment is inactive, so the next reloadSongs
                // sees the fresh rows.
                mySongs.clear();
                mySongs.addAll(AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).query().build().find());

                // Returns before touching any views once the fragment is no longer active.
                if (!isActive()) return;

                reloadSongs();

                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // The empty state follows the size of the server's list, not the size of the
                // rebuilt songs list.
                if (musicList.size() == 0) {
                    noResultsLayout.setVisibility(View.VISIBLE);
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onConnectionError() {
                if (!isActive()) return;
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // Retry is offered only when nothing is shown; if cached songs are visible, the
                // error passes silently.
                if (songs.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onInvalidToken() {
                if (!isActive()) return;
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // An invalid token ends the session through the session manager.
                AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
            }

            @Override
            public void onError(String message) {
                if (!isActive()) return;
                loadingLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (songs.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }
        }).call("latest", 999, 1, "music");
    }

    public final void reloadSongs() {
        // Rebuilt from scratch each time; rows whose music target is null are dropped.
        songs.clear();

        for (MySongsTable s : mySongs) {

            if (s.music.getTarget() != null)
                songs.add(s.music.getTarget());
        }

        // Under "name", titles are sorted with String.compareTo, which is case-sensitive: "Zebra"
        // comes before "apple". A null title would throw here.
        if (sessionManager.getSongsSortBy().equals("name")) {
            Collections.sort(songs, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MusicTable m1 = (MusicTable) o1;
                    MusicTable m2 = (MusicTable) o2;
                    return m1.title.compareTo(m2.title);
                }
            });
        } else {
            // Any other setting shows mySongs in reverse query order; for example, rows A, B, C
            // are displayed as C, B, A.
            Collections.reverse(songs);
        }

        // Notifies the inner adapter, so a redraw happens even when only the order changed.
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Static entry point that the sort listener uses to rebuild this fragment's list through
     * reloadSongs.
     */
    public static void updateFragmentSongs(final SongsFragment fragment) {
        fragment.reloadSongs();
    }
}
