/*
 * Shows the playlist vitrins for the session's current region as a vertical list. Rows come from
 * PlaylistsVitrinTable entries in the local box store, copied into VitrinTable objects by
 * toVitrins. loadVitrins asks ApiPlaylistsVitrin to refresh, and on success it reads the store
 * again instead of using data from the callback. dataLoaded, region and scrollOffset are kept on
 * the fragment so a recreated view can skip reloading and return to its scroll position.
 * updateSecurityGate shows a question layout for regions other than "ir" until the session records
 * an accepted answer.
 */
package studio.zaldafen.cassette.Fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.tapadoo.alerter.Alerter;

import java.util.ArrayList;
import java.util.List;

import studio.zaldafen.cassette.Adapters.VitrinAdapter;
import studio.zaldafen.cassette.Api.ApiPlaylistsVitrin;
import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable;
import studio.zaldafen.cassette.Entities.PlaylistsVitrinTable_;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.RegionChooserView;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class PlaylistsFragment extends BaseFragment {


    public static String TAG = PlaylistsFragment.class.getSimpleName();
    public VitrinAdapter adapter;
    /**
     * Shared with VitrinAdapter by reference, so it is refilled in place with clear and addAll
     * instead of being replaced.
     */
    public List<VitrinTable> vitrins;
    /**
     * Set after a successful load. loadVitrins does nothing while it is true; a swipe refresh, a
     * region change or a region mismatch in onCreateView clears it.
     */
    public boolean dataLoaded = false;

    public RegionChooserView regionChooser;
    /**
     * Region the current rows were loaded for; onCreateView compares it with the session region.
     */
    public String region = "";
    public LinearLayout loadingLayout, retryLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FrameLayout securitySubmitButton;
    public EditText securityInput;
    public LinearLayout securityLayout;

    /**
     * Vertical scroll offset in pixels, updated on every scroll and kept on the fragment so a
     * recreated view scrolls back to it.
     */
    public int scrollOffset = 0;

    public PlaylistsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the list from the store before any view exists, so the first view can show stored
        // rows while the network request runs.
        vitrins = toVitrins(
                BoxHelper.query(PlaylistsVitrinTable.class)
                        .equal(PlaylistsVitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                        .build().find()
        );
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.playlists_fragment, container, false);
        rootView.setTag(TAG);
        fragmentAttached = true;

        securitySubmitButton = rootView.findViewById(R.id.security_submit_btn);
        securityInput = rootView.findViewById(R.id.security_et);
        securityLayout = rootView.findViewById(R.id.security_layout);

        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        retryLayout = rootView.findViewById(R.id.retry_layout);

        RecyclerView vitrinRecylcer = rootView.findViewById(R.id.vitrinRecylcer);
        swipeRefreshLayout = rootView.findViewById(R.id.refreshLayout);

        // If the session region changed since the last load, stored rows for the new region
        // replace the old ones and dataLoaded is cleared so loadVitrins fetches again.
        if (!region.equals(AppController.getInstance().getSessionManager().getRegion())) {
            dataLoaded = false;
            vitrins.clear();
            vitrins.addAll(
                    toVitrins(
                            AppController.getInstance().
                                    getBoxStore()
                                    .boxFor(PlaylistsVitrinTable.class)
                                    .query()
                                    .equal(PlaylistsVitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                                    .build().find()
                    )
            );
            region = AppController.getInstance().getSessionManager().getRegion();
        }
        regionChooser = rootView.findViewById(R.id.global_persian_layout);
        // A region change empties the list at once, cancels pending requests tagged with the
        // ApiPlaylistsVitrin class name, and loads again; because dataLoaded was cleared, that
        // load always runs.
        regionChooser.setOnRegionChangeListener(() -> {

            dataLoaded = false;
            vitrins.clear();
            adapter.notifyDataSetChanged();
            AndroidNetworking.cancel(ApiPlaylistsVitrin.class.getName());
            loadVitrins();
        });
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            dataLoaded = false;
            loadVitrins();
        });
        vitrinRecylcer.setHasFixedSize(true);
        adapter = new VitrinAdapter(vitrins);
        vitrinRecylcer.setAdapter(adapter);
        vitrinRecylcer.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        // The gate is decided from the stored session state before the load starts, and it is
        // decided again after each successful load.
        updateSecurityGate();
        loadVitrins();

        // The offset is copied before the scroll listener is added. It is applied in a posted
        // runnable, so the scroll runs after the rest of this setup has finished.
        final int restoreOffset = scrollOffset;
        vitrinRecylcer.post(() -> {
            vitrinRecylcer.scrollBy(0, restoreOffset);
        });
        vitrinRecylcer.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = recyclerView.computeVerticalScrollOffset();
            }
        });
        // The region chooser is configured above but left hidden on this screen.
        regionChooser.setVisibility(View.GONE);
        return rootView;

    }

    /**
     * The prompt is shown only when the region is not "ir" and the session has no recorded answer.
     * Every call that passes the isActive check ends by notifying the adapter and hiding the
     * loading view.
     */
    public final void updateSecurityGate() {
        if (!isActive())
            return;

        if (!sessionManager.getRegion().equals("ir") && !sessionManager.hasAnsweredSecurityQuestion()) {
            securityLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            securitySubmitButton.setOnClickListener(view -> {

                // The answer is lower-cased and trimmed, then accepted if it contains either of
                // two fixed spellings; the equals checks are already covered by the contains
                // checks.
                String msg = securityInput.getText().toString().toLowerCase().trim();
                if (msg.contains("yalda") || msg.contains("یلدا")
                        || msg.equals("yalda") || msg.equals("یلدا")) {
                    func.logEvent(contextRef.get(), "security_question_answered");
                    // Once the session records the answer, later calls of this method hide the
                    // prompt.
                    sessionManager.setHasAnsweredSecurityQuestion(true);

                    securityLayout.setVisibility(View.GONE);
                    // Hiding the keyboard is wrapped in try/catch; a failure is only printed, and
                    // the prompt stays hidden.
                    try {
                        if (getActivity() != null && getView() != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A wrong answer leaves the prompt visible and shows an alert in the bundled
                    // Yekan typefaces.
                    Alerter.create(getActivity())
                            .setTitle("پاسخ شما اشتباه بود")
                            .setText("عبارت یلدا را وارد کنید")
                            .setContentGravity(5)
                            .setTitleTypeface(Typeface.createFromAsset(contextRef.get().getAssets(), "YekanHeavy.ttf"))
                            .setTextTypeface(Typeface.createFromAsset(contextRef.get().getAssets(), "YekanMedium.ttf"))
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                }
            });
        } else
            securityLayout.setVisibility(View.GONE);

        adapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Runs only while dataLoaded is false. The loading view appears only when the list is empty,
     * so a refresh keeps showing the stored rows.
     */
    public final void loadVitrins() {

        if (!dataLoaded) {
            retryLayout.setVisibility(View.GONE);
            if (vitrins.size() == 0)
                loadingLayout.setVisibility(View.VISIBLE);
            new ApiPlaylistsVitrin(new BaseApiDelegate() {
                @Override
                public void onConnectionError() {
                    // Each callback returns early when isActive is false, before touching any
                    // view.
                    if (!isActive())
                        return;
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // When offline, rows already shown stay and an alert is raised; with no rows
                    // the retry view appears. dataLoaded stays false, so a later refresh tries
                    // again.
                    if (vitrins.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                    else {
                        Alerter.create(getActivity())
                                .setTitle("You’re Offline")
                                .setText("Turn off Airplane Mode or connect to Wi-Fi")
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }
                }

                @Override
                public void onError(String error) {
                    if (!isActive())
                        return;
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // Other errors always show a toast with the message, and show the retry view
                    // only when the list is empty.
                    Toast.makeText(contextRef.get(), error, Toast.LENGTH_SHORT).show();
                    if (vitrins.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onInvalidToken() {

                }

                @Override
                public void onSuccess() {
                    if (!isActive())
                        return;

                    swipeRefreshLayout.setRefreshing(false);
                    // The success callback carries no data, so the rows are read again from the
                    // box store for the current session region.
                    vitrins.clear();
                    vitrins.addAll(
                            toVitrins(
                                    AppController.getInstance().
                                            getBoxStore()
                                            .boxFor(PlaylistsVitrinTable.class)
                                            .query()
                                            .equal(PlaylistsVitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                                            .build().find()
                            )
                    );
                    dataLoaded = true;
                    // Recording the region lets onCreateView skip the reload when the view is
                    // recreated in the same region.
                    region = AppController.getInstance().getSessionManager().getRegion();
                    // updateSecurityGate also notifies the adapter and hides the loading view, so
                    // the new rows appear through this call.
                    updateSecurityGate();
                }
            }).call();
        }
    }

    /**
     * Copies each stored row into a new VitrinTable with is_playlist_vitrin set to true, keeping
     * the input order; an empty input gives an empty list.
     */
    public final List<VitrinTable> toVitrins(List<PlaylistsVitrinTable> inputs) {
        List<VitrinTable> collected = new ArrayList<>();

        for (PlaylistsVitrinTable p : inputs) {
            VitrinTable vitrinTable = new VitrinTable();
            vitrinTable.vitrin_type = p.vitrin_type;
            vitrinTable.vitrin_id = p.vitrin_id;
            vitrinTable.title = p.title;
            vitrinTable.item_ids = p.item_ids;
            vitrinTable.region = p.region;
            vitrinTable.music_ids = p.music_ids;
            vitrinTable.is_playlist_vitrin = true;
            collected.add(vitrinTable);
        }
        return collected;
    }
}
