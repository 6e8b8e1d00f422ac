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

  /** Leaves calls of the declaration out of the reports, for inspections of listed functions; see the ignore fix. */
  public void exclude(com.selradex.psi.GoCallExpr usage, com.selradex.psi.GoFunctionOrMethodDeclaration declaration) {
  }

  /** Whether the checks run on the file: every Go file here. */
  public static boolean shouldProcessFile(GoFile file) {
    return true;
  }

  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return new GoVisitor();
  }

  protected boolean isLegacyErrorInspection() {
    return false;
  }

  /** The highlight type a problem asks for in place of the severity's default one. */
  protected com.intellij.codeInspection.ProblemHighlightType nonDefaultHighlightingType(com.intellij.codeInspection.ProblemHighlightType type,
                                                                                       com.intellij.psi.PsiElement element) {
    return type;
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

  /** The fixes as an array. */
  protected static com.intellij.codeInspection.LocalQuickFix[] fixes(com.intellij.codeInspection.LocalQuickFix... fixes) {
    return fixes;
  }

  protected static String code(String text) {
    return "<code>" + text + "</code>";
  }

  protected static String code(com.intellij.psi.PsiElement element) {
    return code(element.getText());
  }
}
