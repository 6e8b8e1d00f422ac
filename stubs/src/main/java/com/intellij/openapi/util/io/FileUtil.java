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

  /** A hash code that agrees with filesEqual. */
  public static int fileHashCode(File file) {
    return file == null ? 0 : file.getAbsoluteFile().hashCode();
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

  public static class PathHashingStrategy implements gnu.trove.TObjectHashingStrategy<String> {
    private static final boolean IGNORE_CASE = new File("a").equals(new File("A"));

    @Override
    public int computeHashCode(String path) {
      return path == null ? 0 : IGNORE_CASE ? path.toLowerCase(java.util.Locale.ROOT).hashCode() : path.hashCode();
    }

    public boolean equals(String path1, String path2) {
      return IGNORE_CASE ? path1 == null ? path2 == null : path1.equalsIgnoreCase(path2) : Objects.equals(path1, path2);
    }
  }

  public static File createTempFile(String prefix, String suffix) throws IOException {
    return createTempFile(prefix, suffix, false);
  }

  /** A new file of a unique name in the folder (made where missing). */
  public static File createTempFile(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    dir.mkdirs();
    File file = File.createTempFile(prefix, suffix, dir);
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  /** A file of a unique name in the folder, made on disk where create is set. */
  public static File createTempFile(File dir, String prefix, String suffix, boolean create, boolean deleteOnExit) throws IOException {
    File file = createTempFile(dir, prefix, suffix, deleteOnExit);
    if (!create) file.delete();
    return file;
  }

  public static File createTempFile(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    // the JDK takes a prefix of three characters or more
    File file = File.createTempFile(prefix.length() < 3 ? (prefix + "___").substring(0, 3) : prefix, suffix);
    if (deleteOnExit) file.deleteOnExit();
    return file;
  }

  public static byte[] loadFileBytes(File file) throws IOException {
    return java.nio.file.Files.readAllBytes(file.toPath());
  }

  public static String loadFile(File file) throws IOException {
    return Files.readString(file.toPath());
  }

  public static char[] loadFileText(File file) throws IOException {
    return loadFile(file).toCharArray();
  }

  /** Makes the folder with its parents where it is missing. */
  public static boolean ensureExists(File dir) throws java.io.IOException {
    if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("Cannot create " + dir);
    return true;
  }

  public static boolean createDirectory(File dir) {
    return dir.isDirectory() || dir.mkdirs();
  }

  /** Copies the folder's files and folders into the other folder. */
  public static void copyDir(File from, File to) throws IOException {
    java.nio.file.Path source = from.toPath();
    try (java.util.stream.Stream<java.nio.file.Path> walk = java.nio.file.Files.walk(source)) {
      for (java.nio.file.Path p : (Iterable<java.nio.file.Path>)walk::iterator) {
        java.nio.file.Path target = to.toPath().resolve(source.relativize(p).toString());
        if (java.nio.file.Files.isDirectory(p)) java.nio.file.Files.createDirectories(target);
        else java.nio.file.Files.copy(p, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  public static boolean delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (File child : children) delete(child);
    }
    return file.delete() || !file.exists();
  }

  public static boolean delete(java.nio.file.Path path) {
    return delete(path.toFile());
  }

  /** Moves the folder's content into toDir (made where missing) and deletes the emptied folder. */
  public static void moveDirWithContent(File fromDir, File toDir) {
    if (!toDir.exists() && fromDir.renameTo(toDir)) return;
    toDir.mkdirs();
    File[] children = fromDir.listFiles();
    if (children == null) return;
    for (File child : children) {
      File target = new File(toDir, child.getName());
      if (child.isDirectory() && target.isDirectory()) moveDirWithContent(child, target);
      else child.renameTo(target);
    }
    fromDir.delete();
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

  /** The stream's text, read as UTF-8. */
  public static String loadTextAndClose(java.io.InputStream stream) throws IOException {
    return loadTextAndClose(new java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8));
  }

  public static void writeToFile(File file, byte[] content) throws IOException {
    java.nio.file.Files.write(file.toPath(), content);
  }

  public static void writeToFile(File file, String text) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) parent.mkdirs();
    java.nio.file.Files.writeString(file.toPath(), text, java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The system's folder for temporary files. */
  public static String getTempDirectory() {
    return System.getProperty("java.io.tmpdir");
  }

  public static String getNameWithoutExtension(File file) {
    return getNameWithoutExtension(file.getName());
  }

  public static String getNameWithoutExtension(String name) {
    int i = name.lastIndexOf('.');
    return i < 0 ? name : name.substring(0, i);
  }

  public static void copy(File from, File to) throws IOException {
    java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  /** Replaces the characters that file names may not hold with '_'; strict keeps only letters, digits, '_', '-' and '.'. */
  public static String sanitizeFileName(String name) {
    return sanitizeFileName(name, true);
  }

  public static String sanitizeFileName(String name, boolean strict) {
    StringBuilder result = new StringBuilder(name.length());
    for (char c : name.toCharArray()) {
      boolean allowed = strict ? Character.isLetterOrDigit(c) || "_-.".indexOf(c) >= 0 : c >= 32 && "/\\:*?\"<>|".indexOf(c) < 0;
      result.append(allowed ? c : '_');
    }
    return result.toString();
  }

  /** The path with "." and ".." steps resolved; a ".." above the top is dropped from an absolute path and kept in a relative one. */
  public static String toCanonicalPath(String path, char separatorChar) {
    if (path == null) return null;
    String separator = String.valueOf(separatorChar);
    boolean absolute = path.startsWith(separator);
    java.util.Deque<String> parts = new java.util.ArrayDeque<>();
    for (String part : path.split(java.util.regex.Pattern.quote(separator))) {
      if (part.isEmpty() || part.equals(".")) continue;
      if (part.equals("..")) {
        // a relative path keeps the ".." that climbs above its start
        if (!parts.isEmpty() && !parts.getLast().equals("..")) parts.removeLast();
        else if (!absolute) parts.addLast(part);
      }
      else {
        parts.addLast(part);
      }
    }
    return (absolute ? separator : "") + String.join(separator, parts);
  }

  public static boolean isAncestor(File ancestor, File file, boolean strict) {
    return isAncestor(ancestor.getPath(), file.getPath(), strict);
  }

  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    String a = toSystemIndependentName(ancestor);
    String f = toSystemIndependentName(file);
    if (a.endsWith("/")) a = a.substring(0, a.length() - 1);
    if (f.equals(a)) return !strict;
    return f.startsWith(a + "/");
  }

  public static boolean namesEqual(String name1, String name2) {
    return com.intellij.openapi.util.SystemInfo.isFileSystemCaseSensitive ? java.util.Objects.equals(name1, name2) : name1 != null && name1.equalsIgnoreCase(name2);
  }

  public static int comparePaths(String path1, String path2) {
    return java.util.Objects.compare(path1, path2, java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
  }

  public static int pathHashCode(String path) {
    return path == null ? 0 : path.hashCode();
  }

  public static void asyncDelete(File file) {
    delete(file);
  }

  /** Copies at most maxSize bytes from the stream. */
  public static void copy(java.io.InputStream in, long maxSize, java.io.OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    long left = maxSize;
    int read;
    while (left > 0 && (read = in.read(buffer, 0, (int)Math.min(buffer.length, left))) > 0) {
      out.write(buffer, 0, read);
      left -= read;
    }
  }

  public static void appendToFile(File file, String text) throws IOException {
    java.nio.file.Files.writeString(file.toPath(), text, java.nio.charset.StandardCharsets.UTF_8,
                                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
  }

  public static java.util.List<String> loadLines(String path) throws IOException {
    return Files.readAllLines(new File(path).toPath());
  }

  public static java.util.List<String> loadLines(File file) throws IOException {
    return Files.readAllLines(file.toPath());
  }

  /** The files under the folder (at any depth) whose names match the pattern. */
  public static java.util.List<File> findFilesByMask(java.util.regex.Pattern pattern, File dir) {
    java.util.List<File> result = new java.util.ArrayList<>();
    File[] files = dir.listFiles();
    if (files == null) return result;
    for (File file : files) {
      if (file.isDirectory()) result.addAll(findFilesByMask(pattern, file));
      else if (pattern.matcher(file.getName()).matches()) result.add(file);
    }
    return result;
  }

  /** The path with a leading "~" turned into the user's home folder. */
  public static String expandUserHome(String path) {
    if (path.equals("~") || path.startsWith("~/") || path.startsWith("~" + File.separator)) {
      return System.getProperty("user.home") + path.substring(1);
    }
    return path;
  }

  /** The path with forward slashes and without repeated ones. */
  public static String normalize(String path) {
    return path == null ? null : path.replace('\\', '/').replaceAll("/{2,}", "/");
  }

  public static String toCanonicalPath(String path) {
    return toCanonicalPath(path, '/');
  }

  /** Makes the file, and its folders, where it is missing; whether it is there now. */
  public static boolean createIfDoesntExist(File file) {
    if (file.exists()) return true;
    try {
      return createParentDirs(file) && file.createNewFile();
    }
    catch (IOException e) {
      return false;
    }
  }

  public static boolean createParentDirs(File file) {
    File parent = file.getAbsoluteFile().getParentFile();
    return parent == null || parent.isDirectory() || parent.mkdirs();
  }

  public static byte[] loadBytes(java.io.InputStream stream) throws IOException {
    return stream.readAllBytes();
  }

  /** A missing source is nothing to rename (the first save of a new file). */
  public static void rename(File source, File target) throws IOException {
    if (!source.exists()) return;
    Files.move(source.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  /** A new folder of a unique name in the temp folder. */
  public static File createTempDirectory(String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File dir = createTempDirectory(prefix, suffix);
    if (deleteOnExit) dir.deleteOnExit();
    return dir;
  }

  /** The first of name.ext, name1.ext, name2.ext, … that does not exist in the folder. */
  public static File findSequentNonexistentFile(File parentDir, String filePrefix, String extension) {
    String ext = extension == null || extension.isEmpty() ? "" : "." + extension;
    File file = new File(parentDir, filePrefix + ext);
    for (int i = 1; file.exists(); i++) file = new File(parentDir, filePrefix + i + ext);
    return file;
  }

  /** A new folder in the given one, named from the prefix and suffix. */
  public static File createTempDirectory(File dir, String prefix, String suffix, boolean deleteOnExit) throws IOException {
    File result = java.nio.file.Files.createTempDirectory(dir.toPath(), prefix + (suffix == null ? "" : suffix)).toFile();
    if (deleteOnExit) result.deleteOnExit();
    return result;
  }

  /** Makes the file executable by everyone. */
  public static void setExecutable(File file) throws IOException {
    if (!file.setExecutable(true, false)) throw new IOException("Cannot make " + file + " executable");
  }

  public static void copy(java.io.InputStream in, java.io.OutputStream out) throws IOException {
    in.transferTo(out);
  }

  public static File createTempDirectory(String prefix, String suffix) throws IOException {
    return java.nio.file.Files.createTempDirectory(prefix + (suffix == null ? "" : suffix)).toFile();
  }

  /** Whether the paths name one file, after making them canonical. */
  public static boolean pathsEqual(String path1, String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    return java.nio.file.Paths.get(path1).normalize().equals(java.nio.file.Paths.get(path2).normalize());
  }

  public static File getParentFile(File file) {
    return file.getParentFile();
  }

  /** The path of the target relative to the base, both given with the separator; null where they share no root. */
  public static String getRelativePath(String basePath, String targetPath, char separator) {
    String[] base = basePath.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
    String[] target = targetPath.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
    int common = 0;
    while (common < base.length && common < target.length && base[common].equals(target[common])) common++;
    if (common == 0 && base.length > 0 && target.length > 0 && !base[0].equals(target[0])) return null;
    StringBuilder result = new StringBuilder();
    for (int i = common; i < base.length; i++) {
      if (base[i].isEmpty()) continue;
      if (result.length() > 0) result.append(separator);
      result.append("..");
    }
    for (int i = common; i < target.length; i++) {
      if (target[i].isEmpty()) continue;
      if (result.length() > 0) result.append(separator);
      result.append(target[i]);
    }
    return result.length() == 0 ? "." : result.toString();
  }

  /** The path's parts between its separators ('/' or the system's). */
  public static java.util.List<String> splitPath(String path) {
    java.util.List<String> result = new java.util.ArrayList<>();
    for (String part : path.split("[/\\\\]")) {
      if (!part.isEmpty()) result.add(part);
    }
    return result;
  }

  /** The file and, for a folder, what it holds, walked as a tree. */
  public static com.intellij.util.containers.JBTreeTraverser<java.io.File> fileTraverser(java.io.File root) {
    return com.intellij.util.containers.JBTreeTraverser.<java.io.File>from(f -> {
      java.io.File[] files = f.isDirectory() ? f.listFiles() : null;
      return files == null ? java.util.List.of() : java.util.Arrays.asList(files);
    }).withRoot(root);
  }

  public static boolean exists(String path) {
    return path != null && new File(path).exists();
  }

  /** All the reader's text. */
  public static char[] adaptiveLoadText(java.io.Reader reader) throws java.io.IOException {
    StringBuilder sb = new StringBuilder();
    char[] buf = new char[8192];
    for (int n; (n = reader.read(buf)) > 0; ) sb.append(buf, 0, n);
    char[] result = new char[sb.length()];
    sb.getChars(0, sb.length(), result, 0);
    return result;
  }

  /** Whether the file can be written: it exists writable, or its nearest existing folder is writable. */
  public static boolean ensureCanCreateFile(java.io.File file) {
    if (file.exists()) return file.canWrite();
    java.io.File parent = file.getAbsoluteFile().getParentFile();
    while (parent != null && !parent.exists()) parent = parent.getParentFile();
    return parent != null && parent.canWrite();
  }

  /** Whether the path is the start path or lies under it. */
  public static boolean startsWith(String path, String start) {
    return isAncestor(start, path, false);
  }

  /** The path with the user's home folder at its start written as ~. */
  public static String getLocationRelativeToUserHome(String path, boolean unixOnly) {
    return unixOnly && java.io.File.separatorChar == '\\' ? path : getLocationRelativeToUserHome(path);
  }

  public static String getLocationRelativeToUserHome(String path) {
    String home = System.getProperty("user.home");
    if (path == null || home == null || home.isEmpty()) return path;
    return path.equals(home) || path.startsWith(home + "/") || path.startsWith(home + java.io.File.separator)
           ? "~" + path.substring(home.length()) : path;
  }

  /** The file's URL. */
  public static String getUrl(File file) {
    try {
      return file.toURI().toURL().toExternalForm();
    }
    catch (java.net.MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
