/*
 * Holds the cover and three text views of one slider item, found by id once when the holder is
 * built so that later binds only set content.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import studio.zaldafen.cassette.R;

public class ForYouSliderViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    /**
     * logo_text_view is a TextView, so the logo slot shows text rather than an image.
     */
    public TextView logo_text_view;
    public TextView title_text_view;
    public TextView subtitle_text_view;

    public ForYouSliderViewHolder(@NonNull View itemView) {
        super(itemView);


        cover = itemView.findViewById(R.id.cover);
        logo_text_view = itemView.findViewById(R.id.logo_text_view);
        title_text_view = itemView.findViewById(R.id.title_text_view);
        subtitle_text_view = itemView.findViewById(R.id.subtitle_text_view);
    }
}
