/*
 * Lists the artists the user follows and opens an artist's page on tap. onCreate fills artists
 * from the local store so there is something to show before the network answers, and loadArtists
 * then asks the followed-artists API for the current list. artists is the same list the adapter
 * renders, so every change is followed by notifyDataSetChanged. page decides whether a success
 * replaces or extends the list; in this file it is only ever 1, so each success replaces it.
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

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsRowAdapter;
import studio.zaldafen.cassette.Api.ApiFollowedArtists;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.FollowedArtistsTable_;
import studio.zaldafen.cassette.Interfaces.ArtistsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class MyArtistsFragment extends BaseFragment
{
    // Static
    public static String tag = MyArtistsFragment.class.getSimpleName();

    // Arrays
    public List<ArtistTable> artists;

    // Views
    public LinearLayout loadingLayout;
    /**
     * Loading, retry and no-results layouts are toggled by loadArtists and its callbacks.
     */
    public LinearLayout retryLayout;
    public LinearLayout noResultsLayout;

    public SwipeRefreshLayout refreshLayout;

    public RecyclerView recyclerView;
    /**
     * Renders artists directly, sharing the list instance.
     */
    public ArtistsRowAdapter artistsAdapter;

    // Variables
    public int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Get followed artists from db
        QueryBuilder<ArtistTable> builder = BoxHelper.queryBuilder(ArtistTable.class);
        // Keeps only artists that some FollowedArtistsTable row points at through its artist
        // relation.
        builder.backlink(FollowedArtistsTable_.artist);
        List<ArtistTable> artistTables = builder.build().find();

        // Create list
        artists = new ArrayList<>();
        // Copies the query result into a mutable list that the adapter and API callbacks share.
        artists.addAll(artistTables);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.my_artists_fragment, container, false);
        view.setTag(tag);

        // Get Views
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        noResultsLayout = view.findViewById(R.id.nores_layout);

        recyclerView = view.findViewById(R.id.recyclerview);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        // Init artistsAdapter
        artistsAdapter = new ArtistsRowAdapter(contextRef, artists);
        recyclerView.setAdapter(artistsAdapter);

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

        // Tablets hide the back button; landscape tablets get a two-column grid, and every other
        // case gets a single vertical list.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            backBtn.setVisibility(View.GONE);

            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(),2, RecyclerView.VERTICAL,false));
            else recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
        }
        else recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        // Open artists profile
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
        {
            // position indexes artists, the list the adapter shows.
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v)
            {
                ((MainActivity) contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(position).artist_id));
            }
        });

        // Setup refreshLayout
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Reset to 1 so the success callback clears the list before adding the fresh
                // result.
                page = 1;
                loadArtists();
            }
        });

        // Load artists from the api
        loadArtists();

        return view;
    }

    public final void loadArtists()
    {
        // Show loading layout if artists is empty
        if (artists.size() == 0) loadingLayout.setVisibility(View.VISIBLE);

        // Make api call
        ApiFollowedArtists apiFollowedArtists = new ApiFollowedArtists(new ArtistsDelegate()
        {
            // Runs on each successful response; it returns early when isActive() is false, leaving
            // the list and views untouched.
            @Override
            public void onSuccess(List<ArtistTable> artistTables)
            {
                if (!isActive()) return;

                // Clear layout views and add new artists to array
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);

                // Page 1 replaces the list, while any later page would be appended to it.
                if (page == 1) artists.clear();
                artists.addAll(artistTables);

                // Notify adapter
                artistsAdapter.notifyDataSetChanged();

                // Show noresults layout if there are no artists
                noResultsLayout.setVisibility(artists.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String error)
            {
                // Failures keep the current list, and retry is offered only when it is empty.
                if (!isActive()) return;

                refreshLayout.setRefreshing(false);

                loadingLayout.setVisibility(View.GONE);

                if (artists.size() == 0) retryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onConnectionError()
            {
                if (!isActive()) return;

                refreshLayout.setRefreshing(false);

                loadingLayout.setVisibility(View.GONE);

                if (artists.size() == 0) retryLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInvalidToken()
            {
                if (!isActive()) return;

                refreshLayout.setRefreshing(false);

                loadingLayout.setVisibility(View.GONE);

                // An invalid token logs the user out through MainActivity.
                AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
            }
        });

        // Sends the current page with a fixed first argument.
        apiFollowedArtists.call(999, page);
    }
}
