// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;

/** A method of an EJB interface. */
public interface EjbDeclMethodRole extends EjbMethodRole {
  default boolean isCompletelyImplemented() {
    return false;
  }

  default PsiMethod[] suggestImplementations() {
    return PsiMethod.EMPTY_ARRAY;
  }

  default PsiMethod[] findImplementationsInEjbClass() {
    return PsiMethod.EMPTY_ARRAY;
  }
}
