/*
 * Gives Thymeleaf templates the model attributes of the Spring MVC code they belong to. It works
 * only in modules with the Spring MVC or WebFlux library, and only when the template's file has a
 * context element. Variables are gathered from that context element by
 * SpringMvcUtils.processVariables into a collecting processor.
 */
package com.intellij.spring.web.mvc.thymeleaf;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.web.mvc.SpringMvcLibraryUtil;
import com.intellij.spring.web.mvc.services.SpringMvcUtils;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.util.CommonProcessors;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringMvcModelAttributesProvider extends ThymeleafContextVariablesProvider {
  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
    // Because && binds tighter than ||, the result is empty when the module is missing or when
    // neither library is present.
    if (module == null || !SpringMvcLibraryUtil.hasSpringMvcLibrary(module) && !SpringMvcLibraryUtil.hasWebfluxLibrary(module)) return Collections.emptyList();
    PsiFile containingFile = contextElement.getContainingFile();
    if (containingFile == null) return Collections.emptyList();
    PsiElement containingFileContext = containingFile.getContext();
    // Without a context element there is nothing to take model attributes from.
    if (containingFileContext == null) return Collections.emptyList();
    CommonProcessors.CollectProcessor<PsiVariable> collectProcessor = new CommonProcessors.CollectProcessor<>();
    SpringMvcUtils.processVariables(containingFileContext, collectProcessor, null);
    // Returns the variables in the order the processor received them.
    return collectProcessor.getResults();
  }
}
