// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE;

  public static ThreeState fromBoolean(boolean value) {
    return value ? YES : NO;
  }

  public boolean toBoolean() {
    return this == YES;
  }
}
