// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public interface UReferenceExpression extends UExpression {
  default PsiElement resolve() {
    return null;
  }
}
