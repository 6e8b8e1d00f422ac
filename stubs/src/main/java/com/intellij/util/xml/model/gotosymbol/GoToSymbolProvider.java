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

/**
 * Gives navigation items for symbols found in modules; here the name and item hooks do nothing,
 * where the platform's class leaves them abstract for subclasses.
 */
public class GoToSymbolProvider {
  protected void addNames(Module module, Set<String> result) {
  }

  protected void addItems(Module module, String name, List<NavigationItem> result) {
  }

  protected Collection<Module> calcAcceptableModules(Project project) {
    // Always empty here; the platform's version gathers the project's modules that acceptModule
    // accepts.
    return List.of();
  }

  protected boolean acceptModule(Module module) {
    return false;
  }

  /** An item shown with the text and icon that leads to the element. */
  protected static NavigationItem createNavigationItem(PsiElement element, String text, Icon icon) {
    return new Item(element, text, icon);
  }

  private static final class Item extends com.intellij.psi.impl.FakePsiElement implements NavigationItem {
    private final PsiElement myElement;
    private final String myText;
    private final Icon myIcon;

    Item(PsiElement element, String text, Icon icon) {
      myElement = element;
      myText = text;
      myIcon = icon;
    }

    @Override
    public String getName() {
      return myText;
    }

    @Override
    public PsiElement getNavigationElement() {
      return myElement;
    }

    @Override
    public com.intellij.navigation.ItemPresentation getPresentation() {
      return new com.intellij.navigation.ItemPresentation() {
        @Override
        public String getPresentableText() {
          return myText;
        }

        @Override
        public Icon getIcon(boolean open) {
          return myIcon;
        }
      };
    }

    @Override
    public void navigate(boolean requestFocus) {
      if (myElement instanceof com.intellij.pom.Navigatable navigatable) navigatable.navigate(requestFocus);
    }
  }
}
