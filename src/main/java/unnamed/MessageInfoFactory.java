/*
 * Singleton provider that serves only subclasses of zzhy. Any other class gets an
 * IllegalArgumentException naming it. For a supported class it calls zza(zzhy.zze.zzc, null, null)
 * on what zzhy.a returns for that class. Any failure there is wrapped in a RuntimeException that
 * names the class and keeps the cause.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzhy;

public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public final boolean isSupported(Class<?> messageType) {
        return zzhy.class.isAssignableFrom(messageType);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        if (!zzhy.class.isAssignableFrom(messageType)) {
            String str = "Unsupported message type: ";
            String valueOf = String.valueOf(messageType.getName());
            throw new IllegalArgumentException(valueOf.length() != 0 ? str.concat(valueOf) : new String(str));
        }
        try {
            return (MessageInfo) zzhy.a(messageType.asSubclass(zzhy.class)).zza(zzhy.zze.zzc, null, null);
        } catch (Exception e) {
            String str2 = "Unable to get message info for ";
            String valueOf2 = String.valueOf(messageType.getName());
            throw new RuntimeException(valueOf2.length() != 0 ? str2.concat(valueOf2) : new String(str2), e);
        }
    }
}
