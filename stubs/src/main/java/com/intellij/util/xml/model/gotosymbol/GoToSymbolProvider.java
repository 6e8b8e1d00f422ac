// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml.model.gotosymbol;

import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class GoToSymbolProvider {
  protected void addNames(Module module, Set<String> result) {
  }

  protected void addItems(Module module, String name, List<NavigationItem> result) {
  }

  protected Collection<Module> calcAcceptableModules(Project project) {
    return List.of();
  }

  protected boolean acceptModule(Module module) {
    return false;
  }

  protected static NavigationItem createNavigationItem(PsiElement element, String text, Icon icon) {
    return new NavigationItem() {
    };
  }
}
