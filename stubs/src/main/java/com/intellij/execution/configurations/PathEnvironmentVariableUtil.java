// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.configurations;

import java.io.File;

public class PathEnvironmentVariableUtil {
  public static File findInPath(String fileBaseName) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String dir : path.split(File.pathSeparator)) {
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute()) return file;
    }
    return null;
  }
}
