package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.impl.JSReferenceSet;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/** The references of a type name written in a documentation comment: one per part of a dotted name. */
public class JSDocReferenceSet extends JSReferenceSet {
  private final boolean myMethodRef;

  public JSDocReferenceSet(@NotNull PsiElement element, @NotNull String text, int offset, boolean methodRef) {
    super(element, false, null); // a type name in a comment that resolves to nothing is reported
    myMethodRef = methodRef;
    update(text, offset);
  }

  @Override
  protected PsiReference @NotNull [] reparse(@NotNull String value, int offset) {
    List<PsiReference> references = new ArrayList<>();
    int start = 0;
    for (int dot; start <= value.length(); start = dot + 1) {
      dot = value.indexOf('.', start);
      if (dot < 0) dot = value.length();
      if (dot > start) {
        references.add(new JSDocReference(this, value.substring(start, dot), TextRange.create(offset + start, offset + dot), myMethodRef));
      }
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
