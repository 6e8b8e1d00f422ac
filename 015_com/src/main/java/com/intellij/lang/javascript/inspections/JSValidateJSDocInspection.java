/*
 * Reports problems in JSDoc comments. Each JSDoc comment, tag and tag value that the visitor
 * reaches has its references checked, and any that fail to resolve are reported with the standard
 * unresolved-reference message. Parse errors that lie inside JSDoc are reported on their parent
 * element. The only state the visitor shares is the problems holder it is given.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.parsing.JSDocParsing;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class JSValidateJSDocInspection extends JSInspection {

  @Override
  @NotNull
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSDocTagValue(JSDocTagValue tagValue) {
        checkReferences(tagValue, holder);
      }

      @Override
      public void visitJSDocTag(JSDocTag tagValue) {
        checkReferences(tagValue, holder);
      }

      @Override
      public void visitJSDocComment(JSDocComment docComment) {
        checkReferences(docComment, holder);
      }

      @Override
      public void visitErrorElement(@NotNull PsiErrorElement element) {
        // Only parse errors inside JSDoc are reported here; errors elsewhere are skipped.
        if (JSDocParsing.isInsideJSDoc(element)) {
          PsiElement parent = element.getParent();
          int startInParent = element.getStartOffsetInParent();
          TextRange range = parent.getTextRange();
          // The problem covers one character at the error's offset within its parent, or is
          // zero-width when the error sits at the parent's end. With a parent of length 10, an
          // offset of 4 gives (4,5) and an offset of 10 gives (10,10), so the range never runs
          // past the parent.
          holder.registerProblem(
            parent,
            new TextRange(startInParent, startInParent + (startInParent == range.getLength() ? 0 : 1)),
            element.getErrorDescription()
          );
        }
      }
    };
  }

  /**
   * Reports every reference of the element that hasBadResolve flags, each with the generic
   * error-or-warning highlight.
   */
  private static void checkReferences(PsiElement tagValue, final ProblemsHolder holder) {
    PsiReference[] references = tagValue.getReferences();

    for (PsiReference ptr : references) {
      if (XmlHighlightVisitor.hasBadResolve(ptr, false)) {
        holder.registerProblem(ptr,
                               ProblemsHolder.unresolvedReferenceMessage(ptr),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
      }
    }
  }
}
