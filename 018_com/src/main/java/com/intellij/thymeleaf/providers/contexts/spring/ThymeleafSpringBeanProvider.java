/*
 * Supplies the Spring beans of the element's module as variables for a Thymeleaf expression, but
 * only when the element directly follows an "@" sibling. In every other case, or when the element
 * belongs to no module, it returns an empty set.
 */
package com.intellij.thymeleaf.providers.contexts.spring;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiVariable;
import com.intellij.spring.el.SpringBeansAsElVariableUtil;
import com.intellij.thymeleaf.lang.support.ThymeleafContextVariablesProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ThymeleafSpringBeanProvider extends ThymeleafContextVariablesProvider {

  @NotNull
  @Override
  public Collection<? extends PsiVariable> getContextVariables(@NotNull PsiElement contextElement) {
    PsiElement prevSibling = contextElement.getPrevSibling();
    // Only an "@" immediately before the element triggers the bean lookup; a null sibling, as for
    // a first child, yields no variables.
    if (prevSibling != null && prevSibling.getText().equals("@")) {
      Module module = ModuleUtilCore.findModuleForPsiElement(contextElement);
      if (module != null) {
        List<PsiVariable> variables = new ArrayList<>();
        SpringBeansAsElVariableUtil.addVariables(variables, module);
        return variables;
      }
    }
    return Collections.emptySet();
  }
}
