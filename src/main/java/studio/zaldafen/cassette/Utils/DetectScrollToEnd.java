package studio.zaldafen.cassette.Utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore() when a scroll shows one of the last threshold items of a list, grid or
 * linear; callers keep their own loading and end flags. Each scroll reads the list's current
 * layout manager, as a screen may swap the one it passed in.
 */
public abstract class DetectScrollToEnd extends RecyclerView.OnScrollListener {
    private final int threshold;

    public DetectScrollToEnd(GridLayoutManager layoutManager, int threshold) {
        this((LinearLayoutManager) layoutManager, threshold);
    }

    public DetectScrollToEnd(LinearLayoutManager layoutManager, int threshold) {
        this.threshold = threshold;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        if (count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1 - threshold) onLoadMore();
    }
}
