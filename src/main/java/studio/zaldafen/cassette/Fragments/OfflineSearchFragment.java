/*
 * Builds an on-device search screen that matches the typed query against the user's saved songs,
 * albums and playlists stored in the local object box database, and lays out one titled section
 * per non-empty result kind. Pressing the keyboard action runs three link queries on the title of
 * the linked entity, keeps only rows whose link target exists, and fills the three result lists.
 * displayResults then rebuilds the container from those lists. The lists are created in onCreate
 * rather than onCreateView, so results and the saved scroll offset outlive a destroyed view and
 * are redrawn when onCreateView runs again.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Adapters.SongsAdapter;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.MyAlbumsTable;
import studio.zaldafen.cassette.Entities.MyAlbumsTable_;
import studio.zaldafen.cassette.Entities.MyPlaylistsTable;
import studio.zaldafen.cassette.Entities.MyPlaylistsTable_;
import studio.zaldafen.cassette.Entities.MySongsTable;
import studio.zaldafen.cassette.Entities.MySongsTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class OfflineSearchFragment extends BaseFragment{
    public static String                      TAG = OfflineSearchFragment.class.getSimpleName();
    public        LinearLayout                containerLayout;
    public        EditText                    searchInput;
    public        ImageView                   searchIcon;
    public        LinearLayout                noResultsLayout;

    /**
     * Song and album results are both MusicTable rows; their type field decides whether a click
     * plays the item or opens an album page.
     */
    public        List<MusicTable>            albums, songs;
    public        List<PlaylistTable>         playlists;
    /**
     * Filled by displayResults with the song and album adapters of the current layout; the
     * playlist adapter is not added.
     */
    public        List<RecyclerView.Adapter>  adapters;
    public NestedScrollView scrollView;
    /**
     * Last vertical scroll offset reported by the scroll listener, restored after the view is
     * recreated.
     */
    public int scrollPosition = 0;

    /**
     * Rebuilds the result container from the three lists: a Songs, an Albums and a Playlists
     * section, each only when its list has items, followed by a bottom spacer. With all lists
     * empty, only the spacer remains. Each call creates fresh adapters, so changing a list
     * afterwards without calling this again does not refresh the sections.
     */
    public final void displayResults() {

        //  check if the view is still available
        if(containerLayout == null)
            return;
        // A new list replaces the previous one, so it only ever holds the adapters of the sections
        // just built.
        adapters = new ArrayList<>();
        LayoutInflater  inflater = LayoutInflater.from(contextRef.get());
        LinearLayout    packLayout;
        RecyclerView    recyclerView;

        // Clears the previous sections first, otherwise repeated searches would stack duplicate
        // sections.
        containerLayout.removeAllViews();
        if (songs.size() > 0){
            packLayout  = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) packLayout.findViewById(R.id.title)).setText("Songs");
            packLayout.findViewById(R.id.see_all_btn).setVisibility(View.GONE);
            //  setup recyclerview
            recyclerView = packLayout.findViewById(R.id.recyclerview);
            // The lists sit inside the outer NestedScrollView, so nested scrolling is turned off
            // and the outer view scrolls the whole page.
            recyclerView.setNestedScrollingEnabled(false);
            // Tablets get a two-column grid; phones get a single vertical list.
            if (getResources().getBoolean(R.bool.isTablet))
                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, LinearLayoutManager.VERTICAL, false));
            else
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));

            SongsAdapter    adapter = new SongsAdapter(contextRef, songs, false);
            adapters.add(adapter);
            //  set listener to handle context menu clicks
            adapter.setOnSongMenuClickedListener(new SongsAdapter.OnSongMenuClickedListener() {
                @Override
                public void onClick(int position) {
                    // The position comes from the click, so it indexes the songs list as it was
                    // when this section was built.
                    SongItemsActionSheet   menusSheet = SongItemsActionSheet
                            .newInstance(songs.get(position).music_id);

                    menusSheet.setActionDelegate(new SongItemsActionSheet.ActionDelegate() {
                        @Override
                        public void onActionSelected(int action) {
                            ((MainActivity) contextRef.get()).handleMusicActionCick(action, songs.get(position).music_id, "music");
                        }
                    });
                    menusSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
                }
            });
            recyclerView.setAdapter(adapter);
            //  handle item click
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                    // "music" items replace the activity's play list with all song results and
                    // start the clicked one; "album" items open that album's page; any other type
                    // does nothing.
                    if (songs.get(i).type.equals("music"))
                    {
                        ((MainActivity) contextRef.get()).setMuiscListItems(songs);
                        ((MainActivity) contextRef.get()).play_music(songs.get(i).music_id, true, false);
                    }
                    else if (songs.get(i).type.equals("album"))
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(songs.get(i).music_id));
                }
            });

            containerLayout.addView(packLayout);
        }

        if (albums.size() > 0){
            packLayout  = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            ((TextView) packLayout.findViewById(R.id.title)).setText("Albums");
            packLayout.findViewById(R.id.see_all_btn).setVisibility(View.GONE);
            //  setup recyclerview
            recyclerView = packLayout.findViewById(R.id.recyclerview);
            recyclerView.setNestedScrollingEnabled(false);
            if (getResources().getBoolean(R.bool.isTablet))
                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, LinearLayoutManager.VERTICAL, false));
            else
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));

            // Albums reuse the song adapter but set no menu listener, so this section has no
            // context menu.
            SongsAdapter adapter = new SongsAdapter(contextRef, albums, false);
            adapters.add(adapter);
            recyclerView.setAdapter(adapter);
            //  handle item click
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                    // Same dispatch as the songs section, but a played item queues the album
                    // results instead of the song results.
                    if (albums.get(i).type.equals("music"))
                    {
                        ((MainActivity) contextRef.get()).setMuiscListItems(albums);
                        ((MainActivity) contextRef.get()).play_music(albums.get(i).music_id, true, false);
                    }
                    else if (albums.get(i).type.equals("album"))
                        ((MainActivity) contextRef.get()).pushFragment(SingleAlbumFragment.newInstance(albums.get(i).music_id));
                }
            });

            containerLayout.addView(packLayout);
        }

        if (playlists.size() > 0){
            packLayout  = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
            packLayout.findViewById(R.id.see_all_btn).setVisibility(View.GONE);
            ((TextView) packLayout.findViewById(R.id.title)).setText("Playlists");
            //  setup recyclerview
            recyclerView = packLayout.findViewById(R.id.recyclerview);
            // Playlists appear in one horizontal row, unlike the vertical song and album lists.
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
            PlaylistsAdapter    adapter = new PlaylistsAdapter(contextRef, playlists, true, 0, 0, false);
            recyclerView.setAdapter(adapter);
            //  handle item click
            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int i, View view) {
                    ((MainActivity) contextRef.get()).pushFragment(SinglePlaylistFragment.newInstance(playlists.get(i).playlist_id));
                }
            });

            containerLayout.addView(packLayout);
        }
        ImageView   view = new ImageView(contextRef.get());
        // Bottom spacer whose height is eight times the _8dp dimension in pixels; for example, if
        // that dimension resolves to 16px, the spacer is 128px tall.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (8 * getResources().getDimension(R.dimen._8dp))));
        containerLayout.addView(view);
        // Posted so the scroll runs after the new sections are laid out, which puts a fresh result
        // set at the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are created once per fragment instance, so results survive a recreated view
        // and onCreateView can redraw them.
        albums = new ArrayList<>();
        songs = new ArrayList<>();
        playlists = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View    view    = inflater.inflate(R.layout.offline_search_fragment, container, false);
        view.setTag(TAG);
        containerLayout     = view.findViewById(R.id.container);
        searchInput         = view.findViewById(R.id.edittext);
        searchIcon          = view.findViewById(R.id.search_icon);
        noResultsLayout     = view.findViewById(R.id.nores_layout);
        scrollView = view.findViewById(R.id.scroll_view);
        //  listen to search icon clicks
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text also fires afterTextChanged below, which sets the search icon
                // as well.
                searchInput.setText("");
                albums.clear();
                songs.clear();
                playlists.clear();
                searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.search_tab_icon, null));
                noResultsLayout.setVisibility(View.GONE);
                displayResults();
            }
        });

        //  lisen to keyboard event
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // A blank or whitespace-only query changes nothing, though the keyboard is still
                // hidden below.
                if (!searchInput.getText().toString().trim().equals(""))
                {
                    String      query       = searchInput.getText().toString().trim();
                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
                    //  clear contents
                    albums.clear();
                    songs.clear();
                    playlists.clear();
                    // Old sections are removed here because the no-results path below does not
                    // call displayResults.
                    containerLayout.removeAllViews();
                    noResultsLayout.setVisibility(View.GONE);

                    List<MySongsTable>          mySongs;
                    List<MyPlaylistsTable>      myPlaylists;
                    List<MyAlbumsTable>         myAlbums;
                    QueryBuilder                builder;

                    builder = AppController.getInstance().getBoxStore().boxFor(MySongsTable.class).query();
                    // Keeps saved-song rows whose linked MusicTable title contains the query;
                    // albums and playlists below match on their linked entity's title in the same
                    // way.
                    builder.link(MySongsTable_.music).contains(MusicTable_.title, query);
                    mySongs = builder.build().find();

                    builder = BoxHelper.queryFor(MyAlbumsTable.class);
                    builder.link(MyAlbumsTable_.album).contains(MusicTable_.title, query);
                    myAlbums = builder.build().find();

                    builder = BoxHelper.queryFor(MyPlaylistsTable.class);
                    builder.link(MyPlaylistsTable_.playlist).contains(PlaylistTable_.title, query);
                    myPlaylists = builder.build().find();

                    for (MySongsTable item: mySongs)
                    {
                        if (item.music.getTarget() != null)
                            songs.add(item.music.getTarget());
                    }
                    for (MyAlbumsTable item: myAlbums)
                    {
                        if (item.album.getTarget() != null)
                            albums.add(item.album.getTarget());
                    }
                    for (MyPlaylistsTable item: myPlaylists)
                    {
                        if (item.playlist.getTarget() != null)
                            playlists.add(item.playlist.getTarget());
                    }
                    // This test counts the filtered lists, so rows skipped for a missing target
                    // do not count as results.
                    if (songs.size() == 0 && albums.size() == 0 && playlists.size() == 0)
                        noResultsLayout.setVisibility(View.VISIBLE);
                    else
                        displayResults();
                }
                //  hide keyboard
                func.hideKeyboard((MainActivity) contextRef.get());
                // Returning false leaves the event unconsumed, so the input's default action
                // handling still runs.
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text counts as empty, so the icon changes to close only once
                // real characters are typed.
                if (editable.toString().trim().equals(""))
                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.search_tab_icon, null));
                else
                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_close_round, null));
            }
        });
        // Redraws any results kept in the lists, for example after returning to this screen.
        displayResults();
        // This runnable is posted after the scroll-to-top posted by displayResults, so it runs
        // second and the restored offset wins.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollPosition);
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                // The second argument is the new vertical offset.
                scrollPosition = i1;
            }
        });

        //  handle back btn click
        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, so the back press is
                // skipped in that case.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return view;
    }
}
