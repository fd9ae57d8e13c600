/*
 * Thin component over a zzfu service. Each getter returns the matching part of the service. The
 * worker-thread checks forward to the object from service.zzp(): zzb() checks that the caller is
 * on the worker thread, and zzc() checks that it is not. The constructor passes the service to the
 * base class and then runs Preconditions.checkNotNull on it.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zza;
import com.google.android.gms.measurement.internal.zzem;
import com.google.android.gms.measurement.internal.zzen;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzhb;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzir;
import com.google.android.gms.measurement.internal.zzjx;

public class ServiceDelegate extends ServiceBackedComponent implements ServiceGuard {

  public ServiceDelegate(zzfu service) {
    super(service);
    Preconditions.checkNotNull(service);
  }

  @Override
  public void verifyServiceState() {
    service.a();
    throw null;
  }

  @Override
  public void verifyWorkerThread() {
    service.zzp().zzb();
  }

  @Override
  public void verifyNotWorkerThread() {
    service.zzp().zzc();
  }

  public zza getAnalyticsHelper() {
    return service.zzy();
  }

  public zzhb getAppInfoStore() {
    return service.zzg();
  }

  public zzen getClientStore() {
    return service.zzx();
  }

  public zzir getEventStore() {
    return service.zzv();
  }

  public zzii getSessionStore() {
    return service.zzu();
  }

  public zzem getConsentStore() {
    return service.zzj();
  }

  public zzjx getUserStore() {
    return service.zzd();
  }
}
