// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vfs;

/** A file chosen to be saved, which may not exist yet. */
public class VirtualFileWrapper {
  private final java.io.File myFile;

  public VirtualFileWrapper() {
    this(null);
  }

  public VirtualFileWrapper(java.io.File file) {
    myFile = file;
  }

  public boolean exists() {
    return myFile != null && myFile.exists();
  }

  public java.io.File getFile() {
    return myFile;
  }

  public VirtualFile getVirtualFile(boolean createIfNotExist) {
    if (myFile == null) return null;
    if (createIfNotExist && !myFile.exists()) {
      try {
        java.io.File parent = myFile.getParentFile();
        if (parent != null) parent.mkdirs();
        myFile.createNewFile();
      }
      catch (java.io.IOException e) {
        return null;
      }
    }
    return LocalFileSystem.getInstance().findFileByIoFile(myFile);
  }
}
