// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

/** The files inside jar archives ("path.jar!/inner"). The stand-in has no archive files: it finds none. */
public class JarFileSystem extends VirtualFileSystem {
  public static JarFileSystem getInstance() {
    return new JarFileSystem();
  }

  public VirtualFile getJarRootForLocalFile(VirtualFile file) {
    return null;
  }

  public VirtualFile findFileByPath(String path) {
    return null;
  }

  /** The archive file of a file inside it; null where it is in none (the stand-in opens no archives). */
  public VirtualFile getVirtualFileForJar(VirtualFile entryVFile) {
    return null;
  }

  /** The archive file on disk that holds the entry; the stand-in has no archives open, so none. */
  public VirtualFile getLocalByEntry(VirtualFile entry) {
    return getVirtualFileForJar(entry);
  }
}
