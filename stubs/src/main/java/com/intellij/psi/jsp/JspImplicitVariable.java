// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.jsp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;

public interface JspImplicitVariable extends PsiVariable {
  JspImplicitVariable[] EMPTY_ARRAY = new JspImplicitVariable[0];

  default PsiElement getDeclaration() {
    return null;
  }

  default int getDeclarationRange() {
    return 0;
  }

  /** The element whose range the variable is seen in. */
  default PsiElement getDeclarationScope() {
    return getDeclaration();
  }
}
