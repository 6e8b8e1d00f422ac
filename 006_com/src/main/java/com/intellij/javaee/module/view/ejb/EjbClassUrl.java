/*
 * Builds an object path running from the project through the EJB facet to the bean or interceptor
 * that the given class has a role in.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbClassUrl {
  /**
   * Returns null if the class has no EJB role or its element has no facet.
   */
  public static Object @Nullable [] getPath(@NotNull PsiClass psiClass) {
    EjbClassRole role = OldEjbRolesUtil.getEjbRole(psiClass);
    if (role == null) return null;
    EnterpriseBean enterprise = role.getEnterpriseBean();
    Interceptor interceptor = role.getInterceptor();
    final EjbFacet ejbFacet;
    // A bean wins over an interceptor; its path has four elements, ending with the class itself.
    if (enterprise != null) {
      ejbFacet = EjbModuleUtil.getEjbFacet(enterprise);
      if (ejbFacet == null) return null;
      return new Object[] { ejbFacet.getModule().getProject(), ejbFacet, enterprise, psiClass };
    }
    // An interceptor path stops at the interceptor, giving three elements.
    if (interceptor != null) {
      ejbFacet = EjbModuleUtil.getEjbFacet(interceptor);
      if (ejbFacet == null) return null;
      return new Object[] { ejbFacet.getModule().getProject(), ejbFacet, interceptor };
    }
    // Reached when the role has neither a bean nor an interceptor.
    return null;
  }
}
