/*
 * Builds Date values for calendar days in a time zone whose identifier the static initializer
 * decrypts with DES when the class loads. The initializer turns a resolved seed into an 8-byte
 * key, decrypts the zone identifier in CBC mode with an all-zero IV, and stores it interned in
 * defaultZoneId. createDate then uses that zone with a US-locale Calendar and hands the actual
 * field setting to toDate. The mutable zoneId field behind setZoneId and getZoneId is kept apart
 * from defaultZoneId.
 */
package com.intellij.crypto.codec;

import app.table.LookupEntry;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DateFactory {
    private static String zoneId;
    /**
     * Resolved once at class load; createDate and the static initializer both XOR their keys
     * against it.
     */
    private static final long seed = LookupEntry.lookup(6146832280989705970L, -2102186869363681634L, null).resolve(124080846276780L);
    private static final String defaultZoneId;

    public static Date createDate(int year, int month, short keyHigh, int day, int keyMiddle, short keyLow) {
        // Packs three parts into 64 bits: keyHigh in bits 48-63, the 32 bits of keyMiddle in bits
        // 16-47, and keyLow in bits 0-15. For example, 1, 2 and 3 give 0x0001000000020003 before
        // the XOR.
        final long key = (((long)keyHigh << 48) | ((long)keyMiddle << 32 >>> 16) | ((long)keyLow << 48 >>> 48)) ^ DateFactory.seed;
        // Each call gets a fresh Calendar, so concurrent callers share no mutable calendar state.
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(defaultZoneId), Locale.US);
        final Date date = toDate(year, month, day, calendar);
        return date;
    }

    public static Date toDate(final int year, final int month, final int day, final Calendar calendar) {
        // clear() wipes the current time that getInstance filled in, so the result is midnight of
        // the given day in the calendar's zone.
        calendar.clear();
        // Calendar months are zero-based, so 1 means the second month. A lenient calendar rolls
        // out-of-range values forward, so day 32 becomes a day of the next month.
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static void setZoneId(String zoneId) {
        DateFactory.zoneId = zoneId;
    }

    public static String getZoneId() {
        return DateFactory.zoneId;
    }

    static {
        try {
            final long key = seed ^ 0x5047d4a62cf4L;
            // zoneId starts as the empty string rather than null.
            setZoneId("");
            byte[] keyBytes = null;
            final Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            keyBytes = new byte[8];
            // Key bytes are big-endian: shifting left by index*8 and then right by 56 isolates
            // byte index. For example, 0x0102030405060708 yields bytes 01 through 08.
            keyBytes[0] = (byte)(key >>> 56);
            for (int index = 1; index < 8; ++index) {
                keyBytes[index] = (byte)(key << index * 8 >>> 56);
            }
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            // ISO-8859-1 maps each char 0-255 to exactly one byte, so the string carries the raw
            // ciphertext bytes unchanged.
            defaultZoneId = decodeUtf8(cipher.doFinal("".getBytes("ISO-8859-1"))).intern();
        }
        catch (Throwable thrown) {
            // A checked throwable escapes without being declared. Leaving the static initializer,
            // it surfaces as ExceptionInInitializerError and the class becomes unusable.
            throw rethrow(thrown);
        }
    }

    // Decodes bytes written in modified UTF-8
    private static String decodeUtf8(final byte[] bytes) {
        final int length = bytes.length;
        // One byte yields at most one char, so the byte length bounds the output.
        final char[] chars = new char[length];
        int count = 0;
        int value;
        for (int i = value = 0; i < length; ++i) {
            // Bytes below 0xC0 are copied as single chars, including stray continuation bytes
            // 0x80-0xBF.
            if ((value = (0xFF & bytes[i])) < 192) {
                chars[count++] = (char)value;
            }
            else if (value < 224) {
                // Two-byte form: 5 bits from the lead byte and 6 from the next, so C3 A9 gives
                // 0xE9.
                chars[count++] = (char)(((value & 0x1F) << 6) | (bytes[++i] & 0x3F));
            }
            else if (i < length - 2) {
                chars[count++] = (char)(((value & 0xF) << 12) | ((bytes[++i] & 0x3F) << 6) | (bytes[++i] & 0x3F));
            }
        }
        return new String(chars, 0, count);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T)t;
    }
}
