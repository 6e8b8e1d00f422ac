// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.highlighting;

/** The host's helper for the checks of DOM inspections. */
public class DomHighlightingHelper {
  /** Reports the value's references that do not resolve (the stand-in's DOM values make no references). */
  public void checkResolveProblems(com.intellij.util.xml.GenericDomValue<?> element, DomElementAnnotationHolder holder) {
  }
}
