package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.lang.javascript.refactoring.FormatFixer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Optimizes ActionScript's import statements. */
public final class ECMAScriptImportOptimizer {
  private ECMAScriptImportOptimizer() {
  }

  /**
   * Deletes the repeated imports of the file (an import of a name that an earlier statement of the same block already
   * imports) and gives the places to reformat afterwards, without reformatting them.
   */
  @NotNull
  public static List<FormatFixer> executeNoFormat(@NotNull PsiFile file) {
    List<FormatFixer> formatters = new ArrayList<>();
    Set<com.intellij.openapi.util.Pair<PsiElement, String>> seen = new HashSet<>();
    for (JSImportStatement statement : PsiTreeUtil.findChildrenOfType(file, JSImportStatement.class)) {
      String text = statement.getImportText();
      if (text == null || seen.add(com.intellij.openapi.util.Pair.create(statement.getParent(), text))) continue;
      PsiElement parent = statement.getParent();
      statement.delete();
      formatters.add(FormatFixer.create(parent, FormatFixer.Mode.Reformat));
    }
    return formatters;
  }
}
