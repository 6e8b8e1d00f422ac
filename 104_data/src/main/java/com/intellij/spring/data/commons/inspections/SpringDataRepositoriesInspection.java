/*
 * Base inspection for Spring Data repository types that runs only when the project has Spring Data
 * support. For a class with a source element and a module that is recognized as a repository, it
 * collects problems through two subclass hooks. The class hook runs first, then the method hook
 * for each query method, but only when the repository's type arguments can be substituted. Both
 * hooks write into one ProblemsHolder, whose results become the returned array.
 */
package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.model.highlighting.jam.SpringUastInspectionBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;
import org.jetbrains.uast.UMethod;

public abstract class SpringDataRepositoriesInspection extends SpringUastInspectionBase {

  @Override
  public boolean isEnabledForProject(@NotNull final Project project) {
    return super.isEnabledForProject(project) && SpringDataUtil.hasSpringDataSupport(project);
  }

  /**
   * Returns null rather than an empty array when the class has no source element, belongs to no
   * module, or is not a repository.
   */
  public ProblemDescriptor @Nullable [] checkClass(@NotNull final UClass aClass, @NotNull InspectionManager manager, final boolean isOnTheFly) {
    final PsiElement sourcePsi = aClass.getSourcePsi();
    if (sourcePsi == null) {
      return null;
    }
    final Module module = ModuleUtilCore.findModuleForPsiElement(sourcePsi);
    if (module == null) {
      return null;
    }

    if (!SpringDataUtil.isRepository(aClass.getJavaPsi())) {
      return null;
    }

    ProblemsHolder holder = new ProblemsHolder(manager, sourcePsi.getContainingFile(), isOnTheFly);
    checkRepositoryClass(aClass, holder, module);

    // Computed once and shared by every method check; when it is null no method is checked, yet
    // problems from the class hook are still returned.
    final Pair<PsiClass, ? extends PsiType> typePair = SpringDataUtil.substituteRepositoryTypes(aClass.getJavaPsi());
    if (typePair != null) {
      for (UMethod psiMethod : aClass.getMethods()) {
        if (SpringDataUtil.isQueryMethod(psiMethod.getJavaPsi())) {
          checkRepositoryMethod(holder, aClass, psiMethod, module, typePair);
        }

      }
    }
    return holder.getResultsArray();
  }

  // Hook for subclasses; does nothing by default.
  protected void checkRepositoryClass(@NotNull final UClass aClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
  }

  // Hook for subclasses; does nothing by default.
  protected void checkRepositoryMethod(@NotNull ProblemsHolder holder,
                                       UClass repositoryClass,
                                       @NotNull UMethod psiMethod,
                                       @NotNull Module module,
                                       @NotNull Pair<PsiClass, ? extends PsiType> typePair) {
  }

  /**
   * Tries the class names in order and returns the first one's type argument at index 0; with two
   * names where only the second matches, that second argument is returned, and null follows if
   * none match or no names are given.
   */
  @Nullable
  public static PsiType getSubstitutedTypeParameters(@Nullable PsiType returnType, String... classes) {
    for (String aClass : classes) {
      PsiType psiType = PsiUtil.substituteTypeParameter(returnType, aClass, 0, false);
      if (psiType != null) {
        return psiType;
      }
    }
    return null;
  }
}
