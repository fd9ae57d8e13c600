/*
 * Shows genre playlists as covers in a RecyclerView, either as square column tiles when columns is
 * nonzero or with side margins when it is 0. Spacing and usable screen width are fixed in the
 * constructor. onBindViewHolder applies them to each cover's LinearLayout params and then loads
 * the image with Glide, and item ids come from each genre's playlist_id.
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
import studio.zaldafen.cassette.Viewholders.GenreViewHolder;

public class GenresAdapter extends RecyclerView.Adapter<GenreViewHolder> {
    public WeakReference<Context> context;
    public List<PlaylistTable> genres;
    public int spacing = 0;
    public int screenWidth = 0;
    public int topMargin;
    public int columns;

    public GenresAdapter(WeakReference<Context> context, List<PlaylistTable> genres,
                         int topMargin, int columns) {
        this.genres = genres;
        this.context = context;
        this.columns = columns;
        this.topMargin = topMargin;
        // Four times the _8dp dimension, truncated by the int cast. If that dimension resolves to
        // 21.5 pixels, the product 86.0 becomes 86.
        spacing = (int) (this.context.get().getResources().getDimension(R.dimen._8dp) * 4);
        // When the context is not a MainActivity, screenWidth keeps its initial 0. On a tablet
        // with a 1600 pixel screen and a 400 pixel profile container, 1200 is used.
        if (this.context.get() instanceof MainActivity) {
            boolean tablet = this.context.get().getResources().getBoolean(R.bool.isTablet);
            if (tablet) {
                screenWidth = (int) (func.getScreenWidth((MainActivity) this.context.get()) -
                        this.context.get().getResources().getDimension(R.dimen.profile_container_width));
            } else {
                screenWidth = func.getScreenWidth((MainActivity) this.context.get());
            }
        }
        // getItemId returns playlist_id, so ids must be distinct across genres. The flag is set
        // before any observer attaches, which RecyclerView requires.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return genres.size();
    }

    @Override
    public long getItemId(int position) {
        return genres.get(position).playlist_id;
    }

    @Override
    public void onBindViewHolder(@NonNull GenreViewHolder holder, int position) {
        PlaylistTable genre = genres.get(position);
        // Setup cover
        LinearLayout.LayoutParams coverParams = (LinearLayout.LayoutParams) holder.cover
                .getLayoutParams();
        coverParams.topMargin = topMargin;
        // columns is fixed for the adapter, so every bind takes the same branch. With screenWidth
        // 1200, 3 columns and spacing 86, each side is 400 - 43 = 357 pixels.
        if (columns != 0) {
            coverParams.width = (screenWidth / columns) - (spacing / 2);
            coverParams.height = (screenWidth / columns) - (spacing / 2);
        } else {
            coverParams.leftMargin = spacing / 4;
            coverParams.rightMargin = spacing / 4;
        }
        holder.cover.setLayoutParams(coverParams);
        // image_url must be non-null. An empty URL sets the placeholder without starting a Glide
        // load.
        if (!genre.image_url.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .load(genre.image_url)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }
    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.genre_list_item,
                parent, false);
        return new GenreViewHolder(row);
    }
}
