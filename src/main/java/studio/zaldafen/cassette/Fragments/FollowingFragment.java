/*
 * Lists either the users who follow a client (type 1, titled "FOLLOWERS") or the users that client
 * follows (type 2, titled "FOLLOWING"). Opening them pushes a ProfileFragment. When the client is
 * the signed-in user, onCreate first fills the list from the local ObjectBox store through a
 * backlink query, so rows appear before any network reply. onCreateView binds the adapter to that
 * same list and calls loadClients. On success, loadClients either rebuilds the list from the local
 * store for the signed-in user or adds the API result for anyone else. Swipe-to-refresh resets
 * page to 1 and reloads. Every callback checks isActive before touching views.
 */
package studio.zaldafen.cassette.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.FollowUsersAdapter;
import studio.zaldafen.cassette.Api.ApiFollowedClients;
import studio.zaldafen.cassette.Api.ApiFollowingMeClients;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.FollowedClientsTable_;
import studio.zaldafen.cassette.Entities.FollowingClientsTable_;
import studio.zaldafen.cassette.Interfaces.ClientsDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class FollowingFragment extends BaseFragment {

    /**
     * Only 1 and 2 load anything. Any other value shows the "FOLLOWING" title, and both onCreate
     * and loadClients skip it, so the list stays empty.
     */
    public int type;
    public static String TAG = FollowingFragment.class.getSimpleName();
    public FollowUsersAdapter adapter;
    /**
     * The adapter holds this exact list object, so it is changed in place and followed by
     * notifyDataSetChanged. Assigning a new list after onCreateView would leave the adapter on the
     * old one.
     */
    public List<ClientsTable> clients;
    public RecyclerView recyclerView;
    public LinearLayout retryLayout, noResultsLayout, loadingLayout;
    public TextView pageTitle;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Passed to each request, and on success a value of 1 clears the list before new rows are
     * added. It is only ever set to 1 in this class.
     */
    public int page = 1;
    /**
     * Compared with the session user id to choose between the local store and the API response.
     */
    public int clientId;

    public FollowingFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle so they survive fragment recreation and are read
     * back in onCreate.
     */
    public static FollowingFragment newInstance(int type, int clientId) {
        FollowingFragment fragment = new FollowingFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("client_id", clientId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields 0 for either value.
            type = getArguments().getInt("type",0);
            clientId = getArguments().getInt("client_id",0);
        }

        clients = new ArrayList<>();

        // Only the signed-in user's own lists are seeded locally. For any other client, clients
        // starts empty and loadClients shows the loading layout.
        if (clientId == AppController.getInstance().getSessionManager().getUserId()){

            if (type == 2){
                //load followed clients from db backlink
                QueryBuilder<ClientsTable> queryBuilder = BoxHelper.queryFor(ClientsTable.class);
                // The backlink keeps only ClientsTable rows that some FollowedClientsTable entry
                // points to through its client relation. Reversing flips the query's order, so [A,
                // B, C] is shown as C, B, A.
                queryBuilder.backlink(FollowedClientsTable_.client);
                List<ClientsTable> clientsTables = queryBuilder.build().find();
                Collections.reverse(clientsTables);
                clients.addAll(clientsTables);
            }else if (type == 1){

                //load following clients from db backlink
                QueryBuilder<ClientsTable> queryBuilder = BoxHelper.queryFor(ClientsTable.class);
                // Same as the type 2 seeding, but through FollowingClientsTable's client relation,
                // giving the followers list.
                queryBuilder.backlink(FollowingClientsTable_.client);
                List<ClientsTable> clientsTables = queryBuilder.build().find();
                Collections.reverse(clientsTables);
                clients.addAll(clientsTables);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.following_fragment, container, false);

        view.setTag(TAG);

        pageTitle = view.findViewById(R.id.page_title);
        loadingLayout = view.findViewById(R.id.loadingLayout);
        retryLayout = view.findViewById(R.id.retry_layout);
        noResultsLayout = view.findViewById(R.id.nores_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        // The adapter receives contextRef and the shared list, so later changes to clients show
        // after a notify call.
        adapter = new FollowUsersAdapter(contextRef, clients);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), LinearLayoutManager.VERTICAL, false));

        view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)contextRef.get()).onBackPressed();
            }
        });


        /*
        single profile on item click
         */
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((MainActivity)contextRef.get()).pushFragment(ProfileFragment.newInstance(false, clients.get(position).client_id));
            }
        });

        if (type == 1) {
            pageTitle.setText("FOLLOWERS");
        }else{
            pageTitle.setText("FOLLOWING");
        }

        // Runs every time the view is created, so returning to this fragment fetches again even
        // when cached rows are already showing.
        loadClients();

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next success replace the list instead of adding to it.
                page = 1;
                loadClients();
            }
        });

        return view;
    }

    /**
     * function to load clients from the api
     */
    public final void loadClients() {


        // The full-screen loader appears only when there is nothing to show. Seeded or earlier
        // rows stay visible while the request runs.
        if (clients.size() == 0)
            loadingLayout.setVisibility(View.VISIBLE);

        if (type == 1) {
            new ApiFollowingMeClients(new ClientsDelegate() {
                @Override
                public void onSuccess(List<ClientsTable> clientsTables) {
                    // The reply can arrive after the fragment has left the screen. Without this
                    // guard, the view fields below could be touched on a dead view.
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    if (page == 1)
                        clients.clear();

                    // the signed-in user's list is read from the local store
                    if (clientId ==  AppController.getInstance().getSessionManager().getUserId()) {
                        // For the signed-in user, the API's clientsTables are not used here. The
                        // list is cleared and rebuilt from the local store, so it replaces the old
                        // rows whatever the page.
                        clients.clear();
                        QueryBuilder<ClientsTable> queryBuilder = AppController.getInstance().getBoxStore().boxFor(ClientsTable.class).query();
                        queryBuilder.backlink(FollowingClientsTable_.client);
                        List<ClientsTable> clientsTables1 = queryBuilder.build().find();
                        Collections.reverse(clientsTables1);
                        clients.addAll(clientsTables1);
                        adapter.notifyDataSetChanged();


                    } else {
                        // For another client, the API rows are added after the existing ones. Only
                        // the page 1 clear above keeps refreshes from duplicating them.
                        clients.addAll(clientsTables);

                        adapter.notifyDataSetChanged();
                    }

                    // The empty-state view is decided after the list is rebuilt, so an empty local
                    // result also shows it.
                    noResultsLayout.setVisibility(clients.size() == 0 ? View.VISIBLE : View.GONE);
                    retryLayout.setVisibility(View.GONE);
                }

                @Override
                public void onConnectionError() {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // On failure, rows already shown are kept, and the retry layout appears only
                    // when the list is empty.
                    if (clients.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String message) {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    if (clients.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onInvalidToken() {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // An invalid token ends the session through the session manager, using the
                    // hosting MainActivity.
                    AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
                }
            }).call(999, page, clientId);
        }else if (type == 2){
            new ApiFollowedClients(new ClientsDelegate() {
                @Override
                public void onSuccess(List<ClientsTable> clientsTables) {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    // Unlike the followers branch, the signed-in user's path below has no clear of
                    // its own. It relies on this one, which always runs because page is 1 whenever
                    // a load starts.
                    if (page == 1)
                        clients.clear();

                    // the signed-in user's list is read from the local store
                    if (clientId ==  AppController.getInstance().getSessionManager().getUserId()) {
                        // Rebuilds the followed list from the local store, in the same reversed
                        // order used in onCreate.
                        QueryBuilder<ClientsTable> queryBuilder = BoxHelper.queryFor(ClientsTable.class);
                        queryBuilder.backlink(FollowedClientsTable_.client);
                        List<ClientsTable> clientsTables1 = queryBuilder.build().find();
                        Collections.reverse(clientsTables1);
                        clients.addAll(clientsTables1);
                        adapter.notifyDataSetChanged();

                    } else {
                        clients.addAll(clientsTables);
                        adapter.notifyDataSetChanged();
                    }

                    // Here the loader is hidden only after the list is filled, while the type 1
                    // branch hides it first.
                    loadingLayout.setVisibility(View.GONE);
                    noResultsLayout.setVisibility(clients.size() == 0 ? View.VISIBLE : View.GONE);
                    retryLayout.setVisibility(View.GONE);
                }

                @Override
                public void onConnectionError() {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    if (clients.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String message) {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // Same handling as a connection error: keep any rows and offer retry only for
                    // an empty list. The message is not shown.
                    if (clients.size() == 0)
                        retryLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onInvalidToken() {
                    if (!isActive())
                        return;

                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);
                    // Same logout path as the followers branch.
                    AppController.getInstance().getSessionManager().logOutUser(((MainActivity) contextRef.get()));
                }
            }).call(999, page, clientId);
        }
    }
}
