/*
 * Holds one music item's views, found by id once at construction; it looks up the same four ids,
 * with the same view types, as MusicSliderViewHolder.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.R;

public class MusicViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    public AutofitTextView title;
    public AutofitTextView artist;
    public ImageView icon;

    public MusicViewHolder(@NonNull View itemView) {
        super(itemView);


        // A layout without one of these ids leaves that field null.
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        icon = itemView.findViewById(R.id.icon);
    }
}
