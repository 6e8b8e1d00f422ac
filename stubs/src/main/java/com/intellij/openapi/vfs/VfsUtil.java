// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

import java.io.IOException;

public class VfsUtil extends VfsUtilCore {
  public static void saveText(VirtualFile file, String text) throws IOException {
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

  /** The stand-in has no file system to create it in: the directory found, else an IOException. */
  public static VirtualFile createDirectoryIfMissing(String directoryPath) throws java.io.IOException {
    VirtualFile directory = LocalFileSystem.getInstance().findFileByPath(directoryPath);
    if (directory == null) throw new java.io.IOException("Cannot create directory " + directoryPath);
    return directory;
  }

  public static VirtualFile findFileByURL(java.net.URL url) {
    return VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.convertFromUrl(url));
  }
}
