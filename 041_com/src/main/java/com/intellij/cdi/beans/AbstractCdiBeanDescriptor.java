package com.intellij.cdi.beans;

import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A bean declared by an annotated class or member: its qualifiers, scope, deployment type and stereotypes are read
 * from the annotations the element carries.
 */
public abstract class AbstractCdiBeanDescriptor<T extends PsiModifierListOwner> implements CdiBeanDescriptor<T> {

  public abstract T getAnnotatedItem();

  @Override
  public T getIdentifyingElement() {
    return getAnnotatedItem();
  }

  public Module getModule() {
    return ModuleUtilCore.findModuleForPsiElement(getAnnotatedItem());
  }

  /** The annotation class of the name in the element's module (with its libraries), or null. */
  public PsiClass getAnnotationClass(String qualifiedName) {
    Module module = getModule();
    GlobalSearchScope scope = module != null ? GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)
                                             : GlobalSearchScope.allScope(getAnnotatedItem().getProject());
    return JavaPsiFacade.getInstance(getAnnotatedItem().getProject()).findClass(qualifiedName, scope);
  }

  /** The deployment type the bean has when it declares none. */
  public abstract PsiClass getDefaultDeploymentType();

  @Override
  public Set<PsiClass> getQualifiers() {
    return resolve(CdiCommonUtils.getQualifierAnnotations(getAnnotatedItem()));
  }

  /** The bean's scope: its normal scope, or @Dependent or @Singleton, where it declares one. */
  @Override
  public PsiClass getScopeType() {
    Module module = getModule();
    if (module == null) return null;
    java.util.List<String> scopes = new java.util.ArrayList<>(CdiCommonUtils.getNormalScopeQualifiedNames(module));
    scopes.addAll(java.util.List.of("javax.enterprise.context.Dependent", "javax.inject.Singleton"));
    PsiAnnotation scope = AnnotationUtil.findAnnotation(getAnnotatedItem(), scopes);
    return scope == null ? null : getAnnotationClass(scope.getQualifiedName());
  }

  @Override
  public PsiClass getDeploymentType() {
    return getDefaultDeploymentType();
  }

  @Override
  public Set<PsiClass> getStereotypes() {
    Set<PsiClass> stereotypes = new LinkedHashSet<>();
    for (PsiClass annotationClass : resolve(getAnnotatedItem().getAnnotations())) {
      if (AnnotationUtil.isAnnotated(annotationClass, CdiCommonUtils.STEREOTYPE, 0)) stereotypes.add(annotationClass);
    }
    return stereotypes;
  }

  private Set<PsiClass> resolve(PsiAnnotation[] annotations) {
    Set<PsiClass> classes = new LinkedHashSet<>();
    for (PsiAnnotation annotation : annotations) {
      String name = annotation.getQualifiedName();
      PsiClass annotationClass = name == null ? null : getAnnotationClass(name);
      if (annotationClass != null) classes.add(annotationClass);
    }
    return classes;
  }
}
