/*
 * Holds one zzfu service reference, set at construction and final afterwards.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzfu;

public final class ServiceHolder {
    public final zzfu service;

    public ServiceHolder(zzfu service) {
        this.service = service;
    }
}
