package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;
import java.util.Arrays;

/** A value of a bit-string column: its bits, the first in the highest bit of the first byte. */
public final class BitString implements Serializable {
  private final byte[] myBytes;
  private final int myLength;

  public BitString(byte[] bytes, int length) {
    myBytes = bytes;
    myLength = length;
  }

  /** The bits read from their text, '0' and '1'. */
  public static BitString fromString(String bits) {
    byte[] bytes = new byte[(bits.length() + 7) / 8];
    for (int i = 0; i < bits.length(); i++) {
      if (bits.charAt(i) == '1') bytes[i / 8] |= (byte)(0x80 >>> (i % 8));
    }
    return new BitString(bytes, bits.length());
  }

  public byte[] getBytes() {
    return myBytes;
  }

  /** The number of bits. */
  public int getLength() {
    return myLength;
  }

  public boolean get(int bit) {
    return (myBytes[bit / 8] & (0x80 >>> (bit % 8))) != 0;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(myLength);
    for (int i = 0; i < myLength; i++) sb.append(get(i) ? '1' : '0');
    return sb.toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof BitString b && b.myLength == myLength && Arrays.equals(b.myBytes, myBytes);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(myBytes) * 31 + myLength;
  }
}
