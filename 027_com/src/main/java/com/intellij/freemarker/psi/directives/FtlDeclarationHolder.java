package com.intellij.freemarker.psi.directives;

import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * Declarations gathered from a tag, handed to a processor; false where the processor stopped the walk.
 */
public interface FtlDeclarationHolder {
  boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state);
}
