// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.impl;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

/** The host's check that a class value extends the class its getter names; the stand-in has no class model to check. */
public final class ExtendsClassChecker {
  private ExtendsClassChecker() {
  }

  public static void checkExtendsClassInReferences(GenericDomValue<?> element, DomElementAnnotationHolder holder) {
  }
}
