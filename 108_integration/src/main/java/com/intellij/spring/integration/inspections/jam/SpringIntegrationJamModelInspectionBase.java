/*
 * Base inspection that runs over every class in a plain Java file, nested inner classes included,
 * and passes each one to an overridable checkClass hook. checkFile first filters the file, then
 * creates one ProblemsHolder that all hook calls for the file fill, and finally turns the holder's
 * results into an array. Subclasses override checkClass, which does nothing by default.
 * isFileAccepted can be reused by subclasses for the same module gate.
 */
package com.intellij.spring.integration.inspections.jam;

import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.openapi.compiler.util.InspectionValidatorWrapper;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.spring.integration.util.SpringIntegrationUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringIntegrationJamModelInspectionBase extends AbstractBaseJavaLocalInspectionTool {

  @Override
  public ProblemDescriptor @Nullable [] checkFile(@NotNull PsiFile file, @NotNull InspectionManager manager, boolean isOnTheFly) {
    // Files that fail this check produce null, meaning no problems, and never reach the
    // PsiJavaFile cast below.
    if (!JamCommonUtil.isPlainJavaFile(file)) return null;
    if (!isFileAccepted(file.getContainingFile())) {
      return null;
    }
    // A single holder is shared by every checkClass call for this file, and the on-the-fly flag is
    // passed through to it.
    ProblemsHolder holder = new ProblemsHolder(manager, file, isOnTheFly);
    checkJavaFile((PsiJavaFile)file, holder);
    List<ProblemDescriptor> problemDescriptors = holder.getResults();
    // If no problem was registered, this gives an empty array rather than null.
    return problemDescriptors.toArray(ProblemDescriptor.EMPTY_ARRAY);
  }

  protected void checkJavaFile(@NotNull PsiJavaFile javaFile, @NotNull ProblemsHolder holder) {
    for (PsiClass psiClass : javaFile.getClasses()) {
      checkClassInternal(psiClass, holder);
    }
  }

  /**
   * Inner classes are visited at every level of nesting.
   */
  private void checkClassInternal(PsiClass aClass, ProblemsHolder holder) {
    checkClass(aClass, holder);
    for (PsiClass psiClass : aClass.getInnerClasses()) {
      checkClassInternal(psiClass, holder);
    }

  }

  /**
   * Runs once per class, with an outer class always visited before its inner classes.
   */
  protected void checkClass(@NotNull PsiClass aClass, ProblemsHolder holder) {
  }

  protected static boolean isFileAccepted(final PsiFile file) {
    // Outside the compilation-time validation thread every file is accepted. During compilation,
    // only files whose module uses Spring Integration are checked.
    if (!InspectionValidatorWrapper.isCompilationThread()) {
      return true;
    }
    final Module module = ModuleUtilCore.findModuleForPsiElement(file);
    return SpringIntegrationUtil.isSpringIntegrationUsed(module);
  }
}
