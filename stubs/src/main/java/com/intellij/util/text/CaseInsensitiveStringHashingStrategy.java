// Stand-in for the host platform: only what the parts call.
package com.intellij.util.text;

import gnu.trove.TObjectHashingStrategy;

public class CaseInsensitiveStringHashingStrategy implements TObjectHashingStrategy<String> {
  public static final CaseInsensitiveStringHashingStrategy INSTANCE = new CaseInsensitiveStringHashingStrategy();

  @Override
  public int computeHashCode(String s) {
    return s == null ? 0 : s.toLowerCase(java.util.Locale.ENGLISH).hashCode();
  }

  @Override
  public boolean equals(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }
}
