/*
 * Keeps an RSA modulus and exponent in static fields. The static initializer fills them by
 * decrypting DES-encrypted, length-prefixed hex chunks with a key built from a derived 64-bit
 * value. decrypt runs a cipher text through CipherUtil with that key, and the caller's label
 * selects how the result is checked and finished. The static enabled flag sits beside this, with a
 * getter, a setter and a negated view.
 */
package com.intellij.crypto.keys;

import app.error.Failure;

import java.math.BigInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class RsaKeysToggle {

    /**
     * The initializer sets this to true.
     */
    private static boolean enabled;

    private static BigInteger modulus;

    private static BigInteger exponent;

    static {
        long key = app.table.CodeTable.combine(-1937380715782992270l, -6903085647586279758l, null).advance(37959316195846l) ^ 0x558ddd8c0cd9L;
        // The field defaults to false at this point, so this branch runs and sets enabled to true.
        if (!enabled()) {
            enabled(true);
        }
        // The key parts are stored DES-encrypted; each chunk is prefixed by the length of the next one
        Cipher cipher;byte[] k;try {
            // The DES key is the eight bytes of key, high byte first. Cipher mode 2 decrypts, and
            // the CBC IV is all zero bytes.
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");k = new byte[8];k[0] = (byte)(key >>> 56);for (int i=1; i<8; i++) k[i] = (byte)(key << i*8>>>56);cipher.init(2, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(new byte[8]));String[] parts=new String[2];
            String packed="";
            // The loop starts with a chunk of 136 chars, reads each later length from the char
            // after the chunk, and stops once pos reaches the end. ISO-8859-1 keeps each char as
            // one byte.
            int count=0,length="".length(),pos=-1;char chunk='\u0088';while(true){pos++;String part=decode(cipher.doFinal(packed.substring(pos, pos+chunk).getBytes("ISO-8859-1"))).intern();parts[count++]=part;if ((pos+=chunk)>=length) break;chunk=packed.charAt(pos);}modulus = new BigInteger((String)parts[0],16);exponent = new BigInteger((String)parts[1],16);
        } catch (Throwable e) {
            // Rethrows anything raised while building the key as it is. The JVM reports it as
            // ExceptionInInitializerError.
            throw rethrow(e);
        }
    }

    /**
     * A new context is made for each call. rsa with the static exponent and modulus produces
     * bytes, which check (14) and then finish (-1) process with the label.
     */
    public static CipherContext decrypt(String cipherText, String currentLabel) throws CipherException {
        CipherContext ctx = new CipherContext();
        byte[] availableCatches = CipherUtil.rsa(cipherText, ctx, exponent, modulus);
        CipherUtil.check(availableCatches, ctx, currentLabel, 14);
        CipherUtil.finish(availableCatches, ctx, currentLabel, -1);
        return ctx;
    }

    public static void enabled(boolean e) {
        enabled = e;
    }

    public static boolean enabled(){

        return enabled;
    }

    /**
     * Returns the negation of enabled, so it is false right after class init.
     */
    public static boolean disabled(){
        boolean e = enabled();
        try {
            if (!e) {
                return true;
            }
            return false;
        }catch(Failure e2){
            throw stripe(e2);
        }
    }

    /**
     * Passes the Failure back unchanged for rethrow.
     */
    private static Failure stripe(Failure failure) {
        return failure;
    }

    // Decodes modified UTF-8 bytes into a string
    private static String decode(byte[] bytes) {
        // Turns modified UTF-8 bytes into chars. Example: 0xC3 0xA9 gives 0xE9. A three-byte lead
        // without two following bytes is dropped.
        int char2;int i = 0;int j = 0;int length = bytes.length;char[] buffer = new char[length];while(i < length) {char2 = (char)(bytes[i++] & 0xff);if(char2 < 0xc0) {buffer[j++] = (char)char2;}else if(char2 < 0xe0) {buffer[j++] = (char)(char) (((char) (char2 & 0x1f) << 6)| ((char) (bytes[i++] & 0x3f)));}else if(i - 1 < length-2) {buffer[j++]=(char)((char) (((char) (char2 & 0xf) << 0xc)| ((char) (bytes[i++] & 0x3f) << 0x6))| ((char) (bytes[i++] & 0x3f)));}}return new String(buffer,0,j);
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so checked throwables pass through undeclared.
        throw (T) thrown;
    }
}
