// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

public final class EDT {
  private EDT() {
  }

  public static void assertIsEdt() {
  }
}
