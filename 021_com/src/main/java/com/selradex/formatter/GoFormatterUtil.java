package com.selradex.formatter;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

public class GoFormatterUtil {
  /** True when only white space without a line break, or nothing, precedes the element up to the line start. */
  public static boolean isFirstElementOnLine(PsiElement element) {
    PsiElement prev = element.getPrevSibling();
    while (prev == null && element.getParent() != null && !(element.getParent() instanceof com.intellij.psi.PsiFile)) {
      element = element.getParent();
      prev = element.getPrevSibling();
    }
    return prev == null || prev instanceof PsiWhiteSpace && prev.textContains('\n');
  }

  public static boolean isLastElementOnLine(PsiElement element) {
    PsiElement next = element.getNextSibling();
    while (next == null && element.getParent() != null && !(element.getParent() instanceof com.intellij.psi.PsiFile)) {
      element = element.getParent();
      next = element.getNextSibling();
    }
    return next == null || next instanceof PsiWhiteSpace && next.textContains('\n');
  }

  /** The elements in the range that the inspection reports, found by running its visitor over the file's elements there. */
  public static java.util.List<PsiElement> collectInspectionReports(com.intellij.codeInspection.LocalInspectionTool inspection,
                                                                     com.intellij.psi.PsiFile file,
                                                                     com.intellij.openapi.util.TextRange range) {
    com.intellij.codeInspection.ProblemsHolder holder =
      new com.intellij.codeInspection.ProblemsHolder(com.intellij.codeInspection.InspectionManager.getInstance(file.getProject()), file, false);
    visit(file, inspection.buildVisitor(holder, false), range);
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    for (com.intellij.codeInspection.ProblemDescriptor problem : holder.getResults()) {
      PsiElement element = problem.getPsiElement();
      if (element != null && range.contains(element.getTextRange())) result.add(element);
    }
    return result;
  }

  private static void visit(PsiElement element, com.intellij.psi.PsiElementVisitor visitor, com.intellij.openapi.util.TextRange range) {
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      com.intellij.openapi.util.TextRange childRange = child.getTextRange();
      if (childRange != null && !childRange.intersects(range)) continue;
      child.accept(visitor);
      visit(child, visitor, range);
    }
  }
}
