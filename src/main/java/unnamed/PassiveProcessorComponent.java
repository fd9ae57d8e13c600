/*
 * Processor component that reports it needs no setup. Everything else comes from
 * ProcessorComponent.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzkl;

public final class PassiveProcessorComponent extends ProcessorComponent {
  public PassiveProcessorComponent(zzkl processor) {
    super(processor);
  }

  @Override
  public final boolean requiresSetup() {
    return false;
  }
}
