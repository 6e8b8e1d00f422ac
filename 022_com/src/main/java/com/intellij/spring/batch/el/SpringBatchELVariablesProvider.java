/*
 * Supplies implicit EL variables to Spring expression contexts. When the module of the element
 * being edited has the Spring Batch Job class on its libraries, it offers one map-like variable
 * for each of three names covering job parameters and the job and step execution contexts;
 * otherwise it offers none.
 */
package com.intellij.spring.batch.el;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.batch.SpringBatchClassesConstants;
import com.intellij.spring.el.contextProviders.SpringElContextsExtension;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringBatchELVariablesProvider extends SpringElContextsExtension {

  /**
   * Each name becomes one SpringBatchMapVariable bound to the context element.
   */
  private static final String[] MAP_VARIABLE_NAMES = {
    "jobParameters",
    "jobExecutionContext",
    "stepExecutionContext",
  };

  @Override
  @NotNull
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    Collection<PsiVariable> variables = ContainerUtil.newLinkedList();

    // Can be null for elements outside any module; the value goes unchanged to the library lookup.
    Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    if (hasSpringBatchLibrary(module)) {
      for (String name : MAP_VARIABLE_NAMES) {
        variables.add(new SpringBatchMapVariable(contextElement, name));
      }
    }
    // The list is empty when the Job class is not found, so no variables appear.
    return variables;
  }

  private static boolean hasSpringBatchLibrary(@Nullable Module module) {
    return SpringCommonUtils.findLibraryClass(module, SpringBatchClassesConstants.JOB) != null;
  }
}
