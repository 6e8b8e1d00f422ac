package com.intellij.lang.javascript.imports;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Helpers of the import optimizers. */
public final class JSOptimizeImportUtil {
  private JSOptimizeImportUtil() {
  }

  /**
   * The comments right before the element, first to last, that belong to it: each on its own lines up to the element,
   * with no blank line between them and the element.
   */
  public static @NotNull List<PsiElement> getPrevComments(@NotNull Document document, @NotNull PsiElement element) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement prev = element.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiWhiteSpace) {
        if (countLineBreaks(prev.getText()) > 1) break;
        continue;
      }
      if (!(prev instanceof PsiComment)) break;
      result.add(prev);
    }
    Collections.reverse(result);
    return result;
  }

  private static int countLineBreaks(String text) {
    int count = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') count++;
    }
    return count;
  }
}
