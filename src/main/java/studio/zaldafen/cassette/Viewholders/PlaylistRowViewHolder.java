/*
 * Holds one playlist row's cover, title and item-count label, each found by id once when the
 * holder is created so that binds only set content.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import studio.zaldafen.cassette.R;

public class PlaylistRowViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    public TextView title;
    public TextView items_count_label;

    public PlaylistRowViewHolder(@NonNull View itemView) {
        super(itemView);


        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        // A plain TextView, so any count shown there must be turned into text by binding code.
        items_count_label = itemView.findViewById(R.id.items_count_label);
    }
}
