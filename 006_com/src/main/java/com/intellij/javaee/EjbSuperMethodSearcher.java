/*
 * Reports the EJB interface declarations that a bean implementation method implements, each as a
 * super-method signature. Nothing is reported while the project is in dumb mode. Nothing is
 * reported either when the method's class is not a top-level EJB bean class. For each
 * implementation role, every declaration except the method itself is passed on, until the consumer
 * returns false.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbImplMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.SuperMethodsSearch;
import com.intellij.psi.util.MethodSignatureBackedByPsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbSuperMethodSearcher implements QueryExecutor<MethodSignatureBackedByPsiMethod, SuperMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull SuperMethodsSearch.SearchParameters queryParameters, @NotNull final Processor<? super MethodSignatureBackedByPsiMethod> consumer) {
    final PsiMethod method = queryParameters.getMethod();

    final Project project = ReadAction.compute(method::getProject);
    // In dumb mode the search returns true at once, meaning it finished with no results rather
    // than that it was stopped.
    if (DumbService.getInstance(project).isDumb()) {
      return true;
    }

    final PsiClass cls = ReadAction.compute(method::getContainingClass);
    // The class is checked against its own EJB roles, so methods of classes that are not bean
    // classes get no EJB super methods.
    if (!EjbUtil.isTopLevelClass(cls, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, OldEjbRolesUtil.getEjbRoles(cls))) {
      return true;
    }

    final EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
    for (EjbMethodRole role : roles) {
      if (role instanceof EjbImplMethodRole) {
        final PsiMethod[] psiMethods = ((EjbImplMethodRole)role).findAllDeclarations();
        for (PsiMethod psiMethod : psiMethods) {
          // A declaration equal to the method itself is skipped so a method is never reported as
          // its own super method.
          if (psiMethod.equals(method)) continue;
          // The empty substitutor reports the declaration's signature without any type
          // substitution.
          if (!consumer.process(MethodSignatureBackedByPsiMethod.create(psiMethod, PsiSubstitutor.EMPTY))) return false;
        }
      }
    }
    return true;
  }
}
