// Stand-in for the host platform: only what the parts call.
package com.intellij.uast;

import org.jetbrains.uast.UElement;

/** Keeps a code element across changes of the tree; the stand-in keeps the element itself. */
public class UastSmartPointer<T extends UElement> {
  private final T element;

  public UastSmartPointer(T element, Class<T> type) {
    this.element = element;
  }

  public T getElement() {
    return element;
  }
}
