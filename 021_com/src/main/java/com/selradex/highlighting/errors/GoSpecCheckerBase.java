/*
 * Base for the spec checkers. Each subclass is built with the annotation holder it reports into
 * and implements check, which callers reach through run. Static helpers let subclasses attach
 * quick fixes through the shared utility and quote code text for use in messages.
 */
package com.selradex.highlighting.errors;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.inspections.core.GoInspectionMessage;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public abstract class GoSpecCheckerBase<T extends PsiElement> {
  /**
   * Every check made by one checker instance reports into this single holder.
   */
  @NotNull protected final GoAnnotationHolder myHolder;

  public GoSpecCheckerBase(@NotNull GoAnnotationHolder holder) {
    myHolder = holder;
  }

  /**
   * This is the entry point callers invoke, and it forwards to the subclass's check.
   */
  public void run(@NotNull T element) {
    check(element);
  }

  protected abstract void check(@NotNull T element);

  @Contract(pure = true)
  @NotNull
  protected static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                                  @NotNull LocalQuickFix fix,
                                                  @NotNull PsiElement element,
                                                  @NotNull GoInspectionMessage message) {
    return GoSpecCheckerUtil.withQuickFix(annotation, fix, element, message);
  }

  /**
   * This overload is for annotations that cover a text range instead of one element, such as the
   * no-new-variables error spanning several names.
   */
  @Contract(pure = true)
  @NotNull
  protected static AnnotationBuilder withQuickFix(@NotNull AnnotationBuilder annotation,
                                                  @NotNull LocalQuickFix fix,
                                                  @NotNull PsiElement element,
                                                  @NotNull TextRange range,
                                                  @NotNull GoInspectionMessage message) {
    return GoSpecCheckerUtil.withQuickFix(annotation, fix, element, range, message);
  }

  @NotNull
  protected static String code(@NotNull PsiElement code) {
    // The element's text is wrapped in single quotes, so an identifier x becomes 'x'.
    return "'" + code.getText() + "'";
  }

  @NotNull
  protected static String code(@NotNull String code) {
    return "'" + code + "'";
  }
}
