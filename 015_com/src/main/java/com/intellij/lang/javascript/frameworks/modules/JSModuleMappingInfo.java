package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A module name's mapping from a config: the name it replaces and where the mapping is written. */
public interface JSModuleMappingInfo {
  @NotNull String getMappedName();

  /** The mapping's entry in the config, where there is one. */
  @Nullable PsiElement getElement();
}
