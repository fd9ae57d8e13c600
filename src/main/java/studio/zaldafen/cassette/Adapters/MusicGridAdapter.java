/*
 * Binds MusicTable rows to grid cells with square covers whose side is computed once in the
 * constructor from the screen width. Phones use two columns, tablets three in portrait and four in
 * landscape. Each bind sets the cover, title, artists, a type icon and the computed size, and
 * colours the title with the accent when the row is the session's active track. Stable ids come
 * from music_id, so rows must have distinct music_id values.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Activities.MainActivity;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.MusicViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class MusicGridAdapter extends RecyclerView.Adapter<MusicViewHolder>{
    public List<MusicTable> musics;
    public WeakReference<Context> contextRef;
    /**
     * Cover side in pixels, fixed at construction; it is not recomputed on rotation, so a new
     * width needs a new adapter.
     */
    public int columnWidth = 0;

    public MusicGridAdapter(WeakReference<Context> contextRef, List<MusicTable> musics) {
        this.musics = musics;
        this.contextRef = contextRef;

        // The cast requires the context to be a MainActivity.
        int screenWidth = func.getScreenWidth((MainActivity) contextRef.get());
        boolean isTablet = contextRef.get().getResources().getBoolean(R.bool.isTablet);
        // Spacing on both sides of a cell. For example, a screen width of 1080 px with _8dp at 24
        // px gives margins of 48 and a phone column of 1080 / 2 - 48 = 492 px. Integer division
        // drops any remainder.
        int margins = (int) (contextRef.get().getResources().getDimension(R.dimen._8dp) * 2);
        if (isTablet){
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                columnWidth = (screenWidth / 4) - margins;
            } else {
                columnWidth = (screenWidth / 3) - margins;
            }
        } else {
            columnWidth = (screenWidth / 2) - margins;
        }
        // Set before the adapter is attached, which RecyclerView requires; ids come from
        // getItemId.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public long getItemId(int position) {
        // The int-or-long music_id becomes the row's stable id, so duplicates in musics would
        // break item tracking.
        return musics.get(position).music_id;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        MusicTable music = musics.get(position);

        if (!music.image_url.equals("")){
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(music.image_url).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        holder.title.setText(music.title);
        holder.artist.setText(func.getArtistNamesFromMusic(music));
        // Only the exact type "music" gets the single icon; any other type gets the boxed icon.
        if (music.type.equals("music")) {
            holder.icon.setImageResource(R.drawable.q_single_tone);
        } else {
            holder.icon.setImageResource(R.drawable.q_boxed_tone);
        }

        // Set width and height image
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        params.height = columnWidth;
        params.width = columnWidth;
        holder.cover.setLayoutParams(params);

        if (musics.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId()){
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
        }
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = BoxHelper.inflate(parent, R.layout.music_list_item, parent, false);
        return new MusicViewHolder(view);
    }
}
