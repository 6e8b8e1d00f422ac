/*
 * Makes a recover directive expose an implicit ".error" variable of type String to elements nested
 * inside it.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;

public class FtlRecoverDirective extends FtlDirective {
  /**
   * The variable is built once per directive, on first lookup, with String resolved in this
   * element's resolve scope.
   */
  private final NotNullLazyValue<FtlLightVariable> myErrorVariable = new NotNullLazyValue<FtlLightVariable>() {
    @Override
    @NotNull
    protected FtlLightVariable compute() {
      return new FtlLightVariable(".error", FtlRecoverDirective.this, FtlPsiType.wrap(PsiType.getJavaLangString(getManager(), getResolveScope())));
    }
  };

  public FtlRecoverDirective(ASTNode node) {
    super(node);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent, @NotNull PsiElement place) {
    // The variable is offered only when the lookup comes from a child (lastParent non-null), so
    // references outside the directive do not see it.
    if (lastParent != null && !processor.execute(myErrorVariable.getValue(), state)) return false;
    return super.processDeclarations(processor, state, lastParent, place);
  }
}
