/*
 * Reads one system property whose name is computed once during class initialization. The static
 * block builds an eight-byte DES key from seed, decrypts with DES/CBC, decodes the result as
 * modified UTF-8 and interns it as the name. run() derives a long from seed and passes it to
 * lookupProperty.
 */
package com.jetbrains.system.props;

import app.table.KeySource;

import java.security.PrivilegedAction;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

final class SystemPropertyReader implements PrivilegedAction<String> {

  private static final String systemPropertyKey;
  private static final long seed = KeySource.combine(3528331871728201304L, 1948114087484325705L, null).advance(55533120851378L);

  public String lookupProperty(long l, char c) {
    // Rebuilds the long that run() split: its upper 48 bits shifted back left by 16, with the char
    // filling the low 16 bits.
    l = l << 16 | (long) c << 48 >>>  48;
    // The derived key is not used; the property name is resolved during class initialization.
    long key = l ^ seed;
    return System.getProperty(systemPropertyKey);
  }

  @Override
  public String run() {
    long l = seed ^ 0x27fa9760601aL ^ 0x78d45aac1a39L;
    return this.lookupProperty(l >>> 16, (char) ((int) ((l << 48) >>> 48)));
  }

  private static String decodeModifiedUtf8(byte[] input) {
    char[] decoded = new char[input.length];
    int arrayLength = decoded.length;
    int i;
    int j;
    char ch;

    // Bytes below 0xC0 become one char, leads below 0xE0 take six bits from the next byte (0xC3
    // 0xA9 gives 0xE9), and higher leads take two more bytes, or are dropped when fewer than two
    // remain.
    for (i = 0, j = 0; j < arrayLength; j++) {
      if ((ch = (char) (((int) input[j]) & 0x000000ff)) < '\300') {
        decoded[i++] = ch;
      } else if (ch < '\340') {
        ch = (char) ((char) (ch & '\037') << 6);
        j++;
        ch |= (char) (input[j] & 0x3F);
        decoded[i++] = ch;
      } else if (j < arrayLength - 2) {
        ch = (char) ((char) (ch & '\017') << 12);
        j++;
        ch |= (char) ((input[j] & 0x3F) << 6);
        j++;
        ch |= (char) (input[j] & 0x3F);
        decoded[i++] = ch;
      }
    }

    // Only i slots are filled because each multi-byte sequence yields one char.
    return new String(decoded, 0, i);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    try {
      long keySeed = seed ^ 0x2ac9d5c11efcL;

      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

      byte[] keyBytes = new byte[8];
      // Byte k holds bits 63-8k down to 56-8k of keySeed, giving a big-endian split.
      keyBytes[0] = (byte) ((int) (keySeed >>> 56));
      for (int k = 1; k < 8; ++k) keyBytes[k] = (byte) ((int) (keySeed << k * 8 >>> 56));

      // Mode 2 is Cipher.DECRYPT_MODE, and the IV is eight zero bytes.
      cipher.init(2, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      byte[] decrypted = cipher.doFinal("".getBytes("ISO-8859-1"));
      systemPropertyKey = decodeModifiedUtf8(decrypted).intern();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

}
