/*
 * Builds the class node of the method-permissions view, with one child for each method gathered
 * from the class. Methods are collected by the inherited addMethods into a list, using the method
 * hooks overridden here. For entity and session beans only interface-declared methods are kept,
 * and message-driven beans contribute none. Each method child is tagged with the type of its first
 * EJB role, if there is one.
 */
package com.intellij.javaee.module.view.ejb.permissions;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.transactions.EjbTransactionClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EjbMethodPermissionsClassNodeDescriptor extends EjbTransactionClassNodeDescriptor {
  public EjbMethodPermissionsClassNodeDescriptor(final EjbClassRoleEnum role,
                                                 final PsiClass aClass,
                                                 final JavaeeNodeDescriptor parent,
                                                 final Object parameters) {
    super(role, aClass, parent, parameters);
  }

  @NotNull
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<>();
    final List<PsiMethod> methods = new ArrayList<>();
    addMethods(getJamElement(), methods);

    for (final PsiMethod method : methods) {
      final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

      // Uses the first role's type only, or null when the method has no EJB role.
      result.add(createMethodChildDescriptor(method, methodRoles.length > 0 ? methodRoles[0].getType() : null, true));
    }

    return result.toArray(JavaeeNodeDescriptor.EMPTY_ARRAY);
  }

  @Override
  protected void addMessageDrivenMethods(final EnterpriseBean bean, final PsiClass psiClass, final List<PsiMethod> result) {
  }

  protected void addEntityMethods(final EnterpriseBean bean, final PsiClass cls, final List<PsiMethod> result) {
    if (cls == null) return;

    // getAllMethods includes inherited methods, and of those only ones declared in an interface
    // are kept.
    PsiMethod[] allMethods = cls.getAllMethods();
    for (PsiMethod method : allMethods) {
      final PsiClass aClass = method.getContainingClass();
      if (aClass != null && aClass.isInterface()) {
        result.add(method);
      }
    }
  }

  protected void addSessionMethods(final EnterpriseBean bean, final PsiClass cls, final List<PsiMethod> result) {
    // Session classes follow the same interface-method rule as entity classes.
    addEntityMethods(bean, cls, result);
  }
}
