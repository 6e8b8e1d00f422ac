package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Reports the faults of a query file that its model's annotation visitor finds, for the files whose model the
 * inspection takes.
 */
public abstract class AbstractQlInspection extends LocalInspectionTool {
  protected abstract boolean isFileAccepted(QlFile file);

  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    PsiFile file = holder.getFile();
    if (!(file instanceof QlFile) || !isFileAccepted((QlFile)file)) return PsiElementVisitor.EMPTY_VISITOR;
    // each element the inspection visits is given to the model's visitor, which reports what it finds to the holder
    return ((QlFile)file).getQlModel().createAnnotationVisitor(new AnnotationHolder() {
      @Override
      public Annotation createErrorAnnotation(PsiElement element, String message) {
        holder.registerProblem(element, message, ProblemHighlightType.ERROR);
        return new Annotation(element.getTextRange().getStartOffset(), element.getTextRange().getEndOffset(), HighlightSeverity.ERROR,
                              message, message);
      }

      @Override
      public Annotation createErrorAnnotation(TextRange range, String message) {
        PsiElement element = file.findElementAt(range.getStartOffset());
        holder.registerProblem(element == null ? file : element, message, ProblemHighlightType.ERROR);
        return new Annotation(range.getStartOffset(), range.getEndOffset(), HighlightSeverity.ERROR, message, message);
      }
    });
  }
}
