/*
 * Holds one playlist tile's rounded cover and auto-fitting title, found by id once at
 * construction.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.R;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    public AutofitTextView title;


    public PlaylistViewHolder(@NonNull View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.cover);
        // AutofitTextView shrinks long titles to fit instead of needing a fixed text size.
        title = itemView.findViewById(R.id.title);
    }
}
