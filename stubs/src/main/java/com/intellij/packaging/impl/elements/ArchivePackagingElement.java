// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;

/** An archive of an artifact's layout. */
public class ArchivePackagingElement extends CompositeElementWithManifest<Object> {
  private String myArchiveFileName;

  public ArchivePackagingElement(String archiveFileName) {
    myArchiveFileName = archiveFileName;
  }

  @Override
  public String getName() {
    return myArchiveFileName;
  }

  public String getArchiveFileName() {
    return myArchiveFileName;
  }

  public void rename(String newName) {
    myArchiveFileName = newName;
  }
}
