// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

/** A copy of an element that stays valid while the element is re-read: it gives the element it stands for. */
public interface StableElement<T extends DomElement> extends DomElement {
  default T getWrappedElement() {
    return null;
  }
}
