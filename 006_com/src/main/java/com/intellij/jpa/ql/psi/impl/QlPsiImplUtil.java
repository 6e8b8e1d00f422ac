package com.intellij.jpa.ql.psi.impl;

import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

/** Helpers of the QL elements. */
public class QlPsiImplUtil {
  /** The type given to a reference that names a package (its QL type is QlType.PACKAGE). */
  public static final PsiType PACKAGE_TYPE = new PsiType() {
    @Override
    public String getCanonicalText() {
      return "<package>";
    }
  };

  /** The element's expression child at the index (counting only expressions), or null where it has fewer. */
  public static QlExpression getExpression(PsiElement element, int index) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof QlExpression && index-- == 0) return (QlExpression)child;
    }
    return null;
  }
}
