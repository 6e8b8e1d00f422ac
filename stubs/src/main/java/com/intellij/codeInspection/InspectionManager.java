// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInspection;

public class InspectionManager {
  private final com.intellij.openapi.project.Project myProject;

  public InspectionManager() {
    this(null);
  }

  public InspectionManager(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  /**
   * Each call makes a new manager in this stub, unlike the platform, where getInstance returns the
   * project's one shared service.
   */
  public static InspectionManager getInstance(com.intellij.openapi.project.Project project) {
    return new InspectionManager(project);
  }

  public com.intellij.openapi.project.Project getProject() {
    return myProject;
  }

  /** The range in the element is not kept: the problem stands on the whole element. */
  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, com.intellij.openapi.util.TextRange rangeInElement,
                                                   String description, ProblemHighlightType highlightType, boolean onTheFly,
                                                   LocalQuickFix... fixes) {
    return createProblemDescriptor(psiElement, psiElement, description, highlightType, onTheFly, fixes);
  }

  /**
   * The onTheFly flag is dropped by this stub's descriptors, while the platform's descriptors
   * record it.
   */
  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement startElement, com.intellij.psi.PsiElement endElement,
                                                   String description, ProblemHighlightType highlightType, boolean onTheFly,
                                                   LocalQuickFix... fixes) {
    return new ProblemDescriptor() {
      @Override
      public com.intellij.psi.PsiElement getPsiElement() {
        return startElement;
      }

      @Override
      public com.intellij.psi.PsiElement getEndElement() {
        return endElement;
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
    };
  }

  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, String description, LocalQuickFix fix,
                                                   ProblemHighlightType highlightType, boolean onTheFly) {
    return createProblemDescriptor(psiElement, psiElement, description, highlightType, onTheFly,
                                   fix == null ? new LocalQuickFix[0] : new LocalQuickFix[]{fix});
  }

  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, String description, boolean onTheFly,
                                                   LocalQuickFix[] fixes, ProblemHighlightType highlightType) {
    return createProblemDescriptor(psiElement, psiElement, description, highlightType, onTheFly, fixes);
  }

  /**
   * The showTooltip flag is ignored here; in the platform it decides whether the description is
   * shown as a tooltip.
   */
  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, String description, boolean showTooltip,
                                                   ProblemHighlightType highlightType, boolean onTheFly, LocalQuickFix... fixes) {
    return createProblemDescriptor(psiElement, psiElement, description, highlightType, onTheFly, fixes);
  }

  /**
   * The afterEndOfLine flag is ignored here; the platform highlights such a problem past the end
   * of the line.
   */
  public ProblemDescriptor createProblemDescriptor(com.intellij.psi.PsiElement psiElement, String description, LocalQuickFix[] fixes,
                                                   ProblemHighlightType highlightType, boolean onTheFly, boolean afterEndOfLine) {
    return createProblemDescriptor(psiElement, psiElement, description, highlightType, onTheFly, fixes);
  }
}
