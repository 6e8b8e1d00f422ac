// Stand-in for the host platform: only what the parts call.
package com.selradex.util;

import java.io.File;

public class GoElfUtil {
  /** Makes the file executable; true where it is. */
  public static boolean makeExecutableElfFile(File file) {
    return file.setExecutable(true) || file.canExecute();
  }
}
