// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.util;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** A piece of a string read from code: its text, the element it was read from and its range there. */
public class StringEntry {
  private final String myValue;
  private final PsiElement mySourcePsi;
  private final TextRange myRange;

  public StringEntry(String value, PsiElement sourcePsi, TextRange range) {
    myValue = value;
    mySourcePsi = sourcePsi;
    myRange = range;
  }

  public String getValue() {
    return myValue;
  }

  public PsiElement getSourcePsi() {
    return mySourcePsi;
  }

  public TextRange getRange() {
    return myRange;
  }
}
