/*
 * Holds one track row's views, found once by id, so binding code can set the cover, text, download
 * progress and VU meter without searching the layout again.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;
import com.makeramen.roundedimageview.RoundedImageView;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import me.grantland.widget.AutofitTextView;

import studio.zaldafen.cassette.R;

public class ImageTrackViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView cover;
    /**
     * The title is an AutofitTextView, which shrinks its text to fit; artist and duration are
     * plain TextViews.
     */
    public AutofitTextView title;
    public TextView artist;
    public DownloadButtonProgress downloadProgress;
    public TextView duration;
    public VuMeterView equalizer;

    public ImageTrackViewHolder(@NonNull View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        artist = itemView.findViewById(R.id.artist);
        downloadProgress = itemView.findViewById(R.id.downloadprogress);
        duration = itemView.findViewById(R.id.duration);
        // Bound to the id equlaizer, the same id the song row holders use.
        equalizer = itemView.findViewById(R.id.equlaizer);
    }
}
