package com.intellij.jpa.highlighting;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsAnnotator;
import com.intellij.util.xml.highlighting.DomHighlightingHelper;

/**
 * Annotates persistence.xml's elements (the file's automatic highlighting is off): a value whose references do not
 * resolve is reported.
 */
public class JpaDomAnnotator implements DomElementsAnnotator {
  @Override
  public void annotate(DomElement element, DomElementAnnotationHolder holder) {
    if (element instanceof GenericDomValue<?> value) {
      new DomHighlightingHelper().checkResolveProblems(value, holder);
    }
  }
}
