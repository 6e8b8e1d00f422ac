// Stand-in for the host platform: only what the parts call.
package com.intellij.util.ui;

public class StartupUiUtil {
  public static boolean isUnderDarcula() {
    return false;
  }

  public static java.awt.Font getLabelFont() {
    return new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
  }
}
