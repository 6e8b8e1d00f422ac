// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class ProblemsHolder {

  private final java.util.List<ProblemDescriptor> myResults = new java.util.ArrayList<>();


  public void registerProblem(com.intellij.psi.PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor() {
      @Override
      public com.intellij.psi.PsiElement getPsiElement() {
        return element;
      }

      @Override
      public String getDescriptionTemplate() {
        return description;
      }

      @Override
      public LocalQuickFix[] getFixes() {
        return fixes;
      }
    });
  }


  public void registerProblem(com.intellij.psi.PsiElement element, String description, LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }


  public java.util.List<ProblemDescriptor> getResults() {
    return myResults;
  }

  public void registerProblem(com.intellij.psi.PsiElement p0, java.lang.String p1) {
  }

  public ProblemsHolder() {
  }

  public ProblemsHolder(InspectionManager manager, com.intellij.psi.PsiFile file, boolean onTheFly) {
  }

  public ProblemDescriptor[] getResultsArray() {
    return myResults.toArray(new ProblemDescriptor[0]);
  }
}
