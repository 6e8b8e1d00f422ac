// Stand-in for the host platform: only what the parts call.
package org.jetbrains.uast;

import com.intellij.psi.PsiElement;

public interface UReferenceExpression extends UExpression {
  default PsiElement resolve() {
    return null;
  }

  /** The name of what the reference resolves to; null where it resolves to nothing named. */
  default String getResolvedName() {
    PsiElement resolved = resolve();
    return resolved instanceof com.intellij.psi.PsiNamedElement named ? named.getName() : null;
  }
}
