/*
 * Binds the player queue's tracks into rows and, when draggable is set, lets the drag library move
 * them. The adapter works on the list it was given: onMoveItem edits it in place and hands it to
 * MainActivity.saveQueue. Each bind reads the session's active music id to mark the playing track
 * with the equalizer and an accent title. The context is held weakly, and the drag start and end
 * callbacks redraw the whole list.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.DraggableSongViewHolder;
import studio.zaldafen.cassette.app.AppController;
import unnamed.BoxHelper;

/**
 * The player's queue: rows as in SongsAdapter, each with a stable id (its music id) so it can be
 * dragged; a drop reorders the queue and saves it.
 */
public class AdvancedSongsAdapter extends RecyclerView.Adapter<DraggableSongViewHolder> implements DraggableItemAdapter<DraggableSongViewHolder> {
    /**
     * The caller's own list is stored, so a reorder here changes it for the caller as well.
     */
    public List<MusicTable> songs;
    public WeakReference<Context> contextRef;
    /**
     * Also picks each row's end icon: a drag handle when true, an ellipsis when false.
     */
    public boolean draggable;

    public AdvancedSongsAdapter(WeakReference<Context> contextRef, List<MusicTable> songs, boolean draggable) {
        this.songs = songs;
        this.contextRef = contextRef;
        this.draggable = draggable;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public long getItemId(int position) {
        // The music id is the stable id the drag library uses to track rows, so ids in the queue
        // need to be unique.
        return songs.get(position).music_id;
    }

    @NonNull
    @Override
    public DraggableSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DraggableSongViewHolder(BoxHelper.inflate(parent, R.layout.song_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DraggableSongViewHolder holder, int position) {
        MusicTable song = songs.get(position);
        // An empty image URL shows the placeholder directly and starts no load.
        if (!song.image_url.equals("")) {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder)).load(song.image_url).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }
        holder.title.setText(song.title);
        holder.artist.setText(func.getArtistNamesFromMusic(song));
        holder.dragger.setImageResource(draggable ? R.drawable.ic_dragger : R.drawable.ic_ellipsis);
        // This is checked on each bind, so a change of track shows only after the rows are bound
        // again.
        boolean active = song.music_id == AppController.getInstance().getSessionManager().getActiveMusicId();
        holder.equalizer.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), active ? R.color.colorAccent : R.color.colorSuperLightGray));
    }

    @Override
    public boolean onCheckCanStartDrag(@NonNull DraggableSongViewHolder holder, int position, int x, int y) {
        return draggable;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(@NonNull DraggableSongViewHolder holder, int position) {
        // Null sets no range limit, so a row may be dropped at any position.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) return;
        // Removes and then inserts at the target. For example, moving 0 to 2 in [A,B,C] removes A,
        // giving [B,C], then inserts it at index 2, giving [B,C,A].
        songs.add(toPosition, songs.remove(fromPosition));
        // The queue is saved only while the weak context is still alive and is MainActivity.
        if (contextRef.get() instanceof MainActivity) ((MainActivity) contextRef.get()).saveQueue(songs);
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // A full redraw refreshes every row's binding, including its icon and active colour.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }
}
