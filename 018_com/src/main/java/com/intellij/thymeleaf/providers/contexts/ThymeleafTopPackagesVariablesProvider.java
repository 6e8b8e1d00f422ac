/*
 * Exposes each class in the default-imported packages as a Thymeleaf variable named by its simple
 * class name and typed by the class itself. getDefaultPackages supplies the packages, which is
 * only java.lang, and only when it resolves in the project.
 */
package com.intellij.thymeleaf.providers.contexts;

import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.hash.HashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ThymeleafTopPackagesVariablesProvider extends ThymeleafContextVariablesProvider {
  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    // Insertion-ordered set, so variables come out in the order the packages and their classes are
    // visited.
    Collection<PsiVariable> vars = ContainerUtil.newLinkedHashSet();

    Project project = contextElement.getProject();
    for (PsiPackage item : getDefaultPackages(project)) {
      for (PsiClass aClass : item.getClasses()) {
        vars.add(new ThymeleafVariable(aClass.getName(), PsiTypesUtil.getClassType(aClass), aClass));
      }
    }

    PsiPackage defaultPackage = JavaPsiFacade.getInstance(project).findPackage("");
    if (defaultPackage != null) {
      for (PsiPackage pp : defaultPackage.getSubPackages()) {
      }
    }

    return vars;
  }

  /**
   * Returns an empty set when java.lang does not resolve, in which case getContextVariables yields
   * no variables.
   */
  public static @NotNull Set<PsiPackage> getDefaultPackages(@NotNull Project project) {
    Set<PsiPackage> imported = new HashSet<>();
    JavaPsiFacade facade = JavaPsiFacade.getInstance(project);
    ContainerUtil.addIfNotNull(imported, facade.findPackage("java.lang"));
    return imported;
  }
}
