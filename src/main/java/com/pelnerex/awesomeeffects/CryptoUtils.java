package com.pelnerex.awesomeeffects;

/**
 * The hidden-string decoder. Its scheme is not part of this source, so it decodes nothing: every
 * call throws, and AdManager.decrypt falls back to an empty string.
 */
class CryptoUtils {
    static class Decryptor {
        static String decrypt(String key, String text) throws Exception {
            throw new UnsupportedOperationException("hidden strings are not decoded");
        }
    }
}
