// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.openapi.vfs.VirtualFile;

/** Asks the code model to read files again; the stand-in's code model reads a file's text each time it is asked. */
public final class FileContentUtilCore {
  private FileContentUtilCore() {
  }

  public static void reparseFiles(VirtualFile... files) {
  }

  public static void reparseFiles(java.util.Collection<? extends VirtualFile> files) {
  }
}
