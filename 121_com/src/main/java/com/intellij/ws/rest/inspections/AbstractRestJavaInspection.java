/*
 * Gives JAX-RS inspections a shared visitor. For each visited class it looks up the module and
 * calls checkClass only when that module has the REST library. The default checkClass hands every
 * method to checkMethod and every field to checkFields. Both of those do nothing here, so a
 * subclass overrides whichever level it needs.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.ws.rest.RSBundle;
import com.intellij.ws.rest.utils.RSUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The base of the JAX-RS inspections of Java code: each class of a module that has the REST library is checked, and
 * by default its methods and fields.
 */
public abstract class AbstractRestJavaInspection extends AbstractBaseJavaLocalInspectionTool {
  @Override
  public @NotNull String getGroupDisplayName() {
    // Every subclass shares this group name from the REST bundle unless it overrides the method.
    return RSBundle.message("webservices.inspections.group.name");
  }

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // A class for which no module is found gives null and is skipped without any check.
        Module module = ModuleUtilCore.findModuleForPsiElement(aClass);
        if (module != null && RSUtils.hasRestLibrary(module)) {
          checkClass(aClass, holder, module);
        }
      }
    };
  }

  /**
   * All methods are checked before any field. An override of this method replaces both loops
   * unless it calls super.
   */
  protected void checkClass(PsiClass psiClass, ProblemsHolder holder, @NotNull Module module) {
    for (PsiMethod method : psiClass.getMethods()) {
      checkMethod(method, holder, module);
    }
    for (PsiField field : psiClass.getFields()) {
      checkFields(field, holder, module);
    }
  }

  protected void checkMethod(@NotNull PsiMethod psiMethod, @NotNull ProblemsHolder holder, @NotNull Module module) {
  }

  protected void checkFields(@NotNull PsiField field, @NotNull ProblemsHolder holder, @NotNull Module module) {
  }
}
