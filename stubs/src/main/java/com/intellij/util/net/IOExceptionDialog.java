// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

/** Asks whether to try a failed download again; with no one to ask (headless), no. */
public final class IOExceptionDialog {
  private IOExceptionDialog() {
  }

  public static boolean showErrorDialog(String title, String text) {
    return false;
  }
}
