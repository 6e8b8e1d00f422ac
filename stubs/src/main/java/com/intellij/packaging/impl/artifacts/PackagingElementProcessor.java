// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;

/** Visits the elements of an artifact's layout while it returns true. */
public class PackagingElementProcessor<E extends PackagingElement<?>> {
  public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
    return true;
  }

  public boolean process(E element, PackagingElementPath path) {
    return true;
  }
}
