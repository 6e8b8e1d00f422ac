package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/** Resolving rules of ActionScript. */
public final class ActionScriptResolveUtil {
  private ActionScriptResolveUtil() {
  }

  /**
   * A declaration of an ActionScript file outside its package block: only that file sees it.
   */
  public static boolean isFileLocalSymbol(@NotNull PsiElement element) {
    if (!DialectDetector.isActionScript(element)) return false;
    PsiElement parent = element.getParent();
    if (parent instanceof JSVarStatement) parent = parent.getParent();
    return parent instanceof JSFile;
  }
}
