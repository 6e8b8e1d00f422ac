/*
 * Holds a license record that adds an expiry date to the fields inherited from LicenseBase, plus a
 * shared default record built when the class loads. Class loading computes a seed, derives a DES
 * key from it, decrypts a small packed string table, and only then builds instance, because
 * decryptString reads that table and the per-thread cipher map. decryptString decrypts table
 * entries on demand and caches them, and decode turns the decrypted bytes into text. Any failure
 * during loading is rethrown unchanged, so the class fails to initialize.
 */
package com.intellij.crypto.keys;

import app.table.ConstantTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CipherContext extends LicenseBase
 implements Cloneable {
  public static CipherContext instance;
  /**
   * Compared in equals and folded into hashCode; null is allowed and matches only another null.
   */
  public Date expiryDate;
  /**
   * Static, so shared by every record; class loading sets it to a fresh four-element zero array,
   * and setKeys replaces it.
   */
  private static int[] keys;

  public Object clone() {
    return super.clone();
  }

  public boolean equals(Object object) {
    if (this == object)
      return true;
    if (object == null || getClass() != object.getClass())
      return false;
    if (!super.equals(object))
      return false;

    CipherContext cipherContext = (CipherContext) object;

    // Null-safe comparison: two null dates match, a null and a non-null date do not, and the
    // superclass fields must already have matched.
    return !(expiryDate != null ?
     !expiryDate.equals(cipherContext.expiryDate) :
     cipherContext.expiryDate != null);

  }

  public int hashCode() {
    int result;
    result = super.hashCode();
    // Uses the factor 31 so records that are equal under equals get equal hash codes; a null date
    // contributes 0.
    result = 31 * result + (expiryDate != null ? expiryDate.hashCode() : 0);
    return result;
  }

  public String toString() {
    // The label printed before the date comes from decryptString with a key derived from the class
    // seed, so it relies on the string table having loaded.
    long key = seed ^ 0x166265e480fL;
    StringBuffer buf = new StringBuffer();
    buf.append("\n").append(super.toString()).append(decryptString(15934, 0x1a029573c05b6245L ^ key))
     .append(expiryDate).append("\n");
    return buf.toString();
  }

    public static void setKeys(int[] studioPID) {
        // Stores the caller's array reference itself, so later writes to that array show through
        // getKeys.
        keys = studioPID;
    }

    public static int[] getKeys() {
        return keys;
    }

    /**
     * Declared above the static block so it is computed first; static initializers run in textual
     * order and the block reads it.
     */
    private static final long seed = ConstantTable.combine(-3073685800566300713L, 2375591748589699658L, null)
     .advance(46205718894527L);

  private static final String[] encrypt;

  private static final String[] decrypt;

  /**
   * Maps a thread id to that thread's Cipher, SecretKeyFactory and zero IV, so a thread reuses its
   * own cipher objects.
   */
  private static final Map threadCiphers;

    static {
      try {
        long key = seed ^ 0x6b06ab558babL;
        long wkey = key ^ 0xb2ae68a1be6L;
        // wkey is split into its top 32 bits, bits 16 to 31, and its low 16 bits, which become the
        // last three arguments of each date built below.
        int high = (int) (wkey >>> 32);
        int middle = (int) (wkey << 32 >>> 48);
        int low = (int) (wkey << 48 >>> 48);
        int[] initialKeys = new int[4];
        threadCiphers = new HashMap(13);
        setKeys(initialKeys);

        // decrypt the packed string table with the class key
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        byte[] keyBytes = new byte[8];
        // The long is split big-endian into eight bytes: key 0x0102030405060708 gives bytes 01
        // through 08.
        keyBytes[0] = (byte) (key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte) (key << (i * 8) >>> 56);
        }
        // Mode 2 is Cipher.DECRYPT_MODE; the IV is eight zero bytes.
        cipher.init(2, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
        String[] table = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = ""
         .length();
        char chunk = '\u0010';
        int pos = -1;
        // The first chunk's length is the starting value of chunk; each later chunk's length is
        // the char just before it, which the pos++ at the top of the loop steps over. The loop
        // stops once pos reaches the end.
        while (true) {
          pos++;
          String value = decode(cipher.doFinal(packed.substring(pos, pos + chunk).getBytes("ISO-8859-1"))).intern();
          table[count++] = value;
          if ((pos += chunk) >= packedLength) {
            break;
          }
          chunk = packed.charAt(pos);
        }
        encrypt = table;
        decrypt = new String[2];

        // Built only after encrypt and decrypt are assigned, since decryptString reads both.
        instance = new CipherContext();
        instance.productName = decryptString(24515, 0x62a4c283da3cc01dL ^ key);
        instance.edition = 0;
        instance.level = 1;
        instance.mode = 1;
        instance.flags = 0;
        instance.validFrom = DateFactory.createDate(2010, 1, 1, high, middle, low);
        instance.validUntil = DateFactory.createDate(2010, 1, 2, high, middle, low);
        instance.expiryDate = DateFactory.createDate(2011, 1, 1, high, middle, low);
      } catch (Throwable thrown) {
        // Written as a throw so the compiler sees this path end, which the final static fields
        // need; the error then reaches class users as an ExceptionInInitializerError.
        throw rethrow(thrown);
      }
    }

  private static String decryptString(int row, long key0) {
    try {
    // The row and the low 15 bits of key0 are XORed with a fixed mask to pick the slot; the full
    // key0 also becomes the DES key.
    int index = row ^ (int) (key0 & 0x7fff) ^ 0x1791
     ;
    // A slot is decrypted on its first request and returned from decrypt on later calls.
    if (decrypt[index] == null) {
      Object[] d;
      try {
        Long id = Thread.currentThread().getId();
        d = (Object[]) threadCiphers.get(id);
        // A thread's first call creates and stores its cipher objects; later calls from that
        // thread reuse them.
        if (d == null) {
          d = new Object[3] ;
          d[0] = Cipher.getInstance("DES/CBC/PKCS5Padding"); 
          d[1] = SecretKeyFactory.getInstance("DES"); 
          d[2] = new IvParameterSpec(new byte[8])       ;
          threadCiphers.put(id, d) ;
        }
      } catch (Exception e) {
        throw new RuntimeException("com/intellij/a/d/e", e);
      }
    

      byte[] key = new byte[8] ; 
      key[0] = (byte)(key0 >>> 56);
      for (int i = 1; i < 8; i++) {
        key[i] = (byte)(key0 << (i * 8) >>> 56);
      }
      SecretKey k2 = ((SecretKeyFactory)d[1]).generateSecret(new DESKeySpec(key));
      ((Cipher)d[0]).init(2, k2, (IvParameterSpec)d[2]);
      byte[] encbytes = encrypt[index].getBytes("ISO-8859-1");
      decrypt[index] = decode(((Cipher)d[0]).doFinal(encbytes)) ;
    }
    return decrypt[index] ;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // decodes modified UTF-8 bytes; an incomplete three-byte sequence at the end is skipped
  private static String decode(byte[] source) {
    int out2 = 0;
    int len;
    char[] out = new char[len = source.length];
    for (int in = 0; in < len; in++) {
      int c0;
      // For example, bytes C3 A9 give (3 << 6) | 0x29 = U+00E9, and E2 82 AC give U+20AC.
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
    // The unchecked cast lets a checked exception pass through unchanged; the RuntimeException
    // return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
