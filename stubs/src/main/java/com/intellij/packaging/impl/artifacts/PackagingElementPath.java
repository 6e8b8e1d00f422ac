// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.elements.CompositePackagingElement;

/** The place of an element in an artifact's layout. */
public class PackagingElementPath {
  public static final PackagingElementPath EMPTY = new PackagingElementPath();

  public String getPathString() {
    return "";
  }

  /** The nearest composite element holding the element; this path holds none. */
  public CompositePackagingElement<?> getLastParent() {
    return null;
  }

  public String getPathStringFrom(String separator, CompositePackagingElement<?> ancestor) {
    return "";
  }
}
