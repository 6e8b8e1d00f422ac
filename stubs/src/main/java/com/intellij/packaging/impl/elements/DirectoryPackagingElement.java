// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;

/** A folder of an artifact's layout. */
public class DirectoryPackagingElement extends CompositePackagingElement<Object> {
  private final String myDirectoryName;

  public DirectoryPackagingElement(String directoryName) {
    myDirectoryName = directoryName;
  }

  @Override
  public String getName() {
    return myDirectoryName;
  }

  public String getDirectoryName() {
    return myDirectoryName;
  }
}
