/*
 * Abstract contract for writing ints or characters into a byte buffer and reading bytes back as a
 * String. Decoding may throw zzij.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzij;

public abstract class ByteCodec {
    public abstract int encodeInts(int position, byte[] buf, int offset, int length);

    public abstract int encodeChars(CharSequence str, byte[] buf, int start, int length);

    public abstract String decodeString(byte[] bytes, int offset, int length) throws zzij;
}
