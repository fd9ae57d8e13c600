package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the throwables recorded for each key, together with a queue that
 * receives references once they are cleared.
 */
public final class ThrowableReferenceCache {
    /**
     * Initial capacity 16, load factor 0.75, concurrency level 10; safe for concurrent recording.
     */
    public final ConcurrentHashMap<ThrowableKey, List<Throwable>> suppressedExceptions =
            new ConcurrentHashMap<>(16, 0.75f, 10);
    public final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();
}
