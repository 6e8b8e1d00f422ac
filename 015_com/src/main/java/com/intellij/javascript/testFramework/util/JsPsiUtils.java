package com.intellij.javascript.testFramework.util;

import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Statement helpers over the part's code model (written in the part: its signature names the part's own types, so it
 * cannot stand in the host stand-in).
 */
public final class JsPsiUtils {
  private JsPsiUtils() {
  }

  /**
   * The statements a file or a function's body runs, in the order they run: each in its place, those of a plain
   * block ({@code { ... }}) where the block stands; nested functions' bodies are not entered.
   */
  public static @NotNull List<JSStatement> listStatementsInExecutionOrder(@NotNull PsiElement scope) {
    PsiElement container = scope instanceof JSFunction ? ((JSFunction)scope).getBlock() : scope;
    List<JSStatement> result = new ArrayList<>();
    if (container != null) collect(container, result);
    return result;
  }

  private static void collect(@NotNull PsiElement container, @NotNull List<JSStatement> result) {
    for (PsiElement child = container.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof JSBlockStatement) collect(child, result);
      else if (child instanceof JSStatement) result.add((JSStatement)child);
    }
  }
}
