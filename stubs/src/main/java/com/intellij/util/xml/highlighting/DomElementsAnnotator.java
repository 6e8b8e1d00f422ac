// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

import com.intellij.util.xml.DomElement;

/** Annotates the elements of a DOM file. */
public interface DomElementsAnnotator {
  void annotate(DomElement element, DomElementAnnotationHolder holder);
}
