/*
 * Builds the settings panel of a new-project page from the base class's location and SDK grid,
 * adding a row with an unchecked box for indexing the whole GOPATH, and lets subclasses read that
 * box through isIndexGoPath when they assemble their settings.
 */
package com.selradex.wizard;

import com.selradex.project.GoModuleBuilder;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.ui.panel.ComponentPanelBuilder;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.util.ui.UI;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A new-project page with location and SDK, and whether the whole GOPATH is indexed. */
public abstract class GoGopathBasedProjectGeneratorPeer<T extends GoNewProjectSettings> extends GoProjectGeneratorPeer<T> {
  /**
   * Stays null until createSettingsPanel runs, and each call to it replaces the box, so
   * isIndexGoPath reads the box of the latest panel.
   */
  @Nullable private JBCheckBox myIndexEntireGoPathCheckBox;

  @NotNull
  @Override
  protected JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                       @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                       @Nullable GoSdkChooserCombo sdkCombo,
                                       @Nullable Project project) {
    // Starts unchecked, so isIndexGoPath gives false until the user ticks it.
    myIndexEntireGoPathCheckBox = new JBCheckBox("Index entire GOPATH", false);
    ComponentPanelBuilder row = UI.PanelFactory.panel(GoModuleBuilder.createIndexGoPathCheckBoxPanel(myIndexEntireGoPathCheckBox));
    // The checkbox row is added after the location and SDK rows of the base class's grid.
    return createGridPanel(locationComponent, sdkCombo).add(row).createPanel();
  }

  /** The page's choice; before the page is made, the GOPATH is not indexed whole. */
  protected boolean isIndexGoPath() {
    return myIndexEntireGoPathCheckBox != null && myIndexEntireGoPathCheckBox.isSelected();
  }
}
