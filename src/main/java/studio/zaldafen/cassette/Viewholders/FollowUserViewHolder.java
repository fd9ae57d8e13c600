/*
 * Holds the views of one user row that has a follow control and a nested list of its own, all
 * found once by id when the holder is built.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.wang.avi.AVLoadingIndicatorView;

import studio.zaldafen.cassette.R;

public class FollowUserViewHolder extends RecyclerView.ViewHolder {
    /**
     * The nested RecyclerView gets no adapter or layout manager here, so binding code must supply
     * both before it can show any rows.
     */
    public RecyclerView playlists_recycler;
    public ImageView clicker;
    public CircularImageView avatar;
    public TextView title;
    public TextView subtitle;
    public TextView follow_text;
    /**
     * The follow button, its loading indicator and its label are separate views, so each can be
     * shown or changed on its own.
     */
    public FrameLayout follow_btn;
    public AVLoadingIndicatorView follow_loading;

    public FollowUserViewHolder(@NonNull View itemView) {
        super(itemView);

        clicker = itemView.findViewById(R.id.clicker);
        avatar = itemView.findViewById(R.id.avatar);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        follow_text = itemView.findViewById(R.id.follow_text);
        follow_loading = itemView.findViewById(R.id.follow_loading);
        follow_btn = itemView.findViewById(R.id.follow_btn);
        playlists_recycler = itemView.findViewById(R.id.playlists_recycler);
    }
}
