/*
 * Builds the settings panel of the new-project page for Go modules and reads it back into
 * settings. The panel puts a vendoring checkbox and an environment-variables field under the
 * location and SDK rows of the shared grid. getSettings reads the SDK combo, the checkbox and the
 * field, so the two fields stay null until createSettingsPanel has run.
 */
package com.selradex.vgo.wizard;

import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.vgo.configuration.VgoEnvironmentVariablesField;
import com.selradex.vgo.configuration.VgoSettingsUI;
import com.selradex.wizard.GoProjectGeneratorPeer;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.ui.components.JBCheckBox;

import java.util.Collections;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The new-project page of a Go modules project: location and SDK, the vendoring mode and the environment.
 */
public class VgoProjectGeneratorPeer extends GoProjectGeneratorPeer<VgoNewProjectSettings> {
  /**
   * Both fields are set only in createSettingsPanel. Null means the panel has not been made, and
   * getSettings then falls back to defaults.
   */
  @Nullable private JBCheckBox myVendoringCheckBox;
  @Nullable private VgoEnvironmentVariablesField myEnvironmentField;

  @NotNull
  @Override
  protected JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                       @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                       @Nullable GoSdkChooserCombo sdkCombo,
                                       @Nullable Project project) {
    // Each call makes new components and replaces any earlier ones, so getSettings always reads
    // the ones in the latest panel.
    myVendoringCheckBox = VgoSettingsUI.createVendoringCheckbox(sdkCombo, project, null);
    myEnvironmentField = VgoSettingsUI.createEnvironmentField();
    return createGridPanel(locationComponent, sdkCombo)
      .add(VgoSettingsUI.decorateForUI(myVendoringCheckBox))
      .add(VgoSettingsUI.decorateForUI(myEnvironmentField))
      .createPanel();
  }

  /** The page's settings; before the page is made, the vendoring mode is on and the environment is empty. */
  @NotNull
  @Override
  public VgoNewProjectSettings getSettings() {
    // The short-circuit keeps isSelected from being called on a null checkbox. The environment map
    // is whatever the field's getEnvs returns, with no copying here.
    return new VgoNewProjectSettings(getSdkFromCombo(),
                                     myVendoringCheckBox == null || myVendoringCheckBox.isSelected(),
                                     myEnvironmentField == null ? Collections.emptyMap() : myEnvironmentField.getEnvs());
  }
}
