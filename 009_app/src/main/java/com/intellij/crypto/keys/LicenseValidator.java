/*
 * Turns a license number into a CipherContext using a public exponent and modulus decrypted at
 * class load, and keeps a static enabled flag. Loading derives its own DES key from a constant
 * table, decrypts a two-entry string table, and parses entry 0 as the exponent and entry 1 as the
 * modulus in hexadecimal. parseLicense passes the license and these numbers to CipherUtil, reads
 * fields from the recovered message into a new record, and checks them. The flag is read through
 * isEnabled and isDisabled and written through setEnabled.
 */
package com.intellij.crypto.keys;

import app.errors.ExtError;
import app.table.ConstantTable;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class LicenseValidator {
    /**
     * Written only by setEnabled; isDisabled reports its negation.
     */
    private static boolean enabled;
    private static BigInteger PUBLIC_MODULUS;
    private static BigInteger PUBLIC_EXPONENT;



    static {
        try {
            // Built only from constants, so every load derives the same key.
            long key = ConstantTable.combine(-8085448240020689713L, -1699466441872983381L, null).advance(8910765807173L);
            key ^= 0x5B175C34A6AAL;
            if (!isDisabled()) {
                setEnabled(true);
            }
            // decrypt the packed string table with the class key
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (key >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (key << (i * 8) >>> 56);
            }
            cipher.init(2, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
            String[] table = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The first chunk is eight chars long; each later chunk's length is the char just
            // before it, skipped by the pos++ at the loop top.
            char chunk = '\b';
            int pos = -1;
            while (true) {
                pos++;
                String value = decode(cipher.doFinal(packed.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
                table[count++] = value;
                if ((pos += chunk) >= packedLength) {
                    break;
                }
                chunk = packed.charAt(pos);
            }
            String[] decrypted = table;

            // A non-hexadecimal entry makes BigInteger throw NumberFormatException, so the class
            // fails to load.
            PUBLIC_MODULUS = new BigInteger(decrypted[1], 16);
            PUBLIC_EXPONENT = new BigInteger(decrypted[0], 16);
        } catch (Throwable thrown) {
            // Written as a throw so the compiler sees this path end; users of the class then get
            // an ExceptionInInitializerError.
            throw rethrow(thrown);
        }
    }

    /**
     * A fresh record per call; decryption must come first because its message feeds both
     * readFields and checkFields, and a CipherException from any step propagates.
     */
    public static CipherContext parseLicense(String licenseNumber, String edition) throws CipherException {
        CipherContext settings = new CipherContext();
        byte[] message = CipherUtil.decryptLicense(licenseNumber, settings, PUBLIC_EXPONENT, PUBLIC_MODULUS);
        CipherUtil.readFields(message, settings, edition, 14);
        CipherUtil.checkFields(message, settings, edition,
          -1);
        return settings;
    }


    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * An ExtError from isEnabled goes through wrapError, which returns it unchanged, so the same
     * error is rethrown.
     */
    public static boolean isDisabled() {
        try {
            return !isEnabled();
        } catch (ExtError e) {
            throw wrapError(e);
        }
    }

    private static ExtError wrapError(ExtError e) {
        return e;
    }

    // decodes modified UTF-8 bytes; an incomplete three-byte sequence at the end is skipped
    private static String decode(byte[] source) {
        // For example, bytes E2 82 AC give (2 << 12) | (2 << 6) | 0x2C = U+20AC.
        int out2 = 0;
        int len;
        char[] out = new char[len = source.length];
        for (int in = 0; in < len; in++) {
            int c0;
            if ((c0 = 255 & source[in]) < 192) {
                out[out2++] = (char) c0;
            } else if (c0 < 224) {
                char high = (char) ((char) (c0 & 31) << 6);
                in++;
                out[out2++] = (char) (high | (char) (63 & source[in]));
            } else if (in < len - 2) {
                char high = (char) ((char) (c0 & 15) << 12);
                in++;
                char middle = (char) (high | (char) (63 & source[in]) << 6);
                in++;
                out[out2++] = (char) (middle | (char) (63 & source[in]));
            }
        }
        return new String(out, 0, out2);
    }

    // throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked exceptions escape undeclared; the RuntimeException
        // return type only serves throw rethrow(...) at call sites.
        throw (T) thrown;
    }
}
