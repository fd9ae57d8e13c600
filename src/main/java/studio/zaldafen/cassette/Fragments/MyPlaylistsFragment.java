/*
 * Shows the user's playlists as a swipeable list. onCreate reads every MyPlaylistsTable row from
 * ObjectBox and keeps the playlists those rows point to, skipping rows whose relation target is
 * missing. onCreateView wraps SwipablePlaylistRecyclerAdapter with an advrecyclerview swipe
 * manager. It then calls refresh, which asks ApiSyncList for the list and, on success, re-reads
 * MyPlaylistsTable and rebuilds playlists through reloadPlaylists. Swipe removals go through the
 * static deletePlaylist and deleteSyncPlaylist helpers, and every sync callback except the
 * database re-read returns early once the fragment is inactive.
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
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager;
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SwipablePlaylistRecyclerAdapter;
import studio.zaldafen.cassette.Api.ApiPlaylistDelete;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Api.ApiSyncList;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MyPlaylistsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.SyncDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

import unnamed.PlaylistDeleteCallback;
import unnamed.SyncDeleteCallback;

public class MyPlaylistsFragment extends BaseFragment {
    public static String TAG = MyPlaylistsFragment.class.getSimpleName();
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Rows read from MyPlaylistsTable; a successful sync clears and refills this list in place,
     * and reloadPlaylists derives playlists from it.
     */
    public List<MyPlaylistsTable> playlistTables;
    /**
     * Assigned once in onCreate and handed to the adapter; afterwards it is only cleared and
     * refilled, so the adapter keeps receiving the same list object.
     */
    public List<PlaylistTable> playlists;
    public RecyclerView.Adapter adapter;
    /**
     * The RecyclerView is given this wrapper, while reloadPlaylists announces data changes on the
     * inner adapter field.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerViewSwipeManager swipeManager;
    public RecyclerViewTouchActionGuardManager touchGuardManager;
    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    public LinearLayout emptyLayout;

    public MyPlaylistsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Query<MyPlaylistsTable> query = AppController.getInstance().getBoxStore()
                .boxFor(MyPlaylistsTable.class).query().build();
        // Rows whose playlist target is null are skipped, so a position in playlists can differ
        // from the same row's position in playlistTables; click handlers must index playlists.
        playlists = new ArrayList<>();
        playlistTables = query.find();

        for (MyPlaylistsTable table : playlistTables) {
            if (table.playlist.getTarget() != null) {
                playlists.add(table.playlist.getTarget());
            }
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_playlists_fragment, container, false);
        view.setTag(TAG);


        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_playlists_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        ImageView backbtn = view.findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Tablets hide the back button and use a two-column grid only in landscape; phones always
        // get a vertical list.
        if (getResources().getBoolean(R.bool.isTablet)) {
            backbtn.setVisibility(View.GONE);
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutManager = new GridLayoutManager(contextRef.get(), 2, RecyclerView.VERTICAL, false);
            } else
                layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);

        } else
            layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);

        // With interception turned off, vertical scrolling stays possible while swipe-dismiss
        // animations run; the guard is enabled and attached to the RecyclerView before the swipe
        // manager.
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(false);
        touchGuardManager.setEnabled(true);
        swipeManager = new RecyclerViewSwipeManager();

        // The adapter reports row clicks by position, which is looked up in playlists to open that
        // playlist's own screen.
        adapter = new SwipablePlaylistRecyclerAdapter(contextRef, playlists, new SwipablePlaylistRecyclerAdapter.EventListener() {
            @Override
            public void onItemViewClicked(int position) {
                ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
            }

            @Override
            public void onMyPlaylistRemoved(int playlistId) {
                // The swiped row's playlist id is handed to the delete request and its callback.
                MyPlaylistsFragment.deletePlaylist(MyPlaylistsFragment.this, playlistId);
            }

            // A synced playlist goes through ApiSyncDelete rather than ApiPlaylistDelete; which of
            // the two listener methods fires is decided by the adapter.
            @Override
            public void onSyncRemoved(int playlistId) {
                MyPlaylistsFragment.deleteSyncPlaylist(MyPlaylistsFragment.this, playlistId);
            }
        });

        wrappedAdapter = swipeManager.createWrappedAdapter(adapter);


        final SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are turned off, so change notifications rebind rows without the item
        // animator's change transition.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter); // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);

        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh reruns the same sync that onCreateView starts.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFromFragment(MyPlaylistsFragment.this);
            }
        });

        // reloadPlaylists must come after the adapter is built because it calls
        // adapter.notifyDataSetChanged; refresh then starts the network sync.
        reloadPlaylists();
        refresh();
        return view;
    }
    /**
     * Static entry point that runs the instance's refresh on the given fragment.
     */
    public static void refreshFromFragment(MyPlaylistsFragment fragment) {
        fragment.refresh();
    }

    /**
     * Nothing is removed from the local lists here; the request is started and its outcome is left
     * to PlaylistDeleteCallback, which holds the fragment and the id.
     */
    public static void deletePlaylist(MyPlaylistsFragment fragment, int playlistId) {
        ApiPlaylistDelete apiPlaylistDelete = new ApiPlaylistDelete(new PlaylistDeleteCallback(fragment, playlistId));
        apiPlaylistDelete.call(playlistId);
    }

    public final void refresh() {
        // The loading panel appears only when there is nothing to show; with, say, three cached
        // playlists the list stays on screen while the sync runs.
        if (playlists.size() == 0) {
            if (isActive())
                loadingLayout.setVisibility(View.VISIBLE);
        }
        new ApiSyncList(new SyncDelegate() {
            @Override
            public void onConnectionError() {
                // Early return because the fragment may no longer be active when the response
                // arrives, and its views are then not touched.
                if (!isActive()) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // The retry panel is shown only for an empty list; with cached rows a failed sync
                // leaves the list as it was.
                if (playlists.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!isActive()) {
                    return;
                }
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                if (playlists.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onInvalidToken() {
                if (!isActive()) return;
                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                // An invalid token logs the user out through the session manager, with the host
                // activity passed in.
                AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
            }

            @Override
            public void onSuccess(List<MusicTable> songs, List<PlaylistTable> newPlaylists) {
                // The local table is re-read before the isActive check, so playlistTables reflects
                // the sync even when the view is gone; the list is refilled in place rather than
                // replaced.
                Query<MyPlaylistsTable> query = AppController.getInstance().getBoxStore()
                        .boxFor(MyPlaylistsTable.class).query().build();
                playlistTables.clear();
                playlistTables.addAll(query.find());

                if (!isActive()) return;
                reloadPlaylists();
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                // The empty panel follows the size of the playlists returned by the sync, not the
                // size of the rebuilt local list.
                if (newPlaylists.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }).call("latest", 999, 1, "playlist");
    }
    /**
     * Rebuilds playlists from playlistTables with the same null-target filter as onCreate and then
     * redraws; it needs adapter to be set, so it is only valid after onCreateView has built it.
     */
    public final void reloadPlaylists() {
        playlists.clear();
        for (MyPlaylistsTable table : playlistTables) {
            if (table.playlist.getTarget() != null) {
                playlists.add(table.playlist.getTarget());
            }
        }
        adapter.notifyDataSetChanged();
    }
    public static void deleteSyncPlaylist(MyPlaylistsFragment fragment, int playlistId) {
        // Like deletePlaylist, this hands the playlist id to both the request and its callback.
        ApiSyncDelete apiSyncDelete = new ApiSyncDelete(new SyncDeleteCallback(fragment, playlistId));
        apiSyncDelete.deleteSingle(playlistId, "playlist");
    }
}
