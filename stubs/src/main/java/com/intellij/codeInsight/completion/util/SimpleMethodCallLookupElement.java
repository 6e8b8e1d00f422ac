// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiMethod;

/** A method offered by completion, inserted as a call. */
public class SimpleMethodCallLookupElement extends LookupElement {
  private final PsiMethod myMethod;

  public SimpleMethodCallLookupElement(PsiMethod method) {
    myMethod = method;
  }

  @Override
  public String getLookupString() {
    return myMethod.getName();
  }
}
