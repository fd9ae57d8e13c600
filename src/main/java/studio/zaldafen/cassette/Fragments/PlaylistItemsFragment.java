/*
 * Shows a grid of playlists fetched over the network for one playlist id passed in the fragment
 * arguments, with the page title taken from the matching PlaylistTable row in the local database.
 * onCreateView sets up the grid and adapter, then calls loadPlaylists, which issues an
 * ApiSingleGenre request. Its callbacks switch between the loading, retry and no-results layouts
 * and replace the shared playlists list that the adapter shows. Tapping a playlist opens its own
 * page, and the retry layout and reload both run the request again.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Api.ApiSingleGenre;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Interfaces.PlaylistsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class PlaylistItemsFragment extends BaseFragment{

    public static  String   TAG = PlaylistItemsFragment.class.getSimpleName();
    /**
     * Read from the "playlist_id" argument; it stays 0 when the fragment has no arguments.
     */
    public         int playlistId;

    public         List<PlaylistTable>  playlists;
    public RecyclerView    recyclerView;
    public PlaylistsAdapter adapter;
    public LinearLayout     loadingLayout;
    public LinearLayout    retryLayout;
    public LinearLayout    noResultsLayout;
    public AutofitTextView pageTitle;

    /**
     * Static entry point that reruns the network load for the given fragment; its view must
     * already exist, because loadPlaylists touches its layouts.
     */
    public static void reload(PlaylistItemsFragment fragment)
    {
        fragment.loadPlaylists();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            playlistId = getArguments().getInt("playlist_id", 0);
        playlists = new ArrayList<>();

    }

    /**
     * Use this factory so the id survives fragment recreation through the arguments bundle, which
     * onCreate reads back.
     */
    public static PlaylistItemsFragment newInstance(int playlistId)
    {
        Bundle  args = new Bundle();
        args.putInt("playlist_id", playlistId);
        PlaylistItemsFragment   fragment = new PlaylistItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View    view    = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        view.setTag(TAG);

        pageTitle = view.findViewById(R.id.page_title);
        recyclerView    = view.findViewById(R.id.recyclerview);
        loadingLayout   = view.findViewById(R.id.loadingLayout);
        retryLayout     = view.findViewById(R.id.retry_layout);
        noResultsLayout = view.findViewById(R.id.nores_layout);

        ((ImageView) view.findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        });

        //  set recyclerview layout manager
        int     spanCount   = 2;
        // Tablets use three columns in portrait and four in landscape; phones stay at two.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            spanCount = contextRef.get().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), spanCount, GridLayoutManager.VERTICAL, false));

        //  set page title
        PlaylistTable playlist = BoxHelper.findFirstEqual(AppController.getInstance().getBoxStore().boxFor(PlaylistTable.class)
                .query(), PlaylistTable_.playlist_id, playlistId);
        // If no local row matches the id, the title keeps whatever the layout defines.
        if (playlist != null) {
            pageTitle.setText(playlist.title);
        }
        //  setup playlist adapter
        adapter = new PlaylistsAdapter(contextRef, playlists, true, (int) getResources().getDimension(R.dimen._8dp), spanCount, false);
        recyclerView.setAdapter(adapter);
        //  fetch playlists
        loadPlaylists();

        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload(PlaylistItemsFragment.this);
            }
        });

        //  handle playlits click
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(i).playlist_id));
            }
        });
        // A reload only redraws the current list through the adapter and does not fetch again.
        onReloadListener = () -> {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        };
        return view;
    }

    /**
     * Shows the full-screen loader only when nothing is displayed yet, so a refresh keeps the old
     * grid visible.
     */
    public final void loadPlaylists()
    {
        if (playlists.size() == 0)
            loadingLayout.setVisibility(View.VISIBLE);
        new ApiSingleGenre(new PlaylistsDelegate() {
            @Override
            public void onConnectionError() {
                // Each callback returns early when isActive() is false, so no views are updated
                // then.
                if (!isActive())
                    return;
                loadingLayout.setVisibility(View.GONE);
                // With no data shown, the retry layout is displayed; otherwise the existing grid
                // stays and an Alerter banner reports being offline.
                if (playlists.size() == 0)
                    retryLayout.setVisibility(View.VISIBLE);
                else
                    Alerter.create(getActivity())
                            .setTitle("You’re Offline")
                            .setText("Turn off Airplane Mode or connect to Wi-Fi")
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
            }

            @Override
            public void onError(String message) {
                if (!isActive())
                    return;
                loadingLayout.setVisibility(View.GONE);
                // Same split as the connection error, except the banner shows the error message as
                // its title.
                if (playlists.size() == 0)
                    retryLayout.setVisibility(View.VISIBLE);
                else
                    Alerter.create(getActivity())
                            .setTitle(message)
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
            }

            @Override
            public void onSuccess(List<PlaylistTable> results) {
                if (!isActive())
                    return;
                loadingLayout.setVisibility(View.GONE);
                // Results replace the old list in place rather than assigning a new one, so the
                // adapter keeps pointing at the same list object.
                playlists.clear();
                playlists.addAll(results);
                adapter.notifyDataSetChanged();
                retryLayout.setVisibility(View.GONE);
                // An empty successful result shows the no-results layout instead of the retry
                // layout.
                noResultsLayout.setVisibility(playlists.size() == 0 ? View.VISIBLE : View.GONE);
            }
        }).call(playlistId);
    }
}
