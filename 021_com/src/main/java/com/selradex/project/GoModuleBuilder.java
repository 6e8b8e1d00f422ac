/*
 * Builds Go modules from the empty-project wizard settings. When the module belongs to a newly
 * created project, it copies the wizard's whole-GOPATH indexing choice into the project's
 * libraries service. It also wraps a given checkbox in a panel with a tooltip for that option.
 */
package com.selradex.project;

import com.selradex.GoIcons;
import com.selradex.i18n.GoBundle;
import com.selradex.wizard.GoEmptyProjectGeneratorPeer;
import com.selradex.wizard.GoNewEmptyProjectSettings;
import com.intellij.openapi.module.Module;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.UI;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoModuleBuilder extends GoModuleBuilderBase<GoNewEmptyProjectSettings> {

  public GoModuleBuilder() {
    super(new GoEmptyProjectGeneratorPeer());
  }

  public String getPresentableName() {
    return "Go";
  }

  @Override
  public Icon getNodeIcon() {
    return GoIcons.ICON;
  }

  @Override
  protected void moduleCreated(@NotNull Module module, boolean isCreatingNewProject) {
    // Adding a module to an existing project leaves that project's indexing setting unchanged.
    if (isCreatingNewProject) {
      GoProjectLibrariesService.getInstance(module.getProject()).setIndexEntireGopath(getSettings().indexEntireGoPath);
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @Override
  public String getDescription() {
    return GoBundle.message("go.wizard.description");
  }

  @NotNull
  public static JPanel createIndexGoPathCheckBoxPanel(@NotNull JBCheckBox indexEntireGoPathCheckBox) {
    return UI.PanelFactory.panel(indexEntireGoPathCheckBox)
      .withTooltip(GoBundle.message("go.index.entire.gopath.tooltip"))
      .createPanel();
  }
}
