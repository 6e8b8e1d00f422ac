// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.IOException;

public class VfsUtil extends VfsUtilCore {
  /** The user's home folder ("user.home"). */
  /** Each file under the root, the root first; where the processor says false, what the file holds is passed over. */
  public static boolean processFileRecursivelyWithoutIgnored(VirtualFile root, com.intellij.util.Processor<? super VirtualFile> processor) {
    if (!processor.process(root)) return true;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) {
        if (com.intellij.openapi.fileTypes.FileTypeManager.getInstance().isFileIgnored(child)) continue;
        processFileRecursivelyWithoutIgnored(child, processor);
      }
    }
    return true;
  }

  public static VirtualFile getUserHomeDir() {
    return LocalFileSystem.getInstance().findFileByPath(System.getProperty("user.home"));
  }

  public static void saveText(VirtualFile file, String text) throws IOException {
    try (java.io.OutputStream out = file.getOutputStream(null)) {
      out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
  }

  public static VirtualFile findFileByIoFile(java.io.File file, boolean refreshIfNeeded) {
    return LocalFileSystem.getInstance().findFileByIoFile(file);
  }

  public static VirtualFile findRelativeFile(VirtualFile base, String... path) {
    VirtualFile file = base;
    for (String part : path) {
      if (file == null) return null;
      file = part.equals("..") ? file.getParent() : part.isEmpty() || part.equals(".") ? file : file.findFileByRelativePath(part);
    }
    return file;
  }

  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile... files) {
  }

  /** The stand-in's files are read from the disk each time, so there is nothing to refresh. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, java.io.File... files) {
  }

  /** The name at the end of a path, or null for an empty one. */
  public static String extractFileName(String path) {
    if (path == null || path.isEmpty()) return null;
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The path of the folder a path is in, or null where it names no folder. */
  public static String getParentDir(String path) {
    int slash = path == null ? -1 : path.lastIndexOf('/');
    return slash < 0 ? null : slash == 0 ? "/" : path.substring(0, slash);
  }

  /** The folder at the path in that file system, made with its missing parents. */
  public static VirtualFile createDirectoryIfMissing(VirtualFileSystem fileSystem, String directoryPath) throws java.io.IOException {
    VirtualFile directory = fileSystem.findFileByPath(directoryPath);
    if (directory != null) return directory;
    String parentPath = getParentDir(directoryPath);
    if (parentPath == null) return null;
    VirtualFile parent = createDirectoryIfMissing(fileSystem, parentPath);
    return parent == null ? null : parent.createChildDirectory(fileSystem, extractFileName(directoryPath));
  }

  public static VirtualFile createDirectoryIfMissing(String directoryPath) throws java.io.IOException {
    new java.io.File(directoryPath).mkdirs();
    VirtualFile directory = LocalFileSystem.getInstance().findFileByPath(directoryPath);
    if (directory == null) throw new java.io.IOException("Cannot create directory " + directoryPath);
    return directory;
  }

  /** A file's URL; an entry of a jar ("jar:file:/a.jar!/b") is read into a file in memory. */
  public static VirtualFile findFileByURL(java.net.URL url) {
    if ("jar".equals(url.getProtocol())) {
      try (java.io.InputStream in = url.openStream()) {
        String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
        return new com.intellij.testFramework.LightVirtualFile(name, com.intellij.openapi.fileTypes.FileTypeRegistry.getInstance()
          .getFileTypeByFileName(name), new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
      }
      catch (IOException e) {
        return null;
      }
    }
    return VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.convertFromUrl(url));
  }

  /** The files are to be read again from disk; the stand-in reads them each time. */
  public static java.util.List<VirtualFile> markDirty(boolean recursive, boolean reloadChildren, VirtualFile... files) {
    return java.util.Arrays.asList(files);
  }

  public static VirtualFile[] getChildren(VirtualFile dir) {
    VirtualFile[] children = dir.getChildren();
    return children == null ? new VirtualFile[0] : children;
  }

  /** The URL of a library root: a jar as {@code jar://path!/}, a folder as {@code file://path}. */
  public static String getUrlForLibraryRoot(java.io.File libraryRoot) {
    String path = libraryRoot.getAbsolutePath().replace(java.io.File.separatorChar, '/');
    return libraryRoot.isFile() && (path.endsWith(".jar") || path.endsWith(".zip")) ? "jar://" + path + "!/" : "file://" + path;
  }

  /** The file at the path, looked up again on the disk where asked. */
  /** The child of that name, the folder read afresh. */
  public static VirtualFile refreshAndFindChild(VirtualFile directory, String name) {
    return directory == null ? null : directory.findChild(name);
  }

  public static VirtualFile findFile(java.nio.file.Path path, boolean refreshIfNeeded) {
    return refreshIfNeeded ? LocalFileSystem.getInstance().refreshAndFindFileByPath(path.toString())
                           : LocalFileSystem.getInstance().findFileByPath(path.toString());
  }
}
