// Stand-in for the host platform: only what the parts call.
package com.intellij.util.containers;

import it.unimi.dsi.fastutil.Hash;

public final class FastUtilHashingStrategies {
  private FastUtilHashingStrategies() {
  }

  /** Strings compared ignoring case. */
  public static Hash.Strategy<String> getCaseInsensitiveStringStrategy() {
    return new Hash.Strategy<>() {
      @Override
      public int hashCode(String s) {
        return s == null ? 0 : s.toLowerCase(java.util.Locale.ROOT).hashCode();
      }

      @Override
      public boolean equals(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
      }
    };
  }
}
