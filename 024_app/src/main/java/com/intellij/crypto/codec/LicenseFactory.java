/*
 * Turns an encoded license string into a populated License. Decryptor.decrypt uses an exponent and
 * a modulus loaded when the class initializes, readFields fills the license from the resulting
 * bytes, and checkFields validates it against the given name. The static initializer derives a DES
 * key from a resolved seed and decrypts a packed pair of chunks. It parses them as hexadecimal
 * BigIntegers, and both must exist before createLicense can run. A keys array is held statically
 * behind setKeys and getKeys.
 */
package com.intellij.crypto.codec;

import app.table.LookupEntry;

import com.intellij.ide.support.Entry;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseFactory {
    private static BigInteger modulus;
    private static BigInteger exponent;
    private static Entry[] keys;

    public static License createLicense(final String encoded, final String name) throws DecodeException {
        final License license = new License();
        // Decryption must come first, because both later steps read the same decoded byte array.
        final byte[] decoded = Decryptor.decrypt(encoded, license, LicenseFactory.exponent, LicenseFactory.modulus);
        // The fourth argument evaluates to 14.
        Decryptor.readFields(decoded, license, name, 13 + 1);
        Decryptor.checkFields(decoded, license, name, -1);
        return license;
    }

    public static void setKeys(final Entry[] keys) {
        LicenseFactory.keys = keys;
    }

    public static Entry[] getKeys() {
        return LicenseFactory.keys;
    }

    static {
        try {
            final long seed = LookupEntry.lookup(2590860770991805656L, 6943636459998620642L, null).resolve(53089973518559L);
            final long key = seed ^ 0x79ee9cabee71L;
            if (getKeys() != null) {
                setKeys(new Entry[5]);
            }
            byte[] keyBytes = null;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            keyBytes = new byte[8];
            // The key bytes are extracted big-endian, byte 0 from bits 56-63.
            keyBytes[0] = (byte)(key >>> 56);
            for (int index = 1; index < 8; ++index) {
                keyBytes[index] = (byte)(key << index * 8 >>> 56);
            }
            // Mode 2 decrypts, using a zero IV and the key derived above.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] decoded = null;
            String packed = null;
            packed = "";
            decoded = new String[2];
            int count = 0;
            final int length = packed.length();
            // The first chunk is 8 chars long; later lengths are read from the char that follows
            // each chunk.
            int chunkLength = 8;
            int offset = -1;
            // each chunk is prefixed by the length of the following one
            while (true) {
                // offset starts at -1, so the first chunk starts at 0 and each later chunk starts
                // one past its length char.
                ++offset;
                final String value = decodeUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
                decoded[count++] = value;
                offset += chunkLength;
                if (offset >= length) {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            final String[] values = decoded;
            // values[1] becomes the modulus and values[0] the exponent, both parsed in base 16. A
            // non-hex value throws NumberFormatException, which escapes class initialization.
            LicenseFactory.modulus = new BigInteger(values[1], 16);
            LicenseFactory.exponent = new BigInteger(values[0], 16);
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes bytes written in modified UTF-8
    private static String decodeUtf8(final byte[] bytes) {
        final int length = bytes.length;
        final char[] chars = new char[length];
        int count = 0;
        int value;
        for (int i = value = 0; i < length; ++i) {
            // Bytes below 0xC0 become single chars.
            if ((value = (0xFF & bytes[i])) < 192) {
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                // Two-byte form: C3 A9 gives 0xE9.
                chars[count++] = (char)(((value & 0x1F) << 6) | (bytes[++i] & 0x3F));
            }
            else if (i < length - 2) {
                chars[count++] = (char)(((value & 0xF) << 12) | ((bytes[++i] & 0x3F) << 6) | (bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The throwable is rethrown unchecked through erasure of T; the method never returns
        // normally.
        throw (T)t;
    }
}
