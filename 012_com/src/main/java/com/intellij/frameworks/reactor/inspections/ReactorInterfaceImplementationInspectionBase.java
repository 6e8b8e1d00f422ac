/*
 * Reports a class whose direct UAST super types include an interface named by a subclass. Each
 * match produces exactly one problem with no quick fix, highlighted on the class's anchor element
 * when it has one. Subclasses supply the interface's fully qualified name and the message, and
 * type parameters are skipped.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTypeParameter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UElementKt;

public abstract class ReactorInterfaceImplementationInspectionBase extends ReactorUastInspectionBase {
  @Override
  @Nullable
  public ProblemDescriptor[] checkClass(@NotNull UClass aClass,
                                        @NotNull InspectionManager manager,
                                        boolean isOnTheFly) {
    // Returning null rather than a descriptor array signals that this class has nothing to report.
    if (!isClassImplementingTargetInterface(aClass)) {
      return null;
    }
    return new ProblemDescriptor[]{
      manager.createProblemDescriptor(
        getProblemElement(aClass),
        getProblemDescription(),
        (LocalQuickFix)null,
        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
        isOnTheFly)};
  }

  private boolean isClassImplementingTargetInterface(@NotNull UClass aClass) {
    if (aClass.getSourcePsi() instanceof PsiTypeParameter) {
      // type parameters themselves are not reported
      return false;
    }

    // Only the class's own listed super types are compared, by exact qualified name; a super type
    // whose qualified name is null never matches, because equals is called on the expected name.
    return aClass
      .getUastSuperTypes()
      .stream()
      .anyMatch(e -> getInterfaceQualifiedName().equals(e.getQualifiedName()));
  }

  @NotNull
  private static PsiElement getProblemElement(UClass aClass) {
    // Highlights the source element behind the class's UAST anchor; when the anchor has none, it
    // falls back to the class's own PSI so the descriptor still gets an element.
    UElement anchor = aClass.getUastAnchor();
    PsiElement identifier = UElementKt.getSourcePsiElement(anchor);
    if (identifier != null) {
      return identifier;
    }
    return aClass.getPsi();
  }

  @NotNull
  protected abstract String getInterfaceQualifiedName();

  @NotNull
  protected abstract String getProblemDescription();
}
