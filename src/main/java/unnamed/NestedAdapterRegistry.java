/*
 * Holds the child adapters of a composed adapter, their tags, pending adapters, holders, and the
 * subscriber for bridged data changes. All lists start empty. Adapters are read by index, and
 * indexOfTag returns -1 for an unknown tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.adapter.BridgeAdapterDataObserver;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedChildAdapterTag;

import java.util.ArrayList;
import java.util.List;

public class NestedAdapterRegistry {
    public List<RecyclerView.Adapter> adapters;
    public List<ComposedChildAdapterTag> tags;
    public BridgeAdapterDataObserver.Subscriber subscriber;
    public List<RecyclerView.Adapter> pendingAdapters;
    public List<ChildAdapterHolder> holders;

    public NestedAdapterRegistry(@NonNull BridgeAdapterDataObserver.Subscriber subscriber) {
        this.subscriber = subscriber;
        this.tags = new ArrayList();
        this.adapters = new ArrayList();
        this.pendingAdapters = new ArrayList();
        this.holders = new ArrayList();
    }

    public int indexOfTag(@NonNull ComposedChildAdapterTag tag) {
        return this.tags.indexOf(tag);
    }

    public int getAdapterCount() {
        return this.adapters.size();
    }

    @NonNull
    public RecyclerView.Adapter getAdapter(int index) {
        return this.adapters.get(index);
    }

    // Upper 32 bits of a packed value.
    public static int getUpperHalf(long packed) {
        // The unsigned shift stops the sign bit from spreading, e.g. 0x0000000500000003L gives 5.
        return (int) (packed >>> 32);
    }

    // Lower 32 bits of a packed value.
    public static int getLowerHalf(long packed) {
        // The mask keeps bits 0 to 31. For the same value this gives 3, and when bit 31 is set the
        // int comes out negative.
        return (int) (packed & 0xffffffffL);
    }
}
