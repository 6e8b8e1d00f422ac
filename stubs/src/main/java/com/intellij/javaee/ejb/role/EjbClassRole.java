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

  /** Whether the class is called from other processes (its role is a remote one). */
  default boolean isRemote() {
    return getType().isRemote();
  }

  /** Whether the class declares methods that the bean class implements (one of the bean's interfaces). */
  default boolean isDeclarationRole() {
    return getType().isInterface();
  }

  /** The bean classes that implement the declaring class. */
  default com.intellij.psi.PsiClass[] findImplementations() {
    return com.intellij.psi.PsiClass.EMPTY_ARRAY;
  }

  default javax.swing.Icon getIcon() {
    return null;
  }

  /** The role's name as shown to the user. */
  default String getTitle() {
    return getType().toString();
  }
}
