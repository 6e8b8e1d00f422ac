package com.intellij.cdi.highlighting;

import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** What the CDI inspections share: the scopes an element declares, the parameters a method marks, where a problem is shown. */
final class CdiInspectionUtils {
  static final String INJECT = "javax.inject.Inject";
  static final String PRODUCES = "javax.enterprise.inject.Produces";
  static final String DISPOSES = "javax.enterprise.inject.Disposes";
  static final List<String> OBSERVES = List.of("javax.enterprise.event.Observes", "javax.enterprise.event.ObservesAsync");
  private static final List<String> PSEUDO_SCOPES = List.of("javax.enterprise.context.Dependent", "javax.inject.Singleton");

  private CdiInspectionUtils() {
  }

  /** The scope annotations the element carries: the normal scopes, @Dependent, @Singleton and annotations marked @Scope. */
  static List<PsiAnnotation> getScopeAnnotations(PsiModifierListOwner owner, Module module) {
    Collection<String> normalScopes = CdiCommonUtils.getNormalScopeQualifiedNames(module);
    List<PsiAnnotation> scopes = new ArrayList<>();
    for (PsiAnnotation annotation : owner.getAnnotations()) {
      String name = annotation.getQualifiedName();
      if (name == null) continue;
      if (normalScopes.contains(name) || PSEUDO_SCOPES.contains(name) || isMarked(name, "javax.inject.Scope", module)) scopes.add(annotation);
    }
    return scopes;
  }

  /** Whether the element carries a normal scope. */
  static boolean hasNormalScope(PsiModifierListOwner owner, Module module) {
    return AnnotationUtil.isAnnotated(owner, CdiCommonUtils.getNormalScopeQualifiedNames(module), 0);
  }

  /** Whether the annotation class of that name, as the module sees it, carries the meta-annotation. */
  static boolean isMarked(String annotationName, String metaAnnotation, Module module) {
    PsiClass annotationClass = JavaPsiFacade.getInstance(module.getProject())
      .findClass(annotationName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
    return annotationClass != null && AnnotationUtil.isAnnotated(annotationClass, metaAnnotation, 0);
  }

  /** The method's parameters that carry one of the annotations. */
  static List<PsiParameter> getParameters(PsiMethod method, Collection<String> annotations) {
    List<PsiParameter> parameters = new ArrayList<>();
    for (PsiParameter parameter : method.getParameterList().getParameters()) {
      if (AnnotationUtil.isAnnotated(parameter, annotations, 0)) parameters.add(parameter);
    }
    return parameters;
  }

  /** Reports the problem on the element's name, or on the element where it has none. */
  static void report(ProblemsHolder holder, PsiElement element, String message) {
    PsiElement name = element instanceof PsiClass c ? c.getNameIdentifier()
                    : element instanceof PsiMethod m ? m.getNameIdentifier()
                    : element instanceof PsiVariable v ? v.getNameIdentifier() : null;
    holder.registerProblem(name != null ? name : element, message);
  }
}
