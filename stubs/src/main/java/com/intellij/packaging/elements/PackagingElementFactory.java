// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

import java.util.ArrayList;
import java.util.List;

/** Makes elements of artifacts' layouts. */
public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  public List<? extends PackagingElement<?>> createLibraryElements(com.intellij.openapi.roots.libraries.Library library) {
    return new ArrayList<>();
  }
}
