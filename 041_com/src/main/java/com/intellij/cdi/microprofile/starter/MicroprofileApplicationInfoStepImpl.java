/*
 * Builds the MicroProfile wizard page with group and artifact text fields and version and runtime
 * combo boxes. Both text fields must be non-empty and contain no whitespace. The text fields exist
 * only after fillAppSettingsPanel runs, so focus handling and updateDataModel depend on that call
 * coming first. The combo boxes are bound straight to the options' models, so only the two text
 * values are copied back in updateDataModel.
 */
package com.intellij.cdi.microprofile.starter;

import com.intellij.cdi.resources.CdiBundle;
import com.intellij.frameworks.starters.WebStarterApplicationInfoStep;
import com.intellij.frameworks.starters.WebStarterFormBuilder;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.utils.WebStarterValidationUtils;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.JBTextField;

import javax.swing.JComponent;

public class MicroprofileApplicationInfoStepImpl extends WebStarterApplicationInfoStep<MicroprofileOptions> {

  private final String myGroupLabelText = CdiBundle.message("label.text.group");
  /**
   * This is null until fillAppSettingsPanel assigns it. The focus methods and updateDataModel read
   * it.
   */
  private JBTextField myGroupField;
  private final String myArtifactLabelText = CdiBundle.message("label.text.artifact");
  private JBTextField myArtifactField;

  public MicroprofileApplicationInfoStepImpl(WebStarterModuleBuilder<MicroprofileOptions> builder, WizardContext context) {
    super(builder, context);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myGroupField;
  }

  @Override
  protected void fillAppSettingsPanel(WebStarterFormBuilder formBuilder, MicroprofileOptions options) {
    myGroupField = formBuilder.addTextField(myGroupLabelText, options.group);
    myArtifactField = formBuilder.addTextField(myArtifactLabelText, options.artifact);
    // The selection is kept in the options' own models, so updateDataModel does not need to copy
    // it.
    formBuilder.addComboBoxOfStrings(CdiBundle.message("label.mnemonic.text.version.of.something", "MicroProfile"), options.versionsComboBoxModel);
    formBuilder.addComboBox(CdiBundle.message("label.mnemonic.text.runtime.of.something", "MicroProfile"), options.serversComboBoxModel);

    registerTextComponentValidation(myGroupField, WebStarterValidationUtils.CHECK_NOT_EMPTY, WebStarterValidationUtils.CHECK_NO_WHITESPACES);
    registerTextComponentValidation(myArtifactField, WebStarterValidationUtils.CHECK_NOT_EMPTY, WebStarterValidationUtils.CHECK_NO_WHITESPACES);
  }

  @Override
  protected void setInitialFocus(JBLoadingPanel settingsPanel) {
    // Selecting all the text means the first keystroke replaces the default group instead of
    // appending to it.
    myGroupField.selectAll();
    IdeFocusManager.findInstanceByComponent(settingsPanel).requestFocus(myGroupField, true);
  }

  @Override
  public void updateDataModel() {
    final MicroprofileOptions options = myBuilder.getOptions();
    // Only the text fields are copied back here, because the combo selections already live in the
    // options.
    options.group = myGroupField.getText();
    options.artifact = myArtifactField.getText();
  }

}
