package com.intellij.lang.javascript.validation;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The error highlighting of JavaScript files: the host hands it each element, which gets its own annotating visitor.
 * TypeScript's elements go to TypeScript's visitor, the other dialects' to the JavaScript one.
 */
public class JSAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    element.accept(com.intellij.lang.javascript.DialectDetector.isTypeScript(element)
                   ? new com.intellij.lang.javascript.ecmascript6.TypeScriptAnnotatingVisitor(element, holder)
                   : new JavaScriptAnnotatingVisitor(element, holder));
  }
}
