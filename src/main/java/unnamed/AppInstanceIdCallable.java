/*
 * Looks up the app instance id for the app described by appInfo and returns null instead of
 * throwing when it cannot get one. The consent check runs only when both zzml.zzb() and the
 * zzas.zzci flag are on; otherwise the lookup runs straight away.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzml;
import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkl;
import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
  public final zzn appInfo;
  public final zzkl service;

  public AppInstanceIdCallable(zzkl service, zzn appInfo) {
    this.service = service;
    this.appInfo = appInfo;
  }

  @Override
  public final Object call() throws Exception {
    if (zzml.zzb() && service.zzb().zza(zzas.zzci)) {
      // Both checks must pass: zze() on the result of service.a(appInfo.zza), and zze() on what
      // zzac.zza builds from appInfo.zzw. If either fails, a warning is logged and null is
      // returned.
      if ((!service.a(appInfo.zza).zze())
          || (!zzac.zza(appInfo.zzw).zze())) {
        service.zzq().zzw().zza("Analytics storage consent denied. Returning null app instance id");
        return null;
      }
    }
    AppInfoRecord appInfoRecord = service.c(appInfo);
    if (appInfoRecord != null) {
      return appInfoRecord.getAppInstanceId();
    }
    service.zzq().zzh().zza("App info was null when attempting to get app instance id");
    return null;
  }
}
