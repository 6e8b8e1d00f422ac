package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * An inspection of JavaScript code: its visitor visits the file's elements.
 */
public abstract class JSInspection extends LocalInspectionTool {
  /** Whether the visitor being built is for the editor's on-the-fly highlighting. */
  protected boolean myOnTheFly;

  @NotNull
  protected abstract PsiElementVisitor createVisitor(ProblemsHolder holder, LocalInspectionToolSession session);

  @Override
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    myOnTheFly = isOnTheFly;
    return createVisitor(holder, new LocalInspectionToolSession(holder.getFile()));
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }
}
