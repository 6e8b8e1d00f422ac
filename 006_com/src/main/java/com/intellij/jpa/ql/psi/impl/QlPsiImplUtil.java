package com.intellij.jpa.ql.psi.impl;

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
}
