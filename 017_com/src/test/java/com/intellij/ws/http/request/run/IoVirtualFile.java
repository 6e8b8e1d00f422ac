package com.intellij.ws.http.request.run;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A virtual file over a file of the disk, for the environment files beside a request file. */
final class IoVirtualFile extends VirtualFile {
  private final File myFile;

  IoVirtualFile(File file) {
    myFile = file;
  }

  @Override
  public String getPath() {
    return myFile.getPath();
  }

  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public VirtualFile getParent() {
    return new IoVirtualFile(myFile.getParentFile());
  }

  @Override
  public VirtualFile findChild(String name) {
    File child = new File(myFile, name);
    return child.exists() ? new IoVirtualFile(child) : null;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return new FileInputStream(myFile);
  }
}
