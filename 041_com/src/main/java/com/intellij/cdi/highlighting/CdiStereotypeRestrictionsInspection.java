/*
 * Reports stereotype annotations placed on an element kind that their @Target leaves out.
 * checkClass hands the class, each method and each field to check, together with the kind's
 * constant name. check resolves each annotation's class in the module with its dependencies and
 * libraries, and keeps only those meta-annotated @Stereotype. It then reads the declared @Target
 * value and compares its entries with the kind.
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
 * A stereotype whose @Target names the element kinds it may stand on is reported where it stands on another kind: on a
 * class without TYPE, on a method without METHOD, on a field without FIELD.
 */
public class CdiStereotypeRestrictionsInspection extends CdiBaseInspection {
  private static final String STEREOTYPE = "javax.enterprise.inject.Stereotype";

  @Override
  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
    // An annotation type is not checked as TYPE, so stereotypes placed on another annotation type
    // are not reported here; its methods and fields still are.
    if (!psiClass.isAnnotationType()) check(psiClass, "TYPE", holder, module);
    for (PsiMethod method : psiClass.getMethods()) check(method, "METHOD", holder, module);
    for (PsiField field : psiClass.getFields()) check(field, "FIELD", holder, module);
  }

  private static void check(com.intellij.psi.PsiModifierListOwner owner, String kind, ProblemsHolder holder, Module module) {
    for (PsiAnnotation annotation : owner.getAnnotations()) {
      String name = annotation.getQualifiedName();
      // A null qualified name leaves stereotype null, so the annotation is skipped on the next
      // line.
      PsiClass stereotype = name == null ? null : com.intellij.psi.JavaPsiFacade.getInstance(module.getProject())
        .findClass(name, com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
      if (stereotype == null || !AnnotationUtil.isAnnotated(stereotype, STEREOTYPE, 0)) continue;
      PsiAnnotation target = AnnotationUtil.findAnnotation(stereotype, "java.lang.annotation.Target");
      // Null stands for the default attribute of @Target. A stereotype without @Target, or whose
      // @Target declares no value, gives null here and is allowed everywhere.
      com.intellij.psi.PsiNameValuePair value = target == null ? null : AnnotationUtil.findDeclaredAttribute(target, null);
      if (value == null) continue;
      boolean allowed = false;
      // arrayAttributeValues yields one element for a single value and each entry for an array, so
      // @Target(METHOD) and @Target({TYPE, METHOD}) are handled alike.
      for (com.intellij.psi.PsiAnnotationMemberValue element : AnnotationUtil.arrayAttributeValues(value.getValue())) {
        String text = element.getText();
        // Matched on source text, so both FIELD and ElementType.FIELD count. Requiring the exact
        // name, or a dot right before it, keeps TYPE_USE or ANNOTATION_TYPE from passing as TYPE.
        allowed |= text != null && (text.equals(kind) || text.endsWith("." + kind));
      }
      if (!allowed) {
        // The problem sits on the annotation where it is used, and the message names the
        // stereotype's simple name.
        holder.registerProblem(annotation, CdiInspectionBundle.message("CdiStereotypeRestrictionsInspection.not.allowed.here", stereotype.getName()));
      }
    }
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CdiInspectionBundle.message("inspection.name.stereotype.restrictions");
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    return "CdiStereotypeRestrictionsInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
}
