package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak key for ThrowableReferenceCache's map, enqueued on the cache's queue once its throwable is gone. */
public final class ThrowableKey extends WeakReference<Throwable> {
    public ThrowableKey(Throwable throwable, ReferenceQueue<Throwable> queue) {
        super(throwable, queue);
    }
}
