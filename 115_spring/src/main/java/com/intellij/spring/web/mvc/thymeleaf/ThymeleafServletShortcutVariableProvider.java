/*
 * Adds two Thymeleaf context variables, session and application, each typed as Map<String,
 * Object>. Their members are the session or application variables that SpringMvcVariablesService
 * reports. The pair is built once per project and cached until project roots change. When a
 * template walks the declarations of either variable, the provider's variables are offered first
 * and the superclass declarations afterwards.
 */
package com.intellij.spring.web.mvc.thymeleaf;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.spring.web.mvc.model.SpringMvcVariablesService;
import com.intellij.spring.web.mvc.model.VariableProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;
import com.intellij.thymeleaf.lang.support.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.support.beans.ThymeleafVariable;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class ThymeleafServletShortcutVariableProvider extends ThymeleafContextVariablesProvider {

  @Override
  public @NotNull Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    Project project = contextElement.getProject();
    // Cached on the project rather than on the context element, so every element in the project
    // gets the same list until a root change invalidates it.
    return CachedValuesManager.getManager(project).getCachedValue(project, () ->
      CachedValueProvider.Result.createSingleDependency(
        doCalculateShortcutVariables(project),
        ProjectRootManager.getInstance(project)));
  }

  private static Collection<? extends PsiVariable> doCalculateShortcutVariables(@NotNull Project project) {
    // Created with no context element; the cast holds because the text names a class type.
    PsiClassType stringToObjectMap = (PsiClassType)JavaPsiFacade.getInstance(project).getElementFactory()
      .createTypeFromText("java.util.Map<java.lang.String, java.lang.Object>", null);
    PsiClass javaMapClass = stringToObjectMap.resolve();
    // If java.util.Map does not resolve in the project, no shortcut variables are offered.
    if (javaMapClass == null) return Collections.emptyList();

    // getInstance() is evaluated when each method reference is created, inside the cached
    // computation.
    return ContainerUtil.immutableList(
      new ThymeleafShortcutVariable("session", stringToObjectMap, javaMapClass, SpringMvcVariablesService.getInstance()::getSessionVariables),
      new ThymeleafShortcutVariable("application", stringToObjectMap, javaMapClass, SpringMvcVariablesService.getInstance()::getApplicationVariables)
    );
  }

  /**
   * A Map-typed variable anchored at the resolved Map class, whose extra members come from the
   * given provider.
   */
  private static class ThymeleafShortcutVariable extends ThymeleafVariable {
    private final VariableProvider myVariableProvider;

    private ThymeleafShortcutVariable(String name,
                                      PsiClassType shortcutType,
                                      @NotNull PsiElement contextElement,
                                      VariableProvider variableProvider) {
      super(name, shortcutType, contextElement);
      myVariableProvider = variableProvider;
    }

    @Override
    public boolean processDeclarations(@NotNull ThymeleafElementProcessor processor) {
      // The provider is asked again on every call, so the member variables are not part of the
      // cached value.
      for (PsiVariable variable : myVariableProvider.getVariables(getProject())) {
        // Stops feeding variables once the processor signals it has had enough, and the superclass
        // declarations are not processed after that.
        if (!processor.processVariable(variable, PsiSubstitutor.EMPTY)) return false;
      }
      return super.processDeclarations(processor);
    }
  }
}
