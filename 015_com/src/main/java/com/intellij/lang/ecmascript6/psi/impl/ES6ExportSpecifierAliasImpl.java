package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.StubElement;
import org.jetbrains.annotations.NotNull;

/** {@code as b} in {@code export {a as b}}: the name the module exports the element under. */
public class ES6ExportSpecifierAliasImpl extends ES6ImportExportSpecifierAliasBase<StubElement<?>> implements ES6ExportSpecifierAlias {
  public ES6ExportSpecifierAliasImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The alias offers itself, under its name, to a walk over the module's exports. */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull ResolveState state, PsiElement lastParent,
                                     @NotNull PsiElement place) {
    return processor.execute(this, state);
  }
}
