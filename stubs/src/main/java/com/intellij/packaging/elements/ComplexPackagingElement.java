// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** An element of an artifact's layout that stands for others (a library, another artifact). */
public class ComplexPackagingElement<S> extends PackagingElement<S> {
  public ComplexPackagingElement() {
  }

  /** An element of the kind. */
  protected ComplexPackagingElement(PackagingElementType<?> type) {
  }
}
