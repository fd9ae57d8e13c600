/*
 * Binds ForYouSliderTable entries into slider items that show a cover image, two title lines and
 * the app name. onCreateViewHolder inflates for_you_slider_list_item into a
 * ForYouSliderViewHolder, and onBindViewHolder fills it from the entry at the same position in
 * sliders.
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

import studio.zaldafen.cassette.Entities.ForYouSliderTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Viewholders.ForYouSliderViewHolder;

public class ForYouSliderAdapter extends RecyclerView.Adapter<ForYouSliderViewHolder> {
    public List<ForYouSliderTable> sliders;
    public WeakReference<Context> context;

    public ForYouSliderAdapter(WeakReference<Context> context, List<ForYouSliderTable> sliders) {
        this.sliders = sliders;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sliders.size();
    }

    /**
     * Every position reports type 0, so all slides share one layout and one pool of recycled
     * holders.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ForYouSliderViewHolder holder, int position) {
        ForYouSliderTable feature = sliders.get(position);
        // Setup cover
        if (!feature.image_url.equals("")) {
            Glide.with(context.get())
                    .setDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.placeholder))
                    .load(feature.image_url)
                    .into(holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.placeholder);
        }
        holder.title_text_view.setText(feature.title_one);
        holder.subtitle_text_view.setText(feature.title_two);
        // The logo text is the same app_name string resource on every slide, independent of the
        // entry.
        holder.logo_text_view.setText(R.string.app_name);
    }

    @NonNull
    @Override
    public ForYouSliderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row;
        row = LayoutInflater.from(parent.getContext()).inflate(R.layout.for_you_slider_list_item,
                parent, false);
        return new ForYouSliderViewHolder(row);
    }
}
