// Stand-in for the host platform: only what the parts call.
package com.intellij.uast;

import org.jetbrains.uast.UElement;

/** Keeps a code element across changes of the tree: the element of its type at its place after the changes made since. */
public class UastSmartPointer<T extends UElement> {
  private final T element;
  private final Class<T> type;

  public UastSmartPointer(T element, Class<T> type) {
    this.element = element;
    this.type = type;
  }

  public T getElement() {
    return org.jetbrains.uast.java.JavaUastCodeGenerationPlugin.current(element, type);
  }
}
