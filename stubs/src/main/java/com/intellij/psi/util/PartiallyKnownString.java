// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** A string read from code, as one known piece taken from the element at the range. */
public class PartiallyKnownString {
  private final java.util.List<StringEntry> mySegments = new java.util.ArrayList<>();

  public PartiallyKnownString() {
  }

  public PartiallyKnownString(String string, PsiElement sourcePsi, TextRange textRange) {
    mySegments.add(new StringEntry(string, sourcePsi, textRange));
  }

  public java.util.List<StringEntry> getSegments() {
    return mySegments;
  }
}
