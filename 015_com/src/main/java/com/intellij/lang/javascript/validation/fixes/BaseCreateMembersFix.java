package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A fix that writes members into a class: the members it was given, before the class's closing brace. */
public abstract class BaseCreateMembersFix<T extends JSElement> implements LocalQuickFix {
  protected final PsiElement myJsClass;
  /** The element the members go before, found by evalAnchor. */
  protected PsiElement anchor;
  private final Set<T> myElementsToProcess = new LinkedHashSet<>();

  protected BaseCreateMembersFix(@NotNull PsiElement jsClass) {
    myJsClass = jsClass;
  }

  public Set<T> getElementsToProcess() {
    return myElementsToProcess;
  }

  public void addElementsToProcessFrom(@NotNull Collection<? extends T> elements) {
    myElementsToProcess.addAll(elements);
  }

  /** The class's closing brace. */
  protected void evalAnchor(Editor editor, PsiFile file) {
    ASTNode brace = myJsClass.getNode().findChildByType(JSTokenTypes.RBRACE);
    anchor = brace == null ? null : brace.getPsi();
  }

  @Override
  public void applyFix(Project project, ProblemDescriptor descriptor) {
    if (this instanceof IntentionAction) ((IntentionAction)this).invoke(project, null, myJsClass.getContainingFile());
  }
}
