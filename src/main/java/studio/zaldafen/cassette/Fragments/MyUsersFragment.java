/*
 * Lists the clients the user follows. onCreate reads every ClientsTable row whose is_follow flag
 * is true, and onCreateView shows that list through UsersAdapter, opening a ProfileFragment on
 * tap. Nothing is fetched when the view is built; only a pull-to-refresh resets page to 1 and
 * starts ApiFollowedClients with a ClientsCallbackAdapter built around this fragment.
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

import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Adapters.UsersAdapter;
import studio.zaldafen.cassette.Api.ApiFollowedClients;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.ClientsTable_;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;

import unnamed.BoxHelper;
import unnamed.ClientsCallbackAdapter;

public class MyUsersFragment extends BaseFragment {
    public static String TAG = MyUsersFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    /**
     * The list given to UsersAdapter and indexed by position in the click handler, so both must
     * see the same order.
     */
    public List<ClientsTable> followedClients;
    public UsersAdapter adapter;
    /**
     * Starts at 1 and is reset to 1 on every pull-to-refresh before being passed to the request.
     */
    public int page = 1;
    public LinearLayout loadingLayout;
    public LinearLayout retryLayout;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout refreshLayout;

    public MyUsersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only rows with is_follow equal to true are loaded, read once per fragment instance.
        followedClients = BoxHelper.queryFor(ClientsTable.class).equal(ClientsTable_.is_follow, true).build().find();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_users_fragment, container, false);
        view.setTag(TAG);

        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        retryLayout = (LinearLayout) view.findViewById(R.id.retry_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.nores_layout);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new UsersAdapter(contextRef, followedClients);
        recyclerView.setAdapter(adapter);
        ImageView backbtn = view.findViewById(R.id.back_btn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) contextRef.get()).onBackPressed();
            }
        });

        // Tablets hide the back button and use a two-column grid only in landscape; phones always
        // get a vertical list.
        if (getResources().getBoolean(R.bool.isTablet)) {
            backbtn.setVisibility(View.GONE);
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                recyclerView.setLayoutManager(new GridLayoutManager(contextRef.get(), 2, RecyclerView.VERTICAL, false));
            } else
                recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        } else
            recyclerView.setLayoutManager(new LinearLayoutManager(contextRef.get(), RecyclerView.VERTICAL, false));

        // The tapped row's client_id opens ProfileFragment, with false as its first argument.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                ((MainActivity) contextRef.get()).pushFragment(ProfileFragment.newInstance(false, followedClients.get(position).client_id));
            }
        });

        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorDarkNight);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The loading panel is shown only when no followed clients are on screen;
                // otherwise the existing rows stay visible during the request.
                if (followedClients.size() == 0)
                    loadingLayout.setVisibility(View.VISIBLE);

                // This class never hides loadingLayout or stops the refresh spinner itself; the
                // response goes to ClientsCallbackAdapter, which receives this fragment.
                new ApiFollowedClients(new ClientsCallbackAdapter(MyUsersFragment.this)).call(999, page, 0);
            }
        });


        return view;
    }
}
