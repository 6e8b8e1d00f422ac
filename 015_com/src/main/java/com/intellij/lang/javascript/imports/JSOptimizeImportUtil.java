package com.intellij.lang.javascript.imports;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
    int sameLine = 0;
    for (PsiElement prev = element.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiWhiteSpace) {
        int breaks = countLineBreaks(prev.getText());
        if (breaks > 1) break;
        if (breaks > 0) sameLine = 0;
        continue;
      }
      if (!(prev instanceof PsiComment)) {
        // comments on the line of the previous element belong to that element
        result.subList(result.size() - sameLine, result.size()).clear();
        break;
      }
      result.add(prev);
      sameLine++;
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

  public static @NotNull List<String> getPrevCommentsAsStrings(@NotNull List<PsiElement> comments) {
    List<String> result = new ArrayList<>();
    for (PsiElement comment : comments) result.add(comment.getText());
    return result;
  }

  /** Adds to the import's text the comments after it on its line, with the spaces before them; gives the length added. */
  public static int addSameLineComments(@Nullable Document document, @NotNull PsiElement element, @NotNull StringBuilder builder) {
    StringBuilder line = new StringBuilder();
    int added = 0;
    for (PsiElement next = element.getNextSibling(); next != null; next = next.getNextSibling()) {
      if (next instanceof PsiWhiteSpace && next.getText().indexOf('\n') < 0) line.append(next.getText());
      else if (next instanceof PsiComment && next.getText().indexOf('\n') < 0) {
        builder.append(line).append(next.getText());
        added += line.length() + next.getTextLength();
        line.setLength(0);
      }
      else break;
    }
    return added;
  }

  /** Adds an import's lines (its comments and its text) to the new imports. */
  public static void fillImportsWithNewLines(@NotNull List<String> imports, @NotNull PsiElement statement, @NotNull List<String> lines) {
    imports.addAll(lines);
  }
}
