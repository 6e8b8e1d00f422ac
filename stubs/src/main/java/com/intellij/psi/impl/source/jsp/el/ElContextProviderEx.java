// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;

public abstract class ElContextProviderEx extends ELContextProvider {
  public static final ExtensionPointName<ElContextProviderEx> EXTENSION_POINT = ExtensionPointName.create("com.intellij.psi.impl.source.jsp.el.ElContextProviderEx");

  public abstract boolean accept(ELExpressionHolder holder);

  public boolean allowMethodParameters(ELExpression element, PsiMethod method) {
    return false;
  }

  public boolean shouldProcessFields() {
    return false;
  }
}
