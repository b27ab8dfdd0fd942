package util;

/**
 * The hidden-string encoder. Its scheme is not part of this source, so it decodes and encodes
 * nothing: every call throws, and callers fall back to their error paths.
 */
public class Crypto {
    public static String encrypt(String key, String text) throws Exception {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
