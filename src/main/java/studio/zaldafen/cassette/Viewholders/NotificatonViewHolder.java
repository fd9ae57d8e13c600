/*
 * Holds one notification row's views, found by id once when the holder is built.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

import studio.zaldafen.cassette.R;

public class NotificatonViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container;
    public RoundedImageView cover;
    public TextView title;
    public TextView message;
    public TextView duration;
    /**
     * seen_badge is a plain ImageView whose visibility and image are left to binding code.
     */
    public ImageView seen_badge;

    public NotificatonViewHolder(@NonNull View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        message = itemView.findViewById(R.id.message);
        // The duration field reads the id duration_text_view; because the field name and the id
        // differ, search by the id when editing the layout.
        duration = itemView.findViewById(R.id.duration_text_view);
        seen_badge = itemView.findViewById(R.id.seen_badge);

    }
}
