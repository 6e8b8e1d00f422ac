// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.el.contextProviders;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.light.LightVariableBuilder;
import com.intellij.psi.impl.source.jsp.el.ELContextProvider;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.SpringModelSearchParameters;
import host.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What a Spring expression at the host element sees: methods of any name on a value, the variables {@code systemProperties}
 * and {@code systemEnvironment}, the beans of the host module's Spring models by name and alias, and the variables that the
 * registered {@link SpringElContextsExtension}s give at the host.
 */
public class SpringElContextProvider extends ELContextProvider {
  private final PsiElement myHost;

  public SpringElContextProvider(PsiElement host) {
    myHost = host;
  }

  @Override
  public Iterator<? extends PsiVariable> getTopLevelElVariables(String nameHint) {
    List<PsiVariable> variables = new ArrayList<>();
    variables.add(new LightVariableBuilder("systemProperties", JavaPsiFacade.getElementFactory(myHost.getProject()).createTypeByFQClassName("java.util.Properties"), myHost));
    variables.add(new LightVariableBuilder("systemEnvironment", JavaPsiFacade.getElementFactory(myHost.getProject()).createTypeByFQClassName("java.util.Map"), myHost));
    Module module = ModuleUtilCore.findModuleForPsiElement(myHost);
    if (module != null) {
      for (SpringModel model : SpringManager.getInstance(myHost.getProject()).getAllModels(module)) {
        model.processByClass(new SpringModelSearchParameters(), bean -> {
          if (bean.getName() != null && bean.getBeanClass() != null) {
            variables.add(new LightVariableBuilder(bean.getName(), new PsiClassType(bean.getBeanClass()), bean.getPsiElement()));
            for (String alias : bean.getAliases()) variables.add(new LightVariableBuilder(alias, new PsiClassType(bean.getBeanClass()), bean.getPsiElement()));
          }
          return true;
        });
      }
    }
    for (SpringElContextsExtension extension : Registry.<SpringElContextsExtension>extensions(SpringElContextsExtension.class.getName())) {
      variables.addAll(extension.getContextVariables(myHost));
    }
    if (nameHint != null) variables.removeIf(variable -> !nameHint.equals(variable.getName()));
    return variables.iterator();
  }

  @Override
  public boolean acceptsNonPropertyMethodForLastReference(PsiMethod method) {
    return true;
  }
}
