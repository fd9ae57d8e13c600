/*
 * Binds PlaylistTable rows to playlist covers with optional titles, sized by a column count and a
 * top margin supplied by the caller. The constructor computes coverSize once from the screen
 * width. On tablets with hasProfile, the profile container's width is subtracted first. Three _8dp
 * margins are taken off each column. A columns value of 0 leaves coverSize at 0 and keeps the
 * layout's own cover size. Stable ids come from playlist_id.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.PlaylistTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.PlaylistViewHolder;

import unnamed.BoxHelper;

public class PlaylistsAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {
    public List<PlaylistTable> playlists;
    public WeakReference<Context> contextRef;
    public boolean showTitle = true;
    public int topMargin = 0;
    public int columns = 0;
    public int coverSize = 0;
    public int squareWidth = 0;

    /**
     * columns of 0 disables size computation; showTitle and topMargin are applied on every bind.
     */
    public PlaylistsAdapter(WeakReference<Context> contextRef, List<PlaylistTable> playlists, boolean showTitle, int topMargin, int columns, boolean hasProfile) {
        this.playlists = playlists;
        this.topMargin = topMargin;
        this.showTitle = showTitle;
        this.columns = columns;
        this.contextRef = contextRef;
        squareWidth = (int) contextRef.get().getResources().getDimension(R.dimen.square_item_width);

        int screenWidth = func.getScreenWidth((MainActivity) contextRef.get());
        if (contextRef.get().getResources().getBoolean(R.bool.isTablet) && hasProfile){
            // The float dimension is subtracted and the result truncated back to int by the
            // compound assignment.
            screenWidth -= contextRef.get().getResources().getDimension(R.dimen.profile_container_width);
        }
        // For example, a 1080 px screen with _8dp at 24 px gives margins of 72, and 3 columns give
        // 1080 / 3 - 72 = 288 px. Integer division drops remainders.
        int margins = (int) (contextRef.get().getResources().getDimension(R.dimen._8dp) * 3);
        if (columns != 0){
            coverSize = (screenWidth / columns) - margins;
        }
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @Override
    public long getItemId(int position) {
        // playlist_id serves as the stable id, so playlists must have distinct ids.
        return playlists.get(position).playlist_id;
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        PlaylistTable playlist = playlists.get(position);
        if (!playlist.image_url.equals("")) {
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(playlist.image_url).into(holder.cover);
        } else {
            // With no columns, the image builder gets the fixed square_item_width instead of the
            // computed size.
            if (coverSize == 0){
                func.loadFourImagesIntoImageView(contextRef, holder.cover, playlist, squareWidth);
            } else {
                func.loadFourImagesIntoImageView(contextRef, holder.cover, playlist, coverSize);
            }
        }

        holder.title.setText(playlist.title);
        if (showTitle){
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // Set width and height image
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cover.getLayoutParams();
        params.topMargin = topMargin;
        if (columns != 0) {
            params.height = coverSize;
            params.width = coverSize;
        }
        holder.cover.setLayoutParams(params);
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = BoxHelper.inflate(parent, R.layout.playlist_list_item, parent, false);
        return new PlaylistViewHolder(view);
    }
}
