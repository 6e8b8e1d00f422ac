/*
 * Maps indices to strings and strings back to integer codes, where the strings it returns or
 * compares are held DES-encrypted and decrypted on first use. Each public lookup rebuilds a 64-bit
 * key from three parameter parts, XORs it with the static long a and a per-call constant, and
 * passes it to a(int,long). That method derives both a slot of c and a DES key from the value,
 * decrypts the slot and caches the text in d_2. The static initializer fills c by decrypting
 * length-prefixed chunks with a key derived from a, so entries of c pass through two decryptions.
 */
package com.intellij.a.f;

import app.table.ConstantTable;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class e {
    /**
     * Set to false by the static initializer and changed only through b(boolean); a() reports its
     * negation.
     */
    private static boolean b_3;
    /**
     * Every key in the class is XORed with this value, and the static initializer derives the
     * table key from it, so initialization depends on ConstantTable.
     */
    private static final long a = ConstantTable.combine(-4226623133278670668L, -8210505933919475712L, null).advance(191103937355619L);
    /**
     * Once-decrypted entries that a(int,long) decrypts a second time; indices run from 0 to 17.
     */
    private static final String[] c;
    /**
     * Plaintext cache parallel to c; a slot stays null until its first lookup, and later lookups
     * for that slot return the cached text whatever seed they pass.
     */
    private static final String[] d_2;
    // Per-thread cipher, key factory and IV, keyed by thread id.
    private static final Map e = new HashMap<>(13);

    public static String a(char keyHigh, int keyMid, short keyLow, int index) {
        // keyHigh fills bits 48 to 63, keyMid << 32 >>> 16 puts keyMid's low 32 bits in bits 16 to
        // 47, and keyLow << 48 >>> 48 keeps its low 16 bits; for example 1, 2 and 3 give
        // 0x0001000000020003 before the XOR with a.
        long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ a;

        try {
            String result;
            switch (index) {
            case 0:
                // A caller passing wrong key parts gets a different slot index or a different DES
                // key, not the intended string.
                result = a(15764, 0x69c77533a27eac55L ^ key);
                break;
            case 1:
                result = a(9542, 0x376f5bf53adeb48cL ^ key);
                break;
            case 2:
                result = a(357, 0x408294d6626590a0L ^ key);
                break;
            case 3:
                result = a(2137, 0x3bd2b92b6b0f999aL ^ key);
                break;
            case 4:
                result = a(4080, 0x7de3673331f91e3bL ^ key);
                break;
            case 5:
                result = a(25856, 0x4edccb24bcbb74c6L ^ key);
                break;
            case 6:
                result = a(20341, 0x4f62b4bada60deb1L ^ key);
                break;
            case 7:
                result = a(20298, 0x660aef8e9a64de96L ^ key);
                break;
            default:
                // Any index outside 0 to 7 fails with a decrypted message prefix followed by the
                // index.
                throw new IllegalArgumentException(a(18404, 0x4042d3783df0562dL ^ key) + index);
            }

            return result;
        } catch (IllegalArgumentException ex) {
            // a(IllegalArgumentException) returns its argument, so the same exception object is
            // thrown again.
            throw a(ex);
        }
    }

    public static int a(String name, char keyHigh, int keyMid, char keyLow) {
        long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ a;
        // A null result runs the chained comparisons below; a non-null one skips every guarded
        // block.
        String marker = d.b();

        try {
            // matched carries the latest comparison into the next guarded block, which returns
            // that block's code before the next string is tested.
            int matched = a(3829, 0x383cf809d58344d9L ^ key).equals(name) ? 1 : 0;
            if (marker == null) {
                if (matched != 0) {
                    return 0;
                }
                matched = a(24772, 0x36f19db05f7baaefL ^ key).equals(name) ? 1 : 0;
            }

            if (keyMid > 0 && marker == null) {
                if (matched != 0) {
                    return 1;
                }
                matched = a(19771, 0x46b999baf26c0712L ^ key).equals(name) ? 1 : 0;
                if (matched != 0) {
                    return 2;
                }
                matched = a(24324, 0x1eafbda902d79527L ^ key).equals(name) ? 1 : 0;
            }

            if (keyLow > 0 && marker == null) {
                if (matched != 0) {
                    return 4;
                }
                matched = a(14025, 0x47d8473cad07fcecL ^ key).equals(name) ? 1 : 0;
                if (matched != 0) {
                    return 3;
                }
                matched = a(5455, 0x15be8298821edf68L ^ key).equals(name) ? 1 : 0;
            }

            // keyHigh is a char, so this test is always true and only marker decides.
            if (keyHigh >= 0 && marker == null) {
                if (matched != 0) {
                    return 5;
                }
                matched = a(3417, 0x5317029a9d9ac76fL ^ key).equals(name) ? 1 : 0;
            }

            if (keyLow > 0 && marker == null) {
                if (matched != 0) {
                    return 6;
                }
                matched = a(20361, 0x149bc77b775885afL ^ key).equals(name) ? 1 : 0;
            }

            // With a non-null marker only the first comparison ran, so this returns 1 if name
            // equals the first string, else 0.
            if (marker != null) {
                return matched;
            }
            if (matched != 0) {
                return 7;
            }
        } catch (IllegalArgumentException ex) {
            throw a(ex);
        }

        // Reached when no comparison matched; the message is a decrypted prefix plus the name.
        throw new IllegalArgumentException(a(29709, 0x1177be2e7eabe29L ^ key) + name);
    }

    public static void b(boolean value) {
        b_3 = value;
    }

    public static boolean b() {
        return b_3;
    }

    /**
     * Returns true from class initialization until b(true) is called.
     */
    public static boolean a() {
        try {
            return !b();
        } catch (IllegalArgumentException ex) {
            throw a(ex);
        }
    }

    private static IllegalArgumentException a(IllegalArgumentException ex) {
        return ex;
    }

    // Decodes modified UTF-8 style bytes; an incomplete trailing 3-byte sequence is skipped.
    private static String a(byte[] bytes) {
        // count trails the byte position because multi-byte sequences yield one char, so a buffer
        // of bytes.length chars always suffices.
        int count = 0;
        int length;
        char[] chars = new char[length = bytes.length];

        for (int pos = 0; pos < length; pos++) {
            int lead;
            if ((lead = 255 & bytes[pos]) < 192) {
                chars[count++] = (char) lead;
            } else if (lead < 224) {
                // Five bits from the lead byte and six from the next; for example 0xC3 0xA9 gives
                // (3 << 6) | 0x29 = 233.
                chars[count++] = (char) ((char) (lead & 31) << 6 | (char) (bytes[++pos] & 63));
            } else if (pos < length - 2) {
                chars[count++] = (char) ((char) (lead & 15) << 12 | (char) (bytes[++pos] & 63) << 6 | (char) (bytes[++pos] & 63));
            }
        }

        return new String(chars, 0, count);
    }

    private static String a(int id, long seed) {
        try {
            // The result must fall in 0 to 17; otherwise the array access throws, and rethrow
            // passes that exception on.
            int index = id ^ (int) (seed & 32767L) ^ 28141;
            if (d_2[index] == null) {
                Object[] ciphers;
                try {
                    // Each thread gets its own Cipher, since init changes a Cipher's state on
                    // every call.
                    Long threadId = Thread.currentThread().getId();
                    ciphers = (Object[]) e.get(threadId);
                    if (ciphers == null) {
                        // CBC with an all-zero IV and PKCS5 padding, the same setup the static
                        // initializer uses.
                        ciphers = new Object[]{Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8])};
                        e.put(threadId, ciphers);
                    }
                } catch (Exception ex) {
                    throw new RuntimeException("com/intellij/a/f/e", ex);
                }

                // DES key bytes from the 64-bit seed, most significant byte first.
                byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) ((int) (seed >>> 56));

                for (int i = 1; i < 8; ++i) {
                    // Byte i takes bits 63-8i down to 56-8i, so seed 0x0102030405060708 gives
                    // bytes 01 through 08.
                    keyBytes[i] = (byte) ((int) (seed << i * 8 >>> 56));
                }

                DESKeySpec keySpec = new DESKeySpec(keyBytes);
                SecretKey secretKey = ((SecretKeyFactory) ciphers[1]).generateSecret(keySpec);
                ((Cipher) ciphers[0]).init(2, secretKey, (IvParameterSpec) ciphers[2]);
                // ISO-8859-1 maps each char from 0 to 255 to one byte, so ciphertext held in a
                // String turns back into the original bytes.
                byte[] encrypted = c[index].getBytes("ISO-8859-1");
                d_2[index] = a(((Cipher) ciphers[0]).doFinal(encrypted));
            }

            return d_2[index];
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unwrapped; the
        // RuntimeException return type lets callers write throw rethrow(x).
        throw (T) thrown;
    }

    static {
        try {
            b(false);
            long seed = a;
            // The table key differs from the per-string keys used by a(int,long).
            seed ^= 0x312bdebcbc6eL;
            Cipher decryptCipher;
            Cipher cipher = decryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) ((int) (seed >>> 56));

            for (int i = 1; i < 8; ++i) {
                keyBytes[i] = (byte) ((int) (seed << i * 8 >>> 56));
            }

            DESKeySpec keySpec = new DESKeySpec(keyBytes);
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            cipher.init(2, secretKey, iv);

            // Each chunk is prefixed by its length; the first chunk is 32 characters long.
            String[] table = new String[18];
            int count = 0;
            String data = "";
            int length = data.length();
            // Holds the length of the chunk being read; after each chunk the next char of the data
            // gives the following length.
            char chunk = 32;
            int pos = -1;

            do {
                // On the first pass this moves pos from -1 to 0; later it steps past the length
                // char, so after a 32-char chunk at 0 to 31 the length is read at 32 and the next
                // chunk starts at 33.
                ++pos;
                String entry = a(decryptCipher.doFinal(data.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                table[count++] = entry;
                pos += chunk;
                if (pos >= length) {
                    break;
                }

                chunk = data.charAt(pos);
            } while (true);

            // This second block keeps filling the same table from where count stopped.
            String moreData = "";
            int moreLength = moreData.length();
            chunk = 32;
            pos = -1;

            do {
                ++pos;
                String entry = a(decryptCipher.doFinal(moreData.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                table[count++] = entry;
                pos += chunk;
                if (pos >= moreLength) {
                    break;
                }

                chunk = moreData.charAt(pos);
            } while (true);

            c = table;
            d_2 = new String[18];
        } catch (Throwable thrown) {
            // Any failure here makes class initialization fail.
            throw rethrow(thrown);
        }
    }
}
