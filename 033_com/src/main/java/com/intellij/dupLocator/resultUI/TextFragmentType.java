package com.intellij.dupLocator.resultUI;

import com.intellij.openapi.editor.RangeMarker;
import com.intellij.psi.PsiClass;

/**
 * A fragment of code inside a class (the class may be null for code outside any class).
 */
public class TextFragmentType implements CodeFragmentType {
  private final PsiClass myClass;
  private final RangeMarker myRange;

  public TextFragmentType(PsiClass containingClass, RangeMarker range) {
    myClass = containingClass;
    myRange = range;
  }
}
