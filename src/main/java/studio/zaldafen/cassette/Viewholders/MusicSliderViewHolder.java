/*
 * Holds one slider item's cover, auto-fitting title and artist text, and an icon, all found by id
 * once when the holder is built.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.R;

public class MusicSliderViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    public AutofitTextView title;
    public AutofitTextView artist;
    public ImageView icon;

    public MusicSliderViewHolder(@NonNull View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        // The icon is a plain ImageView, so whatever it shows is set by binding code.
        icon = itemView.findViewById(R.id.icon);
    }
}
