// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

public class LocalInspectionTool {
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return PsiElementVisitor.EMPTY_VISITOR;
  }

  public String getGroupDisplayName() {
    return "";
  }

  public String getDisplayName() {
    return "";
  }

  public String getShortName() {
    return getClass().getSimpleName().replaceAll("Inspection$", "");
  }

  public boolean isEnabledByDefault() {
    return false;
  }

  public com.intellij.codeHighlighting.HighlightDisplayLevel getDefaultLevel() {
    return com.intellij.codeHighlighting.HighlightDisplayLevel.WARNING;
  }

  public javax.swing.JComponent createOptionsPanel() {
    return null;
  }

  public String getID() {
    return getShortName();
  }

  public SuppressQuickFix[] getBatchSuppressActions(com.intellij.psi.PsiElement element) {
    return SuppressQuickFix.EMPTY_ARRAY;
  }
}
