package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * A module path pattern (such as {@code "*"} or {@code "lib/*"}) with the paths it maps to, from tsconfig's "paths" or
 * package.json's "typesVersions".
 */
public interface JSModulePathSubstitution {
  @NotNull
  String getPattern();

  @NotNull
  Collection<String> getMappings();

  boolean canStartWith();

  @Nullable
  PsiElement getElement();
}
