// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

/** The roles that classes and methods play for EJBs (the host's registered helper; the stand-in knows none). */
public class EjbHelper {
  public static EjbHelper getEjbHelper() {
    return host.Registry.service(EjbHelper.class);
  }

  public EjbClassRole getEjbRole(PsiClass psiClass) {
    return null;
  }

  public EjbMethodRole getEjbRole(PsiMethod method) {
    return null;
  }

  /** The actions that add an EJB of each kind to the facet. */
  public com.intellij.openapi.actionSystem.ActionGroup createAddEjbActionGroup(com.intellij.javaee.ejb.facet.EjbFacet ejbFacet) {
    return new com.intellij.openapi.actionSystem.DefaultActionGroup();
  }

  public EjbClassRole[] getEjbRoles(PsiClass psiClass) {
    return new EjbClassRole[0];
  }

  public EjbMethodRole[] getEjbRoles(PsiMethod method) {
    return EjbMethodRole.EMPTY_ARRAY;
  }
}
