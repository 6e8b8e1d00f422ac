// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public class FileContentUtil {
  /** Parses the files open in editors again: no editors are open in the stand-in. */
  public static void reparseOpenedFiles() {
  }
}
