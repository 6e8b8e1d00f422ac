// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.io.FileFilter;

/** File filters. */
public class FileFilters {
  /** Files (no folders) with the extension, in any case. */
  public static FileFilter filesWithExtension(String extension) {
    return file -> file.isFile() && file.getName().toLowerCase(java.util.Locale.ROOT).endsWith("." + extension.toLowerCase(java.util.Locale.ROOT));
  }
}
