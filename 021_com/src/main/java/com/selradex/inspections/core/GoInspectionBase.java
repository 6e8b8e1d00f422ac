package com.selradex.inspections.core;

import com.selradex.psi.GoFile;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.selradex.psi.GoVisitor;

/** Builds the Go visitor over a holder that takes Go inspection messages. */
public class GoInspectionBase extends com.intellij.codeInspection.LocalInspectionTool {
  /** Stands for the problem element's text in a message. */
  protected static final String REF = "#ref";

  @Override
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return buildVisitor(holder, isOnTheFly, new LocalInspectionToolSession());
  }

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session) {
    if (holder.getFile() instanceof GoFile && !isEnabledOnFile((GoFile)holder.getFile())) return new GoVisitor();
    return buildGoVisitor(new GoProblemsHolderImpl(holder), session);
  }

  protected boolean isEnabledOnFile(GoFile file) {
    return true;
  }

  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return new GoVisitor();
  }

  protected boolean isLegacyErrorInspection() {
    return false;
  }

  /** The message of a bundle key, with its parameters filled in. */
  protected static GoInspectionMessage message(String key, Object... params) {
    String text = com.selradex.i18n.GoBundle.message(key, params);
    return new GoInspectionMessage() {
      @Override
      public String getTemplate() {
        return key;
      }

      @Override
      public String toString() {
        return text;
      }
    };
  }

  protected static String code(String text) {
    return "<code>" + text + "</code>";
  }

  protected static String code(com.intellij.psi.PsiElement element) {
    return code(element.getText());
  }
}
