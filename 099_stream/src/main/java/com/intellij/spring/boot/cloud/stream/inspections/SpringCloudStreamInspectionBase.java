/*
 * Shared entry point for the Spring Cloud Stream inspections: checkClass skips classes without
 * source, classes outside a module, and modules lacking Spring Boot or Spring Cloud Stream, then
 * builds a ProblemsHolder for the containing file and delegates to doCheckClass.
 */
package com.intellij.spring.boot.cloud.stream.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.spring.boot.cloud.stream.library.SpringCloudStreamLibraryUtil;
import com.intellij.spring.boot.library.SpringBootLibraryUtil;
import com.intellij.spring.model.highlighting.jam.SpringUastInspectionBase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.uast.UClass;

public abstract class SpringCloudStreamInspectionBase extends SpringUastInspectionBase {
  @Nullable
  @Override
  public ProblemDescriptor[] checkClass(@NotNull UClass aClass, @NotNull InspectionManager manager, boolean isOnTheFly) {

    PsiElement sourcePsi = aClass.getSourcePsi();
    if (sourcePsi == null) return null;

    Module module = ModuleUtilCore.findModuleForPsiElement(sourcePsi);
    if (module == null) return null;

    // Both libraries must be present; returning null reports no problems for the class.
    if (!SpringBootLibraryUtil.hasSpringBootLibrary(module) || !SpringCloudStreamLibraryUtil.hasSpringCloudStream(module)) {
      return null;
    }

    // The holder is created per call, so problems from one class never mix with another's.
    ProblemsHolder holder = new ProblemsHolder(manager, sourcePsi.getContainingFile(), isOnTheFly);
    return doCheckClass(aClass, module, holder);
  }

  /**
   * Called only after the module and library checks pass; implementations add problems to the
   * holder and return its results.
   */
  @Nullable
  protected abstract ProblemDescriptor[] doCheckClass(@NotNull UClass aClass, @NotNull Module module, @NotNull ProblemsHolder holder);
}
