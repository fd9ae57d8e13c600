/*
 * Binds a list of ArtistTable rows into RecyclerView items, each showing an avatar, the artist
 * title and a subtitle built from the artist's counts. onCreateViewHolder inflates
 * artist_row_list_item into an ArtistRowViewHolder. onBindViewHolder then fills that holder from
 * the entry at the same position in artists, so one list drives both the item count and the
 * content.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Viewholders.ArtistRowViewHolder;

public class ArtistsRowAdapter extends RecyclerView.Adapter<ArtistRowViewHolder> {
    public WeakReference<Context> context;
    public List<ArtistTable> artists;

    /**
     * The context is dereferenced at once, so the caller must pass a reference whose target is
     * still alive. The list is stored as given, not copied.
     */
    public ArtistsRowAdapter(WeakReference<Context> context, List<ArtistTable> artists) {
        this.artists = artists;
        this.context = context;
        this.context.get().getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistRowViewHolder holder, int position) {
        ArtistTable artist = artists.get(position);
        // image_url must be non-null because equals is called on it. An empty URL skips Glide and
        // sets the placeholder directly, while a non-empty one shows the same placeholder until
        // the load finishes.
        if (!artist.image_url.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.avatar_placeholder))
                    .load(artist.image_url)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.avatar_placeholder);
        }

        holder.title.setText(artist.title);

        // Only nonzero counts go into the subtitle, and ". " goes before each part after the
        // first. For example, 12 tracks, 0 albums and 3 playlists give "12 Tracks . 3 Playlists ",
        // and all zeros leave the subtitle empty.
        String subtitle = "";
        if (artist.music_count != 0) {
            subtitle += artist.music_count + " Tracks ";
        }
        if (artist.album_count != 0) {
            if (subtitle.length() > 0) {
                subtitle += ". " + artist.album_count + " Albums ";
            } else {
                subtitle += artist.album_count + " Albums ";
            }
        }
        if (artist.playlists_count != 0) {
            if (subtitle.length() > 0) {
                subtitle += ". " + artist.playlists_count + " Playlists ";
            } else {
                subtitle += artist.playlists_count + " Playlists ";
            }
        }
        holder.subtitle.setText(subtitle);
    }

    @NonNull
    @Override
    public ArtistRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_row_list_item,
                parent, false);
        return new ArtistRowViewHolder(row);
    }
}
