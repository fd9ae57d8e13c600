/*
 * Client-state task that, when run, calls onConnectionSuspended on the callbacks, always with the
 * argument 1.
 */
package unnamed;

import com.google.android.gms.common.api.internal.zaah;
import com.google.android.gms.common.api.internal.zabd;

public final class ConnectionSuspendedTask extends ClientStateTask {

    public final zaah callbacks;

    public ConnectionSuspendedTask(zaah callbacks, zabd managerRef) {
        super(managerRef);
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.onConnectionSuspended(1);
    }
}
