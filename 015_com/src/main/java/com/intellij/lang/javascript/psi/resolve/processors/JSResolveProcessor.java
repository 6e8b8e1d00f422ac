package com.intellij.lang.javascript.psi.resolve.processors;

import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.Nullable;

/** A scope processor that looks for one name, or for every name where the name is null (completion). */
public interface JSResolveProcessor extends PsiScopeProcessor {
  @Nullable String getName();
}
