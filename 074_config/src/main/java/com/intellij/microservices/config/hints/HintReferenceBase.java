package com.intellij.microservices.config.hints;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.microservices.config.MicroservicesConfigBundle;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to a configuration value in a range of its element. Subclasses say what the value
 * resolves to, and how it is highlighted.
 */
public abstract class HintReferenceBase extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider {
  protected HintReferenceBase(@NotNull PsiElement element, @NotNull TextRange range) {
    super(element, range);
  }

  /**
   * The highlighting of the value; null keeps the default.
   */
  public @Nullable TextAttributesKey getTextAttributesKey() {
    return null;
  }

  protected abstract @Nullable PsiElement doResolve();

  @Override
  public @Nullable PsiElement resolve() {
    return doResolve();
  }

  @Override
  public @NotNull String getUnresolvedMessagePattern() {
    return MicroservicesConfigBundle.message("config.unresolved.value");
  }
}
