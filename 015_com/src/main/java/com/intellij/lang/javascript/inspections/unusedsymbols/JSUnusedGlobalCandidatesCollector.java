/*
 * Fills a caller-owned set with the global declarations met while a traverser hands it elements
 * one by one; it does not walk into children itself. Function declarations, classes and variables
 * other than parameters are the kinds considered.
 */
package com.intellij.lang.javascript.inspections.unusedsymbols;

import com.intellij.lang.javascript.inspections.JSInspectionSuppressor;
import com.intellij.lang.javascript.inspections.JSUnusedGlobalSymbolsInspection;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSUseScopeProvider;
import com.intellij.psi.PsiElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Adds the named declarations that are global (no function, class or block scopes them), unless the tool is suppressed there. */
public class JSUnusedGlobalCandidatesCollector extends JSElementVisitor {
  /**
   * Shared with the caller, which reads it after the walk; being a set, an element met twice is
   * kept once.
   */
  private final Set<PsiElement> myCandidates;
  private final JSUnusedGlobalSymbolsInspection myTool;

  public JSUnusedGlobalCandidatesCollector(@NotNull Set<PsiElement> candidates, @NotNull JSUnusedGlobalSymbolsInspection tool) {
    myCandidates = candidates;
    myTool = tool;
  }

  @Override
  public void visitJSFunctionDeclaration(JSFunction node) {
    addIfGlobal(node);
  }

  @Override
  public void visitJSClass(JSClass node) {
    addIfGlobal(node);
  }

  @Override
  public void visitJSVariable(JSVariable node) {
    // Parameters are variables too, and are left out here.
    if (!(node instanceof JSParameter)) addIfGlobal(node);
  }

  private void addIfGlobal(@NotNull PsiElement element) {
    // No lexical scope means nothing encloses the declaration's scope; an element where this
    // tool's ID is suppressed stays out of the set.
    if (JSUseScopeProvider.getLexicalScope(element) == null && !JSInspectionSuppressor.isSuppressedForElement(element, myTool.getID())) myCandidates.add(element);
  }
}
