/*
 * Runs the search tab: on creation it loads cached popular artists from the ObjectBox store, then
 * asks ApiPopualrArtists to refresh them and redraws the sections when the request succeeds.
 * refreshSections rebuilds the results container from lists shared as fields: in home mode it
 * shows recent searches and popular artists, otherwise it shows sections for the artist, client,
 * music and playlist result lists. performSearch runs from the keyboard action or a tap on a
 * recent search. It records the query in search history, clears the result lists, leaves home mode
 * and starts an ApiSearch with a SearchCallback built from the fragment. isHomeMode is changed by
 * text edits and the search icon, and scrollY keeps the scroll offset so a recreated view returns
 * to it.
 */
package studio.zaldafen.cassette.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.androidnetworking.AndroidNetworking;
import com.tapadoo.alerter.Alerter;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.zaldafen.cassette.ActionSheets.SongItemsActionSheet;
import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ArtistsRowAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Adapters.SearchHistoryAdapter;
import studio.zaldafen.cassette.Adapters.SongsAdapter;
import studio.zaldafen.cassette.Adapters.UsersAdapter;
import studio.zaldafen.cassette.Api.ApiPopualrArtists;
import studio.zaldafen.cassette.Api.ApiSearch;
import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.Entities.ArtistTable_;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PopularArtistTable;
import studio.zaldafen.cassette.Entities.SearchHistoryTable;
import studio.zaldafen.cassette.Entities.SearchHistoryTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.SearchCallback;
import unnamed.BoxHelper;

/**
 * Views and result lists are public fields so the static performSearch and the search callback can
 * reach them through the fragment. The lists are created in onCreate and the views in
 * onCreateView, so code using both needs both of those steps to have run.
 */
public class SearchFragment extends BaseFragment {

    /**
     * Also set as the tag of the inflated root view.
     */
    public static String TAG = SearchFragment.class.getSimpleName();
    /**
     * Last vertical offset of the scroll view. It lives on the fragment rather than the view, so
     * it survives view recreation and is restored in onCreateView.
     */
    public int scrollY = 0;
    public LinearLayout securityLayout;
    public FrameLayout securitySubmitButton;
    public EditText securityAnswerInput;
    public LinearLayout resultsContainer;
    /**
     * Overlays shared by the popular-artists callbacks, the search icon, refreshSections and
     * performSearch. retryLayout appears only when a popular-artists request ends with both
     * popularArtists and recentSearches empty.
     */
    public LinearLayout loadingLayout, noResultsLayout, retryLayout;
    public NestedScrollView scrollView;
    /**
     * Result lists for each section type. They are cleared by performSearch and read by
     * refreshSections when not in home mode, and they start empty in onCreate.
     */
    public List<MusicTable> musicResults;
    public List<ArtistTable> artistResults;
    public List<PlaylistTable> playlistResults;
    public List<ClientsTable> clientResults;
    /**
     * Popular artist ids from PopularArtistTable, each resolved to its ArtistTable row. Ids with
     * no matching artist row are skipped, so this list can be shorter than the stored id list.
     */
    public List<ArtistTable> popularArtists;
    /**
     * At most five search history rows, rebuilt on each refreshSections that gets past the
     * resultsContainer check. The popular-artists callbacks read its size, so they expect
     * refreshSections to have filled it first.
     */
    public List<SearchHistoryTable> recentSearches;
    /**
     * Only song adapters are added here. onReloadListener calls notifyDataSetChanged on each of
     * them, and the list is replaced on every rebuild.
     */
    public List<RecyclerView.Adapter> adapters;
    public EditText searchInput;
    public ImageView searchIcon;
    /**
     * True while the input is blank or after the close icon resets it. It selects which sections
     * refreshSections builds.
     */
    public boolean isHomeMode = true;

    /**
     * Box used to resolve popular artist ids to full artist rows, both here and in the request
     * callback.
     */
    public Box<ArtistTable> artistBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cached popular artists are resolved before the request starts, so home mode can show
        // them at once without waiting for the network.
        super.onCreate(savedInstanceState);
        popularArtists = new ArrayList<>();
        List<PopularArtistTable> lst =
                AppController.getInstance().
                        getBoxStore().boxFor(PopularArtistTable.class).query().build().find();
        artistBox = BoxHelper.boxFor(ArtistTable.class);
        for (PopularArtistTable item : lst) {
            ArtistTable artist = BoxHelper.findFirstEqual(artistBox
                    .query(), ArtistTable_.artist_id, item.artist_id);
            if (artist != null) {
                popularArtists.add(artist);
            }
        }

        // The result lists are made here rather than in onCreateView, so they outlive the view and
        // a recreated view can redraw earlier results.
        artistResults = new ArrayList<>();
        clientResults = new ArrayList<>();
        musicResults = new ArrayList<>();
        playlistResults = new ArrayList<>();

        // All three failure or success paths hide the loading overlay and offer retry only when
        // home mode would otherwise be empty. An invalid token does nothing here.
        new ApiPopualrArtists(new BaseApiDelegate() {
            @Override
            public void onInvalidToken() {

            }

            @Override
            public void onConnectionError() {
                // The isActive and loadingLayout checks cover a request that ends before
                // onCreateView has run or after the fragment is no longer active.
                if (isActive() && loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                    // Retry is shown only when there is nothing else to display, for example 0
                    // popular artists and 0 recent searches.
                    if (popularArtists.size() == 0 &&
                            recentSearches.size() == 0) {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (isActive() && loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                    if (popularArtists.size() == 0 &&
                            recentSearches.size() == 0) {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSuccess() {
                // Re-reads the ids from the store after the call, clears the list and resolves
                // each id again, so the list follows the order of the PopularArtistTable query.
                List<PopularArtistTable> lst = AppController.getInstance().
                        getBoxStore().boxFor(PopularArtistTable.class).query().build().find();
                popularArtists.clear();
                for (PopularArtistTable item : lst) {
                    ArtistTable artist = BoxHelper.findFirstEqual(artistBox
                            .query(), ArtistTable_.artist_id, item.artist_id);
                    if (artist != null)
                        popularArtists.add(artist);
                }

                // The list is updated even when the fragment is inactive, so a later onCreateView
                // draws the fresh data. Only the UI work is guarded.
                if (isActive() && loadingLayout != null) {
                    refreshSections();
                    loadingLayout.setVisibility(View.GONE);
                    if (popularArtists.size() == 0 &&
                            recentSearches.size() == 0) {
                        retryLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).call();


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.search_fragment, container, false);

        // The root view is tagged with the class name so it can be identified among other views.
        view.setTag(TAG);

        resultsContainer = (LinearLayout) view.findViewById(R.id.container);
        searchInput = view.findViewById(R.id.edittext);
        searchIcon = view.findViewById(R.id.search_icon);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        noResultsLayout = view.findViewById(R.id.nores_layout);
        retryLayout = view.findViewById(R.id.retry_layout);
        scrollView = view.findViewById(R.id.scroll_view);

        // Security question layout
        securitySubmitButton = view.findViewById(R.id.security_submit_btn);
        securityAnswerInput = view.findViewById(R.id.security_et);
        securityLayout = view.findViewById(R.id.security_layout);

        // Acts only in result mode. Clearing the text also runs afterTextChanged. Then every
        // overlay is hidden and the home sections are rebuilt.
        searchIcon.setOnClickListener(v -> {
            if (!isHomeMode) {
                isHomeMode = true;
                searchInput.setText("");
                searchIcon.setImageResource(R.drawable.search_tab_icon);
                noResultsLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                refreshSections();
            }
        });

        // Any editor action, such as the enter key, starts a search. Returning false lets the
        // default action handling continue. The cast needs contextRef to hold a MainActivity.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                performSearch(SearchFragment.this);
                func.hideKeyboard((MainActivity) contextRef.get());
                return false;
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as blank. Typing only flips the mode flag and the
                // icon; the sections shown change on the next refreshSections.
                if (s.toString().trim().equals("")) {
                    searchIcon.setImageResource(R.drawable.search_tab_icon);
                    isHomeMode = true;
                } else {
                    searchIcon.setImageDrawable(VectorDrawableCompat.create(getResources(),
                            R.drawable.ic_close_round, null));
                    isHomeMode = false;
                }

            }
        });


        // The first build uses the current mode. Because the lists survive, coming back to this
        // fragment after a search redraws the earlier results while isHomeMode is still false.
        refreshSections();

        // Redraws the song rows from their current data without rebuilding the sections.
        onReloadListener = () -> {
            if (adapters != null)
                for (RecyclerView.Adapter adapter : adapters) {
                    adapter.notifyDataSetChanged();
                }
        };

        // Posting delays the scroll until after layout. Before layout the content has no height,
        // and scrollTo would clamp to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollY);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The field is qualified because the parameter has the same name.
                SearchFragment.this.scrollY = scrollY;
            }
        });

        return view;
    }

    @Override
    public void onDetach() {
        // The listener is removed before detaching, so no scroll callback writes to the fragment
        // after this point.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        super.onDetach();
    }

    /**
     * Rebuilds the whole container on each call instead of updating sections in place. The
     * security panel is handled first, even when resultsContainer is null.
     */
    public final void refreshSections() {
        if (!isActive()) {
            return;
        }

        // The answered flag lives in the session manager, so once it is set every later refresh
        // hides the panel.
        if (sessionManager.hasAnsweredSecurityQuestion()) {
            securityLayout.setVisibility(View.GONE);
        } else {
            securityLayout.setVisibility(View.VISIBLE);
            // A new click listener is set on every refresh while the question is unanswered. It
            // replaces the previous one.
            securitySubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The answer is lowercased and trimmed. It is accepted when it contains either
                    // of two fixed words, so surrounding text still passes.
                    String s = securityAnswerInput.getText().toString().toLowerCase().trim();
                    if (s.contains("yalda") || s.contains("یلدا") || s.equals("yalda") || s.equals("یلدا")) {
                        func.logEvent(contextRef.get(), "security_question_answered");
                        // Persisting the flag keeps the panel hidden on later visits. The keyboard
                        // is then hidden, and any exception from that is only printed.
                        sessionManager.setHasAnsweredSecurityQuestion(true);
                        securityLayout.setVisibility(View.GONE);
                        try {
                            if (getActivity() != null && getView() != null) {
                                InputMethodManager imm =
                                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // A wrong answer leaves the panel visible and shows a right-aligned alert,
                        // using two typefaces loaded from the activity assets.
                        Alerter.create(getActivity())
                                .setTitle("پاسخ شما اشتباه بود")
                                .setText("عبارت یلدا را وارد کنید")
                                .setContentGravity(Gravity.RIGHT)
                                .setTitleTypeface(Typeface.createFromAsset(((MainActivity) contextRef.get()).getAssets(), "YekanHeavy.ttf"))
                                .setTextTypeface(Typeface.createFromAsset(((MainActivity) contextRef.get()).getAssets(), "YekanMedium.ttf"))
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }
                }
            });
        }

        // Before onCreateView assigns the container there is nothing to draw into, so section
        // building stops here.
        if (resultsContainer == null) return;

        // Fresh adapter list per rebuild, so adapters from removed views are no longer notified.
        adapters = new ArrayList<>();

        recentSearches = new ArrayList<>();
        List<SearchHistoryTable> tmp_recent_searches =
                AppController.getInstance().getBoxStore().boxFor(SearchHistoryTable.class).query().build().find();
        // Reverses the query order and keeps the first five rows. With 8 stored rows, this keeps
        // rows 8, 7, 6, 5 and 4 of the query order.
        Collections.reverse(tmp_recent_searches);
        for (SearchHistoryTable item : tmp_recent_searches) {
            if (recentSearches.size() < 5)
                recentSearches.add(item);
        }

        LayoutInflater inflater = LayoutInflater.from(contextRef.get());

        // Removing the old views first stops sections from stacking on repeated refreshes.
        resultsContainer.removeAllViews();

        if (isHomeMode) {

            // Each section inflates the same pack layout and fills in its title, list and click
            // handling. Home sections hide the see-all button.
            if (recentSearches.size() > 0) {

                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
                ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                ((TextView) packLayout.findViewById(R.id.title)).setText("Recent Searches");
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                SearchHistoryAdapter adapter = new SearchHistoryAdapter(recentSearches);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                // Setting the text makes the TextWatcher set isHomeMode to false
                                // before performSearch runs.
                                searchInput.setText(recentSearches.get(position).title);
                                SearchFragment.performSearch(SearchFragment.this);
                            }
                        }
                );
                resultsContainer.addView(packLayout);
            }

            if (popularArtists.size() > 0) {
                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
                ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                ((TextView) packLayout.findViewById(R.id.title)).setText("Popular Artists");
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                // Tablets get a two-column grid, phones a single vertical list. The same choice is
                // made for the artist, user and song sections.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                }
                // The adapter gets the popularArtists list itself, so the callback's
                // clear-and-refill changes what it shows.
                ArtistsRowAdapter adapter = new ArtistsRowAdapter(contextRef, popularArtists);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                ((MainActivity) contextRef.get()).
                                        pushFragment(SingleArtistFragment.newInstance(popularArtists.get(position).artist_id));
                            }
                        }
                );

                resultsContainer.addView(packLayout);
            }

            // An empty home shows the loading overlay, which stays until a popular-artists
            // callback hides it.
            if (popularArtists.size() == 0
                    && recentSearches.size() == 0)
                loadingLayout.setVisibility(View.VISIBLE);
            else
                loadingLayout.setVisibility(View.GONE);


        } else {
            // Result mode builds the sections in this order: artists, users, songs, playlists. An
            // empty list skips its section.
            if (artistResults.size() > 0) {
                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
                ((TextView) packLayout.findViewById(R.id.title)).setText("Artists");
                // See-all appears at 3 or more results, so 2 artists hide it. It opens
                // SearchPagesFragment with the trimmed query and the type "artist".
                if (artistResults.size() >= 3) {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.VISIBLE);
                } else {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                }
                ((View) packLayout.findViewById(R.id.see_all_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) contextRef.get()).
                                pushFragment(SearchPagesFragment.newInstance(searchInput.getText().toString().trim(), "artist"));
                    }
                });
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                }
                ArtistsRowAdapter adapter = new ArtistsRowAdapter(contextRef, artistResults);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                ((MainActivity) contextRef.get()).
                                        pushFragment(SingleArtistFragment.newInstance(artistResults.get(position).artist_id));
                            }
                        }
                );

                resultsContainer.addView(packLayout);
            }

            if (clientResults.size() > 0) {
                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
                // Same rule as artists, with the type "client". Tapping a row opens that client's
                // profile.
                if (clientResults.size() >= 3) {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.VISIBLE);
                } else {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                }
                ((View) packLayout.findViewById(R.id.see_all_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) contextRef.get()).
                                pushFragment(SearchPagesFragment.newInstance(searchInput.getText().toString().trim(), "client"));
                    }
                });
                ((TextView) packLayout.findViewById(R.id.title)).setText("Users");
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                }
                UsersAdapter adapter = new UsersAdapter(contextRef, clientResults);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                ((MainActivity) contextRef.get()).
                                        pushFragment(ProfileFragment.newInstance(false,
                                                clientResults.get(position).client_id));
                            }
                        }
                );

                resultsContainer.addView(packLayout);
            }

            if (musicResults.size() > 0) {
                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);

                ((TextView) packLayout.findViewById(R.id.title)).setText("Songs");
                // Same see-all rule, with the type "music".
                if (musicResults.size() >= 3) {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.VISIBLE);
                } else {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                }
                ((View) packLayout.findViewById(R.id.see_all_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) contextRef.get()).
                                pushFragment(SearchPagesFragment.newInstance(searchInput.getText().toString().trim(), "music"));
                    }
                });
                getResources().getDimension(R.dimen._8dp);
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                recyclerView.setNestedScrollingEnabled(false);
                if (getResources().getBoolean(R.bool.isTablet)) {
                    recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, GridLayoutManager.VERTICAL, false));
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));
                }
                // The song adapter is kept in adapters so onReloadListener can refresh these rows.
                SongsAdapter adapter = new SongsAdapter(contextRef, musicResults, false);
                adapters.add(adapter);
                // The row menu opens an action sheet for that music_id. The chosen action goes to
                // MainActivity with the type "music".
                adapter.setOnSongMenuClickedListener(new SongsAdapter.OnSongMenuClickedListener() {
                    @Override
                    public void onClick(int position) {
                        SongItemsActionSheet songItemsActionSheet = SongItemsActionSheet.newInstance(
                                musicResults.get(position).music_id);
                        songItemsActionSheet.setActionDelegate(new SongItemsActionSheet.ActionDelegate() {
                            @Override
                            public void onActionSelected(int actionId) {
                                ((MainActivity) contextRef.get()).
                                        handleMusicActionCick(actionId, musicResults.get(position).music_id, "music");
                            }
                        });
                        songItemsActionSheet.show(((MainActivity) contextRef.get()).getSupportFragmentManager(), SongItemsActionSheet.class.getName());
                    }
                });
                recyclerView.setAdapter(adapter);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                // A music row queues the whole result list and then plays the
                                // tapped song. An album row opens the album page. Rows of any
                                // other type do nothing.
                                if (musicResults.get(position).type.equals("music")) {
                                    ((MainActivity) contextRef.get()).
                                            setMuiscListItems(musicResults);
                                    ((MainActivity) contextRef.get()).
                                            play_music(musicResults.get(position).music_id, true, false);
                                } else if (musicResults.get(position).type.equals("album")) {
                                    ((MainActivity) contextRef.get()).
                                            pushFragment(SingleAlbumFragment.newInstance(musicResults.get(position).music_id));
                                }

                            }
                        }
                );
                resultsContainer.addView(packLayout);
            }

            if (playlistResults.size() > 0) {
                LinearLayout packLayout = (LinearLayout) inflater.inflate(R.layout.vitrin_pack_layout, null);
                if (playlistResults.size() >= 3) {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.VISIBLE);
                } else {
                    ((View) packLayout.findViewById(R.id.see_all_btn)).setVisibility(View.GONE);
                }
                ((View) packLayout.findViewById(R.id.see_all_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) contextRef.get()).
                                pushFragment(SearchPagesFragment.newInstance(searchInput.getText().toString().trim(), "playlist"));
                    }
                });
                ((TextView) packLayout.findViewById(R.id.title)).setText("Playlists");
                RecyclerView recyclerView = packLayout.findViewById(R.id.recyclerview);
                // Playlists scroll horizontally, unlike the other sections, and their rows do not
                // take part in nested scrolling settings here.
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.HORIZONTAL, false));
                PlaylistsAdapter adapter = new PlaylistsAdapter(contextRef, playlistResults, true, 0, 0, false);
                recyclerView.setAdapter(adapter);
                ItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                        new ItemClickSupport.OnItemClickListener() {

                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                ((MainActivity) contextRef.get()).
                                        pushFragment(SinglePlaylistFragment.newInstance(playlistResults.get(position).playlist_id));
                            }
                        }
                );

                resultsContainer.addView(packLayout);
            }
        }

        // Bottom spacer eight times the _8dp dimension: if it is 8dp, the spacer is 64dp tall. It
        // is added in both modes, after all sections.
        ImageView spacerView = new ImageView(contextRef.get());
        float h = getResources().getDimension(R.dimen._8dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (h * 8));
        spacerView.setLayoutParams(layoutParams);
        resultsContainer.addView(spacerView);

    }


    /**
     * Static and driven by the fragment's fields, so onCreate and onCreateView must both have run.
     * Blank or whitespace-only input does nothing.
     */
    public static void performSearch(SearchFragment fragment) {

        if (!fragment.searchInput.getText().toString().trim().equals("")) {

            fragment.searchIcon.setImageDrawable(VectorDrawableCompat.create(fragment.getResources(),
                    R.drawable.ic_close_round, null));

            fragment.artistResults.clear();
            fragment.clientResults.clear();
            fragment.musicResults.clear();
            fragment.playlistResults.clear();

            // History rows are matched by exact trimmed title. An existing row is not moved or
            // re-stored, so searching again keeps its old place in the recent list.
            SearchHistoryTable searchHistoryTable = AppController.getInstance().getBoxStore()
                    .boxFor(SearchHistoryTable.class).query()
                    .equal(SearchHistoryTable_.title, fragment.searchInput.getText().toString().trim())
                    .build().findFirst();

            if (searchHistoryTable == null) {
                searchHistoryTable = new SearchHistoryTable();
                searchHistoryTable.title = fragment.searchInput.getText().toString().trim();
                AppController.getInstance().getBoxStore()
                        .boxFor(SearchHistoryTable.class).put(searchHistoryTable);
            }

            // Leaving home mode here means a later refreshSections draws result sections and not
            // the home sections.
            fragment.isHomeMode = false;
            fragment.musicResults.clear();
            fragment.artistResults.clear();
            fragment.clientResults.clear();
            fragment.playlistResults.clear();

            // The old sections are removed at once, and the loading overlay is shown until results
            // arrive.
            fragment.resultsContainer.removeAllViews();

            try {
                // Cancels requests tagged with ApiSearch's class name. A failure is only printed,
                // so the new search still starts.
                AndroidNetworking.cancel(ApiSearch.class.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            fragment.noResultsLayout.setVisibility(View.GONE);
            fragment.retryLayout.setVisibility(View.GONE);
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            // The query is sent untrimmed, unlike the trimmed title saved to history. The callback
            // object receives the fragment so it can fill the lists and redraw.
            new ApiSearch(new SearchCallback(fragment)).call(fragment.searchInput.getText().toString(), 999, 1, "", "");
        }

    }

}
