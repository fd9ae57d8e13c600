/*
 * Builds the "for you" screen from stored ForYouTable rows, each with a vitrin_type, and shows
 * each row as a banner, a horizontal playlist or music strip, a music grid or a slider strip
 * inside one vertical container. onCreate loads the cached rows and prepares reusable ObjectBox
 * queries. onCreateView wires the premium gate, pull-to-refresh, scroll restore and security
 * prompt. For premium users it then calls renderVitrins followed by loadData. loadData calls
 * ApiForYou and, on success, reloads the region-less rows into the shared vitrins list and renders
 * again. The loaded flag, cleared only by pull-to-refresh, stops repeat network calls.
 */
package studio.zaldafen.cassette.Fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.tapadoo.alerter.Alerter;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.Query;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.ForYouSliderAdapter;
import studio.zaldafen.cassette.Adapters.MusicGridAdapter;
import studio.zaldafen.cassette.Adapters.MusicTileAdapter;
import studio.zaldafen.cassette.Adapters.PlaylistsAdapter;
import studio.zaldafen.cassette.Api.ApiForYou;
import studio.zaldafen.cassette.Entities.ForYouSliderTable;
import studio.zaldafen.cassette.Entities.ForYouTable;
import studio.zaldafen.cassette.Entities.ForYouTable_;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.Entities.MusicTable_;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.Entities.SliderTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.StartSnapHelper;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class ForYouFragment extends BaseFragment {
    /**
     * Set true only in onSuccess, so after an error or a connection error the next loadData call
     * still reaches the network.
     */
    public boolean loaded = false;
    /**
     * Simple class name, also set as the root view's tag in onCreateView.
     */
    public static String tag = ForYouFragment.class.getSimpleName ();
    /**
     * Both queries select by a "music_id" parameter that renderVitrins sets before each lookup;
     * musicQuery also requires type "music", musicIdQuery takes any type.
     */
    public Query<MusicTable> musicQuery, musicIdQuery;
    public Query<PlaylistTable> playlistQuery;
    public Query<ForYouSliderTable> sliderQuery;
    /**
     * The one list renderVitrins reads; onSuccess clears and refills this same instance, so click
     * handlers that read it later see the newest rows.
     */
    public List<ForYouTable> vitrins;
    public LinearLayout container, securityLayout, loadingLayout, retryLayout;
    public EditText securityInput;
    public SwipeRefreshLayout refreshLayout;
    public NestedScrollView scrollView;
    /**
     * Rebuilt by each renderVitrins call and notified by onReloadListener; it stays null if no
     * render has run, and type-3 playlist adapters are never added to it.
     */
    public List<RecyclerView.Adapter> adapters;
    /**
     * Kept on the fragment rather than in the view, so a recreated view can scroll back to where
     * the user was.
     */
    public int scrollY = 0;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Runs once per fragment instance, so the queries built here are reused across every later
        // view creation and render.
        BoxStore boxStore = AppController.getInstance ().getBoxStore ();

        Box<ForYouTable> forYouBox = boxStore.boxFor (ForYouTable.class);

        // The first render uses the stored rows that have no region, before any network response arrives.
        vitrins = forYouBox.query ().equal (ForYouTable_.region, "").build ().find ();

        // The 0 is only a placeholder: parameterAlias lets each lookup replace it through
        // setParameter("music_id", id), so one compiled query serves every id in a pack.
        musicQuery = BoxHelper.query (MusicTable.class)
                .equal (MusicTable_.type, "music")
                .equal (MusicTable_.music_id, 0)
                .parameterAlias ("music_id")
                .build ();

        musicIdQuery = BoxHelper.query (MusicTable.class)
                .equal (MusicTable_.music_id, 0)
                .parameterAlias ("music_id")
                .build ();

        // Reused the same way for type-3 packs, bound to each playlist id in turn.
        playlistQuery = BoxHelper.query (PlaylistTable.class)
                .equal (PlaylistTable_.playlist_id, 0)
                .parameterAlias ("playlist_id")
                .build ();

        Box<ForYouSliderTable> sliderBox = boxStore.boxFor (ForYouSliderTable.class);
        // No condition, so the slider strip always shows every stored ForYouSliderTable row,
        // whatever the vitrin's item_ids say.
        sliderQuery = sliderBox.query ().build ();
    }

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // its container.
        View view = inflater.inflate (R.layout.for_you_fragment, container, false);
        view.setTag (tag);

        // Set the fragment as attached before rendering vitrins
        fragmentAttached = true;

        // The premium and security views are plain locals or fields; which of them is visible is
        // decided below from sessionManager state on each view creation.
        FrameLayout securitySubmitButton = view.findViewById (R.id.security_submit_btn);
        LinearLayout premiumLayout = view.findViewById (R.id.premium_layout);
        securityInput = view.findViewById (R.id.security_et);
        securityLayout = view.findViewById (R.id.security_layout);
        loadingLayout = view.findViewById (R.id.loadingLayout);
        retryLayout = view.findViewById (R.id.retry_layout);
        this.container = view.findViewById (R.id.container);
        refreshLayout = view.findViewById (R.id.refreshLayout);
        scrollView = view.findViewById (R.id.scroll_view);

        // Subscription
        view.findViewById(R.id.buy_btn).setOnClickListener(v -> {
            SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
            // Casts the context to MainActivity, so this handler depends on the fragment being
            // hosted by MainActivity.
            subscriptionFragment.show (((MainActivity) contextRef.get ()).getSupportFragmentManager (), SubscriptionFragment.class.getName ());
        });

        // Render vitrins if premium, otherwise show premium layout
        if (sessionManager.getPremiumDays() > 0) {
            premiumLayout.setVisibility (View.GONE);
            // Renders the cached rows first so content appears at once, then loadData fetches
            // fresh data and renders again on success; without premium days neither runs, and
            // vitrins is never shown.
            renderVitrins ();
            loadData ();
        } else {
            premiumLayout.setVisibility (View.VISIBLE);
        }

        // Update Ui on reload
        onReloadListener = () -> {
            // The null check covers non-premium users, for whom renderVitrins never ran and
            // adapters was never created.
            if (adapters != null) {
                for (RecyclerView.Adapter adapter : adapters) {
                    adapter.notifyDataSetChanged ();
                }
            }
        };

        refreshLayout.setProgressBackgroundColorSchemeResource (R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources (R.color.colorAccent);
        refreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh () {
                // Clearing loaded is what lets loadData pass its early return; without it a swipe
                // would leave the spinner running with no request sent.
                loaded = false;
                loadData ();
            }
        });


        // Keep the scroll bar in last scrolled position
        scrollView.post (new Runnable () {
            @Override
            public void run () {
                // Posted rather than run directly so it happens after the view is laid out;
                // scrolling an empty, unmeasured view would have nothing to move.
                scrollView.scrollTo (0, scrollY);
            }
        });
        scrollView.setOnScrollChangeListener (new NestedScrollView.OnScrollChangeListener () {
            @Override
            public void onScrollChange (NestedScrollView v,
                                        int scrollX, int scrollY,
                                        int oldScrollX, int oldScrollY) {
                // Saves the latest offset into the fragment field; the parameter of the same name
                // shadows it, hence the qualified ForYouFragment.this.
                ForYouFragment.this.scrollY = scrollY;
            }
        });

        // Security Question
        if (sessionManager.hasAnsweredSecurityQuestion ()) {
            securityLayout.setVisibility (View.GONE);
        } else {
            securityLayout.setVisibility (View.VISIBLE);
            securitySubmitButton.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View v) {
                    // Lower-cased and trimmed before matching, and contains() accepts any input
                    // holding an accepted phrase, so extra words around it still pass.
                    String input = securityInput.getText ().toString ().toLowerCase ().trim ();

                    if (input.contains ("yalda") ||
                            input.contains ("\u06cc\u0644\u062f\u0627") ||
                            input.equals ("yalda") ||
                            input.equals ("\u06cc\u0644\u062f\u0627")) {
                        func.logEvent (contextRef.get (), "security_question_answered");
                        // Stored in sessionManager, so on later view creations the prompt is
                        // hidden by the branch above.
                        sessionManager.setHasAnsweredSecurityQuestion (true);
                        securityLayout.setVisibility (View.GONE);
                        try {
                            // getActivity and getView can both be null once the fragment is
                            // detached, so the keyboard is hidden only when both exist; any other
                            // failure is logged and ignored.
                            if (ForYouFragment.this.getActivity () != null && ForYouFragment.this.getView () != null) {
                                InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Activity.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow (ForYouFragment.this.getView ().getWindowToken (), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    } else {
                        // A wrong answer leaves the prompt visible and shows a right-aligned
                        // alert; the typefaces are loaded from the activity's assets each time it
                        // is shown.
                        Alerter.create (getActivity ())
                                .setTitle ("پاسخ شما اشتباه بود")
                                .setText ("عبارت یلدا را وارد کنید")
                                .setContentGravity (Gravity.RIGHT)
                                .setTitleTypeface (Typeface.createFromAsset (((MainActivity) contextRef.get ()).getAssets (), "YekanHeavy.ttf"))
                                .setTextTypeface (Typeface.createFromAsset (((MainActivity) contextRef.get ()).getAssets (), "YekanMedium.ttf"))
                                .hideIcon ()
                                .setBackgroundColorRes (R.color.colorAccent)
                                .show ();
                    }
                }
            });
        }

        return view;
    }

    public final void renderVitrins () {
        // Returns without doing anything until onCreateView has set fragmentAttached, which is why
        // that flag is set before the first render.
        if (!fragmentAttached) return;
        // Every render starts from an empty container and a new adapters list, so repeated renders
        // after refreshes never stack duplicate sections.
        container.removeAllViews ();
        adapters = new ArrayList<> ();
        for (int i = 0; i < vitrins.size (); i++) {
            // Single slider banner
            if (vitrins.get (i).vitrin_type == 2 && !getResources ().getBoolean (R.bool.isTablet)) {
                // Get Which Slider Is At This Position
                String sliderIdsString = vitrins.get (i).item_ids;
                // Commas are stripped so an id list like "12," parses as 12; an empty string skips
                // the lookup and leaves singleSlider null.
                sliderIdsString = sliderIdsString.replace (",", "");

                // Make sure it's not empty
                SliderTable singleSlider = null;
                if (!sliderIdsString.equals ("")) {
                    int sliderId = Integer.parseInt (sliderIdsString);

                    singleSlider = BoxHelper.findFirstEqual (
                            BoxHelper.query (SliderTable.class),
                            SliderTable_.slider_id,
                            sliderId
                    );
                }

                // A banner whose slider row is not stored locally is skipped rather than rendered
                // empty.
                if (singleSlider == null) continue;

                // Create & Render Vitrin
                ImageView sliderImage = new ImageView (contextRef.get ());
                sliderImage.setAdjustViewBounds (true);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Twice the _8dp dimension on the top and both sides, with no bottom margin, so
                // the next section sets the gap below.
                int margin = ((int) getResources ().getDimension (R.dimen._8dp)) * 2;
                imageParams.setMargins (margin, margin, margin, 0);
                sliderImage.setLayoutParams (imageParams);
                // With adjustViewBounds and full width, the image is stretched to fill the bounds
                // and keep the banner edge to edge.
                sliderImage.setScaleType (ImageView.ScaleType.FIT_XY);
                Glide.with (this.contextRef.get ())
                        .setDefaultRequestOptions (BoxHelper.requestOptions (0))
                        .load (singleSlider.image)
                        .into (sliderImage);
                this.container.addView (sliderImage);
            }

            // Vitrin Packs
            else if (vitrins.get (i).vitrin_type == 3) {
                // Get all playlists in this pack
                List<PlaylistTable> items = new ArrayList<> ();
                String itemIdsString = vitrins.get (i).item_ids;
                // Java's split drops trailing empty strings, so "5,8," yields the two ids 5 and 8,
                // each bound into playlistQuery in order.
                String[] itemIdsList = itemIdsString.split (",");

                if (itemIdsList.length > 0) {
                    for (String itemId : itemIdsList) {
                        PlaylistTable playlist = playlistQuery
                                .setParameter ("playlist_id", Integer.parseInt (itemId))
                                .findFirst ();

                        // Ids with no stored playlist are dropped, so the strip may show fewer
                        // items than item_ids lists.
                        if (playlist != null)
                            items.add (playlist);
                    }
                }

                // Render the playlists
                LayoutInflater inflater = LayoutInflater.from (contextRef.get ());
                LinearLayout packLayout = (LinearLayout) inflater.inflate (R.layout.vitrin_pack_layout, null);

                // Set pack title & see all button
                TextView title = packLayout.findViewById (R.id.title);
                title.setText (vitrins.get (i).title);
                TextView seeAll = packLayout.findViewById (R.id.see_all_btn);
                final int finalVitrinIdPlaylist = vitrins.get (i).vitrin_id;
                seeAll.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (1));
                    }
                });

                RecyclerView recyclerView = packLayout.findViewById (R.id.recyclerview);
                LinearLayoutManager layoutManager = new LinearLayoutManager (contextRef.get (), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager (layoutManager);
                // The third argument is true on phones and false on tablets.
                PlaylistsAdapter playlistsAdapter = new PlaylistsAdapter (
                        contextRef, items, !getResources ().getBoolean (R.bool.isTablet),
                        0, 0,
                        false);
                recyclerView.setAdapter (playlistsAdapter);
                ItemClickSupport.addTo (recyclerView).setOnItemClickListener (new ItemClickSupport.OnItemClickListener () {
                    @Override
                    public void onItemClicked (RecyclerView recyclerView, int position, View v) {
                        ((MainActivity) contextRef.get ()).pushFragment (SinglePlaylistFragment.newInstance (items.get (position).playlist_id));
                    }
                });
                this.container.addView (packLayout);
            }

            // Music grid pack
            else if (vitrins.get (i).vitrin_type == 6) {

                // Chooses the grid's column count below: 4 on a landscape tablet, 3 on a portrait
                // tablet, 2 on a phone.
                boolean isTable = getResources ().getBoolean (R.bool.isTablet);

                // Get all music items in this pack
                List<MusicTable> vitrinItems = new ArrayList<> ();
                String itemIdsString = vitrins.get (i).item_ids;
                String[] itemIdsList = itemIdsString.split (",");

                // Some items might be music and some might be albums
                if (itemIdsList.length > 0) {
                    for (String itemId : itemIdsList) {
                        // Uses musicIdQuery, which has no type filter, so a grid pack can hold
                        // both music and album rows.
                        MusicTable music = musicIdQuery
                                .setParameter ("music_id", Integer.parseInt (itemId))
                                .findFirst ();

                        if (music != null) vitrinItems.add (music);
                    }

                    // Trim the items so that the grid rows are full
                    if (isTable) {
                        if (getResources ().getConfiguration ().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Removes items from the end until the count fills whole rows, but
                            // never below one item; e.g. 10 items in landscape drop to 8, while 1
                            // item stays 1 because size - 1 > 0 fails and the loop breaks.
                            while (vitrinItems.size () % 4 != 0) {
                                if (vitrinItems.size () - 1 > 0)
                                    vitrinItems.remove (vitrinItems.size () - 1);
                                else
                                    break;
                            }
                        } else {
                            while (vitrinItems.size () % 3 != 0) {
                                if (vitrinItems.size () - 1 > 0)
                                    vitrinItems.remove (vitrinItems.size () - 1);
                                else
                                    break;
                            }
                        }
                    } else {
                        // On phones 7 items drop to 6; an empty list is already a multiple of 2,
                        // so the loop body never runs.
                        while (vitrinItems.size () % 2 != 0) {
                            if (vitrinItems.size () - 1 > 0)
                                vitrinItems.remove (vitrinItems.size () - 1);
                            else
                                break;
                        }
                    }
                }

                // Render the music grid in pack layout
                LayoutInflater inflater = LayoutInflater.from (contextRef.get ());
                LinearLayout packLayout = (LinearLayout) inflater.inflate (R.layout.vitrin_pack_layout, null);

                // Set pack title & see all button
                TextView title = packLayout.findViewById (R.id.title);
                title.setText (vitrins.get (i).title);
                TextView seeAll = packLayout.findViewById (R.id.see_all_btn);
                final int finalVitrinIdTile = vitrins.get (i).vitrin_id;
                seeAll.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        // The see-all target comes from the vitrin_id captured at render time;
                        // only ids 3 and 4 open a screen, and any other id makes the button do
                        // nothing.
                        if (finalVitrinIdTile == 3) {
                            ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (3));
                        } else if (finalVitrinIdTile == 4) {
                            ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (2));
                        }
                    }
                });

                RecyclerView recyclerView = packLayout.findViewById (R.id.recyclerview);
                // Turns off the grid's own nested scrolling so it scrolls with the outer
                // NestedScrollView instead of inside it.
                recyclerView.setNestedScrollingEnabled (false);
                if (isTable) {
                    if (getResources ().getConfiguration ().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        recyclerView.setLayoutManager (new GridLayoutManager (contextRef.get (), 4, GridLayoutManager.VERTICAL, false));
                    } else {
                        recyclerView.setLayoutManager (new GridLayoutManager (contextRef.get (), 3, GridLayoutManager.VERTICAL, false));
                    }
                } else {
                    recyclerView.setLayoutManager (new GridLayoutManager (contextRef.get (), 2, GridLayoutManager.VERTICAL, false));
                }

                MusicGridAdapter musicGridAdapter = new MusicGridAdapter (contextRef, vitrinItems);
                adapters.add (musicGridAdapter);
                recyclerView.setAdapter (musicGridAdapter);

                ItemClickSupport.addTo (recyclerView).setOnItemClickListener (new ItemClickSupport.OnItemClickListener () {
                    @Override
                    public void onItemClicked (RecyclerView recyclerView, int position, View v) {
                        // A music item passes the whole pack list to MainActivity and then plays
                        // the tapped id; an album item opens SingleAlbumFragment with music_id as
                        // its id; any other type is ignored.
                        if (vitrinItems.get (position).type.equals ("music")) {
                            ((MainActivity) contextRef.get ()).setMuiscListItems (vitrinItems);
                            ((MainActivity) contextRef.get ()).play_music (vitrinItems.get (position).music_id, true, false);
                        } else if (vitrinItems.get (position).type.equals ("album")) {
                            ((MainActivity) contextRef.get ()).pushFragment (
                                    SingleAlbumFragment.newInstance (vitrinItems.get (position).music_id)
                            );
                        }
                    }
                });
                this.container.addView (packLayout);
            }

            // Music tile pack
            else if (vitrins.get (i).vitrin_type == 7) {

                // Get all music items in this pack
                List<MusicTable> items = new ArrayList<> ();
                String itemIdsString = vitrins.get (i).item_ids;
                String[] itemIdsList = itemIdsString.split (",");

                if (itemIdsList.length > 0) {
                    for (String itemId : itemIdsList) {
                        // Uses musicQuery, so this strip only gets rows whose type is "music";
                        // other ids find nothing and are dropped.
                        MusicTable music = musicQuery
                                .setParameter ("music_id", Integer.parseInt (itemId))
                                .findFirst ();

                        if (music != null) items.add (music);
                    }
                }

                // Render the music tiles in pack layout
                LayoutInflater inflater = LayoutInflater.from (contextRef.get ());
                LinearLayout packLayout = (LinearLayout) inflater.inflate (R.layout.vitrin_pack_layout, null);

                // Set pack title & see all button
                TextView title = packLayout.findViewById (R.id.title);
                title.setText (vitrins.get (i).title);
                TextView seeAll = packLayout.findViewById (R.id.see_all_btn);
                // Unlike the grid branch, the index is captured and vitrins is read at click time,
                // so after a refresh the handler sees whatever row now sits at that index.
                final int vitrinIndex = i;
                seeAll.setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        if (vitrins.get (vitrinIndex).vitrin_id == 3) {
                            ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (3));
                        } else if (vitrins.get (vitrinIndex).vitrin_id == 4) {
                            ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (2));
                        }
                    }
                });

                RecyclerView recyclerView = packLayout.findViewById (R.id.recyclerview);
                LinearLayoutManager layoutManager = new LinearLayoutManager (contextRef.get (), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager (layoutManager);
                MusicTileAdapter musicGridAdapter = new MusicTileAdapter (contextRef, items);
                recyclerView.setAdapter (musicGridAdapter);
                adapters.add (musicGridAdapter);

                ItemClickSupport.addTo (recyclerView).setOnItemClickListener (new ItemClickSupport.OnItemClickListener () {
                    @Override
                    public void onItemClicked (RecyclerView recyclerView, int position, View v) {
                        if (items.get (position).type.equals ("music")) {
                            ((MainActivity) contextRef.get ()).setMuiscListItems (items);
                            ((MainActivity) contextRef.get ()).play_music (items.get (position).music_id, true, false);
                        } else if (items.get (position).type.equals ("album")) {
                            ((MainActivity) contextRef.get ()).pushFragment (SingleAlbumFragment.newInstance (items.get (position).music_id));
                        }
                    }
                });
                this.container.addView (packLayout);
            }

            // Sliders
            else if (vitrins.get (i).vitrin_type == 9) {

                // Fetched fresh on each render, so new slider rows stored by the API appear after
                // the next successful load.
                List<ForYouSliderTable> items = sliderQuery.find ();

                RecyclerView recyclerView = new RecyclerView (contextRef.get ());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The top margin is a raw 20 pixels, while the side padding comes from the _8dp
                // dimension.
                params.topMargin = 20;
                recyclerView.setLayoutParams (params);
                int padding = (int) getResources ().getDimension (R.dimen._8dp);
                recyclerView.setPadding (padding, 0, padding, 0);
                // With clipToPadding off, items scroll into the padded edges instead of being cut
                // off at them.
                recyclerView.setClipToPadding (false);
                LinearLayoutManager layoutManager = new LinearLayoutManager (contextRef.get (), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager (layoutManager);
                ForYouSliderAdapter listAdapter = new ForYouSliderAdapter (contextRef, items);
                recyclerView.setAdapter (listAdapter);
                adapters.add (listAdapter);
                // A new helper is attached to each newly built strip, because every render creates
                // its own RecyclerView.
                new StartSnapHelper ().attachToRecyclerView (recyclerView);

                ItemClickSupport.addTo (recyclerView).setOnItemClickListener (new ItemClickSupport.OnItemClickListener () {
                    @Override
                    public void onItemClicked (RecyclerView recyclerView, int position, View v) {
                        ((MainActivity) contextRef.get ()).pushFragment (ForyouLoadMoreFragment.newInstance (4, items.get (position).slider_id));
                    }
                });

                this.container.addView (recyclerView);
            }
        }

        // An empty spacer six times the _8dp dimension tall, added after all sections so the last
        // one does not sit at the very bottom edge.
        ImageView bottomMargin = new ImageView (contextRef.get ());
        bottomMargin.setLayoutParams (new LinearLayout.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT, (int) (getResources ().getDimension (R.dimen._8dp) * 6)));
        this.container.addView (bottomMargin);
    }

    public final void loadData () {
        // Skips the request once a load has succeeded; only the refresh listener clears loaded
        // again.
        if (loaded)
            return;

        // The full-screen spinner appears only when nothing cached is on screen; otherwise the old
        // content stays visible during the request.
        if (vitrins.size () == 0)
            loadingLayout.setVisibility (View.VISIBLE);

        ApiForYou apiForYou = new ApiForYou (new BaseApiDelegate () {
            @Override
            public void onSuccess () {

                // Only keep vitrin items that have no region
                vitrins.clear ();
                vitrins.addAll (BoxHelper.query (ForYouTable.class)
                        .equal (ForYouTable_.region, "")
                        .build ()
                        .find ());

                if (!isActive ()) return;

                refreshLayout.setRefreshing (false);
                loadingLayout.setVisibility (View.GONE);
                // Rebuilds the whole container from the refreshed list, and only then marks the
                // data as loaded.
                renderVitrins ();

                loaded = true;
            }

            // Leaves the spinner and refresh indicator as they are; no other handling happens in
            // this fragment.
            @Override
            public void onInvalidToken () {
                // Do nothing
            }

            @Override
            public void onError (String message) {
                // All callbacks check isActive before touching views, since the response can
                // arrive after the view is gone.
                if (!isActive ()) return;

                refreshLayout.setRefreshing (false);
                loadingLayout.setVisibility (View.GONE);
                Toast.makeText (contextRef.get (), message, Toast.LENGTH_SHORT).show ();

                // The retry layout shows only when there is nothing to display; if older content
                // exists, the toast alone reports the error.
                if (vitrins.size () == 0)
                    retryLayout.setVisibility (View.VISIBLE);
            }

            @Override
            public void onConnectionError () {
                if (!isActive ()) return;

                refreshLayout.setRefreshing (false);
                loadingLayout.setVisibility (View.GONE);

                // With no content the retry layout replaces the empty screen; with content already
                // shown, an offline alert appears over it instead.
                if (vitrins.size () == 0)
                    retryLayout.setVisibility (View.VISIBLE);
                else {
                    Alerter.create (getActivity ())
                            .setTitle ("You’re Offline")
                            .setText ("Turn off Airplane Mode or connect to Wi-Fi")
                            .hideIcon ()
                            .setBackgroundColorRes (R.color.colorAccent)
                            .show ();
                }
            }
        });
        // The request runs after the delegate is wired, and its result reaches this fragment only
        // through the four callbacks above.
        apiForYou.call ();
    }
}
