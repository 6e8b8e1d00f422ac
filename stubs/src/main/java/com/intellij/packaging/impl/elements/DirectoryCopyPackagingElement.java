// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;

/** A folder whose content is copied into an artifact's layout. */
public class DirectoryCopyPackagingElement extends PackagingElement<Object> {
  private final String myDirectoryPath;

  public DirectoryCopyPackagingElement(String directoryPath) {
    myDirectoryPath = directoryPath;
  }

  public String getDirectoryPath() {
    return myDirectoryPath;
  }
}
