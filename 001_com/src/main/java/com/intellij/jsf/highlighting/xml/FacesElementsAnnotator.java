package com.intellij.jsf.highlighting.xml;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;

/**
 * The annotator of faces-config files: their elements are checked by the JSF inspections, so it adds nothing of
 * its own.
 */
public class FacesElementsAnnotator implements DomElementsAnnotator {
  @Override
  public void annotate(DomElement element, DomElementAnnotationHolder holder) {
  }
}
