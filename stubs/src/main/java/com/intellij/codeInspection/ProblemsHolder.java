// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class ProblemsHolder {

  private final java.util.List<ProblemDescriptor> myResults = new java.util.ArrayList<>();


  public void registerProblem(com.intellij.psi.PsiElement element, String description, ProblemHighlightType highlightType, LocalQuickFix... fixes) {
    registerProblem(element, description, highlightType, (com.intellij.openapi.util.TextRange)null, fixes);
  }

  /** A problem on the range in the element (the whole element for null). */
  public void registerProblem(com.intellij.psi.PsiElement element, String description, ProblemHighlightType highlightType,
                              com.intellij.openapi.util.TextRange rangeInElement, LocalQuickFix... fixes) {
    myResults.add(new ProblemDescriptor() {
      @Override
      public com.intellij.psi.PsiElement getPsiElement() {
        return element;
      }

      @Override
      public com.intellij.openapi.util.TextRange getTextRangeInElement() {
        return rangeInElement;
      }

      @Override
      public String getDescriptionTemplate() {
        return description;
      }

      @Override
      public LocalQuickFix[] getFixes() {
        return fixes;
      }

      @Override
      public ProblemHighlightType getHighlightType() {
        return highlightType;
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
    registerProblem(p0, p1, ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
  }

  public ProblemsHolder() {
  }

  private InspectionManager myManager;
  private com.intellij.psi.PsiFile myFile;
  private boolean myOnTheFly;

  public ProblemsHolder(InspectionManager manager, com.intellij.psi.PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public InspectionManager getManager() {
    return myManager;
  }

  public com.intellij.psi.PsiFile getFile() {
    return myFile;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }

  public com.intellij.openapi.project.Project getProject() {
    return myManager != null ? myManager.getProject() : myFile.getProject();
  }

  public ProblemDescriptor[] getResultsArray() {
    return myResults.toArray(new ProblemDescriptor[0]);
  }

  public void registerProblem(ProblemDescriptor problemDescriptor) {
    myResults.add(problemDescriptor);
  }

  public void registerProblem(com.intellij.psi.PsiElement element, com.intellij.openapi.util.TextRange rangeInElement, String description,
                              LocalQuickFix... fixes) {
    registerProblem(element, description, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, rangeInElement, fixes);
  }

  /** An unresolved reference, described as the host does: by its own message, else as a symbol that cannot be resolved. */
  public void registerProblem(com.intellij.psi.PsiReference reference) {
    String pattern = reference instanceof com.intellij.codeInsight.daemon.EmptyResolveMessageProvider
                     ? ((com.intellij.codeInsight.daemon.EmptyResolveMessageProvider)reference).getUnresolvedMessagePattern() : "";
    // The problem covers the whole element with no fixes in this stub, while the platform marks
    // only the reference's range in its element and adds the fixes of a reference that is a
    // LocalQuickFixProvider.
    registerProblem(reference.getElement(), java.text.MessageFormat.format(pattern.isEmpty() ? "Cannot resolve symbol ''{0}''" : pattern,
                                                                           reference.getCanonicalText()), ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
  }

  /** The message of an unresolved reference, as {@link #registerProblem(com.intellij.psi.PsiReference)} words it. */
  public static String unresolvedReferenceMessage(com.intellij.psi.PsiReference reference) {
    return com.intellij.codeInsight.daemon.impl.analysis.XmlHighlightVisitor.getErrorDescription(reference);
  }

  public void registerProblem(com.intellij.psi.PsiReference reference, String description, ProblemHighlightType highlightType) {
    // Here too the stub marks the whole element and ignores any fixes the reference offers, unlike
    // the platform, which uses the reference's range in its element and its LocalQuickFixProvider
    // fixes.
    registerProblem(reference.getElement(), description, highlightType);
  }
}
