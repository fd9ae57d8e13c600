/*
 * Holds the single title TextView of a search history entry, found by id when the holder is built.
 */
package studio.zaldafen.cassette.Viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import studio.zaldafen.cassette.R;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public SearchHistoryViewHolder(@NonNull View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
    }
}
