/*
 * Shows search history entries as rows, each showing only the entry's title. onCreateViewHolder
 * inflates search_history_item into a SearchHistoryViewHolder, and onBindViewHolder copies the
 * title into it. The caller's list is held by reference, so the caller has to notify the adapter
 * after adding or removing entries.
 */
package studio.zaldafen.cassette.Adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import studio.zaldafen.cassette.Entities.SearchHistoryTable;
import studio.zaldafen.cassette.R;
import studio.zaldafen.cassette.Viewholders.SearchHistoryViewHolder;

import unnamed.BoxHelper;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryViewHolder> {


    /**
     * Indexed directly by position in each bind. If it shrinks without a matching notify call,
     * get(position) can go out of range.
     */
    public List<SearchHistoryTable> searchHistory;

    public SearchHistoryAdapter(List<SearchHistoryTable> searchHistory)
    {
        this.searchHistory = searchHistory;
    }

    @NonNull
    @Override
    public SearchHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = BoxHelper.inflate(parent, R.layout.search_history_item, parent, false);

        return new SearchHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchHistoryViewHolder holder, int position) {

        SearchHistoryTable history = this.searchHistory.get(position);

        // Only the title is set. Nothing else on the row is reset from one bind to the next.
        holder.title.setText(history.title);

    }

    @Override
    public int getItemCount() {
        return searchHistory.size();
    }

}
