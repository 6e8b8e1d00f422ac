/*
 * Stores an RSA modulus and exponent and checks them when the object is built. The static
 * initializer derives a DES key from KEY_SEED and decrypts length-prefixed chunks into
 * ENCRYPTED_STRINGS. It then reads COPRIME_BASE, a hex value, through decryptString. decryptString
 * decrypts each table entry a second time with a per-call key, caches the result in
 * DECRYPTED_STRINGS, and keeps one set of cipher objects per thread. The constructor and
 * validateValue build their keys from caller longs XORed with KEY_SEED. They run the checks only
 * when ParamsBase's flag is nonzero, then update that shared flag.
 */
package com.jetbrains.crypto.params;

import app.table.ConstantTable;

import com.intellij.ide.flow.FlowToken;
import com.jetbrains.system.props.ParamChecks;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class RsaPublicParams extends ParamsBase {

  private static final BigInteger COPRIME_BASE;
  private static final BigInteger ONE;
  private BigInteger modulus;
  private BigInteger exponent;
  private static FlowToken[] sharedState;
  /**
   * Every key in this class is XORed with this seed, so it must be assigned before the static
   * block runs, which textual order guarantees.
   */
  private static final long KEY_SEED = ConstantTable.lookup(576267888409164270L, -8769013781559562245L, null).resolve(230980436833507L);
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;
  // per-thread cipher, key factory and IV used by decryptString
  private static final Map THREAD_CIPHERS;

  static {
    try {
      long key = KEY_SEED ^ 0x478a917f540dL;
      FlowToken[] tokens = new FlowToken[2];
      THREAD_CIPHERS = new HashMap<>(13);
      setSharedState(tokens);
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      // the 8 DES key bytes are the big-endian bytes of the key
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte) (key >>> 56);
      for (int i = 1; i < 8; i++) {
        // Byte i is taken by shifting it to the top and back down. For key 0x0102030405060708,
        // keyBytes[2] is 0x03.
        keyBytes[i] = (byte) (key << i * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, keyFactory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      // Holds the chunks from both tables together, so their total count must not exceed five, or
      // the store throws ArrayIndexOutOfBoundsException.
      String[] strings = new String[5];
      int count = 0;
      // each chunk is preceded by a char holding the length of the next chunk
      String data = "";
      int length = ""
          .length();
      // Only the first chunk's length comes from this literal; each later length is read from the
      // char just before its chunk.
      char chunkLength = 'p';
      int pos = -1;
      while (true) {
        // Starting at -1 makes the first chunk begin at 0; later increments skip the length char.
        pos++;
        // ISO-8859-1 turns each char 0–255 into exactly one byte, so the chunk reaches the cipher
        // unchanged.
        String decoded = decodeBytes(cipher.doFinal(data.substring(pos, pos + chunkLength).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((pos += chunkLength) >= length) {
          break;
        }
        chunkLength = data.charAt(pos);
      }
      // Second table, same format, appended after the first because count keeps running.
      String data2 = "";
      int length2 = ""
          .length();
      char chunkLength2 = '\u0198';
      int pos2 = -1;
      while (true) {
        pos2++;
        String decoded = decodeBytes(cipher.doFinal(data2.substring(pos2, pos2 + chunkLength2).getBytes("ISO-8859-1"))).intern();
        strings[count++] = decoded;
        if ((pos2 += chunkLength2) >= length2) {
          break;
        }
        chunkLength2 = data2.charAt(pos2);
      }
      ENCRYPTED_STRINGS = strings;
      DECRYPTED_STRINGS = new String[5];
      // Must follow the assignment of both string arrays, because decryptString reads them.
      COPRIME_BASE = new BigInteger(decryptString(17959, 0x6fc4275d6d9742aeL ^ key), 16);
      ONE = BigInteger.valueOf(1L);
    } catch (Throwable t) {
      // Throwing the returned value tells the compiler the block ends here, which the final fields
      // need; the original throwable propagates unchanged.
      throw sneakyThrow(t);
    }
  }

  public RsaPublicParams(long keyHigh, boolean isPrivate, int keyLow, BigInteger modulus, BigInteger exponent) {
    super(isPrivate);
    // keyHigh fills the upper 32 bits and keyLow the lower 32 without sign extension. For example,
    // keyLow -1 contributes 0x00000000FFFFFFFF.
    long key = (keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ KEY_SEED;
    long subKey = key ^ 0x48c809addc16L;
    // The top 16 bits and the low 48 bits are passed separately; validateValue joins them back
    // into the same 64 bits.
    int keyPrefix = (int) (subKey >>> 48);
    long keySuffix = subKey << 16 >>> 16;
    int flag = ParamsBase.getFlag();
    if (flag != 0) {
      // Public keys need a non-negative keyLow and an odd exponent. When the flag is zero, neither
      // field is assigned.
      if (!isPrivate && (keyLow < 0 || (exponent.intValue() & 1) == 0))
        throw new IllegalArgumentException(decryptString(2736, 0x7a0308f757c3c7c4L ^ key));
      this.modulus = validateValue((short) keyPrefix, modulus, keySuffix);
      this.exponent = exponent;
    }
    // When keyHigh > 0 and the level is 0, the flag is left alone. When keyHigh > 0 and the level
    // is nonzero, the flag becomes flag+1, for example 3 becomes 4. Otherwise the flag takes the
    // level.
    int state = FlowToken.level();
    if (keyHigh > 0L) {
      if (state == 0) {
        return;
      }
      flag++;
      state = flag;
    }
    ParamsBase.setFlag(state);
  }

  private BigInteger validateValue(short keyPrefix, BigInteger value, long keySuffix) {
    long key = ((long) keyPrefix << 48 | keySuffix << 16 >>> 16) ^ KEY_SEED;
    long subKey = key ^ 0x5e785b936354L;
    // The three check keys are bits 48–63, bits 16–47 and bits 0–15 of subKey.
    int checkKey1 = (int) (subKey >>> 48);
    int checkKey2 = (int) (subKey << 16 >>> 32);
    int checkKey3 = (int) (subKey << 48 >>> 48);
    int flag = ParamsBase.getFlag();
    boolean passed = (value.intValue() & 1) != 0;
    // With the flag at zero, only oddness counts, so an even value throws below.
    if (flag != 0) {
      if (!passed) {
        throw new IllegalArgumentException(decryptString(3023, 0x4e8ed3827c97ac74L ^ key));
      }
      // A true result returns at once when keyPrefix is non-negative; a false result falls back to
      // the gcd test. When keyPrefix is negative, this result alone decides.
      passed = ParamChecks.isEnabled((char) checkKey1, checkKey2, decryptString(21275, 0x2a7b32c6f97b74a2L ^ key), (char) checkKey3);
      if (keyPrefix >= 0) {
        if (passed) {
          return value;
        }
        // the value must share no factor with COPRIME_BASE
        passed = value.gcd(COPRIME_BASE).equals(ONE);
      }
    }

    if (!passed) {
      throw new IllegalArgumentException(decryptString(31529, 0xf5413bfdea85c94L ^ key));
    }
    return value;
  }

  public BigInteger getModulus() {
    return modulus;
  }

  public BigInteger getExponent() {
    return exponent;
  }

  public static void setSharedState(FlowToken[] sharedState) {
    RsaPublicParams.sharedState = sharedState;
  }

  public static FlowToken[] getSharedState() {
    return sharedState;
  }

  // decodes bytes written in a modified UTF-8 form
  private static String decodeBytes(byte[] bytes) {
    int count = 0;
    int length;
    char[] chars = new char[length = bytes.length];
    for (int pos = 0; pos < length; pos++) {
      int value;
      // Bytes below 192 map directly to one char. Two-byte example: 0xC3 0xA9 gives (0x03 << 6) |
      // 0x29 = 0xE9.
      if ((value = 0xff & bytes[pos]) < 192) {
        chars[count++] = (char) value;
      } else if (value < 224) {
        char high = (char) ((char) (value & 0x1f) << 6);
        pos++;
        char combined = (char) (high | (char) (bytes[pos] & 0x3f));
        chars[count++] = combined;
      } else if (pos < length - 2) {
        char high = (char) ((char) (value & 0xf) << 12);
        pos++;
        char middle = (char) (high | (char) (bytes[pos] & 0x3f) << 6);
        pos++;
        char combined = (char) (middle | (char) (bytes[pos] & 0x3f));
        chars[count++] = combined;
      }
    }
    // count can be less than length because a multi-byte sequence yields one char.
    return new String(chars, 0, count);
  }

  // decrypts and caches the string table entry selected by id and key
  private static String decryptString(int id, long key) {
    try {
      // The result must fall in 0–4 to index the five-entry tables.
      int index = id ^ (int) (key & 0x7fffL) ^ 0x665d;
      if (DECRYPTED_STRINGS[index] == null) {
        Object[] cipherState;
        try {
          // Each thread gets its own cipher objects because a Cipher is not thread-safe and init
          // resets its state.
          Long threadId = Thread.currentThread().getId();
          cipherState = (Object[]) THREAD_CIPHERS.get(threadId);
          if (cipherState == null) {
            cipherState = new Object[3];
            cipherState[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipherState[1] = SecretKeyFactory.getInstance("DES");
            cipherState[2] = new IvParameterSpec(new byte[8]);
            THREAD_CIPHERS.put(threadId, cipherState);
          }
        } catch (Exception e) {
          throw new RuntimeException("", e);
        }
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte) (key >>> 56);
        for (int i = 1; i < 8; i++) {
          keyBytes[i] = (byte) (key << i * 8 >>> 56);
        }
        DESKeySpec spec = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory) cipherState[1]).generateSecret(spec);
        ((Cipher) cipherState[0]).init(Cipher.DECRYPT_MODE, secretKey, (IvParameterSpec) cipherState[2]);
        // Table entries are first-stage plaintext, turned back into bytes one-to-one and decrypted
        // again with this call's key.
        byte[] encrypted = ENCRYPTED_STRINGS[index].getBytes("ISO-8859-1");
        DECRYPTED_STRINGS[index] = decodeBytes(((Cipher) cipherState[0]).doFinal(encrypted));
      }
      return DECRYPTED_STRINGS[index];
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because T is erased, the cast never fails and checked throwables escape undeclared. The
    // return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }
}
