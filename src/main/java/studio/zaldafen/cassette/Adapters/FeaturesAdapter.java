/*
 * Shows playlist covers in a RecyclerView, either as square tiles sized to fill a given number of
 * columns or, when columns is 0, as covers with small side margins. The constructor works out
 * spacing and the usable screen width once, and onBindViewHolder reuses them for every item before
 * loading the cover with Glide. Item ids come from playlist_id, with stable ids turned on.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.FeatureViewHolder;

public class FeaturesAdapter extends RecyclerView.Adapter<FeatureViewHolder> {
    public WeakReference<Context> context;
    public List<PlaylistTable> playlists;
    /**
     * Set once in the constructor to the _8dp dimension in pixels times four, truncated to int.
     */
    public int spacing = 0;
    /**
     * Stays 0 unless the context is a MainActivity. On tablets the profile container width is
     * subtracted from the full screen width.
     */
    public int screenWidth = 0;
    public int topMargin;
    public int columns;

    public FeaturesAdapter(WeakReference<Context> context, List<PlaylistTable> playlists,
                           int topMargin, int columns) {
        this.playlists = playlists;
        this.context = context;
        this.columns = columns;
        this.topMargin = topMargin;
        spacing = (int) (this.context.get().getResources().getDimension(R.dimen._8dp) * 4);
        if (this.context.get() instanceof MainActivity) {
            boolean tablet = this.context.get().getResources().getBoolean(R.bool.isTablet);
            if (tablet) {
                screenWidth = (int) (func.getScreenWidth((MainActivity) this.context.get()) -
                        this.context.get().getResources().getDimension(R.dimen.profile_container_width));
            } else {
                screenWidth = func.getScreenWidth((MainActivity) this.context.get());
            }
        }
        // With stable ids on, getItemId must give each playlist a distinct playlist_id. The flag
        // can only change while the adapter has no observers, which holds here in the constructor.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        return playlists.get(position).playlist_id;
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureViewHolder holder, int position) {
        PlaylistTable feature = playlists.get(position);
        // Setup cover
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) holder.cover
                .getLayoutParams();
        coverParams.topMargin = topMargin;
        // Example: screenWidth 1080, columns 2 and spacing 96 give 540 - 48 = 492 pixels for both
        // width and height. With columns 0 the width stays as the layout sets it, and each side
        // gets spacing / 4, here 24.
        if (columns != 0) {
            coverParams.width = (screenWidth / columns) - (spacing / 2);
            coverParams.height = (screenWidth / columns) - (spacing / 2);
        } else {
            coverParams.leftMargin = spacing / 4;
            coverParams.rightMargin = spacing / 4;
        }
        holder.cover.setLayoutParams(coverParams);
        // image_url must be non-null. An empty string sets the placeholder without any Glide
        // request.
        if (!feature.image_url.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .load(feature.image_url)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }
    }

    @NonNull
    @Override
    public FeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_list_item, parent, false);
        return new FeatureViewHolder(row);
    }
}
