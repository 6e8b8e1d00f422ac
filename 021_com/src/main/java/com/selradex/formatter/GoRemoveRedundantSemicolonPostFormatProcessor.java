/*
 * Deletes the Go semicolons that GoRedundantSemicolonInspection reports inside the range being
 * reformatted, as a step run after formatting. processElement forwards the element's file and
 * range to processText, which removes each reported semicolon and returns the shortened range.
 */
package com.selradex.formatter;

import com.selradex.inspections.GoRedundantSemicolonInspection;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoRemoveRedundantSemicolonPostFormatProcessor implements PostFormatProcessor {
  @NotNull
  @Override
  public PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    processText(source.getContainingFile(), source.getTextRange(), settings);
    return source;
  }

  @NotNull
  @Override
  public TextRange processText(@NotNull PsiFile file, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    // Find redundant semicolons
    List<PsiElement> semicolons = findRedundantSemicolons(file, rangeToReformat);

    // Remove redundant semicolons
    for (PsiElement semicolon : semicolons) {
      semicolon.delete();
    }

    // Each semicolon is one character, so three deletions turn range 0..40 into 0..37, with the
    // start unchanged.
    return rangeToReformat.grown(-semicolons.size());
  }

  @NotNull
  private static List<PsiElement> findRedundantSemicolons(@NotNull PsiFile file, @NotNull TextRange range) {
    return GoFormatterUtil.collectInspectionReports(new GoRedundantSemicolonInspection(), file, range);
  }
}
