/*
 * Offers the Spring MVC model attributes visible to a Thymeleaf template as expression variables.
 * The lookup runs through a chain of guards: a module, a Spring MVC library in that module, a
 * containing file, that file's context element, and an MVC model for that context. The first
 * missing link returns an empty list. Otherwise the model feeds each variable into a collecting
 * processor, whose results are returned.
 */
package com.intellij.thymeleaf.providers.contexts.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.model.SpringMVCModel;
import com.intellij.spring.web.mvc.model.SpringMVCModelService;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.util.CommonProcessors;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringMvcModelAttributesProvider extends ThymeleafContextVariablesProvider {

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    if (module == null) {
      return Collections.emptyList();
    }

    if (!SpringMvcLibraryUtil.hasSpringMvcLibrary(module)) {
      return Collections.emptyList();
    }

    PsiFile contextFile = contextElement.getContainingFile();
    if (contextFile == null) {
      return Collections.emptyList();
    }

    // The model is resolved against the file's context element, not the element itself, so a file
    // without a context gets no model attributes.
    PsiElement contextOfFile = contextFile.getContext();
    if (contextOfFile == null) {
      return Collections.emptyList();
    }

    SpringMVCModel springMvcModel = SpringMVCModelService.getInstance().getModel(contextOfFile);
    if (springMvcModel == null) {
      return Collections.emptyList();
    }

    // The collect processor keeps every variable it is given, so the result is whatever the model
    // chose to process.
    CommonProcessors.CollectProcessor<PsiVariable> processor = new CommonProcessors.CollectProcessor<>();
    springMvcModel.processVariables(contextOfFile, processor, null);

    return processor.getResults();
  }
}
