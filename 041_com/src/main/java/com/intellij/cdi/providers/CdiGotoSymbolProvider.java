/*
 * Feeds CDI named beans into the go-to-symbol popup. For each accepted module, addNames gathers
 * the names of named beans found in the module and its libraries. addItems runs the same search
 * again and builds a navigation item for every bean whose name matches the chosen one. Modules are
 * first narrowed to those that can see the CDI Instance class, then to those where CDI is
 * installed.
 */
package com.intellij.cdi.providers;

import com.intellij.cdi.jam.CdiJamModel;
import com.intellij.cdi.jam.CdiNamedBean;
import com.intellij.cdi.utils.CdiCommonUtils;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.FindClassUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.model.gotosymbol.GoToSymbolProvider;

import icons.JavaUltimateIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class CdiGotoSymbolProvider extends GoToSymbolProvider {
  @Override
  protected void addNames(@NotNull final Module module, final Set<String> result) {
    final List<CdiNamedBean<?>> beanCdis = CdiJamModel.getModel(module).getNamedBeans(GlobalSearchScope.moduleWithLibrariesScope(module));
    // Beans with a null name are dropped by mapNotNull, and repeated names collapse in the set.
    result.addAll(ContainerUtil.mapNotNull(beanCdis, v -> v.getName()));
  }

  @Override
  protected void addItems(@NotNull final Module module, final String name, final List<NavigationItem> result) {
    // Bean names are found again on every call; the match uses the bean's CDI name, not the
    // name of the identifying element.
    for (CdiNamedBean<?> namedBean : CdiJamModel.getModel(module).getNamedBeans(GlobalSearchScope.moduleWithLibrariesScope(module))) {
      final PsiNamedElement psiElement = namedBean.getIdentifyingPsiElement();
      final String text = namedBean.getName();
      // Only the bean whose CDI name equals the chosen name is offered.
      if (text != null && text.equals(name)) {
        final NavigationItem navigation = createNavigationItem(psiElement, text, JavaUltimateIcons.Cdi.Bean);
        // Skips an item the list already holds, as judged by the item's equals.
        if (!result.contains(navigation)) {
          result.add(navigation);
        }
      }
    }
  }

  @NotNull
  @Override
  protected Collection<Module> calcAcceptableModules(@NotNull final Project project) {
    // Candidate modules are those where javax.enterprise.inject.Instance resolves as a class, and
    // acceptModule then filters them further.
    return FindClassUtil.findModulesWithClass(project, "javax.enterprise.inject.Instance");
  }

  @Override
  protected boolean acceptModule(Module module) {
    return CdiCommonUtils.isCdiInstalled(module);
  }
}
