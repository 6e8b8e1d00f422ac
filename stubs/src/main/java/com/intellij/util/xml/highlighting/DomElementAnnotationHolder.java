// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationHolder {
  /** Reports a problem of the element. */
  default Object createProblem(com.intellij.util.xml.DomElement element, String message) {
    return null;
  }
}
