/*
 * Shows the user's saved albums as a swipe-to-dismiss list and keeps it in step with the server.
 * Albums come from the local MyAlbumsTable rows: albumTables holds those rows, updateAlbumList
 * turns each into its linked MusicTable in songs, and the inner adapter renders songs. refresh
 * calls the sync API and, on success, rereads the whole box before rebuilding songs. Swiping an
 * album away sends a delete request and, only if it succeeds, removes the matching local row;
 * tapping one opens its album page. onCreateView must load albumTables and build the adapter
 * before updateAlbumList runs, because that method notifies the adapter.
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

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SwipableSongRecyclerAdapter;
import studio.zaldafen.cassette.Api.ApiSyncDelete;
import studio.zaldafen.cassette.Api.ApiSyncList;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MyAlbumsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.Interfaces.SyncDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.app.AppController;

public class MyAlbumsFragment extends BaseFragment
{
    // Statics
    public static String tag = MyAlbumsFragment.class.getSimpleName();

    // Arrays
    public List<MusicTable> songs;
    /**
     * Local album rows, loaded in onCreateView and replaced on each successful sync; songs is
     * rebuilt from them and is the list the adapter shows.
     */
    public List<MyAlbumsTable> albumTables;

    // Views
    public SwipeRefreshLayout refreshLayout;

    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    public LinearLayout noResultsLayout;

    public RecyclerView recyclerView;

    // Advanced RecyclerView
    public RecyclerViewSwipeManager swipeManager;
    /**
     * Touch guard and swipe manager both attach to the same RecyclerView to drive swiping.
     */
    public RecyclerViewTouchActionGuardManager touchGuardManager;

    /**
     * wrappedAdapter is what the RecyclerView gets; adapter is the inner one that updateAlbumList
     * notifies.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerView.Adapter adapter;
    /**
     * Chosen in onCreateView from device type and orientation.
     */
    public RecyclerView.LayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Init arrays
        songs = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_albums_fragment, container, false);
        view.setTag(tag);

        // Get views
        this.noResultsLayout = view.findViewById(R.id.nores_layout);
        this.loadingLayout = view.findViewById(R.id.loadingLayout);
        this.retryLayout = view.findViewById(R.id.retry_layout);
        this.refreshLayout = view.findViewById(R.id.refreshLayout);
        this.recyclerView = view.findViewById(R.id.recyclerview);

        // Reads every MyAlbumsTable row with no filter or ordering; this must happen before
        // updateAlbumList below.
        this.albumTables = AppController.getInstance().getBoxStore().boxFor(MyAlbumsTable.class).query().build().find();

        // Setup back btn ( hidden on tablets ) and setup RecyclerView Layout Manager depending on Tablet or Smartphones
        ImageView backBtn = view.findViewById(R.id.back_btn);

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Tablets hide the back button; a tablet in landscape gets a two-column grid, and every
        // other case gets a single vertical list.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            backBtn.setVisibility(View.GONE);

            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                layoutManager = new GridLayoutManager(contextRef.get(),2, RecyclerView.VERTICAL,false);
            else layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);
        }
        else layoutManager = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);

        // Setup Swipe Manager
        touchGuardManager = new RecyclerViewTouchActionGuardManager();
        // Vertical scrolling is not intercepted while a swipe animation runs.
        touchGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(false);
        touchGuardManager.setEnabled(true);

        swipeManager = new RecyclerViewSwipeManager();

        // Init adapter
        adapter = new SwipableSongRecyclerAdapter(contextRef, songs, new SwipableSongRecyclerAdapter.EventListener()
        {
            // Receives the album's music_id rather than a list position, so the match below is by
            // id.
            @Override
            public void onItemRemoved(final int music_id)
            {
                // Initialise api
                ApiSyncDelete apiSyncDelete = new ApiSyncDelete(new BaseApiDelegate()
                {
                    // Linear scan over albumTables; if several rows share the id, the last one
                    // wins and only it is removed.
                    @Override
                    public void onSuccess()
                    {
                        // Remove MyAlbumsTable from Local DB
                        MyAlbumsTable matchedAlbum = null;

                        for (final MyAlbumsTable albumTable : albumTables)
                        {
                            if (albumTable.album.getTarget().music_id == music_id) matchedAlbum = albumTable;
                        }

                        // Removes the row from the box only; albumTables keeps it until the next
                        // refresh rereads the box.
                        if (matchedAlbum != null) AppController.getInstance().getBoxStore().boxFor(MyAlbumsTable.class).remove(matchedAlbum);
                    }

                    // Failed deletes are ignored here, so the local row is kept.
                    @Override
                    public void onError(String error)
                    {
                        // We don't need this
                    }

                    @Override
                    public void onConnectionError()
                    {
                        // We don't need this
                    }

                    @Override
                    public void onInvalidToken()
                    {
                        // We don't need this
                    }
                });

                // Make call
                apiSyncDelete.deleteSingle(music_id, "album");
            }

            // position indexes songs, the list the adapter renders.
            @Override
            public void onItemViewClicked(int position)
            {
                // Push Single Album Fragment
                ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(songs.get(position).music_id));
            }
        });
        // The swipe manager wraps the inner adapter, and the wrapped one is what the view uses.
        this.wrappedAdapter = swipeManager.createWrappedAdapter(adapter);

        SimpleItemAnimator animator = new SwipeDismissItemAnimator();
        // Change animations are turned off on the swipe-dismiss animator.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setItemAnimator(animator);
        // Both managers attach after the layout manager, wrapped adapter and animator are set.
        touchGuardManager.attachRecyclerView(recyclerView);
        swipeManager.attachRecyclerView(recyclerView);

        // Setup refreshLayout
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh routes through triggerRefresh, which only calls refresh.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                triggerRefresh(MyAlbumsFragment.this);
            }
        });

        // Update albumList with our table source
        updateAlbumList();

        // Initial load
        refresh();

        return view;
    }

    // Update songs on refresh
    public final void refresh()
    {
        // Show progress if the array is 0
        if (songs.size() == 0 && isActive()) loadingLayout.setVisibility(View.VISIBLE);

        // Sync albums from the api
        ApiSyncList apiSyncList = new ApiSyncList(new SyncDelegate()
        {
            // albumTables is reread before the isActive check, so local data stays current even
            // when the views are not updated.
            @Override
            public void onSuccess(List<MusicTable> musicTables, List<PlaylistTable> playlistTables)
            {
                // Clearing and refilling keeps the same list instance that updateAlbumList and the
                // delete callback read.
                albumTables.clear();
                albumTables.addAll(AppController.getInstance().getBoxStore().boxFor(MyAlbumsTable.class).query().build().find());

                // Cancel if we aren't viewing this fragment anymore
                if (!isActive()) return;

                // Load songs into list
                updateAlbumList();

                // Stop refresh
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                // Stops the pull-to-refresh spinner whether or not the user started the refresh.
                refreshLayout.setRefreshing(false);

                // The no-results state follows how many items the sync returned, not the local row
                // count.
                if (musicTables.size() == 0) noResultsLayout.setVisibility(View.VISIBLE);
                else noResultsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error)
            {
                // Each error path returns before touching views when isActive() is false.
                if (!isActive()) return;

                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                // Retry shows only when nothing is listed; existing albums stay visible after a
                // failed sync.
                if (songs.size() == 0) retryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectionError()
            {
                if (!isActive()) return;

                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                if (songs.size() == 0) retryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInvalidToken()
            {
                if (!isActive()) return;

                loadingLayout.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                // An invalid token logs the user out through MainActivity.
                AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
            }
        });

        // Called with the same fixed arguments each time; nothing in this fragment pages through
        // album results.
        apiSyncList.call("latest", 999, 1, "album");
    }

    /**
     * Static entry point used by the refresh listener; it only calls refresh on the given
     * instance.
     */
    public static void triggerRefresh(final MyAlbumsFragment instance)
    {
        instance.refresh();
    }

    /**
     * Rebuilds songs in albumTables order, one album target per row, then notifies the inner
     * adapter; it needs the adapter built in onCreateView.
     */
    public final void updateAlbumList()
    {
        // Rebuild local songs list from the album tables
        songs.clear();

        for (final MyAlbumsTable albumsTable : albumTables) songs.add(albumsTable.album.getTarget());

        // Notify adapter
        adapter.notifyDataSetChanged();
    }
}
