// Small replacement of the maker's helper library me.solvino.common: message digests (java.security).
package me.solvino.common.function.algorithm.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hash {
    private Hash() {
    }

    /** The digest of the bytes under the named algorithm; an unknown algorithm is an IllegalArgumentException. */
    public static byte[] encode(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The digest of the text's UTF-8 bytes. */
    public static byte[] encode(String algorithm, String data) {
        return encode(algorithm, data.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of the text as 32 lower-case hex digits. */
    public static String md5(String data) {
        byte[] digest = encode("MD5", data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
