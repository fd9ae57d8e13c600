/*
 * Holds one song row's views, found by id once at construction. It looks up the same ids, with the
 * same types, as DraggableSongViewHolder, but it extends the plain RecyclerView.ViewHolder and so
 * carries no drag state.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.R;

public class SongViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public RoundedImageView cover;
    public TextView title;
    public TextView artist;
    public ImageView dragger;
    public AVLoadingIndicatorView equalizer;

    public SongViewHolder(@NonNull View itemView) {
        super(itemView);


        container = itemView.findViewById(R.id.container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        // The dragger view is still looked up, but nothing here attaches any drag behaviour to it.
        dragger = itemView.findViewById(R.id.dragger);
        equalizer = itemView.findViewById(R.id.equlaizer);
    }
}
