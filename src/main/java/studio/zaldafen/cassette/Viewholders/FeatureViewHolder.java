/*
 * Holds the single rounded cover image of a feature item, looked up by id once when the holder is
 * built.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import studio.zaldafen.cassette.R;

public class FeatureViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;

    public FeatureViewHolder(@NonNull View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.cover);

    }
}
