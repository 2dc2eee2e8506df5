/*
 * Two unrelated helpers: one reads a stream fully as text, the other stamps the current UTC time.
 */
package com.ixtalio.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class UtilsGeneral {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    static String readFileToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, so the whole stream is held in
            // memory.
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return bytes.toString(NetworkHttpConnector.CHARSET_UTF_8);
        } finally {
            // The stream is closed even when reading or decoding throws.
            inputStream.close();
        }
    }

    /**
     * The current time in UTC, as "yyyy-MM-dd HH:mm:ss".
     */
    static String getCurrentUTCFormatTime() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared across threads,
        // and Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
