/*
 * Works as a dispatcher: the three visit methods all funnel into process, which filters and
 * forwards to the consumer. The consumer given at construction is the only state kept between
 * calls.
 */
package com.intellij.lang.javascript.inspections.unusedsymbols;

import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.psi.PsiElement;

import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;

/** Gives each named candidate declaration as the element to search for and the element to report. */
public class JSUnusedSymbolsVisitor extends JSElementVisitor {
  private final BiConsumer<PsiElement, PsiElement> myConsumer;

  public JSUnusedSymbolsVisitor(@NotNull BiConsumer<PsiElement, PsiElement> searchAndReportConsumer) {
    myConsumer = searchAndReportConsumer;
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction node) {
    process(node);
  }

  @Override
  public void visitJSClass(JSClass node) {
    process(node);
  }

  @Override
  public void visitJSVariable(JSVariable node) {
    process(node);
  }

  private void process(@NotNull JSNamedElement element) {
    // Both a name and a name identifier are required, so declarations lacking either are never
    // passed on; the element fills both consumer arguments.
    if (element.getName() != null && element.getNameIdentifier() != null) myConsumer.accept(element, element);
  }
}
