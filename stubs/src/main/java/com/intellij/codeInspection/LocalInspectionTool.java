// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

public class LocalInspectionTool extends InspectionProfileEntry {
  /** As in the host: a visitor that registers the problems {@link #checkFile} finds in the file. */
  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
      @Override
      public void visitFile(com.intellij.psi.PsiFile file) {
        ProblemDescriptor[] problems = checkFile(file, holder.getManager(), isOnTheFly);
        if (problems != null) {
          for (ProblemDescriptor problem : problems) holder.registerProblem(problem);
        }
      }
    };
  }

  /** The problems in the whole file; none by default. */
  public ProblemDescriptor[] checkFile(com.intellij.psi.PsiFile file, InspectionManager manager, boolean isOnTheFly) {
    return null;
  }

  public PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }

  /** The problems in the file: its visitor visits each element of the file, depth first. */
  public java.util.List<ProblemDescriptor> processFile(com.intellij.psi.PsiFile file, InspectionManager manager) {
    ProblemsHolder holder = new ProblemsHolder(manager, file, false);
    PsiElementVisitor visitor = buildVisitor(holder, false, new LocalInspectionToolSession(file));
    java.util.ArrayDeque<com.intellij.psi.PsiElement> elements = new java.util.ArrayDeque<>();
    elements.push(file);
    while (!elements.isEmpty()) {
      com.intellij.psi.PsiElement element = elements.pop();
      element.accept(visitor);
      java.util.List<com.intellij.psi.PsiElement> children = new java.util.ArrayList<>();
      for (com.intellij.psi.PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) children.add(child);
      for (int i = children.size() - 1; i >= 0; i--) elements.push(children.get(i));
    }
    return holder.getResults();
  }

  public String getGroupDisplayName() {
    return "";
  }

  public String getDisplayName() {
    return "";
  }

  /** The short name of an inspection class: its simple name without "Inspection". */
  public static String calcShortNameFromClass(Class<?> inspectionClass) {
    return inspectionClass.getSimpleName().replaceAll("Inspection$", "");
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

  /** A check box for the tool's boolean field of that name, with a hint below it. */
  public javax.swing.JComponent createSingleCheckboxOptionsPanelWithHint(String label, String hint, String property) {
    return new javax.swing.JCheckBox(label);
  }

  public String getID() {
    return getShortName();
  }

  public SuppressQuickFix[] getBatchSuppressActions(com.intellij.psi.PsiElement element) {
    return SuppressQuickFix.EMPTY_ARRAY;
  }

  public void readSettings(org.jdom.Element node) throws com.intellij.openapi.util.InvalidDataException {
  }

  public void writeSettings(org.jdom.Element node) throws com.intellij.openapi.util.WriteExternalException {
  }
}
