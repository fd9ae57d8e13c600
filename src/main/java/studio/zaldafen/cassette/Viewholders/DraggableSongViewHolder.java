/*
 * Holds one song row's views for a list whose rows can be dragged; extending
 * AbstractDraggableItemViewHolder gives the row the drag-state flags that the advrecyclerview drag
 * manager reads and sets.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.R;

public class DraggableSongViewHolder extends AbstractDraggableItemViewHolder {
    public RelativeLayout container;
    public RoundedImageView cover;
    public TextView title;
    public TextView artist;
    public ImageView dragger;
    public AVLoadingIndicatorView equalizer;

    public DraggableSongViewHolder(@NonNull View itemView) {
        super(itemView);


        container = itemView.findViewById(R.id.container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        dragger = itemView.findViewById(R.id.dragger);
        // The equalizer field is bound to the id equlaizer; a layout without that id leaves the
        // field null.
        equalizer = itemView.findViewById(R.id.equlaizer);
    }
}
