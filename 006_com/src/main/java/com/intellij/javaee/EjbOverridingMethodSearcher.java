/*
 * For an overriding-methods search, reports the implementations that an EJB declaration method has
 * in its bean class. Only roles of type EjbDeclMethodRoleImpl contribute, and a method with no
 * such role yields nothing.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.application.ReadAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.OverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbOverridingMethodSearcher implements QueryExecutor<PsiMethod,OverridingMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull final OverridingMethodsSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiMethod> consumer) {
    final PsiMethod method = searchParameters.getMethod();
    // The role lookup, the implementation search and every consumer call all run inside this
    // single read action.
    return ReadAction.compute(() -> {
      for (final EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
        if (role instanceof EjbDeclMethodRoleImpl) {
          PsiMethod[] implementations = ((EjbDeclMethodRole)role).findImplementationsInEjbClass();

          for (PsiMethod implementation : implementations) {
            // An implementation with the same erased signature is skipped only when its class
            // inherits the declaring class, since the plain Java search already reports it.
            final PsiClass implClass = implementation.getContainingClass();
            final PsiClass methodClass = method.getContainingClass();
            // When either containing class is null, the inheritance test cannot be made, so the
            // implementation is reported rather than skipped.
            if (implClass != null && methodClass != null && implClass.isInheritor(methodClass, true) &&
                implementation.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))) {
              continue;
            }

            // A false from the consumer leaves the read action early, and that false is returned
            // to the caller.
            if (!consumer.process(implementation)) return false;
          }
        }
      }
      return true;
    });
  }
}
