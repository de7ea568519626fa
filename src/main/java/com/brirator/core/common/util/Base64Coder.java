package com.brirator.core.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * The wire format of every request and reply: UTF-8 text, gzip-compressed when asked, then
 * Base64 (standard alphabet, padded, one line). The server side uses the same class.
 */
public class Base64Coder {

    /**
     * Null for null text or when compressing fails.
     */
    public static String compressAndEncode(String text, boolean compress) {
        if (text == null) {
            return null;
        }
        byte[] bytes = text.getBytes(Charset.forName("UTF-8"));
        if (compress) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(out);
                gzip.write(bytes);
                gzip.close();
                bytes = out.toByteArray();
            } catch (IOException e) {
                LyLog.e("compressAndEncode:" + e.getMessage());
                return null;
            }
        }
        return ByteString.of(bytes).base64();
    }

    /**
     * Throws on text that is not Base64 or, with compress, not gzip.
     */
    public static String decodeAndUnCompress(String data, boolean compress) throws IOException {
        ByteString decoded = data == null ? null : ByteString.decodeBase64(data.trim());
        if (decoded == null) {
            throw new IOException("not base64 data");
        }
        if (!compress) {
            return decoded.utf8();
        }
        return readText(new GZIPInputStream(new ByteArrayInputStream(decoded.toByteArray())));
    }

    public static String decodeAndUnCompress(InputStream in, boolean compress) throws IOException {
        return decodeAndUnCompress(readText(in), compress);
    }

    /**
     * The stream's whole text (UTF-8); closes it.
     */
    public static String readText(InputStream in) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readUtf8();
        }
    }
}
