package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import org.jetbrains.annotations.NotNull;

/** Helpers of JavaScript completion. */
public final class JSCompletionUtil {
  private JSCompletionUtil() {
  }

  /** The variant, placed in the list by the priority. */
  public static @NotNull LookupElement withJSLookupPriority(@NotNull LookupElement element, @NotNull JSLookupPriority priority) {
    return PrioritizedLookupElement.withPriority(element, priority.getPriorityValue());
  }

  /** The priority the variant was given; 0 for none. */
  public static double getLookupElementPriority(@NotNull LookupElement element) {
    return element instanceof PrioritizedLookupElement ? ((PrioritizedLookupElement<?>)element).getPriority() : 0;
  }

  /** A {@code <} after a name, where type arguments may be being written that the parser read as a comparison. */
  public static boolean isUnparsedContextBeforeGenerics(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement element) {
    return element instanceof com.intellij.lang.javascript.psi.JSBinaryExpression &&
           ((com.intellij.lang.javascript.psi.JSBinaryExpression)element).getOperationSign() == com.intellij.lang.javascript.JSTokenTypes.LT;
  }
}
