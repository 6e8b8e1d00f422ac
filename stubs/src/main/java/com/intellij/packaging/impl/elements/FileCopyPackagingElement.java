// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;

/** A file copied into an artifact's layout. */
public class FileCopyPackagingElement extends PackagingElement<Object> {
  private final String myFilePath;

  public FileCopyPackagingElement(String filePath) {
    myFilePath = filePath;
  }

  public String getFilePath() {
    return myFilePath;
  }

  /** The name the file gets in the layout: its own. */
  public String getOutputFileName() {
    return myFilePath.substring(myFilePath.lastIndexOf('/') + 1);
  }

  /** The library root the file is (the stand-in opens no archives: the file itself, where it exists). */
  public com.intellij.openapi.vfs.VirtualFile getLibraryRoot() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(myFilePath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FileCopyPackagingElement other && other.myFilePath.equals(myFilePath);
  }

  @Override
  public int hashCode() {
    return myFilePath.hashCode();
  }
}
