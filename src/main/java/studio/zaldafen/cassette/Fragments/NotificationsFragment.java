/*
 * Lists the stored notifications newest first and keeps them in step with the server. onCreate
 * reads every NotificationTable row from the ObjectBox store and sorts the rows. onCreateView
 * hands that same list to the adapter and starts loadNotifications, whose success callback refills
 * the list in place from the box and sorts it again. Tapping a row passes that notification to
 * func.handleNotifLink, and a swipe reloads the list. When the fragment detaches, every row in the
 * list is marked read and saved back, and the session's has-notification flag is cleared.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tapadoo.alerter.Alerter;

import io.objectbox.Box;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.NotificationsAdapter;
import studio.zaldafen.cassette.Api.ApiNotifications;
import studio.zaldafen.cassette.Entities.NotificationTable;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class NotificationsFragment extends BaseFragment {

    public static String fragmentTag = NotificationsFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * A single list instance is shared with the adapter and the click handler. It is refilled with
     * clear and addAll rather than replaced, so the adapter keeps seeing the current rows.
     */
    public List<NotificationTable> notifications;
    public NotificationsAdapter adapter;
    /**
     * Parses created_at in both sort comparators. It is created in onCreate before any comparator
     * runs.
     */
    public SimpleDateFormat dateFormat;
    public LinearLayout loadingLayout, noResultsLayout, retryLayout;
    public SwipeRefreshLayout refreshLayout;

    public NotificationsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The query has no filter, so every NotificationTable row in the store is loaded.
        notifications = AppController.getInstance().getBoxStore().boxFor(NotificationTable.class).query().build().find();

        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Sorts oldest first by parsed created_at, and the reverse below makes the order newest
        // first. For example, rows stamped at ten and eleven o'clock on the same day sort as ten,
        // eleven, then reverse to eleven, ten. If either timestamp fails to parse, the pair
        // compares as equal (0) and the stack trace is printed.
        Collections.sort(notifications, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                int comp = 0;
                try {
                    NotificationTable s1 = (NotificationTable) obj1;
                    NotificationTable s2 = (NotificationTable) obj2;
                    comp = dateFormat.parse(s1.created_at)
                            .compareTo(dateFormat.parse(s2.created_at));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return comp;
            }
        });

        Collections.reverse(notifications);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflate the layout and set up views.
         */
        View view = inflater.inflate(R.layout.notifications_fragment, container, false);
        view.setTag(fragmentTag);

        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        noResultsLayout = view.findViewById(R.id.nores_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        recyclerView = view.findViewById(R.id.recyclerview);
        // The adapter receives the list itself, which the later in-place refills and
        // notifyDataSetChanged calls depend on.
        adapter = new NotificationsAdapter(contextRef, notifications);
        recyclerView.setAdapter(adapter);

        ImageView backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // position indexes the same newest-first list the adapter shows.
                NotificationTable notification = notifications.get(position);
                func.handleNotifLink(notification, (MainActivity) contextRef.get());

            }
        });

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotifications(NotificationsFragment.this);
            }
        });

        // Runs after the views above are bound, because loadNotifications changes loadingLayout
        // and the other layouts.
        loadNotifications();

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();

        // Only rows currently in the in-memory list are marked. Both read flags are set to 1 and
        // each row is put back into the box one at a time.
        Box<NotificationTable> box = BoxHelper.boxFor(NotificationTable.class);

        for (NotificationTable notification : notifications) {
            notification.is_read = 1;
            notification.is_read_offline = 1;
            box.put(notification);
        }

        sessionManager.setHasNotif(false);

    }

    public final void loadNotifications() {

        // The full-screen loader appears only for an empty list. When rows are present, they stay
        // visible while the request runs.
        if (notifications.size() == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        new ApiNotifications(new BaseApiDelegate() {
            @Override
            public void onInvalidToken() {
                if (!isActive()) return;
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                AppController.getInstance().getSessionManager().logOutUser((MainActivity) contextRef.get());
            }

            @Override
            public void onSuccess() {
                // Each callback returns early when isActive() is false, so no views change then.
                if (!isActive()) return;
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);
                retryLayout.setVisibility(View.GONE);

                // onSuccess receives no data, so the list is rebuilt from the box and sorted
                // newest first in the same way as in onCreate.
                notifications.clear();
                notifications.addAll(AppController.getInstance().getBoxStore().boxFor(NotificationTable.class).query().build().find());
                Collections.sort(notifications, new Comparator() {
                    @Override
                    public int compare(Object obj1, Object obj2) {
                        int comp = 0;
                        try {
                            NotificationTable s1 = (NotificationTable) obj1;
                            NotificationTable s2 = (NotificationTable) obj2;
                            comp = dateFormat.parse(s1.created_at)
                                    .compareTo(dateFormat.parse(s2.created_at));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return comp;
                    }
                });

                Collections.reverse(notifications);

                adapter.notifyDataSetChanged();

                // An empty result after a successful load shows the no-results view rather than
                // the retry view, which was hidden above.
                if(notifications.size() == 0){
                    noResultsLayout.setVisibility(View.VISIBLE);
                } else {
                    noResultsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                if (!isActive()) return;
                refreshLayout.setRefreshing(false);

                // Server errors always show an alert. The retry view appears only when there is
                // nothing already listed to show.
                Alerter.create(getActivity())
                        .setTitle(error)
                        .hideIcon()
                        .setBackgroundColorRes(R.color.colorAccent)
                        .show();

                loadingLayout.setVisibility(View.GONE);

                if (notifications.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onConnectionError() {
                if (!isActive()) return;
                refreshLayout.setRefreshing(false);
                loadingLayout.setVisibility(View.GONE);

                // When offline with rows on screen, only an alert is shown. When offline with an
                // empty list, the retry view is shown and no alert appears.
                if (notifications.size() == 0) {
                    retryLayout.setVisibility(View.VISIBLE);
                } else {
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

    /**
     * Static entry point used by the swipe listener. It only calls loadNotifications, and each
     * callback there stops the refresh spinner.
     */
    public static void refreshNotifications(NotificationsFragment fragment) {
        fragment.loadNotifications();
    }

}
