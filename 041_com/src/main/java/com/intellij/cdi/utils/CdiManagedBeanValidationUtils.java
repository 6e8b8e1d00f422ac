package com.intellij.cdi.utils;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.util.InheritanceUtil;

/** The rules a class must meet to be a managed bean. */
public class CdiManagedBeanValidationUtils {
  /** Classes a managed bean may not extend: the container makes their instances another way. */
  private static final String[] DISALLOWED_ANCESTORS = {
    "javax.servlet.Servlet", "javax.servlet.Filter", "javax.servlet.ServletContextListener",
    "javax.servlet.http.HttpSessionListener", "javax.servlet.ServletRequestListener", "javax.ejb.EnterpriseBean",
    "javax.faces.component.UIComponent"};

  /** A class, not an interface, an annotation type or an enum, and not abstract. */
  public static boolean isConcreteClass(PsiClass psiClass) {
    return !psiClass.isInterface() && !psiClass.isAnnotationType() && !psiClass.isEnum() &&
           !psiClass.hasModifierProperty(PsiModifier.ABSTRACT);
  }

  public static boolean isDecoratorClass(PsiClass psiClass) {
    return AnnotationUtil.isAnnotated(psiClass, "javax.decorator.Decorator", 0);
  }

  /** A MicroProfile REST client interface (the container makes its bean). */
  public static boolean isRestClient(PsiClass psiClass) {
    return psiClass.isInterface() &&
           AnnotationUtil.isAnnotated(psiClass, "org.eclipse.microprofile.rest.client.inject.RegisterRestClient", 0);
  }

  /** A constructor without parameters (the implicit one where none is written) or one annotated @Inject. */
  public static boolean hasAppropriateConstructor(PsiClass psiClass) {
    PsiMethod[] constructors = psiClass.getConstructors();
    if (constructors.length == 0) return true;
    for (PsiMethod constructor : constructors) {
      if (constructor.getParameterList().getParametersCount() == 0 ||
          AnnotationUtil.isAnnotated(constructor, "javax.inject.Inject", 0)) {
        return true;
      }
    }
    return false;
  }

  /** An inner class that is not static. */
  public static boolean isNonStaticInner(PsiClass psiClass) {
    return psiClass.getContainingClass() != null && !psiClass.hasModifierProperty(PsiModifier.STATIC);
  }

  public static boolean isParameterizedType(PsiClass psiClass) {
    return psiClass.getTypeParameters().length > 0;
  }

  /** The first class the class may not extend that it does extend or implement, or null. */
  public static String getDisallowedAncestor(PsiClass psiClass) {
    for (String ancestor : DISALLOWED_ANCESTORS) {
      if (InheritanceUtil.isInheritor(psiClass, ancestor)) return ancestor;
    }
    return null;
  }
}
