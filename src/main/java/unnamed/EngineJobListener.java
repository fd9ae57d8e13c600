/*
 * Notified when an engine job for a key completes with a resource or is cancelled.
 */
package unnamed;

import com.bumptech.glide.load.Key;

public interface EngineJobListener {
    void onEngineJobComplete(EngineJob<?> engineJob, Key key, EngineResource<?> resource);

    void onEngineJobCancelled(EngineJob<?> engineJob, Key key);
}
