/*
 * For each method of the searched class, looks up its EJB roles and, for each declaration role of
 * type EjbDeclMethodRoleImpl, reports the pair of that method and every implementation found in
 * the bean class. Roles of any other type add nothing. The search stops, returning false, as soon
 * as the consumer rejects a pair.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbDeclMethodRole;
import com.intellij.javaee.ejb.role.EjbDeclMethodRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.openapi.util.Couple;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.search.searches.AllOverridingMethodsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public class EjbAllOverridingMethodSearcher implements QueryExecutor<Couple<PsiMethod>,AllOverridingMethodsSearch.SearchParameters> {
  public boolean execute(@NotNull AllOverridingMethodsSearch.SearchParameters searchParameters, @NotNull Processor<? super Couple<PsiMethod>> consumer) {
    final PsiClass psiClass = searchParameters.getPsiClass();
    final PsiMethod[] methods = psiClass.getMethods();
    for (PsiMethod method : methods) {
      EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
      for (final EjbMethodRole role : roles) {
        if (role instanceof EjbDeclMethodRoleImpl) {
          final PsiMethod[] implementations = ((EjbDeclMethodRole)role).findImplementationsInEjbClass();
          for (PsiMethod implementation : implementations) {
            // An implementation is skipped when its class inherits the method's class and its
            // erased signature equals the method's, which makes it an ordinary Java override
            // rather than an EJB-only link.
            if (implementation.getContainingClass().isInheritor(method.getContainingClass(), true) &&
                implementation.getSignature(PsiSubstitutor.EMPTY).equals(method.getSignature(PsiSubstitutor.EMPTY))) {
              continue;
            }
            // The pair is ordered as (declaration, implementation), and a false result ends every
            // loop at once.
            if (!consumer.process(Couple.of(method, implementation))) return false;
          }
        }
      }
    }
    return true;
  }

}
