/*
 * Flags normal-scoped bean classes that cannot be subclassed for a proxy: a final class, each
 * overridable final method, and a class whose declared constructors all take parameters or are
 * private. Constructors and methods are scanned in one pass, and the constructor verdict is given
 * only after that pass.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A bean class with a normal scope can be proxied: it is not final, has no non-static, non-private final method, and
 * has a non-private constructor without parameters (or declares no constructor).
 */
public class CdiUnproxyableBeanTypesInspection extends CdiBaseInspection {
  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    // Interfaces, annotation types and classes without a normal scope are left unchecked.
    if (psiClass.isInterface() || psiClass.isAnnotationType() || !CdiInspectionUtils.hasNormalScope(psiClass, module)) return;
    if (psiClass.hasModifierProperty(PsiModifier.FINAL)) {
      CdiInspectionUtils.report(holder, psiClass, CdiInspectionBundle.message("CdiUnproxyableBeanTypesInspection.final.class"));
    }
    // Tracks whether any constructor is declared; with none, the implicit no-argument constructor
    // applies and no constructor problem arises.
    boolean hasConstructor = false;
    boolean proxyableConstructor = false;
    for (PsiMethod method : psiClass.getMethods()) {
      if (method.isConstructor()) {
        hasConstructor = true;
        // One qualifying constructor is enough. A private no-argument constructor plus a public
        // one taking a String gives false, but adding a protected no-argument constructor makes
        // the class pass.
        proxyableConstructor |= method.getParameterList().getParametersCount() == 0 && !method.hasModifierProperty(PsiModifier.PRIVATE);
      }
      else if (method.hasModifierProperty(PsiModifier.FINAL) && !method.hasModifierProperty(PsiModifier.STATIC) &&
               !method.hasModifierProperty(PsiModifier.PRIVATE)) {
        // Static and private final methods are left alone, since a subclass cannot override
        // either.
        CdiInspectionUtils.report(holder, method, CdiInspectionBundle.message("CdiUnproxyableBeanTypesInspection.final.method"));
      }
    }
    // Reported once on the class name, not on each constructor.
    if (hasConstructor && !proxyableConstructor) {
      CdiInspectionUtils.report(holder, psiClass, CdiInspectionBundle.message("CdiUnproxyableBeanTypesInspection.no.constructor"));
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.unproxyable.bean.types");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiUnproxyableBeanTypesInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }
}
