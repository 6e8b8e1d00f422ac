/*
 * Shows project modules, sorted alphabetically, as one column of a finder-style browser. A root
 * panel built from a project lists every module, and picking one opens a
 * FrameworksFinderRecursivePanel for that module. A nested panel, built for one framework
 * provider, lists only the modules that provider accepts, and picking one opens that provider's
 * view of the module. An edit action on the selected module opens the project's module settings
 * dialog.
 */
package com.intellij.javaee.toolwindow.view.panels;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ModulesAlphaComparator;
import com.intellij.openapi.roots.ui.configuration.ModulesConfigurator;
import com.intellij.ui.FinderRecursivePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModulesPanel extends FinderRecursivePanel<Module> {
  /**
   * Null in a root panel; the nested branch of createRightComponent relies on the nested
   * constructor having set it.
   */
  private JavaeeViewFrameworkProvider myProvider;

  @NotNull
  private final DefaultActionGroup myActions;

  public ModulesPanel(Project project, @NotNull DefaultActionGroup actions) {
    super(project, "JavaeeViewModulesPanel");
    myActions = actions;
  }

  @SuppressWarnings("JavaDoc")
  public ModulesPanel(FinderRecursivePanel parent, JavaeeViewFrameworkProvider provider, @NotNull DefaultActionGroup actions) {
    super(parent);
    myProvider = provider;
    myActions = actions;
  }

  @NotNull
  protected List<Module> getListItems() {
    List<Module> result = new ArrayList<Module>();
    final Module[] modules = ModuleManager.getInstance(getProject()).getModules();
    for (Module module : modules) {
      // A root panel keeps all modules; a nested panel keeps only those its provider accepts, and
      // the null check keeps a provider-less panel empty instead of throwing.
      if (isRootPanel() || ((myProvider != null) && myProvider.isAvailable(module))) result.add(module);
    }
    Collections.sort(result, ModulesAlphaComparator.INSTANCE);
    return result;
  }

  @NotNull
  protected String getItemText(@NotNull Module item) {
    return item.getName();
  }

  @Nullable
  protected Icon getItemIcon(@NotNull Module item) {
    return ModuleType.get(item).getIcon();
  }

  protected boolean performEditAction() {
    // Returns true even when nothing is selected, in which case no dialog opens.
    final Module module = getSelectedValue();
    if (module != null) {
      ModulesConfigurator.showDialog(getProject(), module.getName(), null);
    }
    return true;
  }

  @Nullable
  protected JComponent createRightComponent(@NotNull Module item) {
    // The nested branch dereferences myProvider without a check.
    return isRootPanel() ? new FrameworksFinderRecursivePanel(this, item, myActions) : myProvider.createModuleView(this, item, myActions);
  }

  protected boolean hasChildren(@NotNull Module item) {
    // In the root panel a module is expandable only if some registered provider accepts it, so
    // modules without any framework show as leaves.
    if (isRootPanel()) {
      for (JavaeeViewFrameworkProvider provider : JavaeeViewFrameworkProvider.EXTENSION_POINT_NAME.getExtensionList()) {
        if (provider.isAvailable(item)) return true;
      }
      return false;
    }
    return true;
  }
}
