// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** What an element puts in the output: jar files, folders, or both. */
public class PackagingElementOutputKind {
  public static final PackagingElementOutputKind DIRECTORIES_WITH_CLASSES = new PackagingElementOutputKind();

  public boolean containsJarFiles() {
    return false;
  }
}
