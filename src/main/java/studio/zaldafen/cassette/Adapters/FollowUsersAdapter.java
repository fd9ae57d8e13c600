/*
 * Lists users as rows with an avatar, a name, a subtitle, a horizontal strip of their playlists
 * and a follow button. onBindViewHolder builds a nested playlist adapter for each row. It also
 * attaches a click listener that sends an add or remove request through ApiFollow, and the
 * delegate callbacks restore the button through setFollowLoading. Each holder's follow button is
 * tagged with the bound client, and that tag lets a late callback see that the holder was since
 * rebound. A successful request flips is_follow on the client and stores it in the ClientsTable
 * box.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tapadoo.alerter.Alerter;

import io.objectbox.query.Query;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Api.ApiFollow;
import studio.zaldafen.cassette.Entities.ClientsTable;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.Entities.PlaylistTable_;
import studio.zaldafen.cassette.Fragments.SinglePlaylistFragment;
import studio.zaldafen.cassette.Interfaces.BaseApiDelegate;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.ItemClickSupport;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.FollowUserViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class FollowUsersAdapter extends RecyclerView.Adapter<FollowUserViewHolder> {
    public WeakReference<Context> context;
    public List<ClientsTable> clients;
    public Query<PlaylistTable> playlistQuery;
    public boolean tablet;

    public FollowUsersAdapter(WeakReference<Context> context, List<ClientsTable> clients) {
        this.clients = clients;
        this.context = context;
        // Read once here, then passed inverted as the third argument when each row's
        // PlaylistsAdapter is built.
        tablet = this.context.get().getResources().getBoolean(R.bool.isTablet);
        playlistQuery = BoxHelper.query(PlaylistTable.class)
                .equal(PlaylistTable_.playlist_id, 0L)
                .parameterAlias("playlist_id").build();
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FollowUserViewHolder holder, int position) {
        ClientsTable client = clients.get(position);
        // Avatar
        if (!client.avatar_url.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(new RequestOptions().placeholder(
                            R.drawable.avatar_placeholder))
                    .load(client.avatar_url)
                    .into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.placeholder);
        }
        // Title
        holder.title.setText(client.first_name);
        holder.subtitle.setText(func.getClientsSubtitle(client));
        // Playlist recycler
        holder.playlists_recycler.setAdapter(null);
        if (client.playlist_ids != null) {
            if (!client.playlist_ids.equals("")) {
                // The list is raw, so the click handler below casts each item to PlaylistTable to
                // read its playlist_id.
                List playlists = func.playlistIdsToPlaylistList
                        (client.playlist_ids);
                if (playlists.size() > 0) {
                    PlaylistsAdapter adapter = new PlaylistsAdapter(context, playlists,
                            !tablet, 0, 0, false);
                    holder.playlists_recycler.setAdapter(adapter);
                    holder.playlists_recycler.setLayoutManager
                            (new LinearLayoutManager(context.get(), RecyclerView.HORIZONTAL, false));
                    // The clicked position indexes this row's own playlists list, which the
                    // listener captures. context must be a MainActivity for the cast that pushes
                    // SinglePlaylistFragment.
                    ItemClickSupport.addTo(holder.playlists_recycler).setOnItemClickListener
                            (new ItemClickSupport.OnItemClickListener() {
                                @Override
                                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                    ((MainActivity) context.get()).pushFragment(
                                            SinglePlaylistFragment.newInstance(((PlaylistTable) playlists.get(position)).playlist_id));
                                }
                            });
                } else {
                    holder.playlists_recycler.setAdapter(null);
                }
            }
        }
        // The follow button is hidden on the signed-in user's own row, matched against the session
        // manager's user id.
        if (client.client_id == AppController.getInstance().getSessionManager().getUserId()) {
            holder.follow_btn.setVisibility(View.GONE);
        } else {
            holder.follow_btn.setVisibility(View.VISIBLE);
        }
        // The tag records which client this holder currently shows. setFollowLoading compares
        // against it by reference.
        holder.follow_btn.setTag(client);
        // Hiding the spinner here matters for recycled holders, which may still show a spinner
        // from a request started for another client.
        holder.follow_loading.setVisibility(View.GONE);
        if (client.is_follow) {
            holder.follow_text.setText("Following");
            holder.follow_text.setTextColor(ContextCompat.getColor(context.get(), R.color.colorBluishText));
            holder.follow_btn.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
            holder.follow_loading.setIndicatorColor(ContextCompat.getColor
                    (context.get(), R.color.colorBluishText));
        } else {
            holder.follow_text.setText("Follow");
            holder.follow_text.setTextColor(Color.WHITE);
            holder.follow_btn.setBackgroundResource(R.drawable.btn_bg);
            holder.follow_loading.setIndicatorColor(ContextCompat.getColor(context.get(), R.color.white));
        }
        holder.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String action;
                // The action comes from the state at click time: a followed client gets "remove",
                // anyone else gets "add".
                if (client.is_follow) action = "remove";
                else action = "add";

                setFollowLoading(true);

                final String actionName = action;
                new ApiFollow(new BaseApiDelegate() {
                    @Override
                    public void onInvalidToken() {
                        // An invalid token stops the spinner and then logs the user out through
                        // the session manager.
                        setFollowLoading(false);
                        AppController.getInstance().getSessionManager()
                                .logOutUser((MainActivity) context.get());
                    }

                    @Override
                    public void onConnectionError() {
                        setFollowLoading(false);
                        Alerter.create((MainActivity) context.get())
                                .setTitle("You’re Offline")
                                .setText("Turn off Airplane Mode or connect to Wi-Fi")
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }

                    @Override
                    public void onError(String message) {
                        setFollowLoading(false);
                        Alerter.create((MainActivity) context.get())
                                .setTitle(message)
                                .hideIcon()
                                .setBackgroundColorRes(R.color.colorAccent)
                                .show();
                    }

                    @Override
                    public void onSuccess() {
                        // is_follow is updated before setFollowLoading(false), so the restored
                        // button shows the new state. On the error callbacks is_follow is left as
                        // it was, and the button returns to its earlier look.
                        if (actionName.equals("add")) {
                            client.is_follow = true;
                            BoxHelper.box(ClientsTable.class).put(client);
                        } else {
                            client.is_follow = false;
                            BoxHelper.box(ClientsTable.class).put(client);
                        }
                        setFollowLoading(false);
                    }
                }).call(client.client_id, "client", action);
            }

            public final void setFollowLoading(boolean loading) {
                // If the holder has been rebound to another client while the request ran, the
                // callback leaves the holder untouched.
                if (holder.follow_btn.getTag() != client) return;
                // Finishing restyles only when the spinner is visible, so a second false call does
                // nothing. Starting clears the label and shows the spinner in its place.
                if (holder.follow_loading.getVisibility() == View.VISIBLE && !loading) {
                    holder.follow_loading.setVisibility(View.GONE);

                    if (client.is_follow) {
                        holder.follow_text.setText("Following");
                        holder.follow_text.setTextColor(ContextCompat.getColor(context.get(), R.color.colorBluishText));
                        holder.follow_btn.setBackgroundResource(R.drawable.round_rect_bluish_stroke);
                        holder.follow_loading.setIndicatorColor(ContextCompat.getColor
                                (context.get(), R.color.colorBluishText));
                    } else {
                        holder.follow_text.setText("Follow");
                        holder.follow_text.setTextColor(Color.WHITE);
                        holder.follow_btn.setBackgroundResource(R.drawable.btn_bg);
                        holder.follow_loading.setIndicatorColor(ContextCompat.getColor(context.get(), R.color.white));
                    }
                } else if (loading) {
                    holder.follow_loading.setVisibility(View.VISIBLE);
                    holder.follow_text.setText("");
                }
            }
        });
    }

    @NonNull
    @Override
    public FollowUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.follow_user_list_item,
                parent, false);
        return new FollowUserViewHolder(row);
    }
}
