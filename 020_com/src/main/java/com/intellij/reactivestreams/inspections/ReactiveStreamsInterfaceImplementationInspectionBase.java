/*
 * Reports each class whose declared super types name the interface given by
 * getInterfaceQualifiedName. It produces one problem with no quick fix. checkClass returns null
 * for a non-matching class, meaning nothing to report. Subclasses supply the interface name and
 * the message text.
 */
package com.intellij.reactivestreams.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiTypeParameter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UElementKt;
import org.jetbrains.uast.UTypeReferenceExpression;

public abstract class ReactiveStreamsInterfaceImplementationInspectionBase extends ReactiveStreamsUastInspectionBase {
  @Nullable
  @Override
  public ProblemDescriptor[] checkClass(@NotNull UClass aClass, @NotNull InspectionManager manager, boolean isOnTheFly) {
    if (!isClassImplementingTargetInterface(aClass)) return null;

    return new ProblemDescriptor[]{
      manager.createProblemDescriptor(
        getProblemElement(aClass),
        getProblemDescription(), (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, isOnTheFly)
    };
  }

  private boolean isClassImplementingTargetInterface(@NotNull UClass aClass) {
    // Type parameters are also visited as classes and are never reported, even when bounded by the
    // target interface.
    if (aClass.getSourcePsi() instanceof PsiTypeParameter) {
      return false;
    }

    final List<UTypeReferenceExpression> classInterfaces = aClass.getUastSuperTypes();

    // Names are compared exactly, so a reference whose qualified name is null never matches.
    return classInterfaces.stream()
      .anyMatch((e) -> getInterfaceQualifiedName().equals(e.getQualifiedName()));
  }

  @NotNull
  private static PsiElement getProblemElement(UClass aClass) {

    // The identifier anchor keeps the highlight on the class name. The whole class element is the
    // fallback when the anchor has no source.
    final PsiElement identifier = UElementKt.getSourcePsiElement(aClass.getUastAnchor());
    if (identifier != null) return identifier;

    return aClass.getPsi();
  }

  @NotNull
  protected abstract String getInterfaceQualifiedName();

  @NotNull
  protected abstract String getProblemDescription();
}
