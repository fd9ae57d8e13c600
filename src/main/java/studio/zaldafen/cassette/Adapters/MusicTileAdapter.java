/*
 * Binds MusicTable rows to fixed-size square tiles whose side comes from the square_item_width
 * dimension, read once at construction. Each bind sets the cover, title, artists and a type icon.
 * It colours the title with the accent for the session's active track and forces the cover to the
 * tile size with no top margin. Stable ids come from music_id, so rows must have distinct music_id
 * values.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.MusicViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class MusicTileAdapter extends RecyclerView.Adapter<MusicViewHolder>{
    public List<MusicTable> musics;
    public WeakReference<Context> contextRef;
    public int tileWidth = 0;

    public MusicTileAdapter(WeakReference<Context> contextRef, List<MusicTable> musics) {
        this.musics = musics;
        this.contextRef = contextRef;
        // The dimension is a float in pixels, and the cast truncates it; for example, 312.75
        // becomes 312.
        tileWidth = (int) contextRef.get().getResources().getDimension(R.dimen.square_item_width);
        // Stable ids let RecyclerView match rows across updates by music_id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public long getItemId(int position) {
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

        // Both colours are set explicitly so recycled holders lose the active-track highlight.
        if (musics.get(position).music_id == AppController.getInstance().getSessionManager().getActiveMusicId()){
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
        } else {
            holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
        }

        // Set width and height image
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.cover.getLayoutParams();
        params.height = tileWidth;
        params.width = tileWidth;
        // The top margin is reset to 0 on every bind, overriding any margin from the shared
        // music_list_item layout, which the grid adapter leaves unchanged.
        params.topMargin = 0;
        holder.cover.setLayoutParams(params);
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = BoxHelper.inflate(parent, R.layout.music_list_item, parent, false);
        return new MusicViewHolder(view);
    }
}
