/*
 * Fetches the conditional properties for one app id and origin over host's connection and hands a
 * list to callback. With no connection it logs and returns. A RemoteException is logged too. In
 * both cases the finally block still delivers the list, which is then empty, so the callback is
 * answered on each of these paths.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzw;
import com.google.android.gms.measurement.internal.zzei;
import com.google.android.gms.measurement.internal.zzir;
import com.google.android.gms.measurement.internal.zzkv;
import com.google.android.gms.measurement.internal.zzn;

import java.util.ArrayList;

public final class ConditionalPropertiesFetcher implements Runnable {
  public final zzn request;
  public final String origin;
  public final zzw callback;
  public final zzir host;
  public final String appId;

  public ConditionalPropertiesFetcher(
      zzir host, String appId, String origin, zzn request, zzw callback) {
    this.host = host;
    this.appId = appId;
    this.origin = origin;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final void run() {
    zzei connection;
    ArrayList<Bundle> properties = new ArrayList<>();
    try {
      connection = host.c;
      if (connection == null) {
        host.zzq().zze().zza(
            "Failed to get conditional properties; not connected to service", appId, origin);
        return;
      }
      // zzkv.zzb converts the result to a list of Bundles before host.zzaj() runs. If the remote
      // call throws, properties keeps its empty starting value.
      properties = zzkv.zzb(connection.zza(appId, origin, request));
      host.zzaj();
    } catch (RemoteException e) {
      host.zzq().zze().zza(
          "Failed to get conditional properties; remote exception", appId, origin, e);
    } finally {
      host.zzo().zza(callback, properties);
    }
  }
}
