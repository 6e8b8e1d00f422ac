// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.File;
import java.io.IOException;

public class VfsUtilCore {
  public static VirtualFile[] toVirtualFileArray(java.util.Collection<? extends VirtualFile> files) {
    return files.toArray(new VirtualFile[0]);
  }

  public static String loadText(VirtualFile file) throws IOException {
    try (java.io.InputStream in = file.getInputStream()) {
      return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
  }

  public static File virtualToIoFile(VirtualFile file) {
    return new File(file.getPath());
  }

  public static void visitChildrenRecursively(VirtualFile file, VirtualFileVisitor<?> visitor) {
  }

  /** Gives the file and the files below it to the processor, until it returns false. */
  public static boolean processFilesRecursively(VirtualFile root, com.intellij.util.Processor<? super VirtualFile> processor) {
    if (!processor.process(root)) return false;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) {
        if (!processFilesRecursively(child, processor)) return false;
      }
    }
    return true;
  }

  public static String pathToUrl(String path) {
    return "file://" + path.replace('\\', '/');
  }

  public static String urlToPath(String url) {
    return url == null ? "" : url.startsWith("file://") ? url.substring("file://".length()) : url;
  }

  public static String convertFromUrl(java.net.URL url) {
    return url.getProtocol() + "://" + url.getPath();
  }

  /** The path from the folder to the file, parts joined by the separator ("../b/c.ftl"), or null. */
  /** Whether the ancestor folder holds the file (or is it, where not strict), by their absolute paths. */
  public static boolean isAncestor(java.io.File ancestor, java.io.File file, boolean strict) {
    java.nio.file.Path a = ancestor.toPath().toAbsolutePath().normalize();
    java.nio.file.Path f = file.toPath().toAbsolutePath().normalize();
    return f.startsWith(a) && !(strict && f.equals(a));
  }

  /** Whether the ancestor holds the file (or is it, where not strict). */
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) {
      if (f.getPath().equals(ancestor.getPath())) return true;
    }
    return false;
  }

  /** The file's path below the ancestor, with the separator; null where the ancestor does not hold it. */
  public static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    String relative = file.getPath().substring(ancestor.getPath().length());
    return (relative.startsWith("/") ? relative.substring(1) : relative).replace('/', separator);
  }

  public static String getRelativePath(VirtualFile file, VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
  }

  public static String findRelativePath(VirtualFile src, VirtualFile dst, char separatorChar) {
    if (src == null || dst == null) return null;
    java.nio.file.Path from = java.nio.file.Paths.get(src.isDirectory() ? src.getPath() : src.getParent().getPath());
    return from.relativize(java.nio.file.Paths.get(dst.getPath())).toString().replace(java.io.File.separatorChar, separatorChar);
  }

  /** The file at the path: taken from the base's folder, unless the path is absolute or there is no base. */
  public static VirtualFile findRelativeFile(String uri, VirtualFile base) {
    if (uri == null) return null;
    if (base != null && !new java.io.File(uri).isAbsolute()) {
      VirtualFile dir = base.isDirectory() ? base : base.getParent();
      return dir == null ? null : dir.findFileByRelativePath(uri);
    }
    return LocalFileSystem.getInstance().findFileByPath(uri);
  }

  /** The files given, less those that lie in another of them. */
  public static class DistinctVFilesRootsCollection extends java.util.AbstractCollection<VirtualFile> {
    private final java.util.List<VirtualFile> myRoots = new java.util.ArrayList<>();

    public DistinctVFilesRootsCollection(VirtualFile[] files) {
      this(java.util.Arrays.asList(files));
    }

    public DistinctVFilesRootsCollection(java.util.Collection<? extends VirtualFile> files) {
      for (VirtualFile file : files) add(file);
    }

    @Override
    public boolean add(VirtualFile file) {
      for (VirtualFile root : myRoots) {
        if (isAncestor(root, file, false)) return false;
      }
      myRoots.removeIf(root -> isAncestor(file, root, true));
      return myRoots.add(file);
    }

    @Override
    public java.util.Iterator<VirtualFile> iterator() {
      return myRoots.iterator();
    }

    @Override
    public int size() {
      return myRoots.size();
    }
  }

  /** The nearest folder holding both (or either, where one holds the other); null where they share none. */
  public static VirtualFile getCommonAncestor(VirtualFile file1, VirtualFile file2) {
    for (VirtualFile dir = file1; dir != null; dir = dir.getParent()) {
      if (isAncestor(dir, file2, false)) return dir;
    }
    return null;
  }

  /** Whether one of the roots is the file or holds it. */
  public static boolean isUnder(VirtualFile file, java.util.Set<VirtualFile> roots) {
    if (roots == null || roots.isEmpty()) return false;
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (roots.contains(f)) return true;
    }
    return false;
  }

  /** The nearest folder above the file (or the file itself) with the name, or null. */
  public static VirtualFile findContainingDirectory(VirtualFile file, CharSequence name) {
    for (VirtualFile parent = file; parent != null; parent = parent.getParent()) {
      if (parent.isDirectory() && parent.getName().contentEquals(name)) return parent;
    }
    return null;
  }

  public static boolean hasInvalidFiles(Iterable<? extends VirtualFile> files) {
    for (VirtualFile file : files) {
      if (!file.isValid()) return true;
    }
    return false;
  }
}
