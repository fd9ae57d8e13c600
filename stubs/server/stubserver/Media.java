/*
 * Replacement server (stand-in for the app's backend): the files it serves, made on request. Images
 * are plain placeholders, one solid shape each, in a colour per kind (cover, artist, playlist,
 * avatar, banner); audio is a short tone per track as 16-bit PCM WAV, which the player decodes
 * without a codec.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() {
    }

    static int colour(String kind) {
        switch (kind) {
            case "cover": return 0x3949AB;
            case "album": return 0x00897B;
            case "artist": return 0x8E24AA;
            case "header": return 0x5D4037;
            case "playlist": return 0xF4511E;
            case "avatar": return 0x607D8B;
            case "slider": return 0x1E88E5;
            case "ad": return 0xE91E63;
            default: return 0x757575;
        }
    }

    /** A square PNG: the kind's colour as a disc (people) or a square (everything else) on a dark ground. */
    static byte[] png(String kind, int size) {
        int rgb = colour(kind);
        boolean disc = kind.equals("artist") || kind.equals("avatar");
        byte[] raw = new byte[size * (size * 3 + 1)];
        int p = 0;
        float c = (size - 1) / 2f, r = size * 0.45f;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                boolean in = !disc || (x - c) * (x - c) + (y - c) * (y - c) <= r * r;
                int v = in ? rgb : 0x202020;
                raw[p++] = (byte) (v >> 16);
                raw[p++] = (byte) (v >> 8);
                raw[p++] = (byte) v;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) zipped.write(buffer, 0, deflater.deflate(buffer));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] name = type.getBytes();
        out.writeBytes(name);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Two seconds of a tone whose pitch follows the track id; the quality sets the sample rate. */
    static byte[] wav(int trackId, String quality) {
        int rate = quality.equals("64") ? 8000 : quality.equals("128") ? 16000 : 22050;
        int samples = rate * 2;
        double pitch = 220 + (trackId % 24) * 20;
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) out.putShort((short) (Math.sin(2 * Math.PI * pitch * i / rate) * 8000));
        return out.array();
    }
}
