/*
 * Adds EJB bean implementations to the results of both direct and full class inheritor searches,
 * so a class whose EJB declaration role names implementing beans reports those beans as
 * inheritors. Both nested executors delegate to one shared routine. That routine reads the roles
 * and the implementations inside read actions and passes each class to the consumer at most once.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.openapi.application.ReadAction;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.searches.ClassInheritorsSearch;
import com.intellij.psi.search.searches.DirectClassInheritorsSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class EjbClassInheritorsSearcher {

  /**
   * The outer class only groups the two executors and their shared helper, so it is never
   * instantiated.
   */
  private EjbClassInheritorsSearcher() {
  }

  public static class DirectInheritorsSearcher implements QueryExecutor<PsiClass,DirectClassInheritorsSearch.SearchParameters> {

    public boolean execute(@NotNull DirectClassInheritorsSearch.SearchParameters searchParameters, @NotNull final Processor<? super PsiClass> consumer) {
      return processImplementations(searchParameters.getClassToProcess(), consumer);
    }
  }

  public static class ClassInheritorsSearcher implements QueryExecutor<PsiClass,ClassInheritorsSearch.SearchParameters> {
    public boolean execute(@NotNull ClassInheritorsSearch.SearchParameters searchParameters, @NotNull Processor<? super PsiClass> consumer) {
      return processImplementations(searchParameters.getClassToProcess(), consumer);
    }
  }

  /**
   * Returns true when every found class was consumed or there was nothing to report, and false as
   * soon as the consumer stops.
   */
  private static boolean processImplementations(final PsiClass aClass, final Processor<? super PsiClass> consumer) {
    final EjbClassRole[] ejbRoles = ReadAction.compute(() -> OldEjbRolesUtil.getEjbRoles(aClass));
    if (ejbRoles.length == 0) {
      return true;
    }
    // Shared across all roles, so a bean found through two declaration roles is still reported
    // only once.
    final Set<PsiClass> processed = new HashSet<>();
    for (EjbClassRole role : ejbRoles) {
      // Only declaration roles can name implementations; null entries and other roles are passed
      // over.
      if ((role == null) || !role.isDeclarationRole()) {
        continue;
      }
      // Finding and consuming each role's implementations happens in one read action, and a false
      // from inside it becomes this method's result.
      if (!ReadAction.compute(() -> {
        final PsiClass[] inheritors = role.findImplementations();
        for (PsiClass iclass : inheritors) {
          // Real Java inheritors of aClass are left out, so only classes linked to it through the
          // EJB role alone are added.
          if (iclass.isInheritor(aClass, true)) {
            continue;
          }
          if (processed.add(iclass)) {
            if (!consumer.process(iclass)) {
              return false;
            }
          }
        }
        return true;
      })) {
        return false;
      }
    }
    return true;
  }
}
