/*
 * Shows playlists as rows with a cover, a title and an item count. onCreateViewHolder inflates the
 * row layout, and onBindViewHolder chooses where the cover comes from and fills the text. When the
 * playlist has a non-empty image_url, Glide loads that image. Otherwise
 * func.loadFourImagesIntoImageView builds the cover from the playlist at a size of
 * func.getDp(100). The caller's list and a weak context reference are read again on every bind.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.PlaylistRowViewHolder;

import unnamed.BoxHelper;

public class PlaylistsRowAdapter extends RecyclerView.Adapter<PlaylistRowViewHolder>
{

    /**
     * Kept by reference, so getItemCount and each bind see any later change the caller makes to
     * the list. The caller must notify the adapter after changing it.
     */
    public List<PlaylistTable> playlists;
    /**
     * Held weakly and dereferenced with get() on each bind. It yields null once the context has
     * been collected.
     */
    public WeakReference<Context> contextRef;

    public PlaylistsRowAdapter(WeakReference<Context> contextRef, List<PlaylistTable> playlists)
    {
        this.playlists = playlists;
        this.contextRef = contextRef;
    }

    @Override
    public int getItemCount() {

        return playlists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistRowViewHolder holder, int position) {

        final PlaylistTable playlist = playlists.get(position);

        // image_url must be non-null for equals. An empty string selects the composed cover
        // instead of a Glide load.
        if(!playlist.image_url.equals(""))
        {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(playlist.image_url).into(holder.cover);
        }
        else
        {
            // The size passed is func.getDp's result for 100. The swipable playlist adapter passes
            // 60 for the same helper.
            func.loadFourImagesIntoImageView(contextRef, holder.cover, playlist, func.getDp(contextRef, 100));
        }

        holder.title.setText(playlist.title);
        // The count is shown as-is with a fixed suffix. For example, music_count 3 gives "3
        // item(s)" and 0 gives "0 item(s)".
        holder.items_count_label.setText(playlist.music_count + " item(s)");

    }

    @NonNull
    @Override
    public PlaylistRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlaylistRowViewHolder(BoxHelper.inflate(parent,R.layout.playlist_row_list_item, parent, false));
    }
}
