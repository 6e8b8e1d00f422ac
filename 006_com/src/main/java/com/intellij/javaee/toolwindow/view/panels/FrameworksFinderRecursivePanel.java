/*
 * Shows Java EE framework providers as one column of a finder-style browser, where picking an
 * entry opens a further panel to its right. A root panel built from a project lists the providers
 * that accept at least one project module. A nested panel, built by ModulesPanel for one module,
 * lists only the providers that accept that module. Together with ModulesPanel this supports two
 * drill-down orders, framework then module or module then framework, with the shared action group
 * passed down to every panel.
 */
package com.intellij.javaee.toolwindow.view.panels;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.javaee.toolwindow.view.JavaeeViewSettings;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.ui.FinderRecursivePanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworksFinderRecursivePanel extends FinderRecursivePanel<JavaeeViewFrameworkProvider> {
  /**
   * Stays null in a root panel; only the nested constructor sets it, and only the nested branches
   * read it.
   */
  private Module myModule;
  @NotNull
  private final DefaultActionGroup myActions;

  public FrameworksFinderRecursivePanel(@NotNull Project project, @NotNull DefaultActionGroup actions) {
    super(project, "FrameworksFinderRecursivePanel");
    myActions = actions;

  }

  @SuppressWarnings("JavaDoc")
  public FrameworksFinderRecursivePanel(ModulesPanel parent, Module module, @NotNull DefaultActionGroup actions) {
    super(parent);
    myModule = module;
    myActions = actions;
  }

  @NotNull
  protected List<JavaeeViewFrameworkProvider> getListItems() {
    List<JavaeeViewFrameworkProvider> result = new ArrayList<JavaeeViewFrameworkProvider>();
    // A provider is added at most once: the break after the first accepting module stops the scan,
    // so a provider accepted by modules A and B appears once.
    if (isRootPanel()) {
      for (JavaeeViewFrameworkProvider provider : JavaeeViewFrameworkProvider.EXTENSION_POINT_NAME.getExtensionList()) {
        for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
          if (provider.isAvailable(module)){
            result.add(provider);
            break;
          }
        }
      }
    }
    else {
      // The nested panel filters by its own module instead of scanning the whole project.
      for (JavaeeViewFrameworkProvider provider : JavaeeViewFrameworkProvider.EXTENSION_POINT_NAME.getExtensionList()) {
        if (provider.isAvailable(myModule)) result.add(provider);
      }
    }

    return result;
  }

  @NotNull
  protected String getItemText(@NotNull JavaeeViewFrameworkProvider item) {
    return item.getName();
  }

  @Nullable
  protected Icon getItemIcon(@NotNull JavaeeViewFrameworkProvider item) {
    return item.getIcon();
  }

  @Nullable
  protected JComponent createRightComponent(@NotNull JavaeeViewFrameworkProvider item) {
    if (isRootPanel()) {
      // With the show-modules setting on, the next column is always the module list; otherwise the
      // provider's project view is tried first, and a null from it falls back to the module list.
      if (JavaeeViewSettings.getInstance(getProject()).isShowModules()) {
        return new ModulesPanel(this, item, myActions);
      }
      final JComponent component  = item.createProjectView(this, getProject(), myActions);
      return component != null ? component : new ModulesPanel(this, item, myActions);
    }
    else {
      // In a nested panel the module is already chosen, so the provider's module view is shown
      // directly; it may be null.
      return item.createModuleView(this, myModule, myActions);
    }
  }

  protected boolean hasChildren(@NotNull JavaeeViewFrameworkProvider item) {
    // Always true, so every provider is shown as expandable even when its view turns out to be
    // null.
    return true;
  }
}
