/*
 * Shows the list of VitrinTable rows for the session's current region, taking them from the local
 * box store first and then refreshing them through ApiVitrin. onCreate loads the cached rows and
 * records the region. onCreateView reloads that cache if the region changed, binds the same list
 * instance to a new adapter, and then runs checkSecurityQuestion and loadVitrin. A successful
 * fetch refills the list in place from the store and calls checkSecurityQuestion, which notifies
 * the adapter and hides the loading layout. Outside region "ir", a question layout covers the
 * screen until the session records a correct answer.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.tapadoo.alerter.Alerter;

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.VitrinAdapter;
import studio.zaldafen.cassette.Api.ApiVitrin;
import studio.zaldafen.cassette.Entities.VitrinTable;
import studio.zaldafen.cassette.Entities.VitrinTable_;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.RegionChooserView;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

public class VitrinFragment extends BaseFragment {

    public static String TAG = VitrinFragment.class.getSimpleName();

    /**
     * Set true after a successful fetch, and loadVitrin returns at once while it is true. A region
     * change or a pull-to-refresh clears it.
     */
    public boolean loaded = false;

    public CircularImageView avatarView;
    public ImageView notificationsButton, bellBadge;
    public RegionChooserView regionChooser;
    public VitrinAdapter vitrinAdapter;
    /**
     * Index of the first visible row, updated while the list scrolls. It lives on the fragment, so
     * it survives view recreation and is restored in onCreateView.
     */
    public int scrollPosition = 0;
    /**
     * One list instance shared with the adapter. Every refresh clears and refills it in place and
     * never replaces it, so the adapter keeps a valid reference.
     */
    public List<VitrinTable> vitrinItems;
    /**
     * The region the list was loaded for. onCreateView compares it with the session's region to
     * spot a change.
     */
    public String region = "";
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout loadingLayout, securityLayout, retryLayout;
    public EditText securityAnswerInput;
    public FrameLayout securitySubmitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached rows matching the session's current region.
        vitrinItems = AppController
                .getInstance()
                .getBoxStore()
                .boxFor(VitrinTable.class)
                .query()
                .equal(VitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                .build()
                .find();

        region = AppController.getInstance().getSessionManager().getRegion();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vitrin_fragment, container, false);

        view.setTag(TAG);

        // The API callbacks below check this flag before touching any views.
        fragmentAttached = true;

        securitySubmitButton = view.findViewById(R.id.security_submit_btn);
        securityAnswerInput = view.findViewById(R.id.security_et);
        securityLayout = view.findViewById(R.id.security_layout);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        bellBadge = view.findViewById(R.id.bell_badge);
        avatarView = view.findViewById(R.id.avatar);
        notificationsButton = view.findViewById(R.id.notifications_btn);
        regionChooser = view.findViewById(R.id.global_persian_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        RecyclerView vitrinRecyclerView = view.findViewById(R.id.vitrinRecylcer);

        // The cast requires the host to be MainActivity.
        avatarView.setOnClickListener((x)->{
            ((MainActivity) contextRef.get()).pushFragment(ProfileFragment.newInstance(true,0));
        });

        Glide.with(contextRef.get()).setDefaultRequestOptions((new RequestOptions()).placeholder(R.drawable.avatar_placeholder)).load(sessionManager.getAvatar()).into(avatarView);

        notificationsButton.setOnClickListener((x)->{
            ((MainActivity) contextRef.get()).pushFragment(new NotificationsFragment());
        });

        // Clears the list and notifies the adapter so the old region's rows disappear at once. It
        // then cancels requests tagged with ApiVitrin's class name before fetching again.
        regionChooser.setOnRegionChangeListener(() -> {
            loaded = false;
            vitrinItems.clear();
            vitrinAdapter.notifyDataSetChanged();
            AndroidNetworking.cancel(ApiVitrin.class.getName());
            loadVitrin();
        });

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Clearing loaded makes loadVitrin skip its early return.
        refreshLayout.setOnRefreshListener(() -> {
            loaded = false;
            loadVitrin();
        });

        // The region changed while the view was gone, so the cache for the new region is loaded
        // before the adapter is bound. For example, a list stored for "ir" is replaced when the
        // session now holds another region.
        if(!region.equals(AppController.getInstance().getSessionManager().getRegion())){
            loaded = false;
            vitrinItems.clear();
            vitrinItems.addAll(AppController
                    .getInstance()
                    .getBoxStore()
                    .boxFor(VitrinTable.class)
                    .query()
                    .equal(VitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                    .build()
                    .find());
            region = AppController.getInstance().getSessionManager().getRegion();
        }
        vitrinRecyclerView.setHasFixedSize(true);
        // A new adapter is built on each view creation, but it wraps the same vitrinItems list.
        vitrinAdapter = new VitrinAdapter(vitrinItems);
        vitrinRecyclerView.setAdapter(vitrinAdapter);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false);
        vitrinRecyclerView.setLayoutManager(mLayoutManager1);

        // Runs before the load so the question layout can show straight away; it also hides the
        // loading layout.
        checkSecurityQuestion();

        // If a fetch has already succeeded, loaded is true and no request is sent.
        loadVitrin();

        onReloadListener = () -> {
            if (vitrinAdapter != null) {
                vitrinAdapter.notifyDataSetChanged();
            }
        };

        refreshNotificationBadge();

        // Posted so the saved position is applied after the first layout pass.
        final int restorePosition = scrollPosition;
        // Copied into a final local and posted, because scrolling only takes effect after the
        // first layout pass.
        vitrinRecyclerView.post(() -> mLayoutManager1.scrollToPosition(restorePosition));
        vitrinRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollPosition = mLayoutManager1.findFirstVisibleItemPosition();
            }
        });

        // The chooser is hidden, though its change listener is still registered above.
        regionChooser.setVisibility(View.GONE);

        return view;
    }

    /**
     * The spinner is shown only when the list is empty; otherwise the swipe indicator is the only
     * progress sign. The retry layout is hidden for each new attempt.
     */
    public final void loadVitrin(){
        if(loaded){
            return;
        }
        retryLayout.setVisibility(View.GONE);
        if(vitrinItems.size() == 0){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        new ApiVitrin(new BaseApiDelegate() {
            @Override
            public void onInvalidToken() {
                if(!fragmentAttached){
                    return;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess() {
                // The list and fields are refreshed even when detached, so the next view creation
                // starts from current data. The adapter is notified inside checkSecurityQuestion.
                vitrinItems.clear();
                vitrinItems.addAll(AppController
                        .getInstance()
                        .getBoxStore()
                        .boxFor(VitrinTable.class)
                        .query()
                        .equal(VitrinTable_.region, AppController.getInstance().getSessionManager().getRegion())
                        .build()
                        .find());

                // These are set before the attachment check, so a detached fragment will not fetch
                // again.
                loaded = true;
                region = AppController.getInstance().getSessionManager().getRegion();
                if(!fragmentAttached){
                    return;
                }
                refreshLayout.setRefreshing(false);
                checkSecurityQuestion();
            }

            @Override
            public void onError(String message) {
                if(!fragmentAttached){
                    return;
                }
                refreshLayout.setRefreshing(false);
                // The error is shown as a toast. The retry layout appears only when there is
                // nothing on screen.
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(contextRef.get(), message, Toast.LENGTH_SHORT).show();
                if(vitrinItems.size() == 0){
                    retryLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onConnectionError() {
                if(!fragmentAttached){
                    return;
                }
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                if(vitrinItems.size() == 0){
                    retryLayout.setVisibility(View.VISIBLE);
                }else{
                    Alerter.create(getActivity())
                            .setTitle("You’re Offline")
                            .setText("Turn off Airplane Mode or connect to Wi-Fi")
                            .hideIcon()
                            .setBackgroundColorRes(R.color.colorAccent)
                            .show();
                }
            }
        }).call();
    }

    public final void refreshNotificationBadge(){
        // The badge follows the session's notification flag.
        if (sessionManager.hasNotif()) {
            bellBadge.setVisibility(View.VISIBLE);
        } else {
            bellBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while isActive() is false. Every active path ends by notifying the adapter,
     * hiding the loading layout and refreshing the badge.
     */
    public final void checkSecurityQuestion(){
        if(!isActive()){
            return;
        }
        // If in iran, it doesn't matter
        if(sessionManager.getRegion().equals("ir")){
            securityLayout.setVisibility(View.GONE);
        }else{
            // The question layout is shown and the loading layout hidden, so the spinner does not
            // sit on top of the question.
            if(!sessionManager.hasAnsweredSecurityQuestion()){
                securityLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                // The listener is set again on each call, replacing the previous one.
                securitySubmitButton.setOnClickListener(v1 -> {
                    // The input is lowercased and trimmed, then accepted if it contains either
                    // spelling. For example, "  Yalda night " becomes "yalda night" and passes.
                    String answer = securityAnswerInput.getText().toString().toLowerCase().trim();
                    if(
                            answer.contains("yalda") ||
                                    answer.contains("یلدا") ||
                                    answer.equals("yalda") ||
                                    answer.equals("یلدا")
                    ){
                        // Logs the event, saves the flag so later calls skip the question, and
                        // hides the layout.
                        func.logEvent(contextRef.get(), "security_question_answered");
                        sessionManager.setHasAnsweredSecurityQuestion(true);
                        securityLayout.setVisibility(View.GONE);

                        // Hiding the keyboard needs both the activity and the view, and any
                        // exception here is only printed.
                        try {
                            if(getActivity() != null && getView() != null){
                                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService (Activity.INPUT_METHOD_SERVICE);
                                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A wrong answer shows a banner with Persian fonts from the assets,
                        // right-aligned by gravity 5.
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
            }else{
                securityLayout.setVisibility(View.GONE);
            }
        }
        // Runs after both branches, so the list is redrawn once the question state is settled.
        vitrinAdapter.notifyDataSetChanged();
        loadingLayout.setVisibility(View.GONE);
        refreshNotificationBadge();
    }

}
