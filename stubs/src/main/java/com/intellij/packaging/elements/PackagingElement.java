// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** An element of an artifact's layout. */
public class PackagingElement<S> {
  public PackagingElementOutputKind getFilesKind(PackagingElementResolvingContext context) {
    return new PackagingElementOutputKind();
  }
}
