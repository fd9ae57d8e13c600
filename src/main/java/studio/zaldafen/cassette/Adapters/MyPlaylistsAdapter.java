/*
 * Lists PlaylistTable rows as song-style rows with a cover, title and item count, hiding the row's
 * dragger icon. A playlist with an image_url loads it through Glide. A playlist without one passes
 * itself and a 60 dp size, converted by func.getDp, to func.loadFourImagesIntoImageView.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.SongViewHolder;

import unnamed.BoxHelper;

public class MyPlaylistsAdapter extends RecyclerView.Adapter<SongViewHolder> {
    public WeakReference<Context> contextRef;
    public List<PlaylistTable> playlists;

    /**
     * Dereferences the context at construction, so the reference must be live then.
     */
    public MyPlaylistsAdapter(WeakReference<Context> contextRef, List<PlaylistTable> playlists) {
        this.playlists = playlists;
        this.contextRef = contextRef;
        boolean isTablet = contextRef.get().getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        PlaylistTable playlist = playlists.get(position);
        if (!playlist.image_url.equals("")) {
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(playlist.image_url).into(holder.cover);
        } else {
            func.loadFourImagesIntoImageView(contextRef, holder.cover, playlist, func.getDp(contextRef, 60));
        }

        holder.title.setText(playlist.title);
        // The count is always followed by the literal "item(s)", so 1 shows as "1 item(s)" and 0
        // as "0 item(s)".
        holder.artist.setText(playlist.music_count + " item(s)");
        // Hidden on every bind because song_list_item is shared with adapters that use the
        // dragger.
        holder.dragger.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = BoxHelper.inflate(parent, R.layout.song_list_item, parent, false);
        return new SongViewHolder(view);
    }
}
