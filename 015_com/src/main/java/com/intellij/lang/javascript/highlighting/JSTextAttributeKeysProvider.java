package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The colours a language built on JavaScript gives its variables and parameters; registered per language. */
public interface JSTextAttributeKeysProvider {
  LanguageExtension<JSTextAttributeKeysProvider> INSTANCE = new LanguageExtension<>("JavaScript.textAttributeKeysProvider");

  @NotNull TextAttributesKey getAttributesKeyForLocalVariable();

  @NotNull TextAttributesKey getAttributesKeyForParameter();

  @NotNull TextAttributesKey getTextAttributesKeyForInstanceField();

  @NotNull TextAttributesKey getAttributesKeyForGlobalVariable();

  @NotNull TextAttributesKey getTextAttributesKeyForClass();

  @NotNull TextAttributesKey getTextAttributesKeyForInstanceMethod();

  /** The language's own colour of what a reference resolves to, null to colour it as JavaScript does. */
  default @Nullable JSSemanticHighlightingUtil.TextAttributeKeyInfo getTextAttributeKeyInfoForResolveResult(@NotNull PsiElement resolve,
                                                                                                              @NotNull JSHighlighter highlighter) {
    return null;
  }
}
