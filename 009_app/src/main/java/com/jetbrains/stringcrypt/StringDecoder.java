/*
 * Holds one string, decrypted once at class load, and checks candidate strings against it. The
 * static block builds a DES key from keySeed, decrypts a built-in literal (CBC, zero IV) and keeps
 * the result in expected. isValid packs its three integer arguments into one 64-bit value mixed
 * with keySeed and splits it into the parts resolveString takes. resolveString fetches a string
 * through a method found reflectively, and isValid compares that string's StringDigest with
 * expected. Failures during setup or resolution leave as unchecked throws through sneakyThrow.
 */
package com.jetbrains.stringcrypt;

import app.reflect.MethodResolver;
import app.table.ConstantTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class StringDecoder {
    /**
     * Declared before the static block, so it is already computed when the block reads it; every
     * key derived below is mixed with it.
     */
    private static final long keySeed = ConstantTable.combine(-8192662547517299062L, -6048400665630494675L, null)
            .advance(152203163957504L);
    private static String[] arguments;
    private static final String expected;

    static {
        try {
            long fetched = keySeed ^ 0x39ec7f35511dL;
            setArguments(null);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];

            // Spread the 64-bit key over eight bytes, most significant first
            keyBytes[0] = (byte) (int) (fetched >>> 56);

            // Shifting left by 8k drops the k higher bytes and >>>56 keeps the next one, so k=1
            // takes bits 55..48 and k=7 takes the lowest byte.
            for(byte k = 1; k < 8; ++k)
                keyBytes[k] = (byte) (int) (fetched << k * 8 >>> 56);

            // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes, one DES block.
            cipher.init(2, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            // ISO-8859-1 maps each char of the literal to exactly one ciphertext byte, and the
            // result is interned.
            expected = decodeModifiedUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
            // Assigned only after expected is set; any failure above aborts class initialisation
            // through sneakyThrow instead.
            localState = new ThreadLocal();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    final static ThreadLocal localState;

    /**
     * key2 fills bits 63..32, key1's 16 bits fill bits 31..16 and id's low 16 bits fill bits
     * 15..0, and the whole is XORed with keySeed and a mask. The result splits back as bits
     * 63..48, bits 47..32 and bits 31..0. Returns false on a null resolved string or an
     * AccessControlException; any other failure from resolveString propagates.
     */
    public static boolean isValid(int key2, short key1, int id, String s) {
        long key = ((long) key2 << 32 | (long) key1 << 48 >>> 32 | (long) id << 48 >>> 48) ^ keySeed ^ 0x30a610fe143fL;
        char funcName = (char) (int) (key >>> 48);
        char path = (char) (int) (key << 16 >>> 48);
        int className = (int) (key << 32 >>> 32);
        try {
            String resolved = resolveString(funcName, s, path, className);
            if (resolved == null)
                return false;
            return expected.equals(StringDigest.compute(resolved));
        } catch (AccessControlException e) {
            return false;
        }
    }

    /**
     * Looks up a static method through MethodResolver using a 64-bit key and invokes it with id
     * wrapped in a StringHolder, returning its String result.
     */
    public static String resolveString(char key, String id, char secondaryKey, int resCode) {
        try {
            // Same layout that isValid splits, so the two keySeed XORs cancel: called from
            // isValid, key2 equals isValid's packed arguments XOR 0x30a610fe143f.
            long key2 = ((long) key << 48 | (long) secondaryKey << 48 >>> 16 | (long) resCode << 32 >>> 32) ^ keySeed;

            Object[] args = MethodResolver.packArguments(new StringHolder(id));

            Method getterMethod = MethodResolver.findMethod(6625241292710316446L, key2);

            try {
                // A null target means the method is invoked as static.
                return (String) getterMethod.invoke(null, args);
            } catch (InvocationTargetException e2) {
                Throwable cause = e2.getTargetException();
                // Throws the invoked method's own exception rather than the reflective wrapper,
                // and the outer catch passes it on unchanged.
                throw (cause);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * Stores the array as given, with no copy; the static block resets it to null.
     */
    public static void setArguments(String[] v) {
        arguments = v;
    }

    public static String[] getArguments() {
        return arguments;
    }

    // Lenient modified UTF-8: bytes below 0xC0 pass through as characters,
    // a three-byte sequence too close to the end is skipped
    private static String decodeModifiedUtf8(byte[] bytes) {
        int i = 0;
        // Each char uses at least one byte, so the output never needs more room than the input
        // length.
        char[] chars = new char[bytes.length];
        int charCount = 0;

        while (i < bytes.length) {
            int b;
            // The high nibble of the unsigned byte picks the form: 0 to 11 take one byte, 12 and
            // 13 take two, 14 and 15 take three.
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
                    // Five payload bits from the lead byte and six from the next, e.g. 0xC3 0xA9
                    // gives (3<<6)|0x29 = 0xE9.
                    chars[charCount++] = ((char) (((char) (b & 0x1F) << 6) | (char) (bytes[i++] & 0x3F)));
                    break;
                case 14:
                case 15:
                    // Needs two bytes after the lead, e.g. 0xE2 0x82 0xAC gives 0x2000|0x80|0x2C =
                    // 0x20AC; otherwise only the lead is dropped and any later byte is decoded on
                    // its own.
                    if (i < bytes.length - 1)
                        chars[charCount++] = (char) (((char) ((b & 0xF) << 12) | ((char) (bytes[i++] & 0x3F) << 6) | ((char) (bytes[i++] & 0x3F))));
            }
        }
        return new String(chars, 0, charCount);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Never returns; the return type lets callers write throw sneakyThrow(ex) so the compiler
        // treats that path as ended.
        throw (T) thrown;
    }
}
