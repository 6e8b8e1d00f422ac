package com.intellij.lang.aspectj.highlight;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.impl.AjUnsupportedElement;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class AjAnnotator implements Annotator {

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    PsiElement parent = element.getParent();
    // Children of an unsupported construct skip all AspectJ checks. The weak-warning note goes on
    // the parent, so siblings may each add it to the same range.
    if (parent instanceof AjUnsupportedElement) {
      final Annotation annotation = holder.createInfoAnnotation(parent, AspectJBundle.message("highlighting.unsupported"));
      annotation.setTextAttributes(CodeInsightColors.WEAK_WARNING_ATTRIBUTES);
    } else {
      // Any other element goes through the full visitor.
      element.accept(new AjAnnotatingVisitor(holder));
    }
  }

}
