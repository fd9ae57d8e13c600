/*
 * Looks up the cover, title and subtitle views of one row once, when the holder is made, so
 * binding does not search the layout again.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import studio.zaldafen.cassette.R;

/** A row with a round picture, a title and a subtitle. */
public class ArtistRowViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView subtitle;

    public ArtistRowViewHolder(View itemView) {
        super(itemView);
        // Each field is null if the row's layout has no view with that id.
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
    }
}
