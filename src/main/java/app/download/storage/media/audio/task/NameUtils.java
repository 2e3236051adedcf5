/*
 * Hashes any text into a fixed-length lowercase hex name.
 */
package app.download.storage.media.audio.task;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NameUtils {
    /** MD5 of the text as 32 lowercase hex characters: the same text always gives the same name. */
    public static String encodeName(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops sign extension and %02x keeps leading zeros: byte -1 gives ff,
                // byte 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
