// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;

/** The part a method plays for an EJB. */
public interface EjbMethodRole extends EjbRole {
  EjbMethodRole[] EMPTY_ARRAY = new EjbMethodRole[0];

  default EjbMethodRoleEnum getType() {
    return null;
  }

  default PsiMethod getMethod() {
    return null;
  }

  /** The role of the method's class. */
  default EjbClassRole getClassRole() {
    return null;
  }

  /** The role's name as shown to the user. */
  default String getTitle() {
    return null;
  }
}
