/*
 * License adds an expiration date to LicenseBase and takes part in value equality and hashing over
 * the base fields plus that date. Its static initializer derives a DES key from a resolved seed
 * and splits a packed ciphertext into chunks, decrypting them into the strings table. It then
 * builds defaultLicense, taking the name from decryptString and all three dates from
 * DateFactory.createDate. decryptString decrypts table entries lazily with a caller-supplied key
 * and caches the plain text in decryptedStrings. It reuses Cipher objects stored per thread in
 * threadCiphers.
 */
package com.intellij.crypto.codec;

import app.table.LookupEntry;

import com.intellij.ide.support.Entry;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class License extends LicenseBase implements Cloneable {
    private static Entry[] keys;
    public static License defaultLicense;

    private static final long seed = LookupEntry.lookup(-3584379082544713110L, -6096076724770893154L, null).resolve(33109547841053L);
    private static final String[] strings;
    private static final String[] decryptedStrings;
    /**
     * Maps a thread id to an array of {Cipher, SecretKeyFactory, IvParameterSpec}. A Cipher holds
     * state between init and doFinal, so each thread keeps its own.
     */
    private static final Map threadCiphers;
    public Date expirationDate;

    public Object clone() {
        return super.clone();
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class fields are compared first; expirationDate is then compared null-safely.
        if (!super.equals(o)) return false;

        final License license = (License)o;

        if (expirationDate != null ? !expirationDate.equals(license.expirationDate) : license.expirationDate != null) return false;

        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // The standard 31-multiplier combination; a null date contributes 0.
        result = 31 * result + (expirationDate != null ? expirationDate.hashCode() : 0);
        return result;
    }

    public String toString() {
        final long key = seed ^ 0x36602d70a3a2L;
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append(super.toString());
        // The label placed before the date comes from the string table; decryptString picks the
        // entry by combining the id with the key's low bits.
        sb.append(decryptString(32136, 0x436d492848a6b21eL ^ key)).append(expirationDate).append("\n");
        return sb.toString();
    }

    public static void setKeys(Entry[] keys) {
        License.keys = keys;
    }

    public static Entry[] getKeys() {
        return keys;
    }

    static {
        try {
            final long key = seed ^ 0x5fa31da2925cL;
            // dateKey is split 16/32/16 into bits 48-63, bits 16-47 and bits 0-15, the same layout
            // DateFactory.createDate puts back together.
            final long dateKey = key ^ 0x20b5879f16dcL;
            final int dateKeyHigh = (int)(dateKey >>> 48);
            final int dateKeyMiddle = (int)(dateKey << 16 >>> 32);
            final int dateKeyLow = (int)(dateKey << 48 >>> 48);
            threadCiphers = new HashMap(13);
            setKeys(null);
            String packed = "";
            byte[] keyBytes = null;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            keyBytes = new byte[8];
            keyBytes[0] = (byte)(key >>> 56);
            for (int index = 1; index < 8; ++index) {
                keyBytes[index] = (byte)(key << index * 8 >>> 56);
            }
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            final String[] decoded = new String[2];
            int count = 0;
            final int length = packed.length();
            // The first chunk is '(' (40) chars long. offset starts at -1 so that the ++ at the
            // top of the loop lands on 0. Trace: the chunk is [0,40), then offset becomes 40, the
            // char at 40 gives the next length, and the next chunk starts at 41.
            int chunkLength = '(';
            int offset = -1;
            // each chunk is prefixed by the length of the following one
            while (true) {
                ++offset;
                final String value = decodeUtf8(cipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
                decoded[count++] = value;
                offset += chunkLength;
                if (offset >= length) {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            strings = decoded;
            // One cache slot per entry in strings; decryptString fills the slots on first use.
            decryptedStrings = new String[2];
            License.defaultLicense = new License();
            License.defaultLicense.name = decryptString(28704, 0x4185ab047b548e49L ^ key);
            License.defaultLicense.type = 0;
            License.defaultLicense.majorVersion = 1;
            License.defaultLicense.minorVersion = 1;
            License.defaultLicense.state = 0;
            // The generation and start dates fall on consecutive days; the expiration date comes
            // one calendar year after the generation date. All three use the same split key.
            License.defaultLicense.generationDate = DateFactory.createDate(2010, 1, (short)dateKeyHigh, 1, dateKeyMiddle, (short)dateKeyLow);
            License.defaultLicense.startDate = DateFactory.createDate(2010, 1, (short)dateKeyHigh, 2, dateKeyMiddle, (short)dateKeyLow);
            License.defaultLicense.expirationDate = DateFactory.createDate(2011, 1, (short)dateKeyHigh, 1, dateKeyMiddle, (short)dateKeyLow);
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
            if ((value = (0xFF & bytes[i])) < 192) {
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                chars[count++] = (char)(((value & 0x1F) << 6) | (bytes[++i] & 0x3F));
            }
            else if (i < length - 2) {
                chars[count++] = (char)(((value & 0xF) << 12) | ((bytes[++i] & 0x3F) << 6) | (bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    // Decrypts the string selected by the given id and key once and caches it
    private static String decryptString(final int id, final long key) {
        try {
            // The index mixes id, the low 15 bits of key and a fixed mask. Only results 0 or 1
            // fall within the two-entry tables.
            final int index = (id ^ (int)(key & 0x7FFF) ^ 0x5259);
            if (License.decryptedStrings[index] == null) {
                Object[] cipherParts = null;
                try {
                    final Long threadId = Thread.currentThread().getId();
                    cipherParts = (Object[])License.threadCiphers.get(threadId);
                    // The first call on a thread creates that thread's trio; later calls on the
                    // same thread reuse it.
                    if (cipherParts == null) {
                        License.threadCiphers.put(threadId, cipherParts = new Object[] { Cipher.getInstance("DES/CBC/PKCS5Padding"), SecretKeyFactory.getInstance("DES"), new IvParameterSpec(new byte[8]) });
                    }
                }
                catch (Exception e) {
                    throw new RuntimeException("com/intellij/a/b/l", e);
                }
                byte[] keyBytes = null;
                keyBytes = new byte[8];
                keyBytes[0] = (byte)(key >>> 56);
                // The same big-endian byte extraction as the static initializer.
                for (int position = 1; position < 8; ++position) {
                    keyBytes[position] = (byte)(key << position * 8 >>> 56);
                }
                final DESKeySpec spec = new DESKeySpec(keyBytes);
                final SecretKey secretKey = ((SecretKeyFactory)cipherParts[1]).generateSecret(spec);
                final Cipher cipher = (Cipher)cipherParts[0];
                final IvParameterSpec iv = (IvParameterSpec)cipherParts[2];
                // The per-thread cipher is initialized again for each entry, because each entry
                // has its own key.
                cipher.init(2, secretKey, iv);
                final byte[] encrypted = License.strings[index].getBytes("ISO-8859-1");
                // Later calls with the same index return the cached value and skip decryption.
                License.decryptedStrings[index] = decodeUtf8(cipher.doFinal(encrypted));
            }
            return License.decryptedStrings[index];
        }
        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
