// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementType;

/** The kind of the layout element of a library's files. */
public class LibraryElementType extends PackagingElementType<PackagingElement<?>> {
  public static final LibraryElementType LIBRARY_ELEMENT_TYPE = new LibraryElementType();

  LibraryElementType() {
    super("library", "Library Files");
  }
}
