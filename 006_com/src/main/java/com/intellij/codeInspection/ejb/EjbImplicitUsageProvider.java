/*
 * Tells usage analysis which EJB-related elements are used implicitly. A method counts as used
 * when it is a simple setter with an injection annotation, or when it carries an interceptor or
 * lifecycle annotation. A parameter counts when its declaring method has such an interceptor
 * annotation. Any element with an injection annotation is treated as implicitly written, and no
 * element as implicitly read.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.util.PropertyUtilBase;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbImplicitUsageProvider implements ImplicitUsageProvider {
  private static final List<String> INJECTION_ANNOTATIONS = ContainerUtil.immutableList("javax.annotation.Resource",
                                                                                        "javax.ejb.EJB",
                                                                                        "javax.xml.ws.WebServiceRef");
  private static final List<String> INTERCEPTOR_ANNOTATIONS = ContainerUtil.immutableList("javax.interceptor.AroundInvoke",
                                                                                           "javax.ejb.PostActivate",
                                                                                           "javax.annotation.PostConstruct",
                                                                                           "javax.annotation.PreDestroy",
                                                                                           "javax.ejb.PrePassivate");

  @Override
  public boolean isImplicitUsage(@NotNull PsiElement element) {
    if (element instanceof PsiMethod) {
      // Because && binds tighter than ||, an interceptor annotation alone is enough. An injection
      // annotation counts only on a simple setter: an @EJB method setFoo(Foo f) qualifies, but an
      // @EJB method init() does not.
      return PropertyUtilBase.isSimplePropertySetter((PsiMethod)element) && isAnnotated(element, INJECTION_ANNOTATIONS) ||
             isAnnotated(element, INTERCEPTOR_ANNOTATIONS);
    } else if (element instanceof PsiParameter) {
      // A parameter whose declaration scope is not a method, such as a catch parameter, yields
      // false.
      final PsiElement scope = ((PsiParameter)element).getDeclarationScope();
      return scope instanceof PsiMethod && isAnnotated(scope, INTERCEPTOR_ANNOTATIONS);
    }
    return false;
  }

  /**
   * Elements that are not modifier-list owners cannot carry annotations here and always yield
   * false.
   */
  private static boolean isAnnotated(PsiElement element, final List<String> annos) {
    return element instanceof PsiModifierListOwner && AnnotationUtil.isAnnotated((PsiModifierListOwner)element, annos, 0);
  }

  @Override
  public boolean isImplicitRead(@NotNull PsiElement element) {
    return false;
  }

  @Override
  public boolean isImplicitWrite(@NotNull PsiElement element) {
    // An element with an injection annotation counts as assigned even though no write to it
    // appears in code.
    return isAnnotated(element, INJECTION_ANNOTATIONS);
  }
}
