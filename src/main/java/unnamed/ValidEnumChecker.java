/*
 * Singleton check that accepts a number only when zzck.zzd.zza.zza returns a non-null value for
 * it.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzck;
import com.google.android.gms.internal.measurement.zzif;

public final class ValidEnumChecker implements zzif {
    public static final zzif INSTANCE = new ValidEnumChecker();

    public ValidEnumChecker() {
    }

    @Override
    public final boolean zza(int number) {
        return zzck.zzd.zza.zza(number) != null;
    }
}
