/*
 * Binds a list of artists into the artist item layout, keeping the list and a weak context as
 * given. Each row shows the picture, name and follower count, with the follow button hidden.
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

import studio.zaldafen.cassette.Entities.ArtistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Viewholders.ArtistViewHolder;
import unnamed.BoxHelper;

/** Artists in a horizontal list: picture, name and followers; taps are handled by the caller. */
public class ArtistsAdapter extends RecyclerView.Adapter<ArtistViewHolder> {
    /**
     * Held weakly; Glide is given whatever the reference returns at bind time.
     */
    private final WeakReference<Context> context;
    private final List<ArtistTable> artists;

    public ArtistsAdapter(WeakReference<Context> context, List<ArtistTable> artists) {
        this.context = context;
        this.artists = artists;
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ArtistViewHolder(BoxHelper.inflate(parent, R.layout.artist_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        ArtistTable artist = artists.get(position);
        holder.title.setText(artist.title);
        // Shows the count as stored with a fixed suffix, so 12 becomes "12 Followers" and 1
        // becomes "1 Followers".
        holder.followers.setText(artist.followers_count + " Followers");
        // Hidden on every bind, so a recycled row never shows the button.
        holder.follow_btn.setVisibility(View.GONE);
        // An empty URL shows the avatar placeholder without a load; otherwise the same placeholder
        // shows until the image arrives.
        if (artist.image_url.equals("")) holder.cover.setImageResource(R.drawable.avatar_placeholder);
        else Glide.with(context.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.avatar_placeholder)).load(artist.image_url).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }
}
