/*
 * Supplies a visitor that hands each visited class to two hooks, checkClass first and then
 * checkManagedBean. Subclasses override the hooks to report problems; both do nothing here.
 */
package com.intellij.cdi.highlighting;

import com.intellij.cdi.beans.ManagedBeanDescriptor;
import com.intellij.cdi.manager.CdiDescriptorsFactory;
import com.intellij.cdi.resources.CdiInspectionBundle;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.cdi.utils.CdiManagedBeanValidationUtils;
import com.intellij.codeInspection.AbstractBaseJavaLocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * The CDI inspections' common visitor: each class of a module that sees the CDI API is checked, and a class that can
 * be a managed bean is checked as one too.
 */
public abstract class CdiBaseInspection extends AbstractBaseJavaLocalInspectionTool {

  @Override
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // Classes outside any module, or in a module where CDI is not installed, are skipped
        // before either hook runs. Subclasses can therefore rely on a non-null module with CDI
        // present.
        Module module = ModuleUtilCore.findModuleForPsiElement(aClass);
        if (module == null || !CdiCommonUtils.isCdiInstalled(module)) return;
        checkClass(aClass, holder, module);
        // Only classes that pass isConcreteClass reach the managed-bean hook. The cast expects the
        // factory to return a ManagedBeanDescriptor for such a class and would throw otherwise.
        if (CdiManagedBeanValidationUtils.isConcreteClass(aClass)) {
          checkManagedBean((ManagedBeanDescriptor)CdiDescriptorsFactory.createCdiBeanDescriptor(aClass), holder);
        }
      }
    };
  }

  protected void checkClass(@NotNull PsiClass psiClass, @NotNull ProblemsHolder holder, @NotNull Module module) {
  }

  protected void checkManagedBean(ManagedBeanDescriptor descriptor, ProblemsHolder holder) {
  }

  /**
   * This group name is shared by every subclass, so all CDI inspections appear under one group.
   */
  @Override
  public String getGroupDisplayName() {
    return CdiInspectionBundle.message("inspection.group.name.cdi");
  }

  @Override
  public boolean isEnabledByDefault() {
    return true;
  }
}
