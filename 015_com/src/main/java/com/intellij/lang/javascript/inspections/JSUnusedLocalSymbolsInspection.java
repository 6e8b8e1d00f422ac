package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** The unused local symbols: the message they are reported with. */
public class JSUnusedLocalSymbolsInspection {
  /** The message for an unused element; {@code #ref} stands for its text. */
  public static @NotNull String unusedMessage(@NotNull PsiElement element) {
    return JavaScriptBundle.message("js.unused.symbol");
  }
}
