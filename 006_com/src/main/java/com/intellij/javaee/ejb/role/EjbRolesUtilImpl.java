/*
 * Implements the EJB helper contract for the module view and role lookups. One method builds a
 * menu group of bean-creation actions bound to a given EJB facet. The per-method and per-class
 * role queries, single and plural, all pass straight to OldEjbRolesUtil. Project-wide roles
 * instead come from the project's NewEjbRoleHolder.
 */
package com.intellij.javaee.ejb.role;

import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.NewEjbRoleHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.actions.CreateBMPEntityBeanAction;
import com.intellij.javaee.module.view.ejb.actions.CreateCMPEntityBeanAction;
import com.intellij.javaee.module.view.ejb.actions.CreateMessageBeanAction;
import com.intellij.javaee.module.view.ejb.actions.CreateSingletonBeanAction;
import com.intellij.javaee.module.view.ejb.actions.CreateStatefulBeanAction;
import com.intellij.javaee.module.view.ejb.actions.CreateStatelessBeanAction;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.NotNull;

public class EjbRolesUtilImpl extends EjbHelper {

  @Override
  public ActionGroup createAddEjbActionGroup(final EjbFacet ejbFacet) {
    // The order of the adds is the order the actions appear in the group: stateful, stateless,
    // singleton, message, BMP entity, then CMP entity. Each action gets the same facet.
    final DefaultActionGroup addEjbBean = new DefaultActionGroup();
    addEjbBean.add(new CreateStatefulBeanAction(ejbFacet));
    addEjbBean.add(new CreateStatelessBeanAction(ejbFacet));
    addEjbBean.add(new CreateSingletonBeanAction(ejbFacet));
    addEjbBean.add(new CreateMessageBeanAction(ejbFacet));
    addEjbBean.add(new CreateBMPEntityBeanAction(ejbFacet));
    addEjbBean.add(new CreateCMPEntityBeanAction(ejbFacet));
    return addEjbBean;
  }

  @Override
  public EjbMethodRole getEjbRole(final PsiMethod method) {
    // The result of OldEjbRolesUtil is returned unchanged.
    return OldEjbRolesUtil.getEjbRole(method);
  }

  @Override
  public EjbClassRole getEjbRole(final PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRole(psiClass);
  }

  @NotNull
  @Override
  public EjbMethodRole[] getEjbRoles(final PsiMethod method) {
    return OldEjbRolesUtil.getEjbRoles(method);
  }

  @NotNull
  @Override
  public EjbClassRole[] getEjbRoles(final PsiClass psiClass) {
    return OldEjbRolesUtil.getEjbRoles(psiClass);
  }

  @NotNull
  public EjbClassRole[] getAllEjbRoles(final Project project) {
    // Gets the holder instance for this project and returns its merged roles as they are.
    return NewEjbRoleHolder.getInstance(project).getAllMergedRoles();
  }

}
