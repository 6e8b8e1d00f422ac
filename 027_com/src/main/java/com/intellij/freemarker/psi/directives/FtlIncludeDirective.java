/*
 * Adds the included template's declarations to a resolve walk that reaches the include from
 * outside, so names used after it can resolve to them.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * "#include path": the included template's declarations are seen after it.
 */
public class FtlIncludeDirective extends FtlFileReferenceDirective {
  public FtlIncludeDirective(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // A walk coming up from inside the directive (lastParent set) skips the included file and goes
    // on by returning true.
    return lastParent != null || processDeclarationsInFile(processor, state);
  }
}
