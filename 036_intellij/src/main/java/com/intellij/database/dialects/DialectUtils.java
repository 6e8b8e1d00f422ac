package com.intellij.database.dialects;

import org.jetbrains.annotations.NotNull;

/** What the dialects share in writing values. */
public final class DialectUtils {
  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  private DialectUtils() {
  }

  /** The bytes as hexadecimal digits, two a byte ({@code 0A1B}), as SQL's binary literals take them. */
  public static @NotNull String toHexString(byte @NotNull [] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
    return sb.toString();
  }

  /** The bytes as they are shown: hexadecimal digits after {@code 0x}. */
  public static @NotNull String toPresentableHexString(byte @NotNull [] bytes) {
    return "0x" + toHexString(bytes);
  }
}
