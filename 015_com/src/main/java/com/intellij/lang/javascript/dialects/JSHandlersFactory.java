package com.intellij.lang.javascript.dialects;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The editing handlers of one JavaScript dialect, beside its code-model handlers
 * ({@link JSDialectSpecificHandlersFactory}): a dialect registers its subclass under {@link #EP} for its language; a
 * language with none registered gets JavaScript's.
 */
public class JSHandlersFactory {
  public static final LanguageExtension<JSHandlersFactory> EP = new LanguageExtension<>("JavaScript.handlersFactory");

  private static final JSHandlersFactory DEFAULT = new JSHandlersFactory();

  @NotNull
  public static JSHandlersFactory forLanguage(@Nullable Language language) {
    JSHandlersFactory factory = language == null ? null : EP.forLanguage(language);
    return factory != null ? factory : DEFAULT;
  }

  @NotNull
  public static JSHandlersFactory forElement(@Nullable PsiElement element) {
    Language language = DialectDetector.languageOfElement(element);
    return forLanguage(language != null ? language : JavascriptLanguage.INSTANCE);
  }

  /** The class of the dialect's code style settings. */
  @NotNull
  public Class<? extends JSCodeStyleSettings> getCodeStyleSettingsClass() {
    return JSCodeStyleSettings.class;
  }

  /** The dialect's part in keyword completion. */
  @NotNull
  public com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor newCompletionKeywordsContributor() {
    return new com.intellij.lang.javascript.completion.JSCompletionKeywordsContributor();
  }
}
