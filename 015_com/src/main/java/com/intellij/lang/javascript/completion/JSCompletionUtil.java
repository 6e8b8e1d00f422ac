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

  /** The right side of a {@code <} comparison the parser made of type arguments being written ({@code Foo<|}). */
  public static boolean isUnparsedGenericTail(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiElement parent = element == null ? null : element.getParent();
    return isUnparsedContextBeforeGenerics(parent) && ((com.intellij.lang.javascript.psi.JSBinaryExpression)parent).getROperand() == element;
  }

  /** How many variants a completion processor takes at most. */
  public static int getCompletionLimit() {
    return 500;
  }

  /** Adds the variants of a reference of the completion's place. */
  @FunctionalInterface
  public interface ReferenceVariantsAdder<T> {
    void addVariants(@org.jetbrains.annotations.NotNull T reference, @org.jetbrains.annotations.NotNull com.intellij.codeInsight.completion.CompletionParameters parameters,
                     @org.jetbrains.annotations.NotNull com.intellij.codeInsight.completion.CompletionResultSet result);
  }

  /** Hands the adder each reference of the class at the place (of the position's parent), with the result set. */
  public static <T extends com.intellij.psi.PsiReference> void addCompletions(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.completion.CompletionParameters parameters,
                                                                             @org.jetbrains.annotations.NotNull com.intellij.codeInsight.completion.CompletionResultSet result,
                                                                             @org.jetbrains.annotations.NotNull Class<T> referenceClass,
                                                                             @org.jetbrains.annotations.NotNull ReferenceVariantsAdder<? super T> adder) {
    com.intellij.psi.PsiElement parent = parameters.getPosition().getParent();
    if (parent == null) return;
    for (com.intellij.psi.PsiReference reference : parent.getReferences()) {
      if (referenceClass.isInstance(reference)) adder.addVariants(referenceClass.cast(reference), parameters, result);
    }
  }

  /** Where more variants are found than the limit: completion runs again as the prefix grows, to find the others. */
  public static void handleOverflow(@org.jetbrains.annotations.NotNull com.intellij.codeInsight.completion.CompletionResultSet result) {
    result.restartCompletionOnAnyPrefixChange();
  }
}
