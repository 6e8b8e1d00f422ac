/*
 * Bundles a SecureRandom with wrapped KeyParameters, both read through getters, and holds a static
 * int buffer.
 */
package com.jetbrains.crypto.params;

import com.jetbrains.vendor.lib.security.crypto.core.KeyParameters;

import java.security.SecureRandom;

public class SecureRandomParams implements KeyParameters {
  private SecureRandom random;
  private KeyParameters params;
  private static int[] buffer;

  static {
    // buffer starts as null, so during class initialization this condition is false and no array
    // is created.
    if (getBuffer() != null) {
      setBuffer(new int[5]);
    }
  }

  public SecureRandom getRandom() {
    return random;
  }

  public KeyParameters getParams() {
    return params;
  }

  public static void setBuffer(int[] buffer) {
    SecureRandomParams.buffer = buffer;
  }

  public static int[] getBuffer() {
    return buffer;
  }
}
