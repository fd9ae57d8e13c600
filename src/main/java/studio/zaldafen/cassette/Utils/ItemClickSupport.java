/*
 * Lets one listener handle taps on any row of a RecyclerView. The constructor registers an attach
 * listener that puts one shared click handler on every child as it is attached, so rows created or
 * recycled later are covered too. The handler reads the current listener at click time, so
 * setOnItemClickListener can swap or clear it at any point.
 */
package studio.zaldafen.cassette.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import studio.zaldafen.cassette.R;

/**
 * Item clicks for a RecyclerView: each row's click reaches the one listener with its position.
 * Kept in a tag of the list, so adding it again to the same list reuses it.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps made before a listener is set do nothing.
            if (onItemClickListener == null) return;
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            // getAdapterPosition is NO_POSITION when the row was removed or an adapter change is
            // not yet laid out; such taps are dropped instead of reporting a wrong index.
            if (position != RecyclerView.NO_POSITION) onItemClickListener.onItemClicked(recyclerView, position, v);
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }
}
