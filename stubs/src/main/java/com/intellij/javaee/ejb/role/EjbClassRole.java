// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.psi.PsiMethod;

/** The part a class plays for an EJB or interceptor. */
public interface EjbClassRole extends EjbRole {
  default EjbClassRoleEnum getType() {
    return EjbClassRoleEnum.EMPTY_ROLE;
  }

  default Interceptor getInterceptor() {
    return null;
  }

  /** The role of a method of the class, or null. */
  default EjbMethodRole getMethodRole(PsiMethod method) {
    return null;
  }
}
