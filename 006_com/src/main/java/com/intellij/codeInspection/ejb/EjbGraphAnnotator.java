package com.intellij.codeInspection.ejb;

import com.intellij.codeInspection.reference.RefClass;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

/** What the EJB roles make of the unused-declaration graph's classes and methods. */
public final class EjbGraphAnnotator {
  private EjbGraphAnnotator() {
  }

  /** Whether the class plays an EJB role. */
  public static boolean isEjb(RefClass refClass) {
    PsiElement element = refClass.getPsiElement();
    return element instanceof PsiClass && EjbHelper.getEjbHelper().getEjbRole((PsiClass)element) != null;
  }

  /** Whether the method declares an EJB method (in a home, component or business interface). */
  public static boolean isEjbDeclaration(RefMethod refMethod) {
    return methodRole(refMethod) instanceof EjbDeclMethodRole;
  }

  /** Whether the method implements an EJB method in the bean class. */
  public static boolean isEjbImplementation(RefMethod refMethod) {
    return methodRole(refMethod) instanceof EjbImplMethodRole;
  }

  private static EjbMethodRole methodRole(RefElement refMethod) {
    PsiElement element = refMethod.getPsiElement();
    return element instanceof PsiMethod ? EjbHelper.getEjbHelper().getEjbRole((PsiMethod)element) : null;
  }
}
