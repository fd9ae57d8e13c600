/*
 * Looks up the views of one track row once, when the row is created, so an adapter can set its
 * text, level meter and download progress button through public fields on each bind.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.buttonprogress.DownloadButtonProgress;

import io.gresse.hugo.vumeterlibrary.VuMeterView;

import studio.zaldafen.cassette.R;

public class TrackViewHolder extends RecyclerView.ViewHolder {
    public VuMeterView equalizer;
    public TextView duration, title, count_label;
    public DownloadButtonProgress downloadProgress;

    public TrackViewHolder(@NonNull View itemView) {
        super(itemView);

        duration = itemView.findViewById(R.id.duration);
        count_label = itemView.findViewById(R.id.count_label);
        title = itemView.findViewById(R.id.title);
        downloadProgress = itemView.findViewById(R.id.downloadprogress);
        // The meter is found under the equlaizer id, the same id the swipeable song row uses for
        // its indicator.
        equalizer = itemView.findViewById(R.id.equlaizer);
    }
}
