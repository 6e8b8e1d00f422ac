package com.intellij.lang.javascript.completion;

import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.resolve.VariantsProcessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Predicate;

/**
 * Feeds completion processors the symbols the index holds. The index keeps no symbols here, so they are the declarations of
 * the file completed in.
 */
public final class JSSymbolCompletionUtil {
  private JSSymbolCompletionUtil() {
  }

  /** Hands the processor the symbols, for it to keep those its type information matches. */
  public static void processCompeteMatchedElements(@NotNull VariantsProcessor processor) {
    processIndexedSymbols(processor.getTargetFile(), processor, null, null);
  }

  /** Hands the processor the symbols the filter takes (all where none is given); false where the processor stopped. */
  public static boolean processIndexedSymbols(@NotNull PsiElement place, @NotNull VariantsProcessor processor,
                                              @Nullable CompletionResultSet resultSet, @Nullable Predicate<? super JSPsiElementBase> filter) {
    for (JSPsiElementBase element : PsiTreeUtil.findChildrenOfType(processor.getTargetFile(), JSPsiElementBase.class)) {
      if (filter != null && !filter.test(element)) continue;
      if (!processor.doAdd(element)) return false;
    }
    return true;
  }
}
