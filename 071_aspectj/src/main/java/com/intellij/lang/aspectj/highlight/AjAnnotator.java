package com.intellij.lang.aspectj.highlight;

import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.psi.impl.AjUnsupportedElement;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class AjAnnotator implements Annotator {

  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    PsiElement parent = element.getParent();
    // An unsupported construct and everything inside it skip all AspectJ checks. The weak-warning note
    // goes on the unsupported element itself, once.
    if (element instanceof AjUnsupportedElement) {
      final Annotation annotation = holder.createInfoAnnotation(element, AspectJBundle.message("highlighting.unsupported"));
      annotation.setTextAttributes(CodeInsightColors.WEAK_WARNING_ATTRIBUTES);
    } else if (PsiTreeUtil.getParentOfType(parent, AjUnsupportedElement.class, false) == null) {
      // Any other element outside an unsupported construct goes through the full visitor.
      element.accept(new AjAnnotatingVisitor(holder));
    }
  }

}
