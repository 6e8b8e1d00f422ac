/*
 * Removes the parentheses that GoRedundantParensInspection reports inside the range being
 * reformatted, as a step run after formatting. processElement forwards the element's file and
 * range to processText and returns the element itself. processText collects the reported
 * parenthesized expressions and types, orders them so nested ones come first, and replaces each
 * with its unwrapped content. It then returns the range shortened by the total number of
 * characters removed.
 */
package com.selradex.formatter;

import com.selradex.inspections.GoRedundantParensInspection;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoRemoveRedundantParenthesesPostFormatProcessor implements PostFormatProcessor {
  @NotNull
  @Override
  public PsiElement processElement(@NotNull PsiElement source, @NotNull CodeStyleSettings settings) {
    processText(source.getContainingFile(), source.getTextRange(), settings);
    return source;
  }

  @NotNull
  @Override
  public TextRange processText(@NotNull PsiFile file, @NotNull TextRange rangeToReformat, @NotNull CodeStyleSettings settings) {
    // Detect redundant parentheses
    List<PsiElement> parentheses = findRedundantParentheses(file, rangeToReformat);

    // Sort parentheses according their end offset (order matters!)
    Collections.sort(parentheses, Comparator.comparingInt(el -> el.getTextRange().getEndOffset()));

    // Inner parentheses are handled before the outer ones that contain them
    int removedChars = 0;
    // Sorting by ascending end offset puts every nested pair before the pair enclosing it, because
    // a contained range ends at least one closing parenthesis earlier.
    for (PsiElement parenthesis : parentheses) {
      PsiElement newElement = null;
      if (parenthesis instanceof GoParenthesesExpr) {
        GoExpression inner = ((GoParenthesesExpr)parenthesis).unwrapParentheses();
        // In a control element, as GoPsiUtil decides, the inspection's own stripParens result is
        // used instead of the bare inner expression.
        if (GoPsiUtil.isExpressionInControlElement(parenthesis)) {
          newElement = GoRedundantParensInspection.stripParens(parenthesis);
        }
        else if (inner != null) {
          // The bare inner expression replaces the parentheses.
          newElement = inner;
        }
      }
      else if (parenthesis instanceof GoParType) {
        // A null type leaves newElement null, so the check below skips this element.
        GoType type = ((GoParType)parenthesis).getType();
        // The bare type replaces the parenthesized type.
        newElement = type;
      }

      // Nothing is replaced when no substitute was found or the substitute is the element itself;
      // such cases add nothing to removedChars.
      if (newElement != null && newElement != parenthesis) {
        // Calculate the number of removed characters
        removedChars += (parenthesis.getTextLength() - newElement.getTextLength());
        // Replace redundant parentheses with new element
        parenthesis.replace(newElement);
      }
    }

    // The end offset shrinks by the summed length differences; for example, replacing "(a+b)" (5
    // chars) with "a+b" (3 chars) and "(int)" with "int" gives 4.
    return rangeToReformat.grown(-removedChars);
  }

  @NotNull
  private static List<PsiElement> findRedundantParentheses(@NotNull PsiFile file, @NotNull TextRange range) {
    return GoFormatterUtil.collectInspectionReports(new GoRedundantParensInspection(), file, range);
  }
}
