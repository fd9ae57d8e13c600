/*
 * Reacts to the result of a connection attempt. On success it sets manager.e and calls
 * getRemoteService. When sign-in is required it passes manager.c and manager.d; otherwise it
 * passes null and an empty set. A failed result, or a SecurityException from that call, goes to
 * onConnectionFailed on the entry that i_2 holds for manager.b.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.GoogleApiManager;

import java.util.Collections;

public final class ConnectionResultHandler implements Runnable {
    public final ConnectionResult result;
    public final GoogleApiManager.b manager;

    public ConnectionResultHandler(GoogleApiManager.b manager, ConnectionResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public final void run() {
        if (result.isSuccess()) {
            manager.e = true;
            if (manager.a.requiresSignIn()) {
                // With sign-in required, nothing is requested while manager.c is null.
                if (!manager.e || (manager.c == null)) {
                    return;
                }
                manager.a.getRemoteService(manager.c, manager.d);
                return;
            }
            try {
                manager.a.getRemoteService(null, Collections.emptySet());
                return;
            } catch (SecurityException ex) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", ex);
                // The SecurityException is reported as a new ConnectionResult with code 10, not
                // rethrown.
                manager.this$0.i_2.get(manager.b).onConnectionFailed(new ConnectionResult(10));
                return;
            }
        }
        manager.this$0.i_2.get(manager.b).onConnectionFailed(result);
    }
}
