// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.ejb.role;

import com.intellij.psi.PsiMethod;

/** A method of an EJB bean class. */
public interface EjbImplMethodRole extends EjbMethodRole {
  default PsiMethod[] findDeclarationsInEjb() {
    return PsiMethod.EMPTY_ARRAY;
  }

  /** The methods of the bean's interfaces that the method implements. */
  default PsiMethod[] findAllDeclarations() {
    return PsiMethod.EMPTY_ARRAY;
  }

  /** The declarations the method would have in the bean's interfaces (local or business, then remote). */
  default PsiMethod[] suggestDeclarations() {
    return PsiMethod.EMPTY_ARRAY;
  }
}
