// Stand-in for the host platform: only what the parts call.
package com.intellij.packaging.elements;

/** The kind of an element that stands for others. */
public class ComplexPackagingElementType<E extends ComplexPackagingElement<?>> extends PackagingElementType<E> {
  protected ComplexPackagingElementType(String id, String presentableName) {
    super(id, presentableName);
  }

  public String getShowContentActionText() {
    return null;
  }
}
