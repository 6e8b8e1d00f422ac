/*
 * Base for UAST inspections that run only in projects with the Reactor library. The final
 * buildVisitor gates each check, and subclasses override doBuildVisitor instead.
 */
package com.intellij.frameworks.reactor.inspections;

import com.intellij.codeInspection.AbstractBaseUastLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.frameworks.reactor.util.ReactorLibraryUtil;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class ReactorUastInspectionBase extends AbstractBaseUastLocalInspectionTool {

  @NotNull
  @Override
  public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    if (!ReactorLibraryUtil.hasReactorLibrary(holder.getProject())) {
      // The empty visitor checks no element, so this inspection reports nothing for the project.
      return PsiElementVisitor.EMPTY_VISITOR;
    }
    return doBuildVisitor(holder, isOnTheFly);
  }

  /**
   * The default uses the UAST base visitor.
   */
  @NotNull
  protected PsiElementVisitor doBuildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return super.buildVisitor(holder, isOnTheFly);
  }
}
