// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.util.Objects;

import java.nio.file.Files;
import java.nio.charset.Charset;
import java.io.IOException;
import java.io.File;

public class FileUtil {
  /** The path of file relative to base, or null where it has none. */
  public static String getRelativePath(File base, File file) {
    try {
      return base.getAbsoluteFile().toPath().normalize().relativize(file.getAbsoluteFile().toPath().normalize()).toString();
    }
    catch (IllegalArgumentException e) {
      return null;
    }
  }

  public static boolean filesEqual(File file1, File file2) {
    return file1 == null ? file2 == null : file2 != null && file1.getAbsoluteFile().equals(file2.getAbsoluteFile());
  }

  public static String toSystemDependentName(String path) {
    return path.replace('/', File.separatorChar);
  }

  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  public static boolean isAbsolute(String path) {
    return new File(path).isAbsolute();
  }

  public static String join(String... parts) {
    return String.join(File.separator, parts);
  }

  public static String loadFile(File file, Charset charset) throws IOException {
    return Files.readString(file.toPath(), charset);
  }

  /** Compares paths as the file system does: without case where it ignores case. */
  public static final PathHashingStrategy PATH_HASHING_STRATEGY = new PathHashingStrategy();

  public static class PathHashingStrategy {
    private static final boolean IGNORE_CASE = new File("a").equals(new File("A"));

    public boolean equals(String path1, String path2) {
      return IGNORE_CASE ? path1 == null ? path2 == null : path1.equalsIgnoreCase(path2) : Objects.equals(path1, path2);
    }
  }

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File file = File.createTempFile(prefix, suffix);
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  public static String loadFile(File file) throws IOException {
    return Files.readString(file.toPath());
  }

  public static boolean delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) delete(child);
    }
    return file.delete() || !file.exists();
  }

  public static boolean delete(java.nio.file.Path path) {
    return false;
  }

  public static void moveDirWithContent(File fromDir, File toDir) {
  }

  public static String loadTextAndClose(java.io.Reader reader) throws IOException {
    try (java.io.Reader r = reader) {
      StringBuilder text = new StringBuilder();
      char[] buffer = new char[8192];
      int read;
      while ((read = r.read(buffer)) >= 0) text.append(buffer, 0, read);
      return text.toString();
    }
  }

  public static void writeToFile(File file, String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    java.nio.file.Files.writeString(file.toPath(), text, java.nio.charset.StandardCharsets.UTF_8);
  }
}
