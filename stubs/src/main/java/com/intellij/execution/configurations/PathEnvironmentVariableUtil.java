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

  /** The first executable file of that name on PATH that the filter accepts. */
  public static File findInPath(String fileBaseName, java.io.FileFilter filter) {
    java.util.List<File> files = findAllExeFilesInPath(fileBaseName, filter);
    return files.isEmpty() ? null : files.get(0);
  }

  public static java.util.List<File> findAllExeFilesInPath(String fileBaseName) {
    return findAllExeFilesInPath(fileBaseName, null);
  }

  /** Every executable file of that name on PATH that the filter accepts, in PATH's order. */
  public static java.util.List<File> findAllExeFilesInPath(String fileBaseName, java.io.FileFilter filter) {
    java.util.List<File> result = new java.util.ArrayList<>();
    String path = System.getenv("PATH");
    if (path == null) return result;
    for (String dir : path.split(File.pathSeparator)) {
      File file = new File(dir, fileBaseName);
      if (file.isFile() && file.canExecute() && (filter == null || filter.accept(file))) result.add(file);
    }
    return result;
  }

  /** As findInPath, and on Windows also with the PATHEXT extensions. */
  public static File findExecutableInPathOnAnyOS(String baseName) {
    File file = findInPath(baseName);
    if (file != null || !System.getProperty("os.name", "").startsWith("Windows")) return file;
    String exts = System.getenv("PATHEXT");
    for (String ext : (exts == null ? ".EXE;.BAT;.CMD" : exts).split(";")) {
      file = findInPath(baseName + ext.toLowerCase());
      if (file != null) return file;
    }
    return null;
  }
}
