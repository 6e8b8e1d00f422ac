/*
 * Treats EJB classes and their EJB methods as entry points. The reference-graph overload asks
 * EjbGraphAnnotator. The PSI overload asks EjbHelper for roles and also accepts classes that have
 * a Schedule-annotated method. A single public flag, exposed through isSelected and setSelected,
 * is persisted by JDOM externalization and decides whether the Schedule annotation is offered as
 * an ignore annotation.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.reference.EntryPoint;
import com.intellij.codeInspection.reference.RefClass;
import com.intellij.codeInspection.reference.RefElement;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class EjbEntryPoint extends EntryPoint {
  private static final String[] ANNOTATIONS = {
    "javax.ejb.Schedule"
  };

  /**
   * The field is public so that DefaultJDOMExternalizer, which persists public fields by
   * reflection, can read and write it. It defaults to true.
   */
  public boolean ADD_EJB_TO_ENTRIES = true;

  public boolean isSelected() {
    return ADD_EJB_TO_ENTRIES;
  }

  public void setSelected(boolean selected) {
    ADD_EJB_TO_ENTRIES = selected;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return J2EEBundle.message("ejb.interface.entry.point");
  }

  @Override
  public boolean isEntryPoint(@NotNull RefElement refElement, @NotNull PsiElement psiElement) {
    // Classes are judged by the graph annotator. Methods qualify as either an EJB declaration or
    // an EJB implementation under the same annotator.
    if (refElement instanceof RefClass) {
      return EjbGraphAnnotator.isEjb((RefClass)refElement);
    }
    else if (refElement instanceof RefMethod) {
      RefMethod refMethod = (RefMethod)refElement;
      return EjbGraphAnnotator.isEjbDeclaration(refMethod) || EjbGraphAnnotator.isEjbImplementation(refMethod);
    }

    return false;
  }

  @Override
  public boolean isEntryPoint(@NotNull PsiElement psiElement) {
    if (psiElement instanceof PsiClass) {
      PsiClass psiClass = (PsiClass)psiElement;
      EjbHelper ejbHelper = EjbHelper.getEjbHelper();
      EjbClassRole classRole = ejbHelper.getEjbRole(psiClass);
      // Any class role is enough. Without one, a class still qualifies when one of its own methods
      // carries javax.ejb.Schedule, for example a plain class with a single scheduled timer
      // method.
      if (classRole != null) return true;

      for (PsiMethod method : psiClass.getMethods()) {
        if (AnnotationUtil.isAnnotated(method, "javax.ejb.Schedule", 0)) return true;
      }
    }
    // A method counts only inside a class that has an EJB role, and then only when its own role is
    // a declaration or an implementation method role.
    if (psiElement instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)psiElement;
      EjbHelper ejbHelper = EjbHelper.getEjbHelper();
      PsiClass containingClass = method.getContainingClass();
      EjbClassRole classRole = ejbHelper.getEjbRole(containingClass);
      if (classRole != null) {
        EjbMethodRole methodRole = ejbHelper.getEjbRole(method);

        return methodRole instanceof EjbDeclMethodRole || methodRole instanceof EjbImplMethodRole;
      }
    }
    return false;
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    // The element is written only when the flag is false. The default true therefore leaves the
    // element empty, and reading it back keeps the default.
    if (!ADD_EJB_TO_ENTRIES) {
      DefaultJDOMExternalizer.writeExternal(this, element);
    }
  }

  @Override
  public String[] getIgnoreAnnotations() {
    // With the flag off, null means no annotations are offered. With it on, the Schedule
    // annotation is offered.
    return ADD_EJB_TO_ENTRIES ? ANNOTATIONS : null;
  }
}
