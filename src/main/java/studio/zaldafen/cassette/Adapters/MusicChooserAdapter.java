/*
 * Shows MusicChooserItem entries as song rows with cover, title, artists and a toggle icon taken
 * from each item's selected flag: a check when selected and a plus otherwise. The adapter never
 * changes selection itself. A tap on the icon only reports the bound position to
 * OnAddRemoveBtnListener. The listener's owner must update the item and notify the adapter before
 * the icon changes.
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

import studio.zaldafen.cassette.Entities.MusicChooserItem;
import studio.zaldafen.cassette.Entities.MusicTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.SongViewHolder;

import unnamed.BoxHelper;

public class MusicChooserAdapter extends RecyclerView.Adapter<SongViewHolder> {
    public WeakReference<Context> contextRef;
    public List<MusicChooserItem> items;
    /**
     * Optional; while null, taps on the icon are ignored.
     */
    public OnAddRemoveBtnListener listener;

    /**
     * Receives the adapter position the tapped row was bound with.
     */
    public interface OnAddRemoveBtnListener {
        void onClick(int position);
    }

    public MusicChooserAdapter(WeakReference<Context> contextRef, List<MusicChooserItem> items) {
        this.items = items;
        this.contextRef = contextRef;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnAddRemoveBtnListener(OnAddRemoveBtnListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final SongViewHolder holder, final int position) {
        MusicTable music = items.get(position).getMusic();
        // Setting either the Glide load or the placeholder on every bind keeps recycled holders
        // from showing another song's cover.
        if (!music.image_url.equals("")){
            Glide.with(contextRef.get())
                    .setDefaultRequestOptions(BoxHelper.requestOptionsFor(R.drawable.placeholder))
                    .load(music.image_url).into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        holder.title.setText(music.title);
        holder.artist.setText(func.getArtistNamesFromMusic(music));

        // Read on every bind, so after the owner flips isSelected and notifies the adapter, the
        // icon follows.
        if (items.get(position).isSelected()){
            holder.dragger.setImageResource(R.drawable.ic_check);
        } else {
            holder.dragger.setImageResource(R.drawable.ic_plus_rounded);
        }

        // Reports the position captured when this holder was last bound.
        holder.dragger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public @NonNull SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = BoxHelper.inflate(parent, R.layout.song_list_item, parent, false);
        return new SongViewHolder(view);
    }
}
