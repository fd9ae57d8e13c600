/*
 * Holds the rounded cover image of one genre item, found by id once when the holder is created.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import studio.zaldafen.cassette.R;

public class GenreViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;

    public GenreViewHolder(@NonNull View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.cover);

    }
}
