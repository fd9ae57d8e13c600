/*
 * Holds the views of one song row in a list whose rows can be swiped, looking each one up by id
 * once when the row is created so that adapter code can fill them through public fields.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractSwipeableItemViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.R;

public class SwipableSongViewHolder extends AbstractSwipeableItemViewHolder {
    public TextView title, artist;
    public RoundedImageView cover;
    public AVLoadingIndicatorView equalizer;
    public RelativeLayout container;

    //Extras
    public ImageView dragger;

    /**
     * Inner layout handed to the swipe library as the part of the row that moves.
     */
    public RelativeLayout swipable_container;

    public SwipableSongViewHolder(@NonNull View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        swipable_container = itemView.findViewById(R.id.swipable_container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        dragger = itemView.findViewById(R.id.dragger);
        equalizer = itemView.findViewById(R.id.equlaizer);
    }

    @NonNull
    @Override
    public View getSwipeableContainerView() {
        // The method is marked @NonNull, so the row layout must contain a swipable_container view.
        return swipable_container;
    }
}
