package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

/**
 * The declarations of a tag as seen from outside it, gathered by calcDeclarationHolder for the walk's parameters.
 */
public abstract class FtlDeclarationCache<T extends FtlXmlTag> {
  protected final T myTag;

  public FtlDeclarationCache(T tag) {
    myTag = tag;
  }

  protected abstract FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters parameters);

  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, boolean honorAssigns) {
    return calcDeclarationHolder(new ResolveStateParameters(state, honorAssigns)).processDirectiveDeclarations(processor, state);
  }
}
