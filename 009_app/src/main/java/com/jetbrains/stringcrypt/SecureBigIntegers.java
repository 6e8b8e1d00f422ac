/*
 * Produces uniformly random non-negative BigIntegers with SecureRandom, either in an inclusive
 * range or with a given bit count. randomInRange samples by rejection through randomBits, which
 * asks randomBytes for masked random bytes. Each public call takes a key that is XORed with seed
 * and split into int, short or char parts, which the callee joins again. The static initializer
 * decrypts a DES string table, and decryptString decrypts and caches entries from it on demand,
 * including exception messages and the MODULUS hex text.
 */
package com.jetbrains.stringcrypt;

import app.table.CodeTable;

import com.intellij.ide.nodes.NodeController;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class SecureBigIntegers {
    /**
     * Mixed with every key argument; the derived values select table entries and form DES keys.
     */
    private static final long seed = CodeTable.combine(-1188533728679024966L, 1562354323802650258L, null).advance(146029279320993L);
    private static final String[] strings;
    /**
     * Cache indexed like strings; a null slot means the entry has not been decrypted yet.
     */
    private static final String[] decryptedStrimgs;
    /**
     * Maps a thread id to {Cipher, SecretKeyFactory, zero IV}, so a thread reuses its own objects
     * on later calls.
     */
    private static final Map threadCiphers;
    private static NodeController[] wrappers;
    public static final BigInteger ZERO;
    public static final BigInteger ONE;
    private static final BigInteger TWO;
    private static final BigInteger THREE;
    private static final BigInteger MODULUS;
    private static final int BIT_LENGTH;

    /**
     * Returns its argument unchanged, so each catch block rethrows the exception it caught.
     */
    private static IllegalArgumentException propagate(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes modified UTF-8 bytes into a string.
    private static String decodeBytes(byte[] bytes) {
        int count = 0;
        int length;
        char[] chars = new char[length = bytes.length];
        for (int index = 0; index < length; index++) {
            int value;
            // Bytes below 0xC0 become one char each, continuation bytes 0x80 to 0xBF included.
            if ((value = 0xff & bytes[index]) < 192) {
                chars[count++] = (char) value;
            } else if (value < 224) {
                char high = (char) ((char) (value & 0x1f) << 6);
                index++;
                char combined = (char) (high | (char) (bytes[index] & 0x3f));
                chars[count++] = combined;
            } else if (index < length - 2) {
                char high = (char) ((char) (value & 0xf) << 12);
                index++;
                char middle = (char) (high | (char) (bytes[index] & 0x3f) << 6);
                index++;
                char combined = (char) (middle | (char) (bytes[index] & 0x3f));
                chars[count++] = combined;
            }
        }
        // count never exceeds the byte count, because every multi-byte sequence yields a single
        // char.
        return new String(chars, 0, count);
    }

    // Decrypts an entry of the string table once and caches the result.
    private static String decryptString(int id, long key) {
        try {
            // The slot comes from id XOR the low 15 bits of key XOR a constant, so id and key must
            // be passed as a matching pair.
            int index = id ^ (int) (key & 0x7fffL) ^ 0x304e;
            if (decryptedStrimgs[index] == null) {
                Object[] cipherState;
                try {
                    Long threadId = Thread.currentThread().getId();
                    cipherState = (Object[]) threadCiphers.get(threadId);
                    if (cipherState == null) {
                        cipherState = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
                        threadCiphers.put(threadId, cipherState);
                    }
                } catch (Exception e) {
                    throw new RuntimeException("com/jetbrains/b/a/a/a/b/h", e);
                }

                // Big-endian split: byte i holds bits 63-8i down to 56-8i of key, which makes the
                // 8-byte DES key.
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (int) (key >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) (int) (key << i * 8 >>> 56);
                }

                DESKeySpec spec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory) cipherState[1]).generateSecret(spec);
                ((Cipher) cipherState[0]).init(2, secretKey, (IvParameterSpec) cipherState[2]);
                // ISO-8859-1 maps each char from 0 to 255 to one byte, which turns the stored text
                // back into ciphertext bytes.
                byte[] encrypted = strings[index].getBytes("ISO-8859-1");
                decryptedStrimgs[index] = decodeBytes(((Cipher) cipherState[0]).doFinal(encrypted));
            }
            return decryptedStrimgs[index];
        } catch (Throwable undeclared$) {
            // Lets checked exceptions escape without a throws clause.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns a value in [min, max] inclusive. min == max returns min, and min > max throws,
     * unless ControlFlow.marker() is non-null, which skips both checks.
     */
    public static BigInteger randomInRange(BigInteger min, BigInteger max, SecureRandom rnd, long key) {
        long state = seed ^ key;
        long nestedKey = state ^ 0xf7718503657L;
        long bitsKey = state ^ 0x4952572c155aL;
        // The 64-bit key is cut into its high 32, middle 16 and low 16 bits; randomBits joins them
        // again.
        int keyHigh = (int) (bitsKey >>> 32);
        int keyMid = (int) (bitsKey << 32 >>> 48);
        int keyLow = (int) (bitsKey << 48 >>> 48);
        String flag = ControlFlow.marker();
        int order = min.compareTo(max);
        int start;
        if (flag != null) {
            start = order;
        } else {
            try {
                if (order >= 0) {
                    if (order <= 0) {
                        return min;
                    }
                    throw new IllegalArgumentException(decryptString(15824, 0x5b0dade92bbd9f3fL ^ state));
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            start = min.bitLength();
        }

        if (flag == null) {
            // A large lower bound is handled by drawing from [0, max - min] and shifting.
            if (start > max.bitLength() / 2) {
                return randomInRange(ZERO, max.subtract(min), rnd, nestedKey).add(min);
            }
            start = 0;
        }

        // Counts rejected candidates; the else branch above sets it to 0.
        int attempts = start;
        while (true) {
            int bits = 0;
            int keyPart = 0;
            boolean fallback;
            // For up to 1000 attempts, a candidate of max.bitLength() bits is kept only if it
            // falls inside [min, max].
            if (attempts < 1000) {
                bits = max.bitLength();
                keyPart = keyHigh;
                fallback = false;
            } else {
                fallback = true;
            }

            while (true) {
                if (!fallback) {
                    BigInteger candidate = randomBits(bits, keyPart, rnd, keyMid, (char) keyLow);
                    String current = flag;
                    if (state >= 0L && current == null) {
                        if (candidate.compareTo(min) >= 0 && candidate.compareTo(max) <= 0) {
                            return candidate;
                        }
                        attempts++;
                        current = flag;
                    }
                    if (current != null) {
                        fallback = true;
                        continue;
                    }
                    break;
                }

                // After 1000 rejections with a positive state, the code draws bitLength(max - min)
                // - 1 bits and adds min. Since that value stays below max - min, no rejection is
                // needed: a range of 10 (4 bits) gives 0 to 7 above min.
                bits = max.subtract(min).bitLength();
                keyPart = 1;
                if (state <= 0L) {
                    fallback = false;
                    continue;
                }
                return randomBits(bits - keyPart, keyHigh, rnd, keyMid, (char) keyLow).add(min);
            }
        }
    }

    public static BigInteger randomBits(int bits, int keyHigh, SecureRandom rnd, int keyMid, char keyLow) {
        // Rebuilds the caller's 64-bit key from its three parts, then mixes in seed and a
        // constant.
        long key = ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ seed ^ 0x37c68387a87aL;
        byte[] bytes = randomBytes(bits, (short) (int) (key >>> 48), rnd, (int) (key << 16 >>> 32), (short) (int) (key << 48 >>> 48));
        // Signum 1 reads the bytes as an unsigned big-endian magnitude, so the result is never
        // negative.
        return new BigInteger(1, bytes);
    }

    /**
     * Returns ceil(bits / 8) random bytes with the unused high bits of byte 0 cleared, so the
     * value fits in bits bits. A bits value below 1 throws.
     */
    private static byte[] randomBytes(int bits, short keyHigh, SecureRandom rnd, int keyMid, short keyLow) throws IllegalArgumentException {
        long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ seed;
        String flag = ControlFlow.marker();
        int numerator;
        int divisor;
        if (flag != null) {
            numerator = bits;
            divisor = 1;
        } else {
            try {
                if (bits < 1) {
                    throw new IllegalArgumentException(decryptString(9699, 0x1d8b25f7c7173a2fL ^ key));
                }
            } catch (IllegalArgumentException e) {
                throw propagate(e);
            }
            numerator = bits + 7;
            divisor = 8;
        }

        int length = numerator / divisor;
        byte[] bytes = new byte[length];
        rnd.nextBytes(bytes);
        // Example: bits 10 gives length 2, and 255 >>> 6 = 3, so byte 0 keeps 2 bits and the total
        // is 10.
        bytes[0] &= (byte) (255 >>> 8 * length - bits);
        return bytes;
    }

    public static void setWrappers(NodeController[] controllers) {
        wrappers = controllers;
    }

    public static NodeController[] getWrappers() {
        return wrappers;
    }

    static {
        try {
            // The key for the table is derived the same way as in decryptString, from seed and a
            // constant.
            long key = seed ^ 0x66fea378222bL;
            NodeController[] controllers = new NodeController[4];
            threadCiphers = new HashMap<>(13);
            setWrappers(controllers);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (int) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (int) (key << i * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));

            String[] table = new String[3];
            int count = 0;
            String data = "";
            int length = ""
                    .length();
            // The first chunk length is a constant; every later one is read from the data.
            char chunk = '\u0188';
            int offset = -1;
            // Each chunk is prefixed by the length of the next one.
            while (true) {
                // Starting at -1 makes the first chunk begin at 0; later passes step past the
                // length char just read.
                offset++;
                // Interning makes equal decrypted strings share one instance.
                String value = decodeBytes(cipher.doFinal(data.substring(offset, offset + chunk).getBytes("ISO-8859-1"))).intern();
                table[count++] = value;
                if ((offset += chunk) >= length) {
                    break;
                }
                chunk = data.charAt(offset);
            }

            strings = table;
            decryptedStrimgs = new String[3];
            ZERO = BigInteger.valueOf(0L);
            ONE = BigInteger.valueOf(1L);
            TWO = BigInteger.valueOf(2L);
            THREE = BigInteger.valueOf(3L);
            // Parses the decrypted text as a base-16 integer.
            MODULUS = new BigInteger(decryptString(26842, 0x7d9fe46f74cbcce8L ^ key), 16);
            // 743 lies between 512 and 1023, so this is 10.
            BIT_LENGTH = BigInteger.valueOf(743L).bitLength();
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T is erased, so any Throwable is thrown as-is; the RuntimeException
     * return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
