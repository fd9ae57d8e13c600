/*
 * Holds the views of one artist row, found once by id when the holder is created so that binding
 * code can set them without searching the layout again.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.R;

public class ArtistViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public CircularImageView cover;
    public TextView title;
    public TextView followers;
    /**
     * follow_btn, follow_loading and follow_text are looked up as separate views, so binding code
     * can show, hide or change each one independently.
     */
    public FrameLayout follow_btn;
    public AVLoadingIndicatorView follow_loading;
    public TextView follow_text;

    public ArtistViewHolder(@NonNull View itemView) {
        super(itemView);


        container = itemView.findViewById(R.id.container);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        followers = itemView.findViewById(R.id.followers);
        follow_btn = itemView.findViewById(R.id.follow_btn);
        follow_loading = itemView.findViewById(R.id.follow_loading);
        follow_text = itemView.findViewById(R.id.follow_text);
    }
}
