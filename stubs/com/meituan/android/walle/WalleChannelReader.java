package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Walle channel reader (not served by a registry): a small working replacement
 * that reads the channel payload, a JSON object under id 0x71777777, from the APK Signing Block of
 * the installed APK. Every answer is null where the APK has no such block or key.
 */
public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = get(context, "channel");
        return channel == null ? defaultChannel : channel;
    }

    public static String get(Context context, String key) {
        JSONObject info = readChannelInfo(context.getApplicationInfo().sourceDir);
        return info == null || !info.has(key) ? null : info.optString(key);
    }

    private static JSONObject readChannelInfo(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile apk = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = centralDirectoryOffset(apk);
            if (centralDirOffset < 32) {
                return null;
            }
            // The block ends right before the central directory: size (8), magic (16).
            ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // Pairs follow the leading size field: length (8), id (4), value (length - 4).
            ByteBuffer pairs = read(apk, centralDirOffset - blockSize - 8 + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (length - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new JSONObject(new String(value, StandardCharsets.UTF_8));
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * The central directory offset from the End of Central Directory record (with its comment).
     */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws Exception {
        long fileLength = apk.length();
        int searchLength = (int) Math.min(fileLength, 22 + 0xFFFF);
        ByteBuffer tail = read(apk, fileLength - searchLength, searchLength);
        for (int i = searchLength - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws Exception {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
