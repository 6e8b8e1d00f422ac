package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.psi.PsiMethod;
import com.intellij.psi.util.PropertyUtilBase;

/** A bean property offered where a page names one: shown by its name, made from its getter (for reading) or setter. */
public class JspPropertyResultLookupValue {
  private final PsiMethod myMethod;
  private final boolean myForReading;

  public JspPropertyResultLookupValue(PsiMethod method, boolean forReading) {
    myMethod = method;
    myForReading = forReading;
  }

  public String getPresentation() {
    return PropertyUtilBase.getPropertyName(myMethod);
  }
}
