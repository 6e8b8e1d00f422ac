/*
 * Feeds Spring messaging URLs into go-to-symbol search for modules where MessageMapping can be
 * found. addNames offers each URL presentation from a fresh SpringMessagingModel, and addItems
 * rebuilds the model and turns every variant whose presentation equals the chosen name into a
 * navigation item at its defining element.
 */
package com.intellij.spring.websocket.providers;

import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.FindClassUtil;
import com.intellij.spring.model.utils.SpringCommonUtils;
import com.intellij.spring.websocket.model.messaging.SpringMessagingModel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.model.gotosymbol.GoToSymbolProvider;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SpringMessagingGotoSymbolProvider extends GoToSymbolProvider {

  protected void addNames(@NotNull Module module, Set<String> result) {
    // The model is built anew on each call, with null as its second argument; nothing is shared
    // between addNames and addItems.
    SpringMessagingModel model = new SpringMessagingModel(module, null);
    // Variants whose presentation is null are dropped.
    result.addAll(ContainerUtil.mapNotNull(model.getAllUrls(), variant -> variant.presentation));
  }

  protected void addItems(@NotNull Module module, String name, List<NavigationItem> result) {
    SpringMessagingModel model = new SpringMessagingModel(module, null);
    for (SpringMessagingModel.Variant variant : model.getAllUrls()) {
      if (name.equals(variant.presentation)) {
        PsiElement element = variant.urlDefinition.getPsiElement();
        // Variants whose URL has no PSI element cannot be navigated to and are skipped.
        if (element != null) {
          result.add(createNavigationItem(element, variant.presentation, null));
        }
      }
    }
  }

  @Override
  @NotNull
  protected Collection<Module> calcAcceptableModules(@NotNull Project project) {
    // Limits the search to modules in which the MessageMapping class can be found; acceptModule
    // repeats that test for a single module through the library lookup.
    return FindClassUtil.findModulesWithClass(project, "org.springframework.messaging.handler.annotation.MessageMapping");
  }

  @Override
  protected boolean acceptModule(Module module) {
    return SpringCommonUtils.findLibraryClass(module, "org.springframework.messaging.handler.annotation.MessageMapping") != null;
  }
}
