/*
 * Shows, read-only, the VM parameters that a program runner would add to a run configuration.
 * createEditor builds the help area and labels it with the runner's id in lower case.
 * resetEditorFrom takes the parent configuration and runner settings from the item, lets the
 * runner patch a fresh JavaParameters set to that configuration's JRE, and shows the resulting VM
 * parameter string or a no-parameters message. createEditor must run before resetEditorFrom,
 * because the help area field is only assigned there.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.runners.JvmPatchableProgramRunner;
import com.intellij.execution.ui.ConfigurationArgumentsHelpArea;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.RunnerSpecificConfigurationBit;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class RunnerSpecificRemotePanel extends SettingsEditor<ConfigurationPerRunnerSettings> {
  private final JvmPatchableProgramRunner<?> myJavaProgramRunner;
  private ConfigurationArgumentsHelpArea myHelpArea;

  public RunnerSpecificRemotePanel(JvmPatchableProgramRunner<?> javaProgramRunner) {
    myJavaProgramRunner = javaProgramRunner;


  }

  private static String getActionText(@NotNull JvmPatchableProgramRunner<?> runner) {
    return StringUtil.toLowerCase(runner.getRunnerId());
  }

  @Override
  public void resetEditorFrom(@NotNull final ConfigurationPerRunnerSettings item) {
    // The item must be a RunnerSpecificConfigurationBit; any other settings type fails this cast.
    final RunnerSpecificConfigurationBit runnerSpecificConfigurationBit = (RunnerSpecificConfigurationBit)item;
    updateHelpArea(runnerSpecificConfigurationBit.getParentConfiguration(), runnerSpecificConfigurationBit.getRunnerSettings());
  }

  /**
   * Nothing is written back to the model, since the panel only displays derived parameters.
   */
  @Override
  public void applyEditorTo(@NotNull final ConfigurationPerRunnerSettings commonModel) {
  }

  @Override
  @NotNull
  public JComponent createEditor() {
    myHelpArea = new ConfigurationArgumentsHelpArea();
    myHelpArea.setLabelText(J2EEBundle.message("label.run.configuration.editor.add.vm.parameters", getActionText(myJavaProgramRunner)));

    return myHelpArea;
  }

  private String evaluatePatchedParameters(CommonStrategy runProfile,
                                           RunnerSettings runnerSettings) throws ExecutionException {
    // A fresh parameter set means the VM list holds only what the runner's patch adds.
    final JavaParameters parameters = new JavaParameters();
    parameters.setJdk(runProfile.getJre());
    myJavaProgramRunner.patch(parameters, runnerSettings, runProfile, false);
    final ParametersList vmParametersList = parameters.getVMParametersList();
    // An empty VM list yields the localized message instead of an empty string.
    if (vmParametersList.getArray().length == 0) {
      return J2EEBundle.message("message.text.run.configuration.editor.no.specific.parameters.needed");
    }
    return vmParametersList.getParametersString();
  }

  private void updateHelpArea(CommonStrategy config, RunnerSettings settings) {
    try {
      // If evaluation throws, updateText is skipped and the help area keeps its previous text.
      myHelpArea.updateText(evaluatePatchedParameters(config, settings));
    }
    catch (ExecutionException e) {
    }
  }
}
