/*
 * Task that sends one health log entry at level 5 with the given message and wrapped payload. The
 * last two arguments are wrapped nulls.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzag;

public final class HealthLogTask extends zzag.b {
    public final int level;
    public final Object payload;
    public final String message;
    public final zzag outer;

    public HealthLogTask(zzag outer, String str, Object obj) {
        // Qualified super call: the base is an inner class of zzag, so this instance is bound to
        // outer. The constructor also receives false.
        outer.super(false);
        this.outer = outer;
        level = 5;
        message = str;
        payload = obj;
    }

    @Override
    public final void a() throws RemoteException {
        outer.h.logHealthData(level, message, ObjectWrapper.wrap(payload), ObjectWrapper.wrap(null), ObjectWrapper.wrap(null));
    }
}
