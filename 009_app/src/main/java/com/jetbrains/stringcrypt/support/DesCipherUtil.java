/*
 * Encrypts bytes and strings through a shared StreamCipher, and builds failure messages from a
 * table of encrypted strings. The static blocks clear threadLabel, derive a DES key from seed,
 * decrypt length-prefixed entries into keys, then create keyCache and streamCipher. encryptBlock
 * and encryptString mix their integer arguments with seed and a mask to form the next stage's
 * parameters. Cipher failures become CryptoException or CryptoStateException, with text from
 * lookupString. lookupString decrypts an entry on first use and caches it, using a per-thread
 * Cipher set.
 */
package com.jetbrains.stringcrypt.support;

import app.table.ConstantTable;

import com.intellij.ide.b.w;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipherUtil {
    private static final StreamCipher streamCipher;
    private final static String keys[];
    private static String threadLabel;
    private final static String[] keyCache;
    /**
     * Declared before both static blocks, so it is computed before they read it.
     */
    private static final long seed = ConstantTable.combine(5857379489616436789L, 2630350927248564971L, null).advance(54085111316123L);

    /**
     * Thread id to that thread's Cipher, SecretKeyFactory and zero IV, so each thread reuses its
     * own set, and a Cipher instance is not shared between threads.
     */
    private final static Map contextCache = new HashMap(13);

    static {
        setThreadLabel(null);
    }

    static {
        try {
            long ii = seed ^ 0x274f2857727eL;
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory f = SecretKeyFactory.getInstance("DES");
            byte[] kb = new byte[8];
            kb[0] = (byte) (int) (ii >>> 56);
            // Same big-endian split as kb[0]: shift left by 8 times ix, then keep the top byte.
            for (byte ix = 1; ix < 8; ix += 1) {
                kb[ix] = (byte) (int) (ii << ix * 8 >>> 56);
            }
            c.init(Cipher.DECRYPT_MODE, f.generateSecret(new DESKeySpec(kb)), new IvParameterSpec(new byte[8]));
            String val = "";
            // t is a char used as a length, so the first entry is '8', that is 56, chars long.
            char t = '8';
            int len = "".length();
            // Room for two entries; keyCache has the same size, so lookupString indexes both
            // arrays with the same k.
            String[] ret = new String[2];
            int it = 0;
            // Encrypted entries are stored back to back, each followed by the length of the next one
            int i = -1;
            while (true) {
                i++;
                ret[it++] = decodeModifiedUtf8(c.doFinal(val.substring(i, i + t).getBytes("ISO-8859-1"))).intern();
                // Moves past the entry; the char at i gives the next length and the loop's i++
                // steps over it, so an entry of t chars at 0 puts the next length at t and the
                // next entry at t+1.
                if ((i += t) >= len)
                    break;
                t = val.charAt(i);
            }
            keys = ret;
            keyCache = new String[2];
            streamCipher = new StreamCipher();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * j fills bits 63..32, key's 8 bits fill bits 31..24 and id's low 24 bits fill bits 23..0;
     * this value is XORed with seed and a mask and split into the char, short and int that
     * encryptStream takes, then the whole array is encrypted.
     */
    public static byte[] encryptBlock(int j, byte[] data, byte key, int id) {
        long k = ((long) j << 32 | (long) key << 56 >>> 32 | (long) id << 40 >>> 40) ^ seed;
        k ^= 0x6398b4b30097L;
        return encryptStream((char) (int) (k >>> 48), (short) (int) (k << 16 >>> 48), (int) (k << 32 >>> 32), data, 0, data.length);
    }

    public static byte[] encryptStream(char key2, short key1, int id, byte[] data, int offset, int len) {
        try {
            // Called from encryptBlock, the two seed XORs cancel, leaving encryptBlock's packed
            // value XOR 0x6398b4b30097; here the key serves only the error-message lookup.
            long key = ((long) key2 << 48 | (long) key1 << 48 >>> 16 | (long) id << 32 >>> 32) ^ seed;

            // Read once before encrypting, so the check below sees the label as it was at entry.
            String t = getThreadLabel();
            ByteArrayOutputStream pos = new ByteArrayOutputStream();

            try {
                streamCipher.encryptTo(data, offset, len, pos);
            } catch (Exception ex) {
                // The message is the looked-up string followed by the original message, and the
                // original is kept as the cause.
                throw new CryptoException(lookupString(650, 0x10caf9b5401cc33dL ^ key) + ex.getMessage(), ex);
            }
            try {
                byte[] arr = pos.toByteArray();
                if (key2 < 0 || t != null)
                    w.b("Kpex5");
                return arr;
            } catch (Exception ex) {
                // passThrough returns ex unchanged, so the caught exception is rethrown as it is.
                throw passThrough(ex);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * len fills bits 63..48, key fills bits 47..16 and shift fills bits 15..0, XORed with seed.
     * The masked value is split differently: high is bits 63..32, l is bits 31..16 and k is bits
     * 15..0, passed to encryptChars over the whole string.
     */
    public static byte[] encryptString(String str, char len, int key, char shift) {
        long key2 = ((long) len << 48 | (long) key << 32 >>> 16 | (long) shift << 48 >>> 48) ^ seed;
        long mixed = key2 ^ 0x24ba6b58615L;
        int high = (int) (mixed >>> 32);
        char l = (char) (int) (mixed << 32 >>> 48);
        int k = (int) (mixed << 48 >>> 48);
        try {
            return streamCipher.encryptChars(high, l, str, 0, str.length(), k);
        } catch (Exception ex) {
            // Uses key2, not the masked value, for the lookup, and keeps the failure as the cause.
            throw new CryptoStateException(lookupString(26090, 0x4ef6c565dab72adcL ^ key2) + ex.getMessage(), ex);
        }
    }

    public static void setThreadLabel(String label) {
        threadLabel = label;
    }

    public static String getThreadLabel() {
        return threadLabel;
    }

    private static Exception passThrough(Exception ex) {
        return ex;
    }

    // Lenient modified UTF-8: bytes below 0xC0 pass through as characters,
    // a three-byte sequence too close to the end is skipped
    private static String decodeModifiedUtf8(byte[] bytes) {
        int i = 0;
        char[] chars = new char[bytes.length];
        int charCount = 0;

        while (i < bytes.length) {
            int b;
            // The high nibble selects a one-, two- or three-byte form, exactly as in
            // StringDecoder's copy.
            switch ((b = 0xFF & bytes[i++]) >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    chars[charCount++] = ((char) b);
                    break;
                case 12:
                case 13:
                    chars[charCount++] = ((char) (((char) (b & 0x1F) << 6) | (char) (bytes[i++] & 0x3F)));
                    break;
                case 14:
                case 15:
                    if (i < bytes.length - 1)
                        chars[charCount++] = (char) (((char) ((b & 0xF) << 12) | ((char) (bytes[i++] & 0x3F) << 6) | ((char) (bytes[i++] & 0x3F))));
            }
        }
        return new String(chars, 0, charCount);
    }

    // Decrypts the entry picked by the index and key, caching the result
    private static String lookupString(int idx, long seed1) {
        try {
            // k must land on 0 or 1, the size of keys and keyCache, so seed1's low 15 bits must
            // match idx XOR 0x3c6e XOR k.
            int k = idx ^ (int) (seed1 & 0x7fffL) ^ 0x3c6e;
            if (keyCache[k] == null) {
                Object[] ctx;
                try {
                    // The boxed thread id keys contextCache, so the first call on a thread creates
                    // that thread's Cipher set.
                    Long id = Thread.currentThread().getId();

                    if ((ctx = (Object[]) contextCache.get(id)) == null) {
                        ctx = new Object[3];
                        ctx[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
                        ctx[1] = SecretKeyFactory.getInstance("DES");
                        ctx[2] = new IvParameterSpec(new byte[8]);
                        contextCache.put(id, ctx);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException("com/jetbrains/b/a/a/a/b/a/a", ex);
                }
                byte[] kb = new byte[8];

                // The DES key is seed1 itself, split big-endian into eight bytes.
                kb[0] = (byte) (int) (seed1 >>> 56);
                for (byte i = 1; i < 8; i += 1) {
                    kb[i] = (byte) (int) (seed1 << i * 8 >>> 56);
                }
                DESKeySpec desKeySpec = new DESKeySpec(kb);
                SecretKey secretKey = ((SecretKeyFactory) ctx[1]).generateSecret(desKeySpec);
                ((Cipher) ctx[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) ctx[2]);
                byte[] data = keys[k].getBytes("ISO-8859-1");
                // The cache is keyed by k alone, so later calls with the same index get this
                // string whatever seed1 they pass.
                keyCache[k] = decodeModifiedUtf8(((Cipher) ctx[0]).doFinal(data));
            }
            return keyCache[k];
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
