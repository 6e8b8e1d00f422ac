/*
 * Decrypts a table of strings with DES/CBC and wraps a shared StreamEncryptor in encrypt methods.
 * The static block turns seed into an 8-byte DES key, decrypts the embedded chunks into
 * decryptedStrings and then creates the encryptor. decryptString decrypts one of those entries
 * again, keyed by its methodID argument, and caches the result in stringCache. The encrypt methods
 * pack their arguments into a 64-bit value combined with seed. That value picks the key for
 * error-message strings, and in encryptString it also supplies the char and long given to the
 * encryptor.
 */
package com.jetbrains.system.props.internal.codec.crypto.strings;

import app.table.KeySource;

import com.intellij.ide.b.s;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecryptor {
    /**
     * Mixed into every derived key; KeySource must load before this class finishes initializing.
     */
    private static final long seed = KeySource.combine(2278587372793063759L, -162086156647029375L, null).advance(81648760932840L);
    /**
     * Thread id to a Cipher, SecretKeyFactory and IV triple, filled lazily by staticConstructor.
     */
    private static final Map cipherCache = new HashMap(13);
    private static final StreamEncryptor encryptor;
    /**
     * Indexed like decryptedStrings; both hold two entries.
     */
    private static final String[] stringCache = new String[2];

    static {
        final String[] decrypted = new String[2];
        final Cipher cipher;
        try {
            {
                long key = seed;
                {
                    key ^= 0x6a5cd00b7205L;
                    setSessionKeys(null);
                    cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                    final SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
                    byte[] bytes = new byte[8];

                    // DES key bytes are taken from the key, most significant byte first
                    bytes[0] = (byte) ((key) >>> 56);
                    // Shifting left by 8*i and then right by 56 keeps byte i from the top, so
                    // 0x0102030405060708 gives 01, 02, ..., 08.
                    for (int i = 1; i < 8; i++)
                        bytes[i] = (byte) ((key << (i * 8)) >>> 56);
                    cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(bytes)), new IvParameterSpec(new byte[8]));
                }
            }
            int j = 0;
            final String encrypted = "";
            final int length = encrypted.length();
            // The first chunk is the char '8' long, that is 56 bytes; later lengths come from the
            // string itself.
            int indexWidth = '8';
            int i = -1;
            // Each chunk is followed by a char holding the length of the next one
            while (true) {
                // The pre-increment skips the length char, so the first pass reads [0,56) and the
                // next starts at 57.
                int end = (i += 1) + indexWidth;
                // ISO-8859-1 turns each char 0..255 into one byte, so the string carries raw
                // ciphertext.
                decrypted[j++] = decodeUtf8(cipher.doFinal(encrypted.substring(i, end).getBytes("ISO-8859-1"))).intern();
                i += indexWidth;
                if (i >= length) {
                    break;
                }
                indexWidth = encrypted.charAt(i);
            }
        } catch (Throwable e) {
            // Any failure, checked or not, aborts class initialization.
            throw rethrow(e);
        }
        decryptedStrings = decrypted;
        encryptor = new StreamEncryptor();
    }

    public static byte[] encryptRange(int timestamp, byte actionCode, int edge1, byte[] payload, int start, int end) {
        // Bits 63..32 hold the timestamp, bits 31..24 the low byte of actionCode and bits 23..0
        // the low 24 bits of edge1.
        long key = ((((long) timestamp << 32) | ((long) actionCode << 56) >>> 32) | ((long) edge1 << 40) >>> 40) ^ seed;
        String[] sessionKeys = getSessionKeys();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The derived key is not passed here; it only selects the error message below.
            encryptor.write(payload, start, end, out);
        } catch (Exception ex) {
            throw new DecryptionException(decryptString(27046, 0x51b2cf0b9e0f3e45L ^ key) + ex.getMessage(), ex);
        }
        byte[] encrypted = out.toByteArray();
        // s.c receives s.x() + 1 only while session keys are set.
        if (sessionKeys != null)
            s.c(s.x() + 1);
        return encrypted;
    }

    public static void setSessionKeys(String[] k) {
        keys = k;
    }

    public static String[] getSessionKeys() {
        return keys;
    }

    private static final String[] decryptedStrings;
    private static String[] keys;

    /**
     * A byte below 0xC0 is copied as one char, so each byte yields at most one char; e.g. 0xC3
     * 0xA9 gives (0x03<<6)|0x29 = 0xE9.
     */
    private static String decodeUtf8(byte[] bytes) {
        char[] chars = new char[bytes.length];
        int i = 0, j = 0, length = bytes.length;

        while (i < length) {
            int c = 0xFF & bytes[i++];

            if (c < 0xC0) {
                chars[j++] = (char) c;
            } else if (c < 0xE0) {
                chars[j++] = (char) (((((char) (c & 0x1F)) << 6) | (char) (bytes[i++] & 0x3F)));
            } else if (i < length - 1) {
                chars[j++] = (char) (((((char) (c & 0xF)) << 12) | ((char) (bytes[i++] & 0x3F) << 6) | (char) (bytes[i++] & 0x3F)));
            }
        }

        return new String(chars, 0, j);
    }

    public static byte[] encrypt(int timestamp, int actionCode, byte[] payload, short checksum) {
        // Packs the timestamp into bits 63..32, the low 16 bits of actionCode into 31..16 and
        // those of checksum into 15..0.
        long key = ((((long) timestamp << 32) | ((long) actionCode << 48) >>> 32) | ((long) checksum << 48) >>> 48) ^ seed ^ 0x8e275fa6d91L;
        // The three fields cover all 64 bits, so encryptRange rebuilds this same value, and its
        // XOR with seed cancels this one.
        return encryptRange((int) (key >>> 32), (byte) (key << 32 >>> 56), (int) (key << 40 >>> 40), payload, 0, payload.length);
    }

    public static byte[] encryptString(int timestamp, byte actionCode, int edge1, String input) {
        long key = ((((long) timestamp << 32) | ((long) actionCode << 56) >>> 32) | ((long) edge1 << 40) >>> 40) ^ seed;
        long mixed = key ^ 0x11da14af6d90L;
        try {
            // The top 16 bits of mixed become the char and its low 48 bits the long.
            return encryptor.encrypt((char) (mixed >>> 48), mixed << 16 >>> 16, input, 0, input.length());
        } catch (Exception ex) {
            throw new CipherException(decryptString(19160, 0x31e83a256419b55bL ^ key) + ex.getMessage(), ex);
        }
    }

    /**
     * Keying by thread id gives each thread its own Cipher, which decryptString re-inits before
     * each use.
     */
    private static Object[] staticConstructor(Long methodID) {
        Object[] objects = (Object[]) cipherCache.get(methodID);
        if (objects == null)
            try {
                objects = new Object[]{
                        Cipher.getInstance("DES/CBC/PKCS5Padding"),
                        SecretKeyFactory.getInstance("DES"),
                        new IvParameterSpec(new byte[8])
                };
                cipherCache.put(methodID, objects);
            } catch (Exception e) {
                throw new RuntimeException("", e);
            }
        return objects;
    }

    private static String decryptString(int hash, long methodID) {
        // The result indexes both two-entry arrays, so it must come out as 0 or 1.
        hash ^= (int) (methodID & 0x7FFFL) ^ 0x3EF7;
        if (stringCache[hash] == null) {
            try {

                Object[] staticObjects = staticConstructor(Thread.currentThread().getId());
                {
                    // The key bytes are taken from methodID the same way the static block takes
                    // them from seed.
                    long k = methodID;
                    byte[] data = new byte[8];
                    data[0] = (byte) (k >>> 56);
                    for (int i = 1; i < 8; i++)
                        data[i] = (byte) (k << i * 8 >>> 56);
                    DESKeySpec keySpec = new DESKeySpec(data);
                    SecretKey secretKey = ((SecretKeyFactory) staticObjects[1]).generateSecret(keySpec);
                    ((Cipher) staticObjects[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) staticObjects[2]);
                }
                // Each entry decrypted at class load is read back as bytes and decrypted a second
                // time.
                stringCache[hash] = decodeUtf8(((Cipher) staticObjects[0]).doFinal(decryptedStrings[hash].getBytes("ISO-8859-1")));
            } catch (Throwable e) {
                throw rethrow(e);
            }
        }
        return stringCache[hash];
    }

    /**
     * T is inferred as an unchecked type, so checked throwables pass undeclared; the return type
     * lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
