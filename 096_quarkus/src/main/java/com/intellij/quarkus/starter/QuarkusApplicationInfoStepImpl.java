/*
 * Builds the wizard step where the user picks a build tool and enters the group, artifact and
 * version of a Quarkus project. fillAppSettingsPanel creates the controls from the builder's
 * QuarkusOptions and keeps references to them. setInitialFocus and getPreferredFocusedComponent
 * read those references, so they only work after the panel is filled. updateDataModel writes the
 * edited text back into the same options object that the downloader reads when it builds the
 * download URL.
 */
package com.intellij.quarkus.starter;

import com.intellij.frameworks.starters.WebStarterApplicationInfoStep;
import com.intellij.frameworks.starters.WebStarterFormBuilder;
import com.intellij.frameworks.starters.WebStarterModuleBuilder;
import com.intellij.frameworks.starters.utils.WebStarterValidationUtils;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.quarkus.QuarkusBundle;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.components.JBTextField;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class QuarkusApplicationInfoStepImpl extends WebStarterApplicationInfoStep<QuarkusOptions> {
  private JBTextField myGroupField;
  private JBTextField myArtifactField;
  private JBTextField myVersionField;
  private JPanel myBuildToolRadioButtonsPanel;

  public QuarkusApplicationInfoStepImpl(WebStarterModuleBuilder<QuarkusOptions> builder, WizardContext wizardContext) {
    super(builder, wizardContext);
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myGroupField;
  }

  @Override
  protected void fillAppSettingsPanel(WebStarterFormBuilder formBuilder, QuarkusOptions options) {
    // The panel is kept so setInitialFocus can search its children. The group is given
    // options.buildTool, the same model the downloader reads.
    myBuildToolRadioButtonsPanel = formBuilder.addRadioButtonsGroup(
      QuarkusBundle.message("label.title.tool"),
      options.buildTool
    );
    myGroupField = formBuilder.addTextField(
      QuarkusBundle.message("label.title.group"),
      options.group
    );
    myArtifactField = formBuilder.addTextField(
      QuarkusBundle.message("label.title.artifact"),
      options.artifact
    );
    myVersionField = formBuilder.addTextField(
      QuarkusBundle.message("label.title.version"),
      options.version
    );
    // The group must also pass the package-name check, because the downloader appends
    // .ExampleResource to it to form a class name.
    registerTextComponentValidation(myGroupField,
                                    WebStarterValidationUtils.CHECK_NOT_EMPTY,
                                    WebStarterValidationUtils.CHECK_NO_WHITESPACES,
                                    QuarkusValidationUtils.CHECK_GROUP_FORMAT,
                                    WebStarterValidationUtils.CHECK_PACKAGE_NAME);
    registerTextComponentValidation(myArtifactField,
                                    WebStarterValidationUtils.CHECK_NOT_EMPTY,
                                    WebStarterValidationUtils.CHECK_NO_WHITESPACES,
                                    QuarkusValidationUtils.CHECK_ARTIFACT_FORMAT);
    registerTextComponentValidation(myVersionField,
                                    WebStarterValidationUtils.CHECK_NOT_EMPTY);
  }

  @Override
  protected void setInitialFocus(JBLoadingPanel settingsPanel) {
    // Focuses whichever build-tool radio button is selected. If none is selected, nothing gets
    // focus and an error is logged instead.
    Component radioButtonToFocusOn = null;
    for (Component component : myBuildToolRadioButtonsPanel.getComponents()) {
      if (component instanceof JRadioButton &&
          ((JRadioButton) component).isSelected()) {
        radioButtonToFocusOn = component;
        break;
      }
    }
    if (radioButtonToFocusOn != null) {
      IdeFocusManager.findInstanceByComponent(myBuildToolRadioButtonsPanel).requestFocus(radioButtonToFocusOn, true);
    }
    else {
      Logger.getInstance(QuarkusApplicationInfoStepImpl.class).error("There is no any selected JRadioButton to set focus on");
    }
  }

  @Override
  public void updateDataModel() {
    final QuarkusOptions options = myBuilder.getOptions();

    // Only the three text fields are copied back; the build tool is not set here.
    options.group = myGroupField.getText();
    options.artifact = myArtifactField.getText();
    options.version = myVersionField.getText();
  }

}
