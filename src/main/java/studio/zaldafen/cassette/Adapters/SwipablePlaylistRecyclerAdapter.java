/*
 * Lists playlists as swipeable rows using advrecyclerview's SwipeableItemAdapter. Binding fills
 * the cover, title and client name, hides the drag handle, and reports taps to EventListener with
 * the row's current adapter position. A swipe result of 2 or 4 returns a RemoveItemAction, which
 * tells the listener whether the playlist's client_id matches the session user. It then removes
 * the playlist from the list and notifies the removal. Stable item ids come from each playlist's
 * id field.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionRemoveItem;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.SwipableSongViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SwipablePlaylistRecyclerAdapter extends RecyclerView.Adapter<SwipableSongViewHolder> implements SwipeableItemAdapter<SwipableSongViewHolder> {

    /**
     * RemoveItemAction changes this list in place. Because the caller's list is shared, removals
     * appear there as well.
     */
    public List<PlaylistTable> playlists;
    /**
     * May be null. Every call site in this file checks it before use.
     */
    public EventListener listener;
    public WeakReference<Context> contextRef;

    public interface EventListener
    {
        void onItemViewClicked(int index);
        void onMyPlaylistRemoved(int playlistId);
        void onSyncRemoved(int playlistId);
    }

    public SwipablePlaylistRecyclerAdapter(WeakReference<Context> contextRef, List<PlaylistTable> playlists, EventListener listener)
    {
        this.playlists = playlists;
        this.listener = listener;
        this.contextRef = contextRef;
        // Stable ids come from PlaylistTable.id, which must be unique within the list.
        setHasStableIds(true);

    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {

        return playlists.get(position).id;
    }

    @Override
    public void onBindViewHolder(@NonNull final SwipableSongViewHolder holder, final int position) {

        final PlaylistTable playlist = this.playlists.get(position);

        if(!playlist.image_url.equals(""))
        {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(playlist.image_url).into(holder.cover);
        }
        else
        {

            // The size passed is func.getDp's result for 60, where the playlist row adapter passes
            // 100.
            func.loadFourImagesIntoImageView(contextRef, holder.cover, playlist, func.getDp(contextRef, 60));

        }

        holder.title.setText(playlist.title);
        holder.artist.setText(playlist.client_name);
        // The layout's drag handle is hidden for playlist rows.
        holder.dragger.setVisibility(View.GONE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bound one, so it
                // stays correct after swipe removals shift rows. NO_POSITION is skipped.
                int current = holder.getAdapterPosition();
                if(listener != null && current != RecyclerView.NO_POSITION)
                {
                    // The index is the row's current adapter position.
                    listener.onItemViewClicked(current);
                }
            }
        });
    }

    @NonNull
    @Override
    public SwipableSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = BoxHelper.inflate(parent, R.layout.swipable_song_list_item, parent, false);
        return new SwipableSongViewHolder(v);
    }

    @Override
    public int onGetSwipeReactionType(@NonNull SwipableSongViewHolder holder, int position, int x, int y) {

        return 8192;
    }

    /**
     * Left empty, so no swipe background is set for any swipe type.
     */
    @Override
    public void onSetSwipeBackground(@NonNull SwipableSongViewHolder holder, int position, int type) {

    }

    @Override
    public SwipeResultAction onSwipeItem(@NonNull SwipableSongViewHolder holder, int position, int result) {
        switch (result) {
            // swiped left or right
            case 2:
            case 4:
                return new RemoveItemAction(this, position);
            // Any other result returns null, and nothing is removed.
            default:
                return null;
        }
    }

    public static class RemoveItemAction extends SwipeResultActionRemoveItem {

        /**
         * Not final, because onCleanUp sets it to null.
         */
        public SwipablePlaylistRecyclerAdapter adapter;
        /**
         * Captured when the swipe completes and used to index the list in onPerformAction.
         */
        public final int position;

        public RemoveItemAction(SwipablePlaylistRecyclerAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();

            // The listener calls must come before the removal below, so that
            // playlists.get(position) still returns the swiped playlist.
            if(adapter.listener != null)
            {
                // If client_id equals the session user id, onMyPlaylistRemoved is called,
                // otherwise onSyncRemoved. Both receive playlist_id, not the id used for stable
                // ids.
                if(adapter.playlists.get(position).client_id == AppController.getInstance().getSessionManager().getUserId())
                {
                    adapter.listener.onMyPlaylistRemoved(adapter.playlists.get(position).playlist_id);
                }
                else
                {
                    adapter.listener.onSyncRemoved(adapter.playlists.get(position).playlist_id);
                }
            }

            // The entry is removed from the list before notifyItemRemoved, so getItemCount already
            // matches the change being notified.
            adapter.playlists.remove(position);
            adapter.notifyItemRemoved(position);
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // clear the reference
            adapter = null;
        }
    }

    @Override
    public void onSwipeItemStarted(@NonNull SwipableSongViewHolder holder, int position) {

        // Every row is rebound when a swipe starts.
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 1, so all holders come from the one layout in
        // onCreateViewHolder.
        return 1;
    }
}
