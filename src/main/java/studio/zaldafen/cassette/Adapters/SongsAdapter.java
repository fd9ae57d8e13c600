/*
 * Lists songs as rows with a cover, a title, artist names and a trailing icon whose role depends
 * on draggable. When draggable is false, the icon is an ellipsis whose click passes the row's
 * bound position to the OnSongMenuClickedListener set through setOnSongMenuClickedListener. When
 * draggable is true, the icon is a drag handle and no click handler is attached to it here. The
 * row whose music_id matches the session's active music id gets the equalizer and an
 * accent-coloured title.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.SongViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SongsAdapter extends RecyclerView.Adapter<SongViewHolder> {

    public List<MusicTable> songs;
    public WeakReference<Context> contextRef;
    /**
     * Set at construction and read on every bind to pick the trailing icon and whether it handles
     * clicks.
     */
    public boolean draggable;
    /**
     * May be null, in which case clicks are dropped. The click handler reads this field at click
     * time, so setting it later also covers rows that are already bound.
     */
    public OnSongMenuClickedListener listener;

    public SongsAdapter(WeakReference<Context> contextRef, List<MusicTable> songs, boolean draggable)
    {
        this.songs = songs;
        this.contextRef = contextRef;
        this.draggable = draggable;

    }

    @Override
    public int getItemCount() {
        return songs.size();

    }

    public void setOnSongMenuClickedListener(OnSongMenuClickedListener listener)
    {
        this.listener = listener;
    }

    public interface OnSongMenuClickedListener
    {
        /**
         * Receives the position captured when the row was bound, not a position re-read at click
         * time.
         */
        void onClick(int position);
    }


    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {

        final MusicTable song = this.songs.get(position);

        if(!song.image_url.equals(""))
        {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(song.image_url).into(holder.cover);
        }
        else
        {
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        holder.title.setText(song.title);
        holder.artist.setText(func.getArtistNamesFromMusic(song));
        if(draggable)
        {
            // In drag mode only the icon changes, and no click listener is attached here.
            holder.dragger.setImageResource(R.drawable.ic_dragger);
        }
        else
        {
            holder.dragger.setImageResource(R.drawable.ic_ellipsis);
            holder.dragger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                    {
                        listener.onClick(position);
                    }
                }
            });
        }
        // The id is compared on every bind, so the highlight moves only after the affected rows
        // are rebound. Both branches set visibility and colour, so a recycled holder never keeps
        // another row's highlight.
        if(this.songs.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId())
        {
            holder.equalizer.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
        }
        else
        {
            holder.equalizer.setVisibility(View.GONE);
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
        }
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = BoxHelper.inflate(parent, R.layout.song_list_item, parent, false);
        return new SongViewHolder(v);
    }
}
