/*
 * Shows the full, paged results of one search for a single result kind (music, playlist, client or
 * artist), passed in through newInstance. onCreateView picks a grid width and adapter for that
 * kind and starts the first load. It also wires infinite scroll, pull-to-refresh, retry and item
 * taps, and all of these lead into search. search asks ApiSearch for one 12-item page, and its
 * callbacks append each non-empty result list into the matching list that the adapter was built
 * with. The page, loading and reachedEnd fields are shared by these paths, so scroll loads,
 * refreshes and retries don't overlap or run past the last page.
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
import studio.zaldafen.cassette.Adapters.UsersAdapter;
import studio.zaldafen.cassette.Api.ApiSearch;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Interfaces.OnReloadListener;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.DetectScrollToEnd;
import studio.zaldafen.cassette.Utils.ItemClickSupport;

public class SearchPagesFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public static String tag = SearchPagesFragment.class.getSimpleName();
    public List<ArtistTable> artists;
    public List<PlaylistTable> playlists;
    public List<MusicTable> musics;
    public List<ClientsTable> clients;
    /**
     * Built once per view in onCreateView from type, around one of the four lists below; search
     * only changes those lists and then calls notifyDataSetChanged on it.
     */
    public RecyclerView.Adapter adapter;
    public String query;
    public String type;
    public AutofitTextView pageTitle;
    /**
     * Page to fetch next, starting at 1. The scroll listener raises it, a failed request lowers it
     * again, and pull-to-refresh resets it to 1.
     */
    public int page = 1;
    /**
     * Set once a page comes back with fewer than 12 items. The scroll listener then requests no
     * more pages until a refresh clears it.
     */
    public boolean reachedEnd = false;
    /**
     * True while a request is in flight. The scroll listener checks it, so the next page is not
     * asked for before the current one returns.
     */
    public boolean loading = false;
    public LinearLayout loadingLayout,retryLayout;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Query and type go into the arguments bundle rather than plain fields, so onCreate can read
     * them back when the system recreates the fragment.
     */
    public static SearchPagesFragment newInstance(String query,String type) {
        Bundle args = new Bundle();
        args.putString("query", query);
        args.putString("type", type);
        SearchPagesFragment fragment = new SearchPagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key reads as an empty string rather than null.
            query = getArguments().getString("query","");
            type = getArguments().getString("type","");
        }

        // The lists are created here, not in onCreateView, so they outlive the view. Coming back
        // to this fragment rebuilds the view around results already loaded.
        artists = new ArrayList<>();
        playlists = new ArrayList<>();
        musics = new ArrayList<>();
        clients = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vitrin_pages_fragment, container, false);
        view.setTag(tag);
        pageTitle = view.findViewById(R.id.page_title);
        recyclerView = view.findViewById(R.id.recyclerview);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        ImageView backBtn = view.findViewById(R.id.back_btn);
        refreshLayout = view.findViewById( R.id.refreshLayout );

        backBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        } );

        // Columns: a tablet in landscape gets 4 and in portrait 3; a phone gets 2, or 1 for the
        // client list only.
        int spanCount = 2;
        if (getResources().getBoolean(R.bool.isTablet)) {
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                spanCount = 4;
            } else {
                spanCount = 3;
            }
        } else {
            if (this.type.equals("client")) {
                spanCount = 1;
            }
        }
        GridLayoutManager lm = new GridLayoutManager(contextRef.get(),spanCount,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(lm);

        // When the grid nears its end, the next page is requested unless one is already loading or
        // the last page was seen. For example, with page 2 shown and idle, page becomes 3 and
        // search fetches it.
        recyclerView.addOnScrollListener(new DetectScrollToEnd(lm,2) {
            @Override
            public void onLoadMore() {
                if (loading==false && reachedEnd==false){
                    page = page+1;
                    search(query,type);
                }
            }
        });

        // With query "rain" the title reads All Results for "rain".
        pageTitle.setText(new StringBuilder().append("All Results for \"").append(query).append("\"").toString());

        // type picks both the adapter and the list it shows. An unknown type leaves adapter null,
        // which the setAdapter check below allows for.
        switch (type){
            case "music":
                    adapter = new MusicGridAdapter(contextRef,musics);
                break;

            case "playlist":
                float space = getResources().getDimension(R.dimen._8dp);
                // The spacing passed is 2.5 times the _8dp dimension, cast to int (8.0 becomes
                // 20), together with the grid's spanCount.
                adapter = new PlaylistsAdapter(contextRef,playlists,true, (int) (space*2.5), spanCount,false);
                break;

            case "client":
                adapter = new UsersAdapter(contextRef,clients);
                break;

            case "artist":
                // Artists replace the grid set above with their own layout: 3 columns in tablet
                // landscape, 2 in tablet portrait, and a single vertical list on phones.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(),3,GridLayoutManager.VERTICAL,false));
                    } else {
                        recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(),2,GridLayoutManager.VERTICAL,false));
                    }
                }
                else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(),LinearLayoutManager.VERTICAL, false));
                }
                
                adapter = new ArtistsRowAdapter(contextRef,artists);
                break;
        }

        // Only a first showing starts a load. If the view is rebuilt after more pages were loaded,
        // page is above 1 and the kept lists are shown as they are.
        if (page==1){
            search(query,type);
        }

        retryLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reuses the current page, which the failure callbacks have already
                // rolled back to the page that failed.
                retryLayout.setVisibility(View.GONE);
                search(query,type);
            }
        } );

        if (adapter!=null){
            recyclerView.setAdapter(adapter);
        }

        // Which action a tap runs depends on which list holds items, checked in the order music,
        // playlist, artist, client, not on type.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (musics!=null && musics.size()>0){
                    // A music item is either a track or an album, by its type field. A track makes
                    // the whole loaded list the play queue before playing the tapped one.
                    if (musics.get(position).type.equals("music")){
                        ((MainActivity)contextRef.get()).setMuiscListItems(musics);
                        ((MainActivity)contextRef.get()).play_music(musics.get(position).music_id,true,false);
                    }
                    else if (musics.get(position).type.equals("album")){
                        ((MainActivity)contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(musics.get(position).music_id));
                    }
                }
                else if (playlists!=null && playlists.size()>0){
                    // Playlist taps open a different screen depending on the adapter's class.
                    if (adapter instanceof PlaylistsAdapter){
                        ((MainActivity)contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(position).playlist_id));
                    }
                    else if (adapter instanceof GenresAdapter){
                        ((MainActivity)contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    }
                    else if (adapter instanceof FeaturesAdapter){
                        ((MainActivity)contextRef.get()).pushFragment(PlaylistItemsFragment.newInstance(playlists.get(position).playlist_id));
                    }
                }
                else if (artists!=null && artists.size()>0){
                    ((MainActivity)contextRef.get()).pushFragment(SingleArtistFragment.newInstance(artists.get(position).artist_id));
                }
                else if (clients!=null && clients.size()>0){
                    ((MainActivity)contextRef.get()).pushFragment(ProfileFragment.newInstance(false,clients.get(position).client_id));
                }
            }
        });

        // A reload only redraws the rows already held; it does not fetch again.
        onReloadListener = new OnReloadListener() {
            @Override
            public void onReload() {
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        };

        refreshLayout.setProgressBackgroundColorSchemeResource( R.color.colorDarkNight );
        refreshLayout.setColorSchemeResources( R.color.colorAccent );

        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1 and allows paging again. The old lists are
                // cleared only when page 1 arrives.
                page = 1;
                reachedEnd = false;
                search(query,type);
            }
        } );

        return view;
    }

    public final void search(String query,String type){

        // The full loading view appears only when nothing is on screen; later pages load behind
        // the existing rows.
        if (artists.size()==0 && playlists.size()==0 && musics.size()==0 && clients.size()==0){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loading=true;
        // The page is captured so the callbacks can tell whether page changed (by a scroll or a
        // refresh) while this request was running.
        final int requestedPage = page;
    // Asks for 12 items of the requested page; onSuccess compares result sizes against the same
    // 12.
    new ApiSearch(new ApiSearch.SearchDelegate() {
        @Override
        public void onConnectionError() {
            if (isActive()==false){
                return;
            }
            loading=false;
            // Roll back a failed scroll load. If page 3 fails, page returns to 2, so the next
            // scroll asks for 3 again. If a refresh already set page to 1, requestedPage 3 no
            // longer matches and nothing is undone.
            if (requestedPage==page && page>1){
                page = page-1;
            }
            refreshLayout.setRefreshing( false );

            loadingLayout.setVisibility(View.GONE);
            // With nothing shown, the retry view replaces the content; otherwise the loaded rows
            // stay and a banner reports the problem.
            if (artists.size()==0 && playlists.size()==0 && musics.size()==0 && clients.size()==0){
                retryLayout.setVisibility(View.VISIBLE);
            }
            else {
                Alerter.create( getActivity() )
                        .setTitle( "You\u2019re Offline" )
                        .setText( "Turn off Airplane Mode or connect to Wi-Fi" )
                        .hideIcon()
                        .setBackgroundColorRes( R.color.colorAccent )
                        .show();
            }
        }

        @Override
        public void onError(String error_string) {
            if (isActive()==false){
                return;
            }
            loading=false;
            if (requestedPage==page && page>1){
                page = page-1;
            }
            refreshLayout.setRefreshing( false );

            loadingLayout.setVisibility(View.GONE);
            // Same choice as for a connection error, with the server's message as the banner
            // title.
            if (artists.size()==0 && playlists.size()==0 && musics.size()==0 && clients.size()==0){
                retryLayout.setVisibility(View.VISIBLE);
            }
            else {
                Alerter.create( getActivity() )
                        .setTitle( error_string )
                        .hideIcon()
                        .setBackgroundColorRes( R.color.colorAccent )
                        .show();
            }
        }

        @Override
        public void onSuccess(List<MusicTable> result_musics, List<MusicTable> versions, List<ArtistTable> result_artists, List<PlaylistTable> result_playlists, List<ClientsTable> result_clients) {
            if (isActive()==false){
                return;
            }
            // A response for a page that is no longer current is dropped. For example, a page 2
            // result that arrives after pull-to-refresh set page back to 1 is ignored.
            if (requestedPage!=page){
                return;
            }

            loading=false;
            refreshLayout.setRefreshing( false );

            loadingLayout.setVisibility(View.GONE);
            // Clearing waits for page 1 to arrive, so a refresh keeps the old results on screen
            // until they are replaced.
            if (page==1){
                playlists.clear();
                musics.clear();
                artists.clear();
                clients.clear();
            }

            // A page with fewer than 12 items means there is nothing more to load
            if (result_playlists!=null && result_playlists.size()>0){
                playlists.addAll(result_playlists);
                adapter.notifyDataSetChanged();

                // If page 1 returns 12 items and page 2 returns 5, reachedEnd becomes true after
                // page 2. A null or empty result list leaves reachedEnd unchanged.
                if (result_playlists.size()<12){
                    reachedEnd = true;
                }
            }

            if (result_musics!=null && result_musics.size()>0){
                musics.addAll(result_musics);
                adapter.notifyDataSetChanged();

                if (result_musics.size()<12){
                    reachedEnd = true;
                }
            }

            if (result_artists!=null && result_artists.size()>0){
                artists.addAll(result_artists);
                adapter.notifyDataSetChanged();

                if (result_artists.size()<12){
                    reachedEnd = true;
                }
            }

            if (result_clients!=null && result_clients.size()>0){
                clients.addAll(result_clients);
                adapter.notifyDataSetChanged();

                if (result_clients.size()<12){
                    reachedEnd = true;
                }
            }
        }
    }).call(query,12,page,type,"");
}
}
