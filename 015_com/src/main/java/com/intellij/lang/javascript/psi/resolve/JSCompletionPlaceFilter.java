package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

/**
 * Which symbols completion offers at a place: where only values may stand (a place run at runtime in TypeScript), the
 * type-only declarations (interfaces, type aliases) are offered as partial results, below the values.
 */
public class JSCompletionPlaceFilter {
  private final boolean myValuesOnly;

  private JSCompletionPlaceFilter(boolean valuesOnly) {
    myValuesOnly = valuesOnly;
  }

  public static @NotNull JSCompletionPlaceFilter forPlace(@NotNull PsiElement place) {
    return new JSCompletionPlaceFilter(TypeScriptPsiUtil.isPlaceRuntimeOnly(place, false));
  }

  public boolean isAcceptable(@NotNull PsiElement element) {
    return true;
  }

  public boolean isPartialResult(@NotNull PsiElement element) {
    return myValuesOnly && isTypeOnly(element);
  }

  public boolean isLoweredPriority(@NotNull JSPsiElementBase element) {
    return isPartialResult(element);
  }

  private static boolean isTypeOnly(PsiElement element) {
    return element instanceof TypeScriptInterface || element instanceof TypeScriptTypeAlias;
  }
}
