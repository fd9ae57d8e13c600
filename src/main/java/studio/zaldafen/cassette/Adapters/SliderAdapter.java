/*
 * Binds slider entries to cards with a cover, a title, an artist line and a type icon.
 * onBindViewHolder takes its text from the first linked target that resolves, trying music, then
 * album, then playlist. If none resolves, it falls back to the slider's own name and type. Item
 * ids come from slider_id with stable ids on, and all rows share one view type. The active-track
 * highlight is read from AppController's session manager at bind time, so it changes only when
 * rows are rebound.
 */
package studio.zaldafen.cassette.Adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.List;

import studio.zaldafen.cassette.Entities.SliderTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Utils.func;
import studio.zaldafen.cassette.Viewholders.MusicSliderViewHolder;
import studio.zaldafen.cassette.app.AppController;

import unnamed.BoxHelper;

public class SliderAdapter extends RecyclerView.Adapter<MusicSliderViewHolder>
{

    public List<SliderTable> sliders;
    public WeakReference<Context> contextRef;

    public SliderAdapter(WeakReference<Context> contextRef, List<SliderTable> sliders)
    {
        this.sliders = sliders;
        this.contextRef = contextRef;
        // With stable ids on, RecyclerView matches rows across data changes by getItemId.
        // slider_id values therefore have to be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return sliders.size();
    }

    @Override
    public long getItemId(int position) {
        // slider_id is widened to a long. Two sliders with the same id would be treated as the
        // same item.
        return sliders.get(position).slider_id;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicSliderViewHolder holder, int position) {

        SliderTable slider = sliders.get(position);

        if(!slider.image.equals(""))
        {
            Glide.with(contextRef.get()).setDefaultRequestOptions(BoxHelper.placeholderOptions(R.drawable.placeholder))
                    .load(slider.image).into(holder.cover);
        }
        else
        {
            // An explicit placeholder keeps a recycled holder from showing the previous row's
            // cover.
            holder.cover.setImageResource(R.drawable.placeholder);
        }

        // The colour is reset on every bind. A recycled row that was highlighted returns to light
        // gray unless the music branch below sets the accent colour again.
        holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));

        // Both the relation and its target must be present. A relation with no target falls
        // through to the next case.
        if(slider.music != null && slider.music.getTarget() != null)
        {
            holder.title.setText(slider.music.getTarget().title);
            holder.icon.setImageResource(R.drawable.q_single_tone);
            holder.artist.setText(func.getArtistNamesFromMusic(slider.music.getTarget()));



            // Only this branch can change the title colour, from whether this track is the session's
            // active one.
            if(slider.music.getTarget().music_id == AppController.getInstance().getSessionManager().getActiveMusicId())
            {
                holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorAccent));
            }
            else
            {
                holder.title.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.colorSuperLightGray));
            }
        }

        else if(slider.album != null && slider.album.getTarget() != null)
        {
            holder.title.setText(slider.album.getTarget().title);
            holder.icon.setImageResource(R.drawable.q_boxed_tone);
            // The album target goes through getArtistNamesFromMusic, the same helper the music
            // branch uses.
            holder.artist.setText(func.getArtistNamesFromMusic(slider.album.getTarget()));
        }

        else if(slider.playlist != null && slider.playlist.getTarget() != null)
        {
            holder.title.setText(slider.playlist.getTarget().title);
            // Resource id 0 clears the icon, so playlist entries show no type icon.
            holder.icon.setImageResource(0);

            if(slider.playlist != null && slider.playlist.getTarget() != null)
            {
                holder.artist.setText(slider.playlist.getTarget().client_name);
            }
        }

        else
        {
            // Fallback when no relation resolves: the slider's own name, an empty artist line, and
            // an icon chosen by type. "album" gets the boxed icon and any other type gets none.
            // type must be non-null for equals.
            holder.title.setText(slider.name);
            holder.artist.setText("");
            if(slider.type.equals("album"))
            {
                holder.icon.setImageResource(R.drawable.q_boxed_tone);
            }
            else
            {
                holder.icon.setImageResource(0);
            }
        }


    }

    @NonNull
    @Override
    public MusicSliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicSliderViewHolder(BoxHelper.inflate(parent,R.layout.music_slider_list_item, parent, false));
    }
}
