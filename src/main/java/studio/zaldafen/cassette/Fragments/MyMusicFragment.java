/*
 * Builds the music home screen from three sources. The session manager feeds a premium-days
 * progress bar and two counters. An ObjectBox query over MusicTable yields up to ten rows for a
 * list. A row of tiles opens the songs, albums, playlists, artists, followed-users, search and
 * subscription screens. Everything is wired once in onCreateView, and every click handler reaches
 * the host by casting contextRef to MainActivity, so the fragment assumes that activity. On
 * tablets the tiles swap fragment_container in place, on phones they go through pushFragment, and
 * onReloadListener only redraws the list already loaded.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.SongsAdapter;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.RecentlyPlayedTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

public class MyMusicFragment extends BaseFragment {
    public SongsAdapter songsAdapter;
    /**
     * Rows shown in recentRecycler; both the menu and the row click handlers index into this list
     * by adapter position, so it must stay in the same order as the adapter's data.
     */
    public List<MusicTable> musicList;
    public RecyclerView recentRecycler;
    /**
     * Cached from R.bool.isTablet in onCreateView and read later by the tile handlers to choose
     * between replacing fragment_container and pushing a fragment.
     */
    public boolean isTablet;
    public static String TAG = MyMusicFragment.class.getSimpleName();
    public TextView totalCountText;
    public TextView dayCountText;
    public ProgressBar premiumProgress;

    public MyMusicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_music_fragment, container, false);
        view.setTag(TAG);

        premiumProgress = (ProgressBar) view.findViewById(R.id.premium_progress);
        dayCountText = (TextView) view.findViewById(R.id.day_count_text);
        totalCountText = (TextView) view.findViewById(R.id.total_count_text);
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // the default max of 100, a premium count of 200 out of 365 would first be cut to 100 and
        // stay there after the max was raised.
        premiumProgress.setMax(sessionManager.getTotalDays());
        premiumProgress.setProgress(sessionManager.getPremiumDays());
        // Both counts pass through func.FarsiNum before display; the total has its unit suffix
        // appended before the call, while the premium count is converted on its own.
        totalCountText.setText(func.FarsiNum(sessionManager.getTotalDays() + " روز"));
        dayCountText.setText(func.FarsiNum(sessionManager.getPremiumDays() + ""));

        // --- نمایش 10 گوش فرا داده
        QueryBuilder<MusicTable> query = AppController.getInstance().getBoxStore().boxFor(MusicTable.class).query();
        query.backlink(RecentlyPlayedTable_.music);
        Query<MusicTable> query1 = query.build();
        // find(0, 10) returns at most ten rows starting at offset 0, so musicList holds between
        // zero and ten entries; an empty result simply leaves the list blank.
        musicList = query1.find(0, 10);
        recentRecycler = (RecyclerView) view.findViewById(R.id.recently_played_recycler);
        // Only a tablet in landscape gets a two-column grid; a tablet in portrait and every phone
        // get a single vertical list.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recentRecycler.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, RecyclerView.VERTICAL, false));
            } else
                recentRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        } else
            recentRecycler.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        songsAdapter = new SongsAdapter(contextRef, musicList, false);
        songsAdapter.setOnSongMenuClickedListener(new SongsAdapter.OnSongMenuClickedListener() {
            @Override
            public void onClick(int position) {
                // The tapped position is captured here and again inside the action delegate, so
                // the action picked in the sheet is applied to the same row's music_id, passed to
                // the activity with the fixed label "music".
                SongItemsActionSheet addToPlaylistActionSheet = SongItemsActionSheet.newInstance(musicList.get(position).music_id);
                addToPlaylistActionSheet.setActionDelegate(new SongItemsActionSheet.ActionDelegate() {
                    @Override
                    public void onActionSelected(int actionId) {
                        ((MainActivity) contextRef.get()).handleMusicActionCick(actionId, musicList.get(position).music_id,"music");
                    }
                });

                // The sheet is shown on the activity's support fragment manager, tagged with its
                // class name.
                addToPlaylistActionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
            }
        });

        recentRecycler.setAdapter(songsAdapter);
        recentRecycler.setNestedScrollingEnabled(false);

        ItemClickSupport.addTo(recentRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // A "music" row first hands the whole musicList to the activity through
                // setMuiscListItems and then starts the tapped row's music_id with play_music; an
                // "album" row opens SingleAlbumFragment for that id; any other type does nothing.
                if (musicList.get(position).type.equals("music")) {
                    ((MainActivity) contextRef.get()).setMuiscListItems(musicList);
                    ((MainActivity) contextRef.get()).play_music(musicList.get(position).music_id, true, false);
                } else if (musicList.get(position).type.equals("album")) {
                    ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musicList.get(position).music_id));
                }
            }
        });
        // On tablets the songs screen replaces whatever is in fragment_container through a plain
        // commit with no addToBackStack call; on phones it goes through MainActivity.pushFragment.
        // The albums, playlists, artists and users tiles below follow the same split.
        view.findViewById(R.id.songs_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    FragmentManager fragmentManager = ((MainActivity) contextRef.get()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new SongsFragment());
                    transaction.commit();

                } else
                    ((MainActivity) contextRef.get()).pushFragment(new SongsFragment());
            }
        });

        view.findViewById(R.id.albums_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    FragmentManager fragmentManager = ((MainActivity) contextRef.get()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new MyAlbumsFragment());
                    transaction.commit();

                } else
                    ((MainActivity) contextRef.get()).pushFragment(new MyAlbumsFragment());
            }
        });
        view.findViewById(R.id.playlists_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    FragmentManager fragmentManager = ((MainActivity) contextRef.get()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new MyPlaylistsFragment());
                    transaction.commit();

                } else
                    ((MainActivity) contextRef.get()).pushFragment(new MyPlaylistsFragment());
            }
        });
        view.findViewById(R.id.artists_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    FragmentManager fragmentManager = ((MainActivity) contextRef.get()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, new MyArtistsFragment());
                    transaction.commit();

                } else
                    ((MainActivity) contextRef.get()).pushFragment(new MyArtistsFragment());
            }
        });
        // The users tile opens FollowingFragment built from the fixed argument 2 and the logged-in
        // user's id read from the session manager at click time.
        view.findViewById(R.id.users_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTablet) {
                    FragmentManager fragmentManager = ((MainActivity) contextRef.get()).getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragment_container, FollowingFragment.newInstance(2, AppController.getInstance().getSessionManager().getUserId()));
                    transaction.commit();

                } else
                    ((MainActivity) contextRef.get()).pushFragment(FollowingFragment.newInstance(2, AppController.getInstance().getSessionManager().getUserId()));
            }
        });
        // Search is always pushed, with no tablet branch, unlike the tiles above.
        view.findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).pushFragment(new OfflineSearchFragment());
            }
        });
        // findViewById returns null when the inflated layout has no remaining_days_layout, so the
        // subscription handler is attached only when that view exists.
        RelativeLayout notPremiumLayout = view.findViewById(R.id.remaining_days_layout);
        if (notPremiumLayout != null) {
            notPremiumLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subscription screen is not pushed; it is shown through show() on the
                    // activity's fragment manager under the "subscription" tag.
                    SubscriptionFragment fragment = new SubscriptionFragment();
                    fragment.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), "subscription");
                }
            });
        }
        // Reloading only redraws the adapter over the existing musicList; the query is not run
        // again, so the set of rows changes only when onCreateView runs again.
        onReloadListener = () -> {
            if (songsAdapter != null) songsAdapter.notifyDataSetChanged();
        };
        return view;
    }
}
