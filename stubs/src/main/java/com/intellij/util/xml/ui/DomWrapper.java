// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

/** Reads and writes one value of a DOM element for a control of a form. */
public interface DomWrapper<T> {
  DomElement getWrappedElement();

  default com.intellij.openapi.project.Project getProject() {
    DomElement element = getWrappedElement();
    return element == null ? null : element.getManager().getProject();
  }

  /** The value (none by default). */
  default T getValue() {
    return null;
  }

  /** Writes the value (the stand-in DOM writes no XML). */
  default void setValue(T value) {
  }
}
