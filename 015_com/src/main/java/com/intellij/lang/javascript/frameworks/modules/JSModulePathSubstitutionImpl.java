/*
 * Holds a pattern and its mapped paths exactly as given, with no config element behind them.
 */
package com.intellij.lang.javascript.frameworks.modules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * A path substitution read from a file's text, with no element behind it.
 */
public class JSModulePathSubstitutionImpl implements JSModulePathSubstitution {
  private final String myPattern;
  private final Collection<String> myMappings;

  public JSModulePathSubstitutionImpl(@NotNull String pattern, @NotNull Collection<String> mappings) {
    myPattern = pattern;
    // The collection is kept as passed, not copied, so the caller's later changes show through
    // getMappings.
    myMappings = mappings;
  }

  @NotNull
  @Override
  public String getPattern() {
    return myPattern;
  }

  @NotNull
  @Override
  public Collection<String> getMappings() {
    return myMappings;
  }

  @Override
  public boolean canStartWith() {
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElement() {
    // With a null element, a JSPathMappingReference built on this substitution resolves to
    // nothing.
    return null;
  }

}
