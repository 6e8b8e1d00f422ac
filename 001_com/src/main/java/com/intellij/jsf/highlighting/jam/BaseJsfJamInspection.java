/*
 * Checks Java classes for JSF problems. The visitor passes each visited class that belongs to a
 * module, together with that module, to the subclass's checkClass, which reports into the holder
 * the visitor was built with.
 */
package com.intellij.jsf.highlighting.jam;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;

/**
 * The base of the inspections of JSF-annotated classes: each class of a file in a module is checked.
 */
public abstract class BaseJsfJamInspection extends LocalInspectionTool {
  /**
   * Called only with a non-null module; problems go to holder.
   */
  protected abstract void checkClass(PsiClass aClass, ProblemsHolder holder, Module module);

  @Override
  public PsiElementVisitor buildVisitor(final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // Classes outside any module get no check, since checkClass needs a module.
        Module module = ModuleUtilCore.findModuleForPsiElement(aClass);
        if (module != null) checkClass(aClass, holder, module);
      }
    };
  }
}
